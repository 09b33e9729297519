package com.zenvetia.staffapp.ui.message;

import com.zenvetia.message.ui.FriendListActivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.message.ui.swipelistview.SwipeListView;

/**
 * Fills mFriendEmpty and mFriendListView from the layout.
 */
public class FriendListActivity_ViewBinding<T extends FriendListActivity> implements Unbinder {
  protected T target;

  public FriendListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFriendEmpty = Utils.findRequiredView(source, R.id.fl_empty, "field 'mFriendEmpty'");
    target.mFriendListView = Utils.findRequiredViewAsType(source, R.id.lv_friend_list, "field 'mFriendListView'", SwipeListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFriendEmpty = null;
    target.mFriendListView = null;
  }
}
