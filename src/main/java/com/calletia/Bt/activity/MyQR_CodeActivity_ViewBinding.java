/*
 * Binds MyQR_CodeActivity's five view fields from a source view and routes btn_exit clicks to
 * Exit() and tv_more clicks to select(view), both through DebouncingOnClickListener. unbind
 * reverses this by clearing the fields, detaching both listeners and dropping the target, so it
 * may run only once.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;
import com.calletia.Bt.view.RoundImageView;

public class MyQR_CodeActivity_ViewBinding implements Unbinder {
  private MyQR_CodeActivity target;

  private View view2131230772;

  private View view2131231064;

  @UiThread
  public MyQR_CodeActivity_ViewBinding(MyQR_CodeActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQR_CodeActivity_ViewBinding(final MyQR_CodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or has a different view type.
    target.img_main_pic = Utils.findRequiredViewAsType(source, R.id.img_main_pic, "field 'img_main_pic'", RoundImageView.class);
    target.img_driver_code = Utils.findRequiredViewAsType(source, R.id.img_driver_code, "field 'img_driver_code'", ImageView.class);
    target.ll_screen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'll_screen'", FrameLayout.class);
    target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'Exit'");
    // The clicked views are kept so unbind can remove their listeners.
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'select'");
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so select's switch can match it against tv_more.
        target.select(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQR_CodeActivity target = this.target;
    // target is cleared before anything else, so a second unbind call throws instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_main_pic = null;
    target.img_driver_code = null;
    target.ll_screen = null;
    target.tv_user_id = null;
    target.textView = null;

    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
  }
}
