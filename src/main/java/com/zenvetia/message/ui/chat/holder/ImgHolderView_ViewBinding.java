/*
 * Wires the seven view fields of an ImgHolderView to a row's layout and clears them again. The
 * constructor finds each view by id in the source view and assigns it straight onto the target.
 * unbind drops the target reference and then those fields, so a second unbind call fails fast.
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
import com.zenvetia.message.ui.widget.ChatImgDraweeView;

public class ImgHolderView_ViewBinding implements Unbinder {
  private ImgHolderView target;

  @UiThread
  public ImgHolderView_ViewBinding(ImgHolderView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the given class, so a layout missing any of these ids cannot be
    // bound.
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.userGroupName = Utils.findRequiredViewAsType(source, R.id.user_group_name, "field 'userGroupName'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ChatImgDraweeView.class);
    target.failureImg = Utils.findRequiredViewAsType(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
    target.mloadingView = Utils.findRequiredViewAsType(source, R.id.m_loadingView, "field 'mloadingView'", ImageView.class);
    target.mMemIdentity = Utils.findRequiredViewAsType(source, R.id.member_identity, "field 'mMemIdentity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field nulled before the views are cleared, so a repeat call
    // sees null and throws instead of clearing twice.
    ImgHolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.userGroupName = null;
    target.senderAvatar = null;
    target.img = null;
    target.failureImg = null;
    target.mloadingView = null;
    target.mMemIdentity = null;
  }
}
