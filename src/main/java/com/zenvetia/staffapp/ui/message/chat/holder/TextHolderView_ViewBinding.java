/*
 * Fills eight view fields of a TextHolderView from the given root and clears them on unbind. The
 * views are looked up by literal integer ids. Two of those ids, for timeTv and contentTv, match
 * the literals that WelcomeHolderView_ViewBinding uses for its time and content views.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class TextHolderView_ViewBinding<T extends TextHolderView> implements Unbinder {
  protected T target;

  public TextHolderView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing view or a view of another class fails at
    // bind time.
    target.timeTv = Utils.findRequiredViewAsType(source, 2131690480, "field 'timeTv'", TextView.class);
    target.userGroupName = Utils.findRequiredViewAsType(source, 2131691428, "field 'userGroupName'", TextView.class);
    target.senderAvatar = Utils.findRequiredViewAsType(source, 2131691205, "field 'senderAvatar'", SimpleDraweeView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, 2131690475, "field 'contentTv'", TextView.class);
    target.failureImg = Utils.findRequiredViewAsType(source, 2131691217, "field 'failureImg'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, 2131691218, "field 'mLoadingView'", ImageView.class);
    target.mVipTeacher = Utils.findRequiredViewAsType(source, 2131691314, "field 'mVipTeacher'", ImageView.class);
    target.mMemIdentity = Utils.findRequiredViewAsType(source, 2131691315, "field 'mMemIdentity'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is reset here, so the holder keeps no view references
    // after unbinding.
    target.timeTv = null;
    target.userGroupName = null;
    target.senderAvatar = null;
    target.contentTv = null;
    target.failureImg = null;
    target.mLoadingView = null;
    target.mVipTeacher = null;
    target.mMemIdentity = null;

    // With target cleared, a second unbind call throws IllegalStateException.
    this.target = null;
  }
}
