/*
 * Looks up two views inside a source view, stores them in an activity's fields, and later clears
 * both fields, with the held target linking construction to a single unbind.
 */
package com.zenvetia.message.ui;


import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;
import com.zenvetia.message.ui.swipelistview.SwipeListView;

/**
 * Fills mFriendEmpty and mFriendListView from the layout.
 */
public class FriendListActivity_ViewBinding<T extends FriendListActivity> implements Unbinder {
  protected T target;

  public FriendListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFriendEmpty = Utils.findRequiredView(source, R.id.item_message_friend_empty, "field 'mFriendEmpty'");
    // The quoted field name is used in the error raised when the id is absent.
    target.mFriendListView = Utils.findRequiredViewAsType(source, R.id.message_friendlist_listview, "field 'mFriendListView'", SwipeListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind fail the check above.
    this.target = null;

    target.mFriendEmpty = null;
    target.mFriendListView = null;
  }
}
