/*
 * Binds the child views of a NameCardHeaderView to its fields through ButterKnife, wires one click
 * handler, and releases everything in unbind. The constructor must run on the UI thread with a
 * root view whose layout holds every listed id. Each lookup is required, so a missing id or a view
 * of the wrong class throws at bind time, and the exception names the field. The badge background
 * is the only view given a listener, and its reference is kept here so unbind can detach that
 * listener. Once unbind has run, this binding cannot be used again.
 */
package com.zenvetia.bbs.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.bbs.R;

public class NameCardHeaderView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private NameCardHeaderView target;

  /**
   * Kept apart from the target's field so unbind can still reach the view and remove its click
   * listener after that field is nulled.
   */
  private View rlUserBadgeBgView;

  /**
   * Uses the target itself as the search root, so only the header view's own descendants are
   * searched.
   */
  @UiThread
  public NameCardHeaderView_ViewBinding(NameCardHeaderView target) {
    this(target, target);
  }

  @UiThread
  public NameCardHeaderView_ViewBinding(final NameCardHeaderView target, View source) {
    this.target = target;

    // Each required lookup finds the id under source and casts it to the given class; the quoted
    // text is used only in the exception thrown when the id is absent or the cast fails.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvPhone'", TextView.class);
    target.rlHeaderView = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeaderView'", RelativeLayout.class);
    target.tvUserMark = Utils.findRequiredViewAsType(source, R.id.tv_user_mark, "field 'tvUserMark'", TextView.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
    target.llContactInfo = Utils.findRequiredViewAsType(source, R.id.ll_contact_info, "field 'llContactInfo'", LinearLayout.class);
    target.llHonorInfo = Utils.findRequiredViewAsType(source, R.id.ll_honor_info, "field 'llHonorInfo'", LinearLayout.class);
    target.mLlChangeHistory = Utils.findRequiredViewAsType(source, R.id.ll_change_history, "field 'mLlChangeHistory'", LinearLayout.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'mTvEmail'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_user_location, "field 'mTvLocation'", TextView.class);
    target.mTvHistoryCount = Utils.findRequiredViewAsType(source, R.id.tv_history_count, "field 'mTvHistoryCount'", TextView.class);
    target.mListChangeHistory = Utils.findRequiredViewAsType(source, R.id.lv_change_history, "field 'mListChangeHistory'", ListView.class);
    target.llUserBadge = Utils.findRequiredViewAsType(source, R.id.ll_user_badge, "field 'llUserBadge'", LinearLayout.class);
    View view;
    // Looked up as a plain View first because this one view backs both a field and a click method;
    // the listener is attached to this uncast reference.
    view = Utils.findRequiredView(source, R.id.rl_user_badge_bg, "field 'rlUserBadgeBg' and method 'toAchievedMedal'");
    target.rlUserBadgeBg = Utils.castView(view, R.id.rl_user_badge_bg, "field 'rlUserBadgeBg'", RelativeLayout.class);
    rlUserBadgeBgView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a fast double tap calls toAchievedMedal only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toAchievedMedal();
      }
    });
    target.mLlEvaluation = Utils.findRequiredViewAsType(source, R.id.ll_evaluation, "field 'mLlEvaluation'", RelativeLayout.class);
    target.mEvaluationRank = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_rank, "field 'mEvaluationRank'", TextView.class);
    target.mEvaluationLink = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_link, "field 'mEvaluationLink'", TextView.class);
    target.mEvaluationNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_num, "field 'mEvaluationNum'", TextView.class);
    target.mEvaluationScore = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_score, "field 'mEvaluationScore'", TextView.class);
    target.mListEvaluation = Utils.findRequiredViewAsType(source, R.id.lv_evaluation, "field 'mListEvaluation'", ListView.class);
    target.rlUserRankList = Utils.findRequiredViewAsType(source, R.id.rl_user_rank_list_bg, "field 'rlUserRankList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields means a second unbind finds null and throws instead
    // of repeating the work.
    NameCardHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null the target must not touch its views; any later access gets a
    // NullPointerException.
    target.ivAvatar = null;
    target.ivUserSex = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.rlHeaderView = null;
    target.tvUserMark = null;
    target.tvUserTitle = null;
    target.llContactInfo = null;
    target.llHonorInfo = null;
    target.mLlChangeHistory = null;
    target.mTvEmail = null;
    target.mTvLocation = null;
    target.mTvHistoryCount = null;
    target.mListChangeHistory = null;
    target.llUserBadge = null;
    target.rlUserBadgeBg = null;
    target.mLlEvaluation = null;
    target.mEvaluationRank = null;
    target.mEvaluationLink = null;
    target.mEvaluationNum = null;
    target.mEvaluationScore = null;
    target.mListEvaluation = null;
    target.rlUserRankList = null;

    // Removing the listener drops the anonymous class, which holds the target through the final
    // constructor parameter.
    rlUserBadgeBgView.setOnClickListener(null);
    rlUserBadgeBgView = null;
  }
}
