/*
 * Binds the seven views of one order row into the fields of MyOrderAdapter.ViewHolder by looking
 * each id up under the row's root view and casting it to the field's type. unbind() clears those
 * fields again. unbind() can succeed only once, because it drops its reference to the holder.
 */
package com.calletia.Bt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind(); null means the bindings were already cleared.
   */
  private MyOrderAdapter.ViewHolder target;

  @UiThread
  public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or has another view type;
    // the quoted text names the field in that error.
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_current_time = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tv_current_time'", TextView.class);
    target.tv_lentime = Utils.findRequiredViewAsType(source, R.id.tv_lentime, "field 'tv_lentime'", TextView.class);
    target.chose = Utils.findRequiredViewAsType(source, R.id.chose, "field 'chose'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind() fails at the guard above.
    this.target = null;

    target.tv_start = null;
    target.tv_end = null;
    target.tv_price = null;
    target.tv_current_time = null;
    target.tv_lentime = null;
    target.chose = null;
    target.checkBox = null;
  }
}
