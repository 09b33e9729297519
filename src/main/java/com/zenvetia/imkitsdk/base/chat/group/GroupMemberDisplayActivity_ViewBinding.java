/*
 * Connects the group member display screen's views to its fields. The constructor finds the
 * recent-contacts list and the add-member view under a root view, stores both on the activity, and
 * sends debounced add-member clicks to onViewClicked. unbind clears those fields and removes the
 * click listener.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;

public class GroupMemberDisplayActivity_ViewBinding implements Unbinder {
  public GroupMemberDisplayActivity target;

  public View addMemberView;

  @UiThread
  public GroupMemberDisplayActivity_ViewBinding(GroupMemberDisplayActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberDisplayActivity_ViewBinding(final GroupMemberDisplayActivity target, View source) {
    this.target = target;

    target.mRvRecentContacts = Utils.findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'mRvRecentContacts'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_member, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = view;
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberDisplayActivity target = this.target;
    // Works once only: target is cleared first, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecentContacts = null;
    target.addBtn = null;

    addMemberView.setOnClickListener(null);
    addMemberView = null;
  }
}
