/*
 * Fills the eight view fields of a list-row holder from its inflated row layout. Each view is
 * looked up by id and cast to the expected widget type, and no listeners are attached. unbind sets
 * every field back to null and may run only once, because a second call finds target already
 * cleared and throws.
 */
package com.zenvetia.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.message.R;

public class NewFriendAdapter$ViewHolder_ViewBinding<T extends NewFriendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public NewFriendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or holds a different widget type,
    // so a missing view never leaves a null field.
    target.friendImage = Utils.findRequiredViewAsType(source, R.id.friend_info_img, "field 'friendImage'", SimpleDraweeView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.friend_info_name, "field 'friendName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.friend_info_content, "field 'content'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.friend_info_agree, "field 'agree'", Button.class);
    target.deny = Utils.findRequiredViewAsType(source, R.id.friend_info_deny, "field 'deny'", Button.class);
    target.agreedOrNot = Utils.findRequiredViewAsType(source, R.id.friend_info_agreedOrNot, "field 'agreedOrNot'", TextView.class);
    target.mIvUserVip = Utils.findRequiredViewAsType(source, R.id.item_friend_list_iv_vip, "field 'mIvUserVip'", ImageView.class);
    target.mIvUserTeacher = Utils.findRequiredViewAsType(source, R.id.item_friend_list_iv_teacher, "field 'mIvUserTeacher'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendImage = null;
    target.friendName = null;
    target.content = null;
    target.agree = null;
    target.deny = null;
    target.agreedOrNot = null;
    target.mIvUserVip = null;
    target.mIvUserTeacher = null;

    // Clearing target marks the binding as spent for the guard at the top of unbind.
    this.target = null;
  }
}
