/*
 * Binds MoreGroupsActivity's search field and list from its view tree and wires the cancel view to
 * onCancelClick. unbind clears those fields and the listener again.
 */
package com.zenvetia.new_im.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class MoreGroupsActivity_ViewBinding implements Unbinder {
  private MoreGroupsActivity target;

  private View cancelView;

  @UiThread
  public MoreGroupsActivity_ViewBinding(MoreGroupsActivity target) {
    // With no source view given, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreGroupsActivity_ViewBinding(final MoreGroupsActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing or the view has the wrong type, so a
    // layout without these ids fails at bind time.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvGroups = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvGroups'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so one tap calls
    // onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreGroupsActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvGroups = null;

    // Removing the listener stops the cancel view from keeping a reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
