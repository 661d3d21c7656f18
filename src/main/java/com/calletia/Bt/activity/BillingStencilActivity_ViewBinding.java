/*
 * Connects BillingStencilActivity to its layout. The list view, add text and add image go into the
 * activity's fields. Both add controls and the exit button forward clicks to Add, which tells them
 * apart by view id. unbind clears the fields and listeners and throws on a second call.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class BillingStencilActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so any later unbind throws.
   */
  private BillingStencilActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View tvAddClickView;
  private View imgAddClickView;
  private View btnExitClickView;

  @UiThread
  public BillingStencilActivity_ViewBinding(BillingStencilActivity target) {
    // Uses the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingStencilActivity_ViewBinding(final BillingStencilActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws IllegalStateException, quoting the given text.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'Add'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    tvAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Add(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'img_add' and method 'Add'");
    target.img_add = Utils.castView(view, R.id.img_add, "field 'img_add'", ImageView.class);
    imgAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Add(p0);
      }
    });
    // The exit button has no field; it is only routed to Add, which finishes the activity for that
    // id.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Add'");
    btnExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Add(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target first lets the fields be cleared after the null check has been armed for
    // repeat calls.
    BillingStencilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_add = null;
    target.img_add = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    tvAddClickView.setOnClickListener(null);
    tvAddClickView = null;
    imgAddClickView.setOnClickListener(null);
    imgAddClickView = null;
    btnExitClickView.setOnClickListener(null);
    btnExitClickView = null;
  }
}
