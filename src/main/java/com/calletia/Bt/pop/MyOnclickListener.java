/*
 * Callback reporting a clicked view together with its position.
 */
package com.calletia.Bt.pop;

import android.view.View;

public interface MyOnclickListener {
    void onItemClick(View view, int position);

}
