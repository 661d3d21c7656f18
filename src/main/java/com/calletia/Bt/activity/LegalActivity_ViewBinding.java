/*
 * Binds LegalActivity's WebView and title text to its fields and sends exit-button clicks to
 * Exit(), searching from the decor view unless another root is given. unbind sets both fields to
 * null and detaches the exit listener; a second call throws.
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

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  /**
   * Exit button, kept only so that unbind can remove its listener.
   */
  private View view2131230772;

  @UiThread
  public LegalActivity_ViewBinding(LegalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalActivity_ViewBinding(final LegalActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming 'webView' in the message, if the layout lacks that id or the view found is
    // not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", android.webkit.WebView.class);
    target.home_title = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'home_title'", TextView.class);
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
    LegalActivity target = this.target;
    // Set to null by the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.home_title = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
