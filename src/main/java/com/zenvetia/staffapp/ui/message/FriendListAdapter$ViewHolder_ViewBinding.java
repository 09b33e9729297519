/*
 * Binding code for FriendListAdapter.ViewHolder: the constructor fills the holder's five view
 * fields from the row view by id, and unbind sets them all back to null.
 */
package com.zenvetia.staffapp.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class FriendListAdapter$ViewHolder_ViewBinding<T extends FriendListAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  protected T target;

  public FriendListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.friendImage = Utils.a(source, R.id.imageview_friend_headimg, "field 'friendImage'", SimpleDraweeView.class);
    target.friendName = Utils.a(source, R.id.textview_friend_name, "field 'friendName'", TextView.class);
    target.friendSignature = Utils.a(source, R.id.textview_friend_signature, "field 'friendSignature'", TextView.class);
    target.mIvUserVip = Utils.a(source, R.id.iv_user_vip, "field 'mIvUserVip'", ImageView.class);
    target.mIvUserTeacher = Utils.a(source, R.id.iv_user_teacher, "field 'mIvUserTeacher'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendImage = null;
    target.friendName = null;
    target.friendSignature = null;
    target.mIvUserVip = null;
    target.mIvUserTeacher = null;
  }
}
