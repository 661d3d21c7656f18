/*
 * Connects a RechargeActivity to its layout by finding each required view by id, storing it in the
 * activity's fields and sending clicks on sixteen of those views to the activity's single
 * choose(View) handler. The constructor does all lookups and listener wiring in one pass, so the
 * activity's content view must already be set when it runs. unbind() later undoes both halves: it
 * nulls the seventeen activity fields, then removes each click listener using the references kept
 * in this object's own View fields. After one unbind the object is spent, and a second call
 * throws.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() tests it for null to detect a second call.
   */
  private RechargeActivity target;

  /**
   * The View fields keep every view that got a click listener, so unbind() can still detach them
   * after the activity's own fields are nulled; btnBackView is the only way to reach the back
   * button, since the activity has no field for it.
   */
  private View monthOneView;
  private View monthThreeView;
  private View monthYearView;
  private View monthEverView;
  private View numZeroView;
  private View numOneView;
  private View numTwoView;
  private View numThreeView;
  private View llWcView;
  private View llAliView;
  private View chooseWcView;
  private View chooseAliView;
  private View btnPayView;
  private View imgWechatView;
  private View imgAlipayView;
  private View btnBackView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is not in the tree, and this
    // description string is used in that error message to name the field and method involved.
    view = Utils.findRequiredView(source, R.id.month_one, "field 'month_one' and method 'choose'");
    // castView checks the found view against TextView and throws if the layout uses an
    // incompatible view type for this id.
    target.month_one = Utils.castView(view, R.id.month_one, "field 'month_one'", TextView.class);
    monthOneView = view;
    // Every listener here forwards to the same choose method, so choose must tell the sources
    // apart by the clicked view's id; the debouncing base class drops repeat clicks that arrive
    // before it re-enables, which keeps a fast double tap from calling choose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_three, "field 'month_three' and method 'choose'");
    target.month_three = Utils.castView(view, R.id.month_three, "field 'month_three'", TextView.class);
    monthThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_year, "field 'month_year' and method 'choose'");
    target.month_year = Utils.castView(view, R.id.month_year, "field 'month_year'", TextView.class);
    monthYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_ever, "field 'month_ever' and method 'choose'");
    target.month_ever = Utils.castView(view, R.id.month_ever, "field 'month_ever'", TextView.class);
    monthEverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_zero, "field 'num_zero' and method 'choose'");
    target.num_zero = Utils.castView(view, R.id.num_zero, "field 'num_zero'", TextView.class);
    numZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_one, "field 'num_one' and method 'choose'");
    target.num_one = Utils.castView(view, R.id.num_one, "field 'num_one'", TextView.class);
    numOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_two, "field 'num_two' and method 'choose'");
    target.num_two = Utils.castView(view, R.id.num_two, "field 'num_two'", TextView.class);
    numTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_three, "field 'num_three' and method 'choose'");
    target.num_three = Utils.castView(view, R.id.num_three, "field 'num_three'", TextView.class);
    numThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    // The two LinearLayout rows use the same handler as the text items, so tapping anywhere on a
    // row reaches choose with the row itself as the argument.
    view = Utils.findRequiredView(source, R.id.ll_wc, "field 'll_wc' and method 'choose'");
    target.ll_wc = Utils.castView(view, R.id.ll_wc, "field 'll_wc'", LinearLayout.class);
    llWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali, "field 'll_ali' and method 'choose'");
    target.ll_ali = Utils.castView(view, R.id.ll_ali, "field 'll_ali'", LinearLayout.class);
    llAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_wc, "field 'choose_wc' and method 'choose'");
    target.choose_wc = Utils.castView(view, R.id.choose_wc, "field 'choose_wc'", ImageView.class);
    chooseWcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_ali, "field 'choose_ali' and method 'choose'");
    target.choose_ali = Utils.castView(view, R.id.choose_ali, "field 'choose_ali'", ImageView.class);
    chooseAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    // month_show and num_show only display values and get no listener, so unbind() nulls them but
    // has no listener of theirs to remove.
    target.month_show = Utils.findRequiredViewAsType(source, R.id.month_show, "field 'month_show'", TextView.class);
    target.num_show = Utils.findRequiredViewAsType(source, R.id.num_show, "field 'num_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'choose'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat, "field 'img_wechat' and method 'choose'");
    target.img_wechat = Utils.castView(view, R.id.img_wechat, "field 'img_wechat'", ImageView.class);
    imgWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_alipay, "field 'img_alipay' and method 'choose'");
    target.img_alipay = Utils.castView(view, R.id.img_alipay, "field 'img_alipay'", ImageView.class);
    imgAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    // The back button is bound only for its click, so no activity field is assigned and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'choose'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind() fails here, because the first call set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views that belong to the layout being
    // torn down.
    target.month_one = null;
    target.month_three = null;
    target.month_year = null;
    target.month_ever = null;
    target.num_zero = null;
    target.num_one = null;
    target.num_two = null;
    target.num_three = null;
    target.ll_wc = null;
    target.ll_ali = null;
    target.choose_wc = null;
    target.choose_ali = null;
    target.month_show = null;
    target.num_show = null;
    target.btn_pay = null;
    target.img_wechat = null;
    target.img_alipay = null;

    // Each anonymous listener captured the final target, so clearing the listeners removes the
    // views' path back to the activity; every reference is set to null once its listener is gone.
    monthOneView.setOnClickListener(null);
    monthOneView = null;
    monthThreeView.setOnClickListener(null);
    monthThreeView = null;
    monthYearView.setOnClickListener(null);
    monthYearView = null;
    monthEverView.setOnClickListener(null);
    monthEverView = null;
    numZeroView.setOnClickListener(null);
    numZeroView = null;
    numOneView.setOnClickListener(null);
    numOneView = null;
    numTwoView.setOnClickListener(null);
    numTwoView = null;
    numThreeView.setOnClickListener(null);
    numThreeView = null;
    llWcView.setOnClickListener(null);
    llWcView = null;
    llAliView.setOnClickListener(null);
    llAliView = null;
    chooseWcView.setOnClickListener(null);
    chooseWcView = null;
    chooseAliView.setOnClickListener(null);
    chooseAliView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    imgWechatView.setOnClickListener(null);
    imgWechatView = null;
    imgAlipayView.setOnClickListener(null);
    imgAlipayView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
