/*
 * Binds ApproveDetailActivity's three annotated view fields by looking up required views by id,
 * from the window's decor view by default. unbind nulls those fields, and calling it a second time
 * throws because the target reference is already cleared.
 */
package com.zenvetia.ehr.approve.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.ZenvetiaHintView;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.view.ApproveDetailControlBarLayout;

public class ApproveDetailActivity_ViewBinding implements Unbinder {
  private ApproveDetailActivity target;

  @UiThread
  public ApproveDetailActivity_ViewBinding(ApproveDetailActivity target) {
    // The whole window is searched, so the ids may sit anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApproveDetailActivity_ViewBinding(ApproveDetailActivity target, View source) {
    this.target = target;

    target.mTodoList = Utils.findRequiredViewAsType(source, R.id.approve_todo_detail, "field 'mTodoList'", RecyclerView.class);
    target.mControlBar = Utils.findRequiredViewAsType(source, R.id.approve_detail_control_bar, "field 'mControlBar'", ApproveDetailControlBarLayout.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.m_error_layout, "field 'mHintView'", ZenvetiaHintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApproveDetailActivity target = this.target;
    // A second unbind fails fast instead of nulling fields on an activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTodoList = null;
    target.mControlBar = null;
    target.mHintView = null;
  }
}
