/*
 * Copies five views of SunChatActivity, found by resource id under one root view, into the
 * activity's fields, and later resets those same five fields to null. The binding holds the
 * activity as its target until unbind runs.
 */
package com.zenvetia.message.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;
import com.zenvetia.imkitsdk.base.keybord.SundlandsEmoticonsKeyboard;

/**
 * Fills the activity's view fields from the given root view when constructed, and clears them in
 * unbind.
 */
public class SunChatActivity_ViewBinding<T extends SunChatActivity> implements Unbinder {
  protected T target;

  public SunChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under source or the view has another class;
    // the quoted text names the field in that error.
    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.sun_chat_chat_list_view, "field 'mChatListView'", PullToRefreshListView.class);
    target.mSunEkBar = Utils.findRequiredViewAsType(source, R.id.sun_chat_edit_bar, "field 'mSunEkBar'", SundlandsEmoticonsKeyboard.class);
    target.guideTipIv = Utils.findRequiredViewAsType(source, R.id.sun_chat_tip_iv, "field 'guideTipIv'", ImageView.class);
    target.guideRl = Utils.findRequiredViewAsType(source, R.id.sun_chat_guide_rl, "field 'guideRl'", RelativeLayout.class);
    target.messageTipsTv = Utils.findRequiredViewAsType(source, R.id.sun_chat_message_tip, "field 'messageTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Keep this list matched to the constructor, so no bound view outlives unbind.
    target.mChatListView = null;
    target.mSunEkBar = null;
    target.guideTipIv = null;
    target.guideRl = null;
    target.messageTipsTv = null;

    // Dropping the reference also lets the null check above catch reuse.
    this.target = null;
  }
}
