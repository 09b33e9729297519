/*
 * Connects a fragment to its inflated layout: the constructor looks up one required TextView in
 * the source view and keeps the fragment so unbind can release it.
 */
package com.zenvetia.usercenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

/**
 * Binds rlTesting to the mine_please_stay view. unbind clears the field and may run only once.
 */
public class HomeMineFragment_ViewBinding implements Unbinder {
  private HomeMineFragment target;

  @UiThread
  public HomeMineFragment_ViewBinding(HomeMineFragment target, View source) {
    this.target = target;

    // Throws if the source has no such view; the quoted text names the field in that error.
    target.rlTesting = Utils.findRequiredViewAsType(source, R.id.mine_please_stay, "field 'rlTesting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlTesting = null;

    // Clearing target makes a later unbind call fail the null check.
    this.target = null;
  }
}
