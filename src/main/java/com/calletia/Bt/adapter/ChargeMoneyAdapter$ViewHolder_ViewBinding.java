/*
 * Connects a ChargeMoneyAdapter.ViewHolder to its grid cell. The constructor finds tv_charge_size
 * in source and stores it on the holder. unbind clears that field and the held target.
 */
package com.calletia.Bt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class ChargeMoneyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChargeMoneyAdapter.ViewHolder target;

  @UiThread
  public ChargeMoneyAdapter$ViewHolder_ViewBinding(ChargeMoneyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_charge_size = Utils.findRequiredViewAsType(source, R.id.tv_charge_size, "field 'tv_charge_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeMoneyAdapter.ViewHolder target = this.target;
    // Calling unbind again finds target null and throws, so release happens once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_charge_size = null;
  }
}
