/*
 * Connects the views of a clock-in layout to the fields and click handlers of a ClockInActivity by
 * id. The constructor looks up each required id in source, casts it to its field's type, and keeps
 * each clickable view so unbind can later detach its listener. unbind nulls the fields, removes
 * those listeners and clears target, after which a second call throws.
 */
package com.zenvetia.staffapp.ui.attendance.clockin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.attendance.ClockingView;

/**
 * Holds target from construction until unbind; the type bound lets subclasses of ClockInActivity
 * use the same binding.
 */
public class ClockInActivity_ViewBinding<T extends ClockInActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept only so unbind can remove its listener; none of them is read
   * anywhere else.
   */
  private View view2131690493;

  private View view2131690497;

  private View view2131690485;

  private View view2131690488;

  private View view2131690491;

  private View view2131690502;

  /**
   * Every lookup is required: ButterKnife's Utils throws when source lacks the id, and the
   * description string names the field or method in that error.
   */
  public ClockInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back button, the month link and the clock view all call onViewClicked(View) with the
    // tapped view, so the activity has to tell them apart by the view or its id.
    view = Utils.findRequiredView(source, R.id.clock_back_ib, "field 'clockBackIb' and method 'onViewClicked'");
    target.clockBackIb = Utils.castView(view, R.id.clock_back_ib, "field 'clockBackIb'", ImageView.class);
    view2131690493 = view;
    // Each handler is wrapped in ButterKnife's debouncing listener, which suppresses rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field, mClockWordsIv and mRightTipRl are bound by type only, with no click handler.
    target.mClockInTv = Utils.findRequiredViewAsType(source, R.id.mClockInTv, "field 'mClockInTv'", TextView.class);
    target.mCurWeekTv = Utils.findRequiredViewAsType(source, R.id.mCurWeekTv, "field 'mCurWeekTv'", TextView.class);
    target.mCurTimeTv = Utils.findRequiredViewAsType(source, R.id.mCurTimeTv, "field 'mCurTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mCheckMonthClockTv, "field 'mCheckMonthClockTv' and method 'onViewClicked'");
    target.mCheckMonthClockTv = Utils.castView(view, R.id.mCheckMonthClockTv, "field 'mCheckMonthClockTv'", TextView.class);
    view2131690497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClockWordsIv = Utils.findRequiredViewAsType(source, R.id.clock_words_iv, "field 'mClockWordsIv'", ImageView.class);
    target.mCurDayTv = Utils.findRequiredViewAsType(source, R.id.mCurDayTv, "field 'mCurDayTv'", TextView.class);
    target.mCurMonthTv = Utils.findRequiredViewAsType(source, R.id.mCurMonthTv, "field 'mCurMonthTv'", ImageView.class);
    target.mRightTipRl = Utils.findRequiredViewAsType(source, R.id.mRightTipRl, "field 'mRightTipRl'", RelativeLayout.class);
    target.mCheckInTv = Utils.findRequiredViewAsType(source, R.id.mCheckInTv, "field 'mCheckInTv'", TextView.class);
    target.mCheckInTimeTv = Utils.findRequiredViewAsType(source, R.id.mCheckInTimeTv, "field 'mCheckInTimeTv'", TextView.class);
    target.mCheckOutTv = Utils.findRequiredViewAsType(source, R.id.mCheckOutTv, "field 'mCheckOutTv'", TextView.class);
    target.mCheckOutTimeTv = Utils.findRequiredViewAsType(source, R.id.mCheckOutTimeTv, "field 'mCheckOutTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mClockInView, "field 'mClockInView' and method 'onViewClicked'");
    target.mClockInView = Utils.castView(view, R.id.mClockInView, "field 'mClockInView'", ClockingView.class);
    view2131690485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClickClockTv = Utils.findRequiredViewAsType(source, R.id.mClickClockTv, "field 'mClickClockTv'", TextView.class);
    target.mClockBottomTips = Utils.findRequiredViewAsType(source, R.id.mClockBottomTips, "field 'mClockBottomTips'", TextView.class);
    target.mWorkedTipTv = Utils.findRequiredViewAsType(source, R.id.mWorkedTipTv, "field 'mWorkedTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mWorkedTipRl, "field 'mWorkedTipRl' and method 'onViewClicked'");
    target.mWorkedTipRl = Utils.castView(view, R.id.mWorkedTipRl, "field 'mWorkedTipRl'", RelativeLayout.class);
    view2131690488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The worked-tip box calls the no-argument onViewClicked instead, a separate overload from
        // the three above.
        target.onViewClicked();
      }
    });
    target.mClockFailureTipTv = Utils.findRequiredViewAsType(source, R.id.mClockFailureTipTv, "field 'mClockFailureTipTv'", TextView.class);
    target.mClockErrorTipTv = Utils.findRequiredViewAsType(source, R.id.mClockErrorTipTv, "field 'mClockErrorTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mRefreshNetBtn, "field 'mRefreshNetBtn' and method 'onNetRefreshClicked'");
    target.mRefreshNetBtn = Utils.castView(view, R.id.mRefreshNetBtn, "field 'mRefreshNetBtn'", TextView.class);
    view2131690491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The refresh button calls the target's onNetRefreshClicked with no view argument.
        target.onNetRefreshClicked();
      }
    });
    // These four layouts are bound as plain Views, with no cast.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.mHeaderLayout, "field 'mHeaderLayout'");
    target.mClickAreaLayout = Utils.findRequiredView(source, R.id.mClickAreaLayout, "field 'mClickAreaLayout'");
    target.mFailureLayout = Utils.findRequiredView(source, R.id.mFailureLayout, "field 'mFailureLayout'");
    target.mNetErrorLayout = Utils.findRequiredView(source, R.id.mNetErrorLayout, "field 'mNetErrorLayout'");
    // Bound only for its click: clock_back_view has no field and just calls onBacklicked.
    view = Utils.findRequiredView(source, R.id.clock_back_view, "method 'onBacklicked'");
    view2131690502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBacklicked();
      }
    });
  }

  /**
   * Releases every reference taken in the constructor: the fields first, then the listeners, then
   * target, which doubles as the already-cleared flag.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clockBackIb = null;
    target.mClockInTv = null;
    target.mCurWeekTv = null;
    target.mCurTimeTv = null;
    target.mCheckMonthClockTv = null;
    target.mClockWordsIv = null;
    target.mCurDayTv = null;
    target.mCurMonthTv = null;
    target.mRightTipRl = null;
    target.mCheckInTv = null;
    target.mCheckInTimeTv = null;
    target.mCheckOutTv = null;
    target.mCheckOutTimeTv = null;
    target.mClockInView = null;
    target.mClickClockTv = null;
    target.mClockBottomTips = null;
    target.mWorkedTipTv = null;
    target.mWorkedTipRl = null;
    target.mClockFailureTipTv = null;
    target.mClockErrorTipTv = null;
    target.mRefreshNetBtn = null;
    target.mHeaderLayout = null;
    target.mClickAreaLayout = null;
    target.mFailureLayout = null;
    target.mNetErrorLayout = null;

    // Removing the listeners matters because each anonymous listener captures target, so a view
    // would otherwise keep the activity reachable.
    view2131690493.setOnClickListener(null);
    view2131690493 = null;
    view2131690497.setOnClickListener(null);
    view2131690497 = null;
    view2131690485.setOnClickListener(null);
    view2131690485 = null;
    view2131690488.setOnClickListener(null);
    view2131690488 = null;
    view2131690491.setOnClickListener(null);
    view2131690491 = null;
    view2131690502.setOnClickListener(null);
    view2131690502 = null;

    // Cleared last, which makes the next unbind call throw the IllegalStateException above.
    this.target = null;
  }
}
