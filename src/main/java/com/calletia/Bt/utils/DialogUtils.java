package com.calletia.Bt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletia.Bt.activity.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's prompt dialogs, one DialogUtils per Context. The dialogs are android.app.AlertDialogs
 * with a view built in code (title, up to two texts; an empty slot is hidden).
 * Buttons of showDialog and showSingleDialog dismiss their dialog first and then call the given
 * listener (null listeners are skipped). The forced-update button and the legal dialog's buttons
 * do not dismiss: the callers decide.
 */
public class DialogUtils {

    private static final int COLOR_LINK = Color.parseColor("#1E88E5");

    private final Context context;
    /** The dialogs of this DialogUtils that are showing. */
    private final List<Dialog> showing = new ArrayList<>();
    /** The dialog whose button listener is running, if one is. */
    private Dialog clicked;

    public DialogUtils(Context context) {
        this.context = context;
    }

    /** Two-button dialog; cancelable covers the back key and a touch outside. */
    public void showDialog(String title, String text1, String text2, String okText, String cancelText,
                           View.OnClickListener ok, View.OnClickListener cancel, boolean cancelable) {
        showDialog(title, text1, text2, okText, cancelText, ok, cancel, cancelable, cancelable);
    }

    /**
     * Two-button dialog. The message may come in text1 or text2 (the other one is ""); both slots
     * are shown when both are set. cancelable: the back key cancels; touchOutside: a touch outside
     * cancels.
     */
    public void showDialog(String title, String text1, String text2, String okText, String cancelText,
                           View.OnClickListener ok, View.OnClickListener cancel, boolean cancelable, boolean touchOutside) {
        LinearLayout content = content(title, text1, text2);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null);
        show(builder.create(), cancelable, touchOutside, ok, true, cancel, true);
    }

    /** One-button dialog. */
    public void showSingleDialog(String title, String content, String okText, View.OnClickListener ok, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content(title, content, ""))
                .setPositiveButton(okText, null);
        show(builder.create(), cancelable, cancelable, ok, true, null, true);
    }

    /**
     * The update prompt: one button that does not close the dialog (a forced update stays on
     * screen).
     */
    public void showUploadDialog(String title, String content, String okText, View.OnClickListener ok, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content(title, content, ""))
                .setPositiveButton(okText, null);
        show(builder.create(), cancelable, cancelable, ok, false, null, false);
    }

    /**
     * Consent to the user agreement and the privacy policy. 《用户协议》 opens activity.WebView with
     * flage "0", 《隐私政策》 with flage "1". Not cancelable; the listeners dismiss it (dismiss()).
     */
    public void showLegalDialog(View.OnClickListener agree, View.OnClickListener disagree) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                "感谢您使用本应用。我们依据相关法律制定了");
        appendLink(text, "《用户协议》", "0");
        text.append("和");
        appendLink(text, "《隐私政策》", "1");
        text.append("，请您在使用前仔细阅读并充分理解。点击“同意”即表示您已阅读并同意上述条款；"
                + "如您不同意，将无法使用本应用的服务。");

        LinearLayout content = content("用户协议和隐私政策", "", "");
        TextView message = textView(text, 15, false);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setHighlightColor(Color.TRANSPARENT);
        content.addView(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content)
                .setPositiveButton("同意", null)
                .setNegativeButton("不同意", null);
        show(builder.create(), false, false, agree, false, disagree, false);
    }

    /**
     * From a button's listener, closes that button's dialog; elsewhere, every dialog of this
     * DialogUtils that is showing. Does nothing when none is.
     */
    public void dismiss() {
        List<Dialog> closing = clicked != null ? Collections.singletonList(clicked) : new ArrayList<>(showing);
        for (Dialog dialog : closing) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.showWLog("DialogUtils", "dismiss failed", e);
            }
        }
        showing.removeAll(closing);
    }

    /** A dialog of this DialogUtils is showing. */
    public boolean isShowing() {
        for (Dialog dialog : showing) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private void show(final AlertDialog dialog, boolean cancelable, boolean touchOutside,
                      final View.OnClickListener ok, final boolean okDismisses,
                      final View.OnClickListener cancel, final boolean cancelDismisses) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && touchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showing.remove(dialog);
            }
        });
        showing.add(dialog);
        dialog.show();
        // show() has created the buttons; their own handlers are replaced so that the listeners
        // get the button view and the dismissal follows the rules above.
        wire(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), ok, okDismisses);
        wire(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancel, cancelDismisses);
    }

    private void wire(final AlertDialog dialog, Button button, final View.OnClickListener listener,
                      final boolean dismisses) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismisses) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    clicked = dialog;
                    try {
                        listener.onClick(v);
                    } finally {
                        clicked = null;
                    }
                } else if (!dismisses) {
                    dialog.dismiss();
                }
            }
        });
    }

    private LinearLayout content(String title, String text1, String text2) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        layout.setPadding(pad, pad, pad, dp(8));
        if (!TextUtils.isEmpty(title)) {
            TextView tv = textView(title, 18, true);
            tv.setPadding(0, 0, 0, dp(10));
            layout.addView(tv);
        }
        if (!TextUtils.isEmpty(text1)) {
            layout.addView(textView(text1, 15, false));
        }
        if (!TextUtils.isEmpty(text2)) {
            layout.addView(textView(text2, 15, false));
        }
        return layout;
    }

    private TextView textView(CharSequence text, int sp, boolean bold) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLineSpacing(dp(3), 1f);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }

    private void appendLink(SpannableStringBuilder text, String label, final String flage) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebView.class).putExtra("flage", flage);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(COLOR_LINK);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
