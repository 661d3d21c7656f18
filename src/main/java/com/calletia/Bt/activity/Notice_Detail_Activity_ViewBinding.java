/*
 * Binds Notice_Detail_Activity's title, content and time TextViews from a source view and routes
 * btn_exit clicks to Exit() through DebouncingOnClickListener. unbind nulls those fields and
 * detaches the listener.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class Notice_Detail_Activity_ViewBinding implements Unbinder {
  private Notice_Detail_Activity target;

  private View view2131230772;

  @UiThread
  public Notice_Detail_Activity_ViewBinding(Notice_Detail_Activity target) {
    // The decor view is the source here, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Notice_Detail_Activity_ViewBinding(final Notice_Detail_Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or the view is not a
    // TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    // Kept so unbind can remove the click listener.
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
    Notice_Detail_Activity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
