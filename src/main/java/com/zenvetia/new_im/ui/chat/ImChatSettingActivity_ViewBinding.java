/*
 * Binds the chat settings screen's views to fields on the activity and sends clicks on nine views
 * to one handler on the activity. The constructor finds each view by id under a root view and
 * casts it into the matching field on the target. For each clickable view it also keeps the view
 * in a private field and attaches a debouncing listener that calls target.onViewClicked with the
 * clicked view. unbind reverses this by clearing the target's fields, detaching every listener and
 * dropping the kept views, and it can succeed only once per binding.
 */
package com.zenvetia.new_im.ui.chat;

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

import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.message.R;

public class ImChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the binding as cleared, and unbind checks
   * for it.
   */
  private ImChatSettingActivity target;

  /**
   * Each view that gets a click listener is kept here so unbind can detach it, including the back
   * button and content row, which have no field on the target.
   */
  private View imAvatarView;
  private View imUserNameView;
  private View imUserOrgAllNameView;
  private View imSettingAddNewView;
  private View imGroupChatNameView;
  private View groupMemberView;
  private View quitFromGroupView;
  private View chatSettingBackView;
  private View chatSettingContentView;

  @UiThread
  public ImChatSettingActivity_ViewBinding(ImChatSettingActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; the activity's content view must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImChatSettingActivity_ViewBinding(final ImChatSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under the root, and it uses this description
    // string in the error message to name the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_im_setting_avatar, "field 'imAvatar' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so a layout change of this widget's
    // type fails at bind time rather than at use.
    target.imAvatar = Utils.castView(view, R.id.iv_im_setting_avatar, "field 'imAvatar'", ImageView.class);
    imAvatarView = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler and passes the clicked view, which is the only way
        // onViewClicked can tell the nine sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_im_setting_name, "field 'imUserName' and method 'onViewClicked'");
    target.imUserName = Utils.castView(view, R.id.tv_im_setting_name, "field 'imUserName'", TextView.class);
    imUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_im_setting_org_all_name, "field 'imUserOrgAllName' and method 'onViewClicked'");
    target.imUserOrgAllName = Utils.castView(view, R.id.tv_im_setting_org_all_name, "field 'imUserOrgAllName'", TextView.class);
    imUserOrgAllNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are found and cast in one step and are not kept here, so unbind
    // only has to null their target fields.
    target.imChatSettingTop = Utils.findRequiredViewAsType(source, R.id.im_chat_setting_top, "field 'imChatSettingTop'", SwitchButton.class);
    target.imChatSettingNoDisturb = Utils.findRequiredViewAsType(source, R.id.im_chat_setting_no_disturb, "field 'imChatSettingNoDisturb'", SwitchButton.class);
    target.mRlSingleChatUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_single_chat_user_info, "field 'mRlSingleChatUserInfo'", ViewGroup.class);
    target.mLlGroupChatInfo = Utils.findRequiredViewAsType(source, R.id.ll_im_group_chat_info, "field 'mLlGroupChatInfo'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_im_setting_add_new, "field 'mRlImSingleSettingAddNew' and method 'onViewClicked'");
    target.mRlImSingleSettingAddNew = Utils.castView(view, R.id.rl_im_setting_add_new, "field 'mRlImSingleSettingAddNew'", ViewGroup.class);
    imSettingAddNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_im_setting_group_name, "field 'mRlImGroupChatName' and method 'onViewClicked'");
    target.mRlImGroupChatName = Utils.castView(view, R.id.rl_im_setting_group_name, "field 'mRlImGroupChatName'", ViewGroup.class);
    imGroupChatNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'mTvGroupMemberCount'", TextView.class);
    target.mRvGroupMember = Utils.findRequiredViewAsType(source, R.id.rv_group_member, "field 'mRvGroupMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_group_member, "field 'mRlGroupMember' and method 'onViewClicked'");
    target.mRlGroupMember = Utils.castView(view, R.id.rl_group_member, "field 'mRlGroupMember'", ViewGroup.class);
    groupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quit_from_group, "field 'mTvQuitFromGroup' and method 'onViewClicked'");
    target.mTvQuitFromGroup = Utils.castView(view, R.id.tv_quit_from_group, "field 'mTvQuitFromGroup'", TextView.class);
    quitFromGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button and the chat content row are bound for clicks only; the activity gets no
    // field for them, so they live just in this binding.
    view = Utils.findRequiredView(source, R.id.iv_im_chat_setting_back, "method 'onViewClicked'");
    chatSettingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_im_setting_chat_content, "method 'onViewClicked'");
    chatSettingContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of unbind can still
    // reach the activity while a second call fails the null check.
    ImChatSettingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners stops the views from keeping a listener that still refers to the
    // activity after unbind.
    imAvatarView.setOnClickListener(null);
    imAvatarView = null;
    imUserNameView.setOnClickListener(null);
    imUserNameView = null;
    imUserOrgAllNameView.setOnClickListener(null);
    imUserOrgAllNameView = null;
    imSettingAddNewView.setOnClickListener(null);
    imSettingAddNewView = null;
    imGroupChatNameView.setOnClickListener(null);
    imGroupChatNameView = null;
    groupMemberView.setOnClickListener(null);
    groupMemberView = null;
    quitFromGroupView.setOnClickListener(null);
    quitFromGroupView = null;
    chatSettingBackView.setOnClickListener(null);
    chatSettingBackView = null;
    chatSettingContentView.setOnClickListener(null);
    chatSettingContentView = null;
  }
}
