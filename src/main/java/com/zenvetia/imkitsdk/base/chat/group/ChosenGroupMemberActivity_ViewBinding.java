/*
 * Assigns the activity's RecyclerView field from the view with id rv_recent_contacts and clears
 * that field on unbind. findRequiredViewAsType fails with an exception if the view is missing or
 * is not a RecyclerView.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class ChosenGroupMemberActivity_ViewBinding implements Unbinder {
  public ChosenGroupMemberActivity target;

  @UiThread
  public ChosenGroupMemberActivity_ViewBinding(ChosenGroupMemberActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChosenGroupMemberActivity_ViewBinding(ChosenGroupMemberActivity target, View source) {
    this.target = target;

    target.mRvRecentContacts = Utils.findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'mRvRecentContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChosenGroupMemberActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecentContacts = null;
  }
}
