/*
 * Assigns the five @BindView fields of ChatImgHolder by looking up ids in the row view, and nulls
 * them again on unbind. ButterKnife.bind in the holder's constructor creates this class.
 */
package com.zenvetia.message.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.message.R;
import com.zenvetia.message.ui.widget.ChatImgDraweeView;

public class ChatImgHolder_ViewBinding implements Unbinder {
  private ChatImgHolder target;

  @UiThread
  public ChatImgHolder_ViewBinding(ChatImgHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
    // lacking any of these views fails here.
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ChatImgDraweeView.class);
    target.failureImg = Utils.findRequiredViewAsType(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
    target.mloadingView = Utils.findRequiredViewAsType(source, R.id.m_loadingView, "field 'mloadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImgHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.senderAvatar = null;
    target.img = null;
    target.failureImg = null;
    target.mloadingView = null;
  }
}
