/*
 * Wires BlueThemActivity's views to its fields through ButterKnife and sends clicks on four views
 * to the activity's single onClick. The constructor looks up every view under the given root and
 * stores six of them in the activity's fields. It keeps the four clickable views in private fields
 * so that unbind can detach their listeners later. unbind may run only once; after it, the
 * activity's bound fields are null.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class BlueThemActivity_ViewBinding implements Unbinder {
  private BlueThemActivity target;

  /**
   * The four view fields exist only so unbind can reach the clickable views again; the constructor
   * sets them and unbind clears them.
   */
  private View view2131231105;

  private View view2131230775;

  private View view2131231109;

  private View view2131230771;

  @UiThread
  public BlueThemActivity_ViewBinding(BlueThemActivity target) {
    // The window's decor view is the search root, so every required id must be present in the
    // activity's current window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueThemActivity_ViewBinding(final BlueThemActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type, so a layout
    // that lacks one of these ids fails at bind time.
    target.valuation_rl = Utils.findRequiredViewAsType(source, R.id.valuation_rl, "field 'valuation_rl'", LinearLayout.class);
    target.valuation3_wait_time = Utils.findRequiredViewAsType(source, R.id.valuation3_wait_time, "field 'valuation3_wait_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.valuation3_end_address, "field 'valuation3_end_address' and method 'onClick'");
    target.valuation3_end_address = Utils.castView(view, R.id.valuation3_end_address, "field 'valuation3_end_address'", TextView.class);
    view2131231105 = view;
    // All four listeners call the same target.onClick, which must tell the views apart by their
    // id; the debouncing listener drops a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait_timer, "field 'btn_wait_timer' and method 'onClick'");
    target.btn_wait_timer = Utils.castView(view, R.id.btn_wait_timer, "field 'btn_wait_timer'", TextView.class);
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.valuation3_km = Utils.findRequiredViewAsType(source, R.id.valuation3_km, "field 'valuation3_km'", TextView.class);
    target.valuation3_expense = Utils.findRequiredViewAsType(source, R.id.valuation3_expense, "field 'valuation3_expense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.valuation3_startNavi, "method 'onClick'");
    view2131231109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_service, "method 'onClick'");
    view2131230771 = view;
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
    BlueThemActivity target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valuation_rl = null;
    target.valuation3_wait_time = null;
    target.valuation3_end_address = null;
    target.btn_wait_timer = null;
    target.valuation3_km = null;
    target.valuation3_expense = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that reference the activity.
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131231109.setOnClickListener(null);
    view2131231109 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
