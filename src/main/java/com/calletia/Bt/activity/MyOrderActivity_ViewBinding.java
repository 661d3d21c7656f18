/*
 * Connects MyOrderActivity to its layout. The constructor assigns the list, the refresh layout,
 * the edit bar and the edit, delete and select-all labels to the activity's fields. Clicks on
 * those three labels, on the cancel view and on the exit button all go to Exit(View), which tells
 * them apart by id. unbind clears the fields and detaches every listener, and may run only once.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;
import com.calletia.Bt.view.RefreshLayout;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  /**
   * The five clicked views are kept here so that unbind can remove their listeners.
   */
  private View view2131231042;

  private View view2131231038;

  private View view2131231020;

  private View view2131231025;

  private View view2131230772;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Without an explicit root view, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing view or a wrong type fails at bind time, and the
    // quoted text names the field in the error.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", RefreshLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    // One lookup serves both the field and the click: castView checks the type before the
    // assignment, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'Exit'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    view2131231042 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a rapid
    // double tap runs Exit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'tv_del' and method 'Exit'");
    target.tv_del = Utils.castView(view, R.id.tv_del, "field 'tv_del'", TextView.class);
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'Exit'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit(p0);
      }
    });
    // tv_cancel and btn_exit are only click targets; the activity keeps no field for either of
    // them.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'Exit'");
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    view2131230772 = view;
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
    MyOrderActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.swipe = null;
    target.ll_edit = null;
    target.tv_edit = null;
    target.tv_del = null;
    target.tv_all = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
