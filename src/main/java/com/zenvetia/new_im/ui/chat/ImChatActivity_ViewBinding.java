/*
 * Connects ImChatActivity's view fields and its click handler to views found under a root view,
 * and undoes this in unbind. Each lookup is required and throws with the quoted field or method
 * description if the id is absent or has the wrong type. The back icon and the settings frame both
 * forward to target.onClick through DebouncingOnClickListener, which ignores a second click that
 * arrives before the first is handled. Construct it once the layout is in place, and call unbind
 * at most once.
 */
package com.zenvetia.new_im.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.message.R;
import com.zenvetia.imkitsdk.base.keybord.ImEmoticonsInputLayout;

public class ImChatActivity_ViewBinding implements Unbinder {
  private ImChatActivity target;

  /**
   * Kept only so unbind can detach the listener later.
   */
  private View view2131624083;

  private View view2131624084;

  @UiThread
  public ImChatActivity_ViewBinding(ImChatActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImChatActivity_ViewBinding(final ImChatActivity target, View source) {
    this.target = target;

    View view;
    target.mSunEkBar = Utils.findRequiredViewAsType(source, R.id.sek_im_bar, "field 'mSunEkBar'",
        ImEmoticonsInputLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.rv_im_chat_list, "field 'mChatList'",
        RecyclerView.class);
    target.tvSessionName = Utils.findRequiredViewAsType(source, R.id.toolbar_im_chat_title, "field 'tvSessionName'",
        TextView.class);
    target.mAnimateShareView = Utils.findRequiredView(source, R.id.view_animate_share, "field 'mAnimateShareView'");
    target.mChatSettingIcon = Utils.findRequiredViewAsType(source, R.id.iv_im_chat_setting_icon, "field 'mChatSettingIcon'",
        ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_im_chat_back, "method 'onClick'");
    view2131624083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_im_chat_setting, "method 'onClick'");
    view2131624084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatActivity target = this.target;
    // A second unbind call fails here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSunEkBar = null;
    target.mChatList = null;
    target.tvSessionName = null;
    target.mAnimateShareView = null;
    target.mChatSettingIcon = null;

    // Removing the listeners drops the anonymous classes' hold on the activity they forward to.
    view2131624083.setOnClickListener(null);
    view2131624083 = null;
    view2131624084.setOnClickListener(null);
    view2131624084 = null;
  }
}
