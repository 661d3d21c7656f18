/*
 * Attaches WebView_Activity's webView and home_title fields to views found under a root view and
 * routes clicks on btn_exit to the activity's no-argument Exit method. The one-argument
 * constructor uses the window's decor view as the root. unbind nulls both fields and detaches the
 * listener, and calling it a second time throws IllegalStateException.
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

public class WebView_Activity_ViewBinding implements Unbinder {
  private WebView_Activity target;

  /**
   * The exit button is kept only so that unbind can detach its click listener.
   */
  private View view2131230772;

  @UiThread
  public WebView_Activity_ViewBinding(WebView_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebView_Activity_ViewBinding(final WebView_Activity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming 'webView' if the layout lacks a WebView with that id.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", android.webkit.WebView.class);
    target.home_title = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'home_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Exit takes no parameters, so the clicked view is dropped.
        target.Exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebView_Activity target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.home_title = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
