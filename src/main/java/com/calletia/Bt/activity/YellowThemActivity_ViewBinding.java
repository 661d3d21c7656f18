/*
 * Attaches six YellowThemActivity fields to views found under a root view and wires four clickable
 * views to the activity's onClick(View). valuation3_end_address and btn_wait_timer are both stored
 * as fields and clickable, while valuation3_startNavi and btn_end_service only receive listeners.
 * The one-argument constructor uses the window's decor view as the root. unbind nulls every field
 * and detaches all four listeners, and calling it twice throws IllegalStateException.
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

public class YellowThemActivity_ViewBinding implements Unbinder {
  private YellowThemActivity target;

  /**
   * The four view fields hold the clickable views so that unbind can remove their listeners.
   */
  private View view2131231105;

  private View view2131230775;

  private View view2131231109;

  private View view2131230771;

  @UiThread
  public YellowThemActivity_ViewBinding(YellowThemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YellowThemActivity_ViewBinding(final YellowThemActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the layout lacks a view with
    // that id and type.
    target.valuation_rl = Utils.findRequiredViewAsType(source, R.id.valuation_rl, "field 'valuation_rl'", LinearLayout.class);
    target.valuation3_wait_time = Utils.findRequiredViewAsType(source, R.id.valuation3_wait_time, "field 'valuation3_wait_time'", TextView.class);
    // The view is looked up once, cast for the field and then given the listener, so the field and
    // the click source are the same object.
    view = Utils.findRequiredView(source, R.id.valuation3_end_address, "field 'valuation3_end_address' and method 'onClick'");
    target.valuation3_end_address = Utils.castView(view, R.id.valuation3_end_address, "field 'valuation3_end_address'", TextView.class);
    view2131231105 = view;
    // All four listeners pass the clicked view to onClick, so that one method serves every button.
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
    // This view and btn_end_service below are not stored on the activity, only kept here for
    // unbinding.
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
    YellowThemActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valuation_rl = null;
    target.valuation3_wait_time = null;
    target.valuation3_end_address = null;
    target.btn_wait_timer = null;
    target.valuation3_km = null;
    target.valuation3_expense = null;

    // Listeners are removed so that the detached views no longer call onClick on the activity.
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
