/*
 * Binds the views of the chat settings screen into fields of an ImChatSettingActivity and sends
 * clicks on nine of them to its single onViewClicked method. The constructor looks up each
 * required id under a root view and casts it to the field's type. For clickable views it also
 * keeps the view in a field of this class and installs a debouncing listener. unbind later undoes
 * all of this, so the binding holds the activity until unbind runs, and unbind may run only once.
 */
package com.zenvetia.imkitsdk.base.chat.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;

public class ImChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  public ImChatSettingActivity target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners; each one is assigned
   * once in the constructor.
   */
  public View avatarView;

  public View userNameView;

  public View orgAllNameView;

  public View addNewView;

  public View groupNameView;

  public View groupMemberView;

  public View quitFromGroupView;

  public View groupQrCodeView;

  /**
   * The back button has a click handler but no activity field, so this is the only reference to
   * it.
   */
  public View backView;

  @UiThread
  public ImChatSettingActivity_ViewBinding(ImChatSettingActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws with the quoted field or method description when an id is
   * missing, and castView throws when the view has the wrong class; the first such failure stops
   * construction and leaves the fields bound before it already set on the activity.
   */
  @UiThread
  public ImChatSettingActivity_ViewBinding(final ImChatSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_im_setting_avatar, "field 'imAvatar' and method 'onViewClicked'");
    target.imAvatar = Utils.castView(view, R.id.iv_im_setting_avatar, "field 'imAvatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick; every clickable view forwards to the same onViewClicked, which must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_im_setting_name, "field 'imUserName' and method 'onViewClicked'");
    target.imUserName = Utils.castView(view, R.id.tv_im_setting_name, "field 'imUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_im_setting_org_all_name, "field 'imUserOrgAllName' and method 'onViewClicked'");
    target.imUserOrgAllName = Utils.castView(view, R.id.tv_im_setting_org_all_name, "field 'imUserOrgAllName'", TextView.class);
    orgAllNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two switches and the two container groups are bound without click listeners, so this
    // class routes none of their events.
    target.imChatSettingTop = Utils.findRequiredViewAsType(source, R.id.im_chat_setting_top, "field 'imChatSettingTop'", SwitchButton.class);
    target.imChatSettingNoDisturb = Utils.findRequiredViewAsType(source, R.id.im_chat_setting_no_disturb, "field 'imChatSettingNoDisturb'", SwitchButton.class);
    target.mRlSingleChatUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_single_chat_user_info, "field 'mRlSingleChatUserInfo'", ViewGroup.class);
    target.mLlGroupChatInfo = Utils.findRequiredViewAsType(source, R.id.ll_im_group_chat_info, "field 'mLlGroupChatInfo'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_im_setting_add_new, "field 'mRlImSingleSettingAddNew' and method 'onViewClicked'");
    target.mRlImSingleSettingAddNew = Utils.castView(view, R.id.rl_im_setting_add_new, "field 'mRlImSingleSettingAddNew'", ViewGroup.class);
    addNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_im_setting_group_name, "field 'mRlImGroupChatName' and method 'onViewClicked'");
    target.mRlImGroupChatName = Utils.castView(view, R.id.rl_im_setting_group_name, "field 'mRlImGroupChatName'", ViewGroup.class);
    groupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'mTvGroupMemberCount'", TextView.class);
    target.mRvGroupMember = Utils.findRequiredViewAsType(source, R.id.rv_group_member, "field 'mRvGroupMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_group_member, "field 'mRlGroupMember' and method 'onViewClicked'");
    target.mRlGroupMember = Utils.castView(view, R.id.rl_group_member, "field 'mRlGroupMember'", ViewGroup.class);
    groupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quit_from_group, "field 'mTvQuitFromGroup' and method 'onViewClicked'");
    target.mTvQuitFromGroup = Utils.castView(view, R.id.tv_quit_from_group, "field 'mTvQuitFromGroup'", TextView.class);
    quitFromGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View, with no cast and no listener.
    target.mTransferGroupLeader = Utils.findRequiredView(source, R.id.rl_im_setting_transfer_group_leader, "field 'mTransferGroupLeader'");
    view = Utils.findRequiredView(source, R.id.rl_im_setting_group_qrcode, "field 'mLayoutGroupQrCode' and method 'onViewClicked'");
    // Stored without a cast because the field is a plain View; the same view also gets a click
    // handler below.
    target.mLayoutGroupQrCode = view;
    groupQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_im_chat_setting_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatSettingActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind call throw
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so it no longer refers to views after unbind.
    target.imAvatar = null;
    target.imUserName = null;
    target.imUserOrgAllName = null;
    target.imChatSettingTop = null;
    target.imChatSettingNoDisturb = null;
    target.mRlSingleChatUserInfo = null;
    target.mLlGroupChatInfo = null;
    target.mRlImSingleSettingAddNew = null;
    target.mRlImGroupChatName = null;
    target.mTvGroupMemberCount = null;
    target.mRvGroupMember = null;
    target.mRlGroupMember = null;
    target.mGroupName = null;
    target.mTvQuitFromGroup = null;
    target.mTransferGroupLeader = null;
    target.mLayoutGroupQrCode = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the activity and would otherwise keep it reachable from the view.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    orgAllNameView.setOnClickListener(null);
    orgAllNameView = null;
    addNewView.setOnClickListener(null);
    addNewView = null;
    groupNameView.setOnClickListener(null);
    groupNameView = null;
    groupMemberView.setOnClickListener(null);
    groupMemberView = null;
    quitFromGroupView.setOnClickListener(null);
    quitFromGroupView = null;
    groupQrCodeView.setOnClickListener(null);
    groupQrCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
