/*
 * Connects UserProfileHeaderView's @BindView fields to views found inside a source view, and
 * clears them again in unbind. ButterKnife.bind(this, headerView) creates it, with the header view
 * as target and the inflated layout as source.
 */
package com.zenvetia.staffapp.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class UserProfileHeaderView_ViewBinding<T extends UserProfileHeaderView> implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each lookup searches source by id and throws if the view is missing or has the wrong type,
   * with the quoted field name in the message. Any layout change must therefore keep all 20 ids
   * and their view classes.
   */
  public UserProfileHeaderView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", ImageView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'ivTeacher'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvUserNote = Utils.findRequiredViewAsType(source, R.id.tv_user_note, "field 'tvUserNote'", TextView.class);
    target.tvUserFriends = Utils.findRequiredViewAsType(source, R.id.tv_user_friends, "field 'tvUserFriends'", TextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", RelativeLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.rlAttend = Utils.findRequiredViewAsType(source, R.id.rl_attend, "field 'rlAttend'", RelativeLayout.class);
    target.tvAttendCount = Utils.findRequiredViewAsType(source, R.id.tv_attend_count, "field 'tvAttendCount'", TextView.class);
    target.tvAttendTime = Utils.findRequiredViewAsType(source, R.id.tv_attend_time, "field 'tvAttendTime'", TextView.class);
    target.rlHeaderView = Utils.findRequiredViewAsType(source, R.id.rl_header_view, "field 'rlHeaderView'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.llUserMark = Utils.findRequiredViewAsType(source, R.id.ll_user_mark, "field 'llUserMark'", LinearLayout.class);
    target.tvUserMark = Utils.findRequiredViewAsType(source, R.id.tv_user_mark, "field 'tvUserMark'", TextView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    target.llUserMarkMore = Utils.findRequiredViewAsType(source, R.id.ll_user_mark_more, "field 'llUserMarkMore'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting all 20 fields to null drops the target's references to the layout's views; any later
    // use of them throws NullPointerException.
    target.ivAvatar = null;
    target.ivUserSex = null;
    target.rlAvatar = null;
    target.tvUserName = null;
    target.ivVip = null;
    target.ivTeacher = null;
    target.tvState = null;
    target.tvUserNote = null;
    target.tvUserFriends = null;
    target.llUserInfo = null;
    target.tvSignature = null;
    target.rlAttend = null;
    target.tvAttendCount = null;
    target.tvAttendTime = null;
    target.rlHeaderView = null;
    target.tvLevel = null;
    target.llUserMark = null;
    target.tvUserMark = null;
    target.ivIndicator = null;
    target.llUserMarkMore = null;

    // Clearing target makes any further unbind call fail the check above.
    this.target = null;
  }
}
