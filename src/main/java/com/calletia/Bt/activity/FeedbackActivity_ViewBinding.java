/*
 * Binds FeedbackActivity's feedback input, length counter and send view to its fields. Clicks on
 * the send view go to onClick(View) and clicks on the exit button go to Exit(). The constructor
 * fails if any required id is missing or has the wrong type. unbind sets the fields to null,
 * removes both listeners and throws if run twice.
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

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Send view and exit button, kept only so that unbind can detach their listeners.
   */
  private View view2131231048;

  private View view2131230772;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.edt_feedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'edt_feedback'", EditText.class);
    target.tv_max_length = Utils.findRequiredViewAsType(source, R.id.tv_max_length, "field 'tv_max_length'", TextView.class);
    // tv_goto_feedback is both a field and a click source, so it is found once, cast for the
    // field, then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_goto_feedback, "field 'tv_goto_feedback' and method 'onClick'");
    target.tv_goto_feedback = Utils.castView(view, R.id.tv_goto_feedback, "field 'tv_goto_feedback'", TextView.class);
    view2131231048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Exit takes no argument, so the clicked view is not passed on.
        target.Exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Because target is set to null next, any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_feedback = null;
    target.tv_max_length = null;
    target.tv_goto_feedback = null;

    view2131231048.setOnClickListener(null);
    view2131231048 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
