/*
 * Builds a dialog with no title whose content is a vertical column of two centred, full-width text
 * rows made in code from the constructor's strings. The rows are built in onCreate. Each row's
 * click handler reads the listener field at click time, so setOnClickListener works whether it is
 * called before or after the dialog is shown. With no listener, a tap does nothing and the dialog
 * stays open.
 */
package com.calletia.Bt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog offering two choices (for the avatar: "拍照" / "选择相册"). A tap on the first calls the
 * listener with position 0, on the second with 1, passing this dialog as the DialogInterface;
 * the listener dismisses it.
 */
public class Popwindow_SelectImg extends Dialog {

    private final String first;
    private final String second;
    private DialogInterface.OnClickListener listener;

    public Popwindow_SelectImg(Context context, String first, String second) {
        super(context);
        this.first = first;
        this.second = second;
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws; here it
        // runs after super.onCreate but before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createItem(first, 0));
        layout.addView(createItem(second, 1));
        setContentView(layout);
    }

    private TextView createItem(String text, final int position) {
        // 16 dp converted to pixels for this screen and truncated by the int cast; for example, 32
        // px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getContext().getResources().getDisplayMetrics());
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding, padding, padding, padding);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each row's position (0 or 1) is captured through the final parameter, so
                    // each row reports its own index.
                    listener.onClick(Popwindow_SelectImg.this, position);
                }
            }
        });
        return item;
    }
}
