/*
 * Connects the view fields of ReplyMessageAdapter.ViewHolder02 to the children of one inflated
 * reply row, and later clears them. The constructor finds each id under the source view and
 * assigns the view to the holder. unbind nulls those fields again and may be called only once.
 */
package com.zenvetia.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.message.R;

public class ReplyMessageAdapter$ViewHolder02_ViewBinding implements Unbinder {
  /**
   * This holder receives the looked-up views. unbind sets it to null to show the binding is
   * finished.
   */
  private ReplyMessageAdapter.ViewHolder02 target;

  @UiThread
  public ReplyMessageAdapter$ViewHolder02_ViewBinding(ReplyMessageAdapter.ViewHolder02 target,
      View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if its id is missing from the layout,
    // and the AsType calls also cast to the given view class.
    target.otherReply = Utils.findRequiredView(source, R.id.rl_otherPerson, "field 'otherReply'");
    target.otherUserImage = Utils.findRequiredViewAsType(source, R.id.simple_otherUserImage, "field 'otherUserImage'", ImageView.class);
    target.otherName = Utils.findRequiredViewAsType(source, R.id.tv_otherName, "field 'otherName'", TextView.class);
    target.otherTime = Utils.findRequiredViewAsType(source, R.id.tv_otherTime, "field 'otherTime'", TextView.class);
    target.otherContent = Utils.findRequiredViewAsType(source, R.id.tv_otherContent, "field 'otherContent'", WeiboTextView.class);
    target.btnOtherReply = Utils.findRequiredViewAsType(source, R.id.btn_otherReply, "field 'btnOtherReply'", Button.class);
    // In place of myself, myPost and myContent from the first row type, this row binds the myReply
    // block and its content view.
    target.myReply = Utils.findRequiredView(source, R.id.rl_myReply, "field 'myReply'");
    target.myReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_myReplyContent, "field 'myReplyContent'", WeiboTextView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyMessageAdapter.ViewHolder02 target = this.target;
    // Calling unbind twice throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked spent before the holder's fields are nulled below.
    this.target = null;

    target.otherReply = null;
    target.otherUserImage = null;
    target.otherName = null;
    target.otherTime = null;
    target.otherContent = null;
    target.btnOtherReply = null;
    target.myReply = null;
    target.myReplyContent = null;
    target.spaceView = null;
  }
}
