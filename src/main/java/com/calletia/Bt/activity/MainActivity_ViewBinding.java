/*
 * Connects MainActivity to its layout. The constructor looks up each required view in a source
 * view and assigns it to the matching field on the activity. It also attaches click listeners that
 * pass the clicked view to the activity's buttonOfMain or menuOfDrawer. Each view that gets a
 * listener is also kept in one of this class's own fields, so unbind can later detach that
 * listener. The target field is the shared state: the constructor needs the layout already in
 * place, and unbind may run at most once, after which the activity's view fields are null again.
 */
package com.calletia.Bt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calletia.Bt.R;
import com.calletia.Bt.view.RoundImageView;

/**
 * Implements Unbinder so the activity can keep the returned object and release every binding
 * through the single unbind call; the only public members are the two constructors and unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects that it has
   * already run.
   */
  private MainActivity target;

  /**
   * Each of these View fields holds one view that received a click listener, so unbind can set
   * that listener back to null. Views bound only as fields, such as img_notice or tv_user_name,
   * have no entry here.
   */
  private View view2131230917;

  private View view2131230919;

  private View view2131230920;

  private View view2131230866;

  private View view2131230831;

  private View view2131230839;

  private View view2131230843;

  private View view2131230886;

  private View view2131231015;

  private View view2131230885;

  private View view2131230887;

  private View view2131230893;

  private View view2131231056;

  private View view2131230833;

  private View view2131230859;

  private View view2131230845;

  private View view2131230909;

  private View view2131230841;

  private View view2131230882;

  private View view2131230883;

  private View view2131230891;

  private View view2131230892;

  private View view2131230894;

  private View view2131230895;

  private View view2131230874;

  private View view2131230875;

  private View view2131230911;

  private View view2131230905;

  /**
   * Binds against the activity's window decor view, so every id is searched in the whole window
   * hierarchy. Called before the content view is set, the first lookup of ll_yinsi finds nothing
   * and findRequiredView throws.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does the actual binding against any root view that contains all the listed ids. Lookups run
   * top to bottom. If one id is missing or has the wrong type, the library throws; the fields and
   * listeners already set on target stay set, and no binder is returned that could undo them.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every lookup that also needs a listener; its value is copied into a dedicated
    // field right after, because the next lookup overwrites it.
    View view;
    // The description string only feeds the exception message that findRequiredView or castView
    // raises for a missing or mistyped view. It names both the field and the handler, so a failure
    // points at the right binding.
    view = Utils.findRequiredView(source, R.id.ll_yinsi, "field 'll_yinsi' and method 'buttonOfMain'");
    target.ll_yinsi = Utils.castView(view, R.id.ll_yinsi, "field 'll_yinsi'", LinearLayout.class);
    view2131230917 = view;
    // DebouncingOnClickListener ignores a click until a runnable posted by the previous accepted
    // click has run, and that flag is shared by all such listeners, so a quick double tap reaches
    // buttonOfMain once. doClick passes the clicked view, which is how the shared handler tells
    // its many sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yinsi2, "field 'll_yinsi2' and method 'buttonOfMain'");
    target.ll_yinsi2 = Utils.castView(view, R.id.ll_yinsi2, "field 'll_yinsi2'", LinearLayout.class);
    view2131230919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yinsi3, "field 'll_yinsi3' and method 'buttonOfMain'");
    target.ll_yinsi3 = Utils.castView(view, R.id.ll_yinsi3, "field 'll_yinsi3'", LinearLayout.class);
    view2131230920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_YINSIZHENGCE, "field 'll_YINSIZHENGCE' and method 'buttonOfMain'");
    target.ll_YINSIZHENGCE = Utils.castView(view, R.id.ll_YINSIZHENGCE, "field 'll_YINSIZHENGCE'", LinearLayout.class);
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_adver, "field 'img_adver' and method 'buttonOfMain'");
    target.img_adver = Utils.castView(view, R.id.img_adver, "field 'img_adver'", ImageView.class);
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_drawer, "field 'img_drawer' and method 'buttonOfMain'");
    // img_drawer is cast to RoundImageView, so the layout must declare that class or a subclass at
    // this id for castView to succeed; img_main_pic below has the same requirement.
    target.img_drawer = Utils.castView(view, R.id.img_drawer, "field 'img_drawer'", RoundImageView.class);
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    // These views are only assigned, with no listener, so they need no View field here and unbind
    // only nulls them on target.
    target.img_notice = Utils.findRequiredViewAsType(source, R.id.img_notice, "field 'img_notice'", ImageView.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.ll_drawer = Utils.findRequiredViewAsType(source, R.id.ll_drawer, "field 'll_drawer'", LinearLayout.class);
    // img_main_pic is the only view that is both a field on target and routed to menuOfDrawer; the
    // other drawer handlers are bound to views that have no field.
    view = Utils.findRequiredView(source, R.id.img_main_pic, "field 'img_main_pic' and method 'menuOfDrawer'");
    target.img_main_pic = Utils.castView(view, R.id.img_main_pic, "field 'img_main_pic'", RoundImageView.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    // The text views and the ll_charge and ll_no_charge layouts get no listener here. A missing id
    // among them still throws at this point, before the later listeners are attached.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_current_address = Utils.findRequiredViewAsType(source, R.id.tv_current_address, "field 'tv_current_address'", TextView.class);
    target.tv_target_address = Utils.findRequiredViewAsType(source, R.id.tv_target_address, "field 'tv_target_address'", TextView.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tv_vip_date'", TextView.class);
    target.tv_vip_count = Utils.findRequiredViewAsType(source, R.id.tv_vip_count, "field 'tv_vip_count'", TextView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.ll_no_charge = Utils.findRequiredViewAsType(source, R.id.ll_no_charge, "field 'll_no_charge'", LinearLayout.class);
    target.ll_no_charge2 = Utils.findRequiredViewAsType(source, R.id.ll_no_charge2, "field 'll_no_charge2'", LinearLayout.class);
    target.ll_no_charge3 = Utils.findRequiredViewAsType(source, R.id.ll_no_charge3, "field 'll_no_charge3'", LinearLayout.class);
    target.ll_no_charge4 = Utils.findRequiredViewAsType(source, R.id.ll_no_charge4, "field 'll_no_charge4'", LinearLayout.class);
    target.ll_charge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'll_charge'", LinearLayout.class);
    target.ll_charge2 = Utils.findRequiredViewAsType(source, R.id.ll_charge2, "field 'll_charge2'", LinearLayout.class);
    target.ll_charge3 = Utils.findRequiredViewAsType(source, R.id.ll_charge3, "field 'll_charge3'", LinearLayout.class);
    target.ll_charge4 = Utils.findRequiredViewAsType(source, R.id.ll_charge4, "field 'll_charge4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login13, "field 'll_login13' and method 'buttonOfMain'");
    target.ll_login13 = Utils.castView(view, R.id.ll_login13, "field 'll_login13'", LinearLayout.class);
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    target.ll_no_charge5 = Utils.findRequiredViewAsType(source, R.id.ll_no_charge5, "field 'll_no_charge5'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.to_recharge, "field 'to_recharge' and method 'buttonOfMain'");
    target.to_recharge = Utils.castView(view, R.id.to_recharge, "field 'to_recharge'", ImageView.class);
    view2131231015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'll_login' and method 'buttonOfMain'");
    target.ll_login = Utils.castView(view, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    view2131230885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login2, "field 'll_login2' and method 'buttonOfMain'");
    target.ll_login2 = Utils.castView(view, R.id.ll_login2, "field 'll_login2'", LinearLayout.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_recharge, "field 'll_my_recharge' and method 'buttonOfMain'");
    target.ll_my_recharge = Utils.castView(view, R.id.ll_my_recharge, "field 'll_my_recharge'", LinearLayout.class);
    view2131230893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tv_logout' and method 'buttonOfMain'");
    target.tv_logout = Utils.castView(view, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'buttonOfMain'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    view2131230833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'buttonOfMain'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    // The layout id img_msg is stored in the field img_notify. The description strings use the
    // field name, so an error message names img_notify even though the id differs.
    view = Utils.findRequiredView(source, R.id.img_msg, "field 'img_notify' and method 'buttonOfMain'");
    target.img_notify = Utils.castView(view, R.id.img_msg, "field 'img_notify'", ImageView.class);
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    // From here on, views are looked up only to attach a listener. The activity keeps no field for
    // them, so the View field on this binder is the only reference it has, and unbind uses that
    // reference to remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_target, "method 'buttonOfMain'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_location, "method 'buttonOfMain'");
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jfmb, "method 'buttonOfMain'");
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jfmb2, "method 'buttonOfMain'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOfMain(p0);
      }
    });
    // These drawer rows go to menuOfDrawer instead of buttonOfMain, so clicks on ll_my_order,
    // ll_my_tuiguang, ll_customer, ll_username, ll_qr_code and their numbered variants are told
    // apart there by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_my_order, "method 'menuOfDrawer'");
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order2, "method 'menuOfDrawer'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_tuiguang, "method 'menuOfDrawer'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_tuiguang2, "method 'menuOfDrawer'");
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'menuOfDrawer'");
    view2131230874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer2, "method 'menuOfDrawer'");
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_username, "method 'menuOfDrawer'");
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
    // ll_qr_code is the last binding. Once the constructor returns, every listed view has a
    // listener, and every field that unbind touches is non-null, because each required lookup
    // either found its view or threw.
    view = Utils.findRequiredView(source, R.id.ll_qr_code, "method 'menuOfDrawer'");
    view2131230905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuOfDrawer(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the rest of the method can still
    // reach the activity.
    MainActivity target = this.target;
    // A second call finds target null and throws, so unbind must be called at most once per
    // binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference to the activity before touching the activity's fields.
    this.target = null;

    // Nulls every field the constructor assigned on target, including the ones without listeners
    // and img_notify bound from img_msg. After this, the activity no longer holds any of the
    // views.
    target.ll_yinsi = null;
    target.ll_yinsi2 = null;
    target.ll_yinsi3 = null;
    target.ll_YINSIZHENGCE = null;
    target.img_adver = null;
    target.img_drawer = null;
    target.img_notice = null;
    target.drawer_layout = null;
    target.ll_drawer = null;
    target.img_main_pic = null;
    target.tv_user_name = null;
    target.tv_current_address = null;
    target.tv_target_address = null;
    target.tv_order = null;
    target.tv_income = null;
    target.tv_vip_date = null;
    target.tv_vip_count = null;
    target.ll_type = null;
    target.ll_no_charge = null;
    target.ll_no_charge2 = null;
    target.ll_no_charge3 = null;
    target.ll_no_charge4 = null;
    target.ll_charge = null;
    target.ll_charge2 = null;
    target.ll_charge3 = null;
    target.ll_charge4 = null;
    target.ll_login13 = null;
    target.ll_no_charge5 = null;
    target.to_recharge = null;
    target.ll_login = null;
    target.ll_login2 = null;
    target.ll_my_recharge = null;
    target.tv_logout = null;
    target.img_back = null;
    target.iv_add = null;
    target.img_notify = null;

    // Each listener view then has its listener removed and its reference dropped. The anonymous
    // listeners capture target, so clearing them removes the path from the views back to the
    // activity.
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131230920.setOnClickListener(null);
    view2131230920 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131230893.setOnClickListener(null);
    view2131230893 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    // The views bound only for a listener, from ll_target on, are cleared the same way even though
    // target never held them.
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230874.setOnClickListener(null);
    view2131230874 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
    view2131230905.setOnClickListener(null);
    // After this last pair the binder holds no views and no activity, and a further unbind call
    // fails at the null check above.
    view2131230905 = null;
  }
}
