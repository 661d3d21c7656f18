package com.calletia.Bt.pop;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window of the app. Only its content callback is in use (CreateOrderActivity implements
 * it); nothing builds the window itself.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Called with the inflated content view and its layout id, so the implementer can fill it.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutId);
    }
}
