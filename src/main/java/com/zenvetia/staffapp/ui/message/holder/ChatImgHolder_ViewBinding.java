/*
 * Connects ChatImgHolder's seven view fields to the views of one row. The constructor looks each
 * view up in source by its id and stores it in target, passing along the field's name. unbind sets
 * the same fields back to null and drops the target.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.message.widget.ChatImgDraweeView;

public class ChatImgHolder_ViewBinding<T extends ChatImgHolder> implements Unbinder {
  protected T target;

  public ChatImgHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.time = Utils.a(source, R.id.time, "field 'time'", TextView.class);
    target.senderAvatar = Utils.a(source, R.id.sender_avatar, "field 'senderAvatar'", SimpleDraweeView.class);
    target.img = Utils.a(source, R.id.img, "field 'img'", ChatImgDraweeView.class);
    target.failureImg = Utils.a(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
    target.mloadingView = Utils.a(source, R.id.loadingView, "field 'mloadingView'", ImageView.class);
    target.mIvUserVip = Utils.a(source, R.id.iv_user_vip, "field 'mIvUserVip'", ImageView.class);
    target.mIvUserTeacher = Utils.a(source, R.id.iv_user_teacher, "field 'mIvUserTeacher'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the holder no longer refers to the row's views after release.
    target.time = null;
    target.senderAvatar = null;
    target.img = null;
    target.failureImg = null;
    target.mloadingView = null;
    target.mIvUserVip = null;
    target.mIvUserTeacher = null;

    this.target = null;
  }
}
