/*
 * Assigns WelfareListFragment's mList from the inflated view by R.id.rv_list through Utils.a, and
 * unbind clears it again.
 */
package com.zenvetia.staffapp.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class WelfareListFragment_ViewBinding<T extends WelfareListFragment> implements Unbinder {
  protected T target;

  public WelfareListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mList = Utils.a(source, R.id.rv_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared after mList, so calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;

    this.target = null;
  }
}
