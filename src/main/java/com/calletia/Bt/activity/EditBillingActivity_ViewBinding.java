/*
 * Binds EditBillingActivity's title input and list to its fields and sends clicks on the exit
 * button to Exit(View), searching from the window's decor view unless another root is given.
 * unbind clears both fields, removes the exit listener and throws if called again.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class EditBillingActivity_ViewBinding implements Unbinder {
  private EditBillingActivity target;

  /**
   * Exit button, kept only so that unbind can detach its listener.
   */
  private View view2131230772;

  @UiThread
  public EditBillingActivity_ViewBinding(EditBillingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditBillingActivity_ViewBinding(final EditBillingActivity target, View source) {
    this.target = target;

    View view;
    target.edt_title = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edt_title'", EditText.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // Exit has a handler but no field, so the view is stored here and not on the activity.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along, since Exit takes a View parameter.
        target.Exit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBillingActivity target = this.target;
    // Setting target to null below makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_title = null;
    target.listview = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
