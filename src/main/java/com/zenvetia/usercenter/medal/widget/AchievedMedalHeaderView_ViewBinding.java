/*
 * Connects AchievedMedalHeaderView's three annotated fields to the child views in its layout and
 * clears them again on unbind. The constructor looks each id up in the source view and casts it,
 * and unbind nulls the same three fields.
 */
package com.zenvetia.usercenter.medal.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class AchievedMedalHeaderView_ViewBinding implements Unbinder {
  private AchievedMedalHeaderView target;

  @UiThread
  public AchievedMedalHeaderView_ViewBinding(AchievedMedalHeaderView target) {
    // When no separate source is given, the target view is searched for its own children.
    this(target, target);
  }

  @UiThread
  public AchievedMedalHeaderView_ViewBinding(AchievedMedalHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the expected class,
    // so a layout change breaks binding at once instead of leaving a null field.
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mAvatarImg'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mMedalTotalTv = Utils.findRequiredViewAsType(source, R.id.user_medal_total, "field 'mMedalTotalTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievedMedalHeaderView target = this.target;
    // A second unbind throws, which is why AchievedMedalHeaderView sets mBinder to null after
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImg = null;
    target.mNameTv = null;
    target.mMedalTotalTv = null;
  }
}
