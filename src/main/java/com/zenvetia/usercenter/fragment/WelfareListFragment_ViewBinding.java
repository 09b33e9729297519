/*
 * Assigns WelfareListFragment's RecyclerView field from a root view and clears it on unbind. A
 * second unbind throws.
 */
package com.zenvetia.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class WelfareListFragment_ViewBinding implements Unbinder {
  private WelfareListFragment target;

  @UiThread
  public WelfareListFragment_ViewBinding(WelfareListFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.welfare_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so the binding no longer holds the fragment.
    this.target = null;

    target.mList = null;
  }
}
