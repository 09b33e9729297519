/*
 * Looks up the three child views of a friend row by id and assigns them to a
 * FriendListAdapter.ViewHolder; unbind clears them again and may be called only once.
 */
package com.zenvetia.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class FriendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendListAdapter.ViewHolder target;

  @UiThread
  public FriendListAdapter$ViewHolder_ViewBinding(FriendListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type, throwing
    // IllegalStateException that names the field if the view is missing from the row.
    target.friendImage = Utils.findRequiredViewAsType(source, R.id.item_message_friend_image, "field 'friendImage'", ImageView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.item_message_friend_tv_friendName, "field 'friendName'", TextView.class);
    target.friendSignature = Utils.findRequiredViewAsType(source, R.id.item_message_friend_tv_signature, "field 'friendSignature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListAdapter.ViewHolder target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendImage = null;
    target.friendName = null;
    target.friendSignature = null;
  }
}
