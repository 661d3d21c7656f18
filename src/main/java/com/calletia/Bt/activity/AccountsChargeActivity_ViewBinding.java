/*
 * Connects AccountsChargeActivity to its layout. The constructor finds each required view in
 * source, stores it in the activity's fields and attaches click listeners that forward to
 * SelectCharge or Exit. unbind may run only once: it nulls those fields and detaches every
 * listener, and it keeps the clicked views only for that purpose.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;
import com.calletia.Bt.view.MyGridView;

public class AccountsChargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind fails the null check and throws.
   */
  private AccountsChargeActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View llWechatClickView;
  private View llAlipayClickView;
  private View tvCreditDetailClickView;
  private View tvChargeClickView;
  private View btnExitClickView;

  @UiThread
  public AccountsChargeActivity_ViewBinding(AccountsChargeActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set on the
    // window for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountsChargeActivity_ViewBinding(final AccountsChargeActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw IllegalStateException, quoting the given text, when the id is
    // absent from source; a view of the wrong type fails the same way.
    target.tv_credit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tv_credit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat' and method 'SelectCharge'");
    target.ll_wechat = Utils.castView(view, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
    llWechatClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SelectCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'll_alipay' and method 'SelectCharge'");
    target.ll_alipay = Utils.castView(view, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
    llAlipayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SelectCharge(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.img_alipay = Utils.findRequiredViewAsType(source, R.id.img_alipay, "field 'img_alipay'", ImageView.class);
    target.img_wechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'img_wechat'", ImageView.class);
    // tv_credit_detail has no field; it is only wired to SelectCharge.
    view = Utils.findRequiredView(source, R.id.tv_credit_detail, "method 'SelectCharge'");
    tvCreditDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SelectCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'SelectCharge'");
    tvChargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SelectCharge(p0);
      }
    });
    // Exit takes no arguments, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    btnExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled. Nulling it first
    // makes a repeat call fail the check above.
    AccountsChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_credit = null;
    target.ll_wechat = null;
    target.ll_alipay = null;
    target.gridView = null;
    target.img_alipay = null;
    target.img_wechat = null;

    // The listeners reference the target; removing them and nulling the views lets the activity be
    // released.
    llWechatClickView.setOnClickListener(null);
    llWechatClickView = null;
    llAlipayClickView.setOnClickListener(null);
    llAlipayClickView = null;
    tvCreditDetailClickView.setOnClickListener(null);
    tvCreditDetailClickView = null;
    tvChargeClickView.setOnClickListener(null);
    tvChargeClickView = null;
    btnExitClickView.setOnClickListener(null);
    btnExitClickView = null;
  }
}
