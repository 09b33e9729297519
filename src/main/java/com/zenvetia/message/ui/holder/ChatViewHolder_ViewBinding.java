/*
 * Assigns the five @BindView fields of ChatViewHolder by looking up ids in the row view, and nulls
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

public class ChatViewHolder_ViewBinding implements Unbinder {
  private ChatViewHolder target;

  @UiThread
  public ChatViewHolder_ViewBinding(ChatViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so construction fails
    // rather than leaving a null field.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.failureImg = Utils.findRequiredViewAsType(source, R.id.failure_img, "field 'failureImg'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.m_loadingView, "field 'mLoadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.senderAvatar = null;
    target.contentTv = null;
    target.failureImg = null;
    target.mLoadingView = null;
  }
}
