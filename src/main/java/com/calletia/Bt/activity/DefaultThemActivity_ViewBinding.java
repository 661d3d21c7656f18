/*
 * Binds views of DefaultThemActivity's layout onto its fields and sends clicks on four views to
 * its single onClick(View) handler, so the activity must tell the views apart by the one it
 * receives. The constructor looks up each required view under source and fails if an id is missing
 * or has the wrong type. It also keeps each clickable view in a field. unbind undoes this: it
 * clears the activity fields, detaches every listener and can run only once.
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

public class DefaultThemActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private DefaultThemActivity target;

  /**
   * Clickable views, kept only so that unbind can remove their listeners.
   */
  private View view2131231109;

  private View view2131231105;

  private View view2131230771;

  private View view2131230775;

  @UiThread
  public DefaultThemActivity_ViewBinding(DefaultThemActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultThemActivity_ViewBinding(final DefaultThemActivity target, View source) {
    this.target = target;

    View view;
    target.valuation_rl = Utils.findRequiredViewAsType(source, R.id.valuation_rl, "field 'valuation_rl'", LinearLayout.class);
    target.valuation3_wait_time = Utils.findRequiredViewAsType(source, R.id.valuation3_wait_time, "field 'valuation3_wait_time'", TextView.class);
    // valuation3_end_address is both a field and a click source, so it is found once as a plain
    // View, cast for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.valuation3_end_address, "field 'valuation3_end_address' and method 'onClick'");
    target.valuation3_end_address = Utils.castView(view, R.id.valuation3_end_address, "field 'valuation3_end_address'", TextView.class);
    view2131231105 = view;
    // DebouncingOnClickListener drops rapid repeat taps and passes the first one on to doClick.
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
    // Click-only view: the activity has no field for it, so only the stored reference for unbind
    // is kept.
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
    DefaultThemActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valuation_rl = null;
    target.valuation3_wait_time = null;
    target.valuation3_end_address = null;
    target.btn_wait_timer = null;
    target.valuation3_km = null;
    target.valuation3_expense = null;

    // Each listener holds the activity through the captured target, so removing it drops that
    // reference from the view.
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
