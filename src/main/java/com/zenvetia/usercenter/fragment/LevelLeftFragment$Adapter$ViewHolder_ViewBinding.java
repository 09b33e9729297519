/*
 * Finds the three text views of a grade-list row by id and assigns them to the view holder's
 * fields, failing if any view is missing. unbind clears those fields again.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class LevelLeftFragment$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private LevelLeftFragment.Adapter.ViewHolder target;

  @UiThread
  public LevelLeftFragment$Adapter$ViewHolder_ViewBinding(LevelLeftFragment.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.leftText = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'leftText'", TextView.class);
    target.midText = Utils.findRequiredViewAsType(source, R.id.text_mid, "field 'midText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'rightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelLeftFragment.Adapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftText = null;
    target.midText = null;
    target.rightText = null;
  }
}
