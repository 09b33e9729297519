/*
 * Binds the activity's six view fields by id and clears them again in unbind. Each lookup requires
 * a view of the given type to exist, and it passes the field name for the error text. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.zenvetia.new_im.ui.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.message.R;

public class InviteToGroupActivity_ViewBinding implements Unbinder {
  private InviteToGroupActivity target;

  @UiThread
  public InviteToGroupActivity_ViewBinding(InviteToGroupActivity target) {
    // Searches the activity's whole window decor view, so the content must already be set when
    // this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteToGroupActivity_ViewBinding(InviteToGroupActivity target, android.view.View source) {
    this.target = target;

    target.mLlInfos = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfos'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mTvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'mTvMemberCount'", TextView.class);
    target.mBtnJoinGroup = Utils.findRequiredViewAsType(source, R.id.btn_join_the_group, "field 'mBtnJoinGroup'", Button.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", ZenvetiaStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteToGroupActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at this check instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlInfos = null;
    target.mIvAvatar = null;
    target.mTvGroupName = null;
    target.mTvMemberCount = null;
    target.mBtnJoinGroup = null;
    target.mStatusView = null;
  }
}
