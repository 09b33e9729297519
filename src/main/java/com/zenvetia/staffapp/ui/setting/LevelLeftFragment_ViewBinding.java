/*
 * Binds the fragment's RecyclerView field list from the inflated view under R.id.recycler, and
 * unbind nulls it; a second unbind throws because target is already cleared.
 */
package com.zenvetia.staffapp.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class LevelLeftFragment_ViewBinding<T extends LevelLeftFragment> implements Unbinder {
  protected T target;

  public LevelLeftFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.a(source, R.id.recycler, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
