/*
 * Connects MissionCenterActivity to its layout. The constructor looks up the list view and the
 * point label by id and assigns them to the activity's fields. It also attaches click listeners
 * that forward the points row to Intent and the exit button to Exit. unbind undoes all of this and
 * may run only once.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class MissionCenterActivity_ViewBinding implements Unbinder {
  private MissionCenterActivity target;

  /**
   * The two clicked views are kept here so that unbind can detach their listeners.
   */
  private View view2131230903;

  private View view2131230772;

  @UiThread
  public MissionCenterActivity_ViewBinding(MissionCenterActivity target) {
    // Without an explicit root view, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionCenterActivity_ViewBinding(final MissionCenterActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing view or a wrong type fails at bind time, and the
    // quoted text names the field in the error.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tv_total_point = Utils.findRequiredViewAsType(source, R.id.tv_total_point, "field 'tv_total_point'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_point, "method 'Intent'");
    view2131230903 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Intent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    view2131230772 = view;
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
    MissionCenterActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.tv_total_point = null;

    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
