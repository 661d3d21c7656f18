/*
 * Connects a MissionAdapter.ViewHolder to its row view. The constructor finds the state icon,
 * name, detail and state text views in source and stores them on the holder. A missing id makes
 * the lookup throw. unbind clears those four fields along with the held target.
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

public class MissionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MissionAdapter.ViewHolder target;

  @UiThread
  public MissionAdapter$ViewHolder_ViewBinding(MissionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
    target.tv_mission_name = Utils.findRequiredViewAsType(source, R.id.tv_mission_name, "field 'tv_mission_name'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionAdapter.ViewHolder target = this.target;
    // With target already null the bindings were released before, so a second call throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_state = null;
    target.tv_mission_name = null;
    target.tv_detail = null;
    target.tv_state = null;
  }
}
