/*
 * Finds the fragment's message list and input layout in the inflated view, stores them in its
 * fields, and clears them again on unbind. ChatRoomFragment keeps the returned Unbinder and calls
 * it in onDestroyView.
 */
package com.zenvetia.course.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.course.R;
import com.zenvetia.course.view.LiveEmoticonsInputLayout;

public class ChatRoomFragment_ViewBinding implements Unbinder {
  private ChatRoomFragment target;

  @UiThread
  public ChatRoomFragment_ViewBinding(ChatRoomFragment target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    target.imInputLayout = Utils.findRequiredViewAsType(source, R.id.im_input_layout, "field 'imInputLayout'", LiveEmoticonsInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomFragment target = this.target;
    // Nulling the target first makes a second unbind fail at once instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.imInputLayout = null;
  }
}
