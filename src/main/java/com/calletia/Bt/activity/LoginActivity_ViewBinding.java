/*
 * Binds LoginActivity's views: the constructor looks up each view by id in the given root and
 * assigns it to the activity's field. It gives the code, legal, login and exit views debouncing
 * click listeners that all forward to LoginActivity.onClick. unbind undoes both steps and may run
 * once.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvGetCodeView;

  private View tvLegalView;

  private View tvLoginView;

  private View btnExitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view serves as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edt_userId = Utils.findRequiredViewAsType(source, R.id.edt_userId, "field 'edt_userId'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClick'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    tvGetCodeView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_legal, "field 'tv_legal' and method 'onClick'");
    target.tv_legal = Utils.castView(view, R.id.tv_legal, "field 'tv_legal'", TextView.class);
    tvLegalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ckb_clause = Utils.findRequiredViewAsType(source, R.id.ckb_clause, "field 'ckb_clause'", CheckBox.class);
    // Login and exit have listeners but no activity field, so only the local view reference is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    btnExitView = view;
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
    LoginActivity target = this.target;
    // The target is nulled first, so a second unbind call fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_userId = null;
    target.edt_code = null;
    target.tv_get_code = null;
    target.tv_legal = null;
    target.ckb_clause = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvLegalView.setOnClickListener(null);
    tvLegalView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
