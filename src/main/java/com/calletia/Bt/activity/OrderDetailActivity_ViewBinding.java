/*
 * Butter Knife binding for OrderDetailActivity. The constructor finds the nine text views and the
 * call image in the given root view and assigns them to the activity's fields. It also sends
 * clicks on img_call and btn_exit to the activity's onClick through debouncing listeners. unbind
 * reverses this once, clearing the fields and detaching the listeners.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as cleared.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View imgCallClickView;
  private View btnExitClickView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and names the
    // field in the message.
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_total_price1 = Utils.findRequiredViewAsType(source, R.id.tv_total_price1, "field 'tv_total_price1'", TextView.class);
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_wait_time = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tv_wait_time'", TextView.class);
    target.tv_wait_price = Utils.findRequiredViewAsType(source, R.id.tv_wait_price, "field 'tv_wait_price'", TextView.class);
    target.tv_drive_distance = Utils.findRequiredViewAsType(source, R.id.tv_drive_distance, "field 'tv_drive_distance'", TextView.class);
    target.tv_drive_price = Utils.findRequiredViewAsType(source, R.id.tv_drive_price, "field 'tv_drive_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_call, "field 'img_call' and method 'onClick'");
    target.img_call = Utils.castView(view, R.id.img_call, "field 'img_call'", ImageView.class);
    imgCallClickView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_exit has no field, only its click listener.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    btnExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_total_price = null;
    target.tv_total_price1 = null;
    target.tv_order_num = null;
    target.tv_start = null;
    target.tv_end = null;
    target.tv_wait_time = null;
    target.tv_wait_price = null;
    target.tv_drive_distance = null;
    target.tv_drive_price = null;
    target.img_call = null;

    imgCallClickView.setOnClickListener(null);
    imgCallClickView = null;
    btnExitClickView.setOnClickListener(null);
    btnExitClickView = null;
  }
}
