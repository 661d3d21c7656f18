/*
 * Binds the title, time and unread-dot views of one notice row into SystemNotifyAdapter.ViewHolder
 * by looking each id up under the row's root view. unbind() nulls those fields and can succeed
 * only once.
 */
package com.calletia.Bt.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calletia.Bt.R;

public class SystemNotifyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SystemNotifyAdapter.ViewHolder target;

  @UiThread
  public SystemNotifyAdapter$ViewHolder_ViewBinding(SystemNotifyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if an id is missing from the layout or has another view type; the quoted text names
    // the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_current_time = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tv_current_time'", TextView.class);
    target.img_point = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'img_point'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNotifyAdapter.ViewHolder target = this.target;
    // A second unbind() fails here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_current_time = null;
    target.img_point = null;
  }
}
