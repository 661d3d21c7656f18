/*
 * Binds ChangePhoneActivity's two input fields and code button through ButterKnife and sends
 * clicks on three views to the activity's Exit handler. Exit decides what to do from the clicked
 * view's id. The three clickable views are kept privately so unbind can remove their listeners.
 * unbind may be called only once.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View view2131231047;

  private View view2131230772;

  private View view2131231066;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Searches the window's decor view, so the layout set by the activity must already contain
    // every required id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.edt_yanzhengma = Utils.findRequiredViewAsType(source, R.id.edt_yanzhengma, "field 'edt_yanzhengma'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    // The code button is both a bound field and a click source, so it is looked up once and then
    // cast to TextView; a view of another type throws here.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'Exit'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    view2131231047 = view;
    // Debouncing drops a click that comes right after another, which limits repeated code requests
    // from quick taps.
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
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'Exit'");
    view2131231066 = view;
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
    ChangePhoneActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_yanzhengma = null;
    target.edt_phone = null;
    target.tv_get_code = null;

    // Clearing the listeners stops the views from holding listeners that reference the activity.
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
  }
}
