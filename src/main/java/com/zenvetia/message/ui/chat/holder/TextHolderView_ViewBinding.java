/*
 * Connects the seven view fields of a TextHolderView to a row's layout and releases them. The
 * constructor assigns each view found by id in the source directly onto the target. unbind nulls
 * the target reference first and then every field, so the holder keeps no views after unbinding.
 */
package com.zenvetia.message.ui.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;

public class TextHolderView_ViewBinding implements Unbinder {
  private TextHolderView target;

  @UiThread
  public TextHolderView_ViewBinding(TextHolderView target, View source) {
    this.target = target;

    // A missing id, or a view of another class, raises IllegalStateException carrying the quoted
    // field description, so every listed id must exist in the layout.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.userGroupName = Utils.findRequiredViewAsType(source, R.id.user_group_name, "field 'userGroupName'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.failureImg = Utils.findRequiredViewAsType(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.m_loadingView, "field 'mLoadingView'", ImageView.class);
    target.mMemIdentity = Utils.findRequiredViewAsType(source, R.id.member_identity, "field 'mMemIdentity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because the target is nulled before the fields, a second unbind finds null and throws rather
    // than clearing again.
    TextHolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.userGroupName = null;
    target.senderAvatar = null;
    target.contentTv = null;
    target.failureImg = null;
    target.mLoadingView = null;
    target.mMemIdentity = null;
  }
}
