/*
 * ButterKnife binding for CreateOrderActivity. The constructor looks up the phone field and the
 * list, then attaches debounced click listeners: btn_exit calls selectTab, and tv_start_service
 * and tv_select_model both call onClick. unbind clears the fields and removes those listeners.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  /**
   * The bound views are kept so that unbind can detach their click listeners.
   */
  private View view2131230772;

  private View view2131231084;

  private View view2131231082;

  @UiThread public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    this.target = target;

    View view;
    target.edt_custom_num = Utils.findRequiredViewAsType(source, R.id.edt_custom_num, "field 'edt_custom_num'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'selectTab'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_service, "method 'onClick'");
    view2131231084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_model, "method 'onClick'");
    view2131231082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    CreateOrderActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_custom_num = null;
    target.rvList = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131231084.setOnClickListener(null);
    view2131231084 = null;
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
  }
}
