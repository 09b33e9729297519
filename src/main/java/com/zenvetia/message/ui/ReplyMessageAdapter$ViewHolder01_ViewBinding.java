/*
 * Connects the view fields of ReplyMessageAdapter.ViewHolder01 to the children of one inflated
 * row, and later clears them. The constructor finds each id under the source view and stores the
 * view on the holder. unbind then nulls the same fields and drops the holder reference, and it may
 * run only once per binding.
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

public class ReplyMessageAdapter$ViewHolder01_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, which marks this binding
   * as used up.
   */
  private ReplyMessageAdapter.ViewHolder01 target;

  @UiThread
  public ReplyMessageAdapter$ViewHolder01_ViewBinding(ReplyMessageAdapter.ViewHolder01 target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is absent from the row layout, and the quoted text
    // names the field in that error. The AsType variants also cast the found view to the given
    // class.
    target.otherReply = Utils.findRequiredView(source, R.id.rl_otherPerson, "field 'otherReply'");
    target.otherUserImage = Utils.findRequiredViewAsType(source, R.id.simple_otherUserImage, "field 'otherUserImage'", ImageView.class);
    target.otherName = Utils.findRequiredViewAsType(source, R.id.tv_otherName, "field 'otherName'", TextView.class);
    target.otherTime = Utils.findRequiredViewAsType(source, R.id.tv_otherTime, "field 'otherTime'", TextView.class);
    target.otherContent = Utils.findRequiredViewAsType(source, R.id.tv_otherContent, "field 'otherContent'", WeiboTextView.class);
    target.btnOtherReply = Utils.findRequiredViewAsType(source, R.id.btn_otherReply, "field 'btnOtherReply'", Button.class);
    target.myself = Utils.findRequiredView(source, R.id.rl_myself, "field 'myself'");
    target.myPost = Utils.findRequiredViewAsType(source, R.id.tv_my_post, "field 'myPost'", TextView.class);
    target.myContent = Utils.findRequiredViewAsType(source, R.id.tv_myContent, "field 'myContent'", WeiboTextView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyMessageAdapter.ViewHolder01 target = this.target;
    // A second unbind finds target already null and throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the holder's views are released, so the binding counts as
    // spent from this point on.
    this.target = null;

    target.otherReply = null;
    target.otherUserImage = null;
    target.otherName = null;
    target.otherTime = null;
    target.otherContent = null;
    target.btnOtherReply = null;
    target.myself = null;
    target.myPost = null;
    target.myContent = null;
    target.spaceView = null;
  }
}
