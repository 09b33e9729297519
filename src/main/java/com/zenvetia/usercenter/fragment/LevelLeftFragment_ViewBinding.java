/*
 * Finds the fragment's RecyclerView by the rankLeftList id and assigns it to the list field,
 * failing if it is missing. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class LevelLeftFragment_ViewBinding implements Unbinder {
  private LevelLeftFragment target;

  @UiThread
  public LevelLeftFragment_ViewBinding(LevelLeftFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.rankLeftList, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelLeftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
