/*
 * Connects WelfareActivity's list and emptyView fields to views found by id under the given root,
 * and clears them again on unbind.
 */
package com.zenvetia.staffapp.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class WelfareActivity_ViewBinding<T extends WelfareActivity> implements Unbinder {
  protected T target;

  public WelfareActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.emptyView = null;

    this.target = null;
  }
}
