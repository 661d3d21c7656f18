/*
 * Attaches System_Notification_Activity's listview and swipe fields to views found under a root
 * view and routes clicks on btn_exit to the activity's Exit method. The one-argument constructor
 * uses the window's decor view as that root. unbind nulls the fields and detaches the click
 * listener, and a second unbind throws IllegalStateException.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;
import com.calletia.Bt.view.RefreshLayout;

public class System_Notification_Activity_ViewBinding implements Unbinder {
  private System_Notification_Activity target;

  /**
   * The exit button is kept so that unbind can remove its click listener.
   */
  private View view2131230772;

  @UiThread
  public System_Notification_Activity_ViewBinding(System_Notification_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public System_Notification_Activity_ViewBinding(final System_Notification_Activity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type, and the description string names
    // the field in the error raised when it does not.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    view2131230772 = view;
    // The debouncing listener passes the clicked view on to Exit, which uses its id to choose the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    System_Notification_Activity target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.swipe = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
