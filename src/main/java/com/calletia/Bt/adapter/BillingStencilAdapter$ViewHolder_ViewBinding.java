/*
 * Connects a BillingStencilAdapter.ViewHolder to its row view. The constructor finds
 * tv_module_name in source and stores it on the holder. unbind later clears that field and the
 * held target.
 */
package com.calletia.Bt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class BillingStencilAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillingStencilAdapter.ViewHolder target;

  @UiThread
  public BillingStencilAdapter$ViewHolder_ViewBinding(BillingStencilAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_module_name = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'tv_module_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingStencilAdapter.ViewHolder target = this.target;
    // A second unbind call finds target null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_module_name = null;
  }
}
