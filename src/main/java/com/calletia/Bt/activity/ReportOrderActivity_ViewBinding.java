/*
 * Connects a ReportOrderActivity to its layout: ten required views are found by id and stored in
 * the activity's fields, and clicks on the order-summary text and the exit button go to the
 * activity's onClicks. Lookups and wiring run once in the constructor, so the layout must already
 * be present. unbind() nulls the fields and removes both listeners, and a second call throws.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class ReportOrderActivity_ViewBinding implements Unbinder {
  private ReportOrderActivity target;

  /**
   * Kept so unbind() can still remove the two listeners after the activity's fields are cleared;
   * btnExitView is the only reference to the exit button.
   */
  private View tvGetCashView;
  private View btnExitView;

  @UiThread
  public ReportOrderActivity_ViewBinding(ReportOrderActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportOrderActivity_ViewBinding(final ReportOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, naming
    // the field from the description string.
    target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_wait_time = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tv_wait_time'", TextView.class);
    target.tv_wait_price = Utils.findRequiredViewAsType(source, R.id.tv_wait_price, "field 'tv_wait_price'", TextView.class);
    target.tv_drive_distance = Utils.findRequiredViewAsType(source, R.id.tv_drive_distance, "field 'tv_drive_distance'", TextView.class);
    target.tv_drive_price = Utils.findRequiredViewAsType(source, R.id.tv_drive_price, "field 'tv_drive_price'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_cash, "field 'tv_get_cash' and method 'onClicks'");
    target.tv_get_cash = Utils.castView(view, R.id.tv_get_cash, "field 'tv_get_cash'", TextView.class);
    tvGetCashView = view;
    // Clicks are debounced before reaching onClicks, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    // The exit button is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClicks'");
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportOrderActivity target = this.target;
    // A second unbind() fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_num = null;
    target.tv_start = null;
    target.tv_end = null;
    target.tv_wait_time = null;
    target.tv_wait_price = null;
    target.tv_drive_distance = null;
    target.tv_drive_price = null;
    target.tv_total_price = null;
    target.tv_get_cash = null;
    target.rl_top = null;

    // The listeners captured the final target, so removing them drops the views' references back
    // to the activity.
    tvGetCashView.setOnClickListener(null);
    tvGetCashView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
