/*
 * Wires a ClockInActivity to its layout. The constructor looks up each view by id under a source
 * view and stores it in the activity's field, cast to the field's widget type where one is given.
 * It also attaches debounced click listeners that forward to the activity's handler methods. Views
 * that carry a listener are kept in this object's own fields as well, because unbind needs them to
 * detach the listeners after clearing the activity's fields. One object serves one target, and
 * unbind may be called only once.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.ehr.R;
import com.zenvetia.ehr.view.ClockingView;

public class ClockInActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and cleared by unbind, so null here means the
   * bindings are already gone and a second unbind fails.
   */
  private ClockInActivity target;

  /**
   * Each view that got a click listener is kept in a field like this one, including views the
   * activity has no field for, so that unbind can still reach them to remove the listener.
   */
  private View view2131755452;

  private View view2131755463;

  private View view2131755473;

  private View view2131755475;

  private View view2131755476;

  private View view2131755526;

  private View view2131755527;

  private View view2131755545;

  private View view2131755546;

  private View view2131755550;

  private View view2131755634;

  @UiThread
  public ClockInActivity_ViewBinding(ClockInActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockInActivity_ViewBinding(final ClockInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field so the error points at it.
    target.mCurWeekTv = Utils.findRequiredViewAsType(source, R.id.m_cur_week_tv, "field 'mCurWeekTv'", TextView.class);
    target.mCurTimeTv = Utils.findRequiredViewAsType(source, R.id.m_cur_time_tv, "field 'mCurTimeTv'", TextView.class);
    target.mNewsTv = Utils.findRequiredViewAsType(source, R.id.m_news_tv, "field 'mNewsTv'", CheckedTextView.class);
    target.mCurDayTv = Utils.findRequiredViewAsType(source, R.id.m_cur_day_tv, "field 'mCurDayTv'", TextView.class);
    target.mCurMonthTv = Utils.findRequiredViewAsType(source, R.id.m_cur_month_tv, "field 'mCurMonthTv'", ImageView.class);
    target.mCheckInTv = Utils.findRequiredViewAsType(source, R.id.m_check_in_tv, "field 'mCheckInTv'", TextView.class);
    target.mCheckInTimeTv = Utils.findRequiredViewAsType(source, R.id.m_check_in_time_tv, "field 'mCheckInTimeTv'", TextView.class);
    target.mCheckOutTv = Utils.findRequiredViewAsType(source, R.id.m_check_out_tv, "field 'mCheckOutTv'", TextView.class);
    target.mCheckOutTimeTv = Utils.findRequiredViewAsType(source, R.id.m_check_out_time_tv, "field 'mCheckOutTimeTv'", TextView.class);
    // This view is both a field and a click source: it is looked up once, cast for the field,
    // remembered for unbind, then given its listener. The description names both the field and the
    // method, so a missing view's error mentions both uses.
    view = Utils.findRequiredView(source, R.id.m_click_clock_btn, "field 'mClockInView' and method 'clockIn'");
    target.mClockInView = Utils.castView(view, R.id.m_click_clock_btn, "field 'mClockInView'", ClockingView.class);
    view2131755452 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // settled, so very fast repeated taps do not each reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clockIn, back and checkMonthDetail receive the clicked view; the other handlers here
        // take no arguments.
        target.clockIn(p0);
      }
    });
    target.mClickClockTv = Utils.findRequiredViewAsType(source, R.id.m_click_clock_tv, "field 'mClickClockTv'", TextView.class);
    target.mClockBottomTips = Utils.findRequiredViewAsType(source, R.id.m_clock_bottom_tips, "field 'mClockBottomTips'", TextView.class);
    target.mWorkedTipTv = Utils.findRequiredViewAsType(source, R.id.m_worked_tip_tv, "field 'mWorkedTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_worked_tip_rl, "field 'mWorkedTipRl' and method 'onViewClicked'");
    target.mWorkedTipRl = Utils.castView(view, R.id.m_worked_tip_rl, "field 'mWorkedTipRl'", RelativeLayout.class);
    view2131755634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mClockErrorTipTv = Utils.findRequiredViewAsType(source, R.id.m_clock_error_tip_tv, "field 'mClockErrorTipTv'", TextView.class);
    // Lookups without a class argument return a plain View, so these fields are typed only as View
    // and need no cast.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.m_clock_header_layout, "field 'mHeaderLayout'");
    target.mClickAreaLayout = Utils.findRequiredView(source, R.id.m_click_area, "field 'mClickAreaLayout'");
    target.mFailureLayout = Utils.findRequiredView(source, R.id.m_failure_layout, "field 'mFailureLayout'");
    target.mNetErrorLayout = Utils.findRequiredView(source, R.id.m_error_layout, "field 'mNetErrorLayout'");
    target.mScheduleTimeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_time_layout, "field 'mScheduleTimeLayout'", LinearLayout.class);
    target.mScheduleTimeTv = Utils.findRequiredViewAsType(source, R.id.schedule_time_text, "field 'mScheduleTimeTv'", TextView.class);
    // mSetting gets the plain View with no cast, unlike the cast fields above, yet it is still
    // remembered for unbind because it has a listener.
    view = Utils.findRequiredView(source, R.id.m_sign_in_setting_tv, "field 'mSetting' and method 'onSettingViewClicked'");
    target.mSetting = view;
    view2131755550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_monitor_img, "field 'mAttendanceMonitor' and method 'onAttendaceMonitorClick'");
    target.mAttendanceMonitor = Utils.castView(view, R.id.attendance_monitor_img, "field 'mAttendanceMonitor'", ImageView.class);
    view2131755546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttendaceMonitorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_face_img, "field 'mFaceEntryBtn' and method 'onFaceEntryBtn'");
    target.mFaceEntryBtn = Utils.castView(view, R.id.attendance_face_img, "field 'mFaceEntryBtn'", ImageView.class);
    view2131755545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceEntryBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_schedule_layout, "field 'mMoreScheduleLayout' and method 'onMoreScheduleClicked'");
    target.mMoreScheduleLayout = view;
    view2131755475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreScheduleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.smile_clock_btn, "field 'mSmileClockInBtn' and method 'smileClockClick'");
    target.mSmileClockInBtn = Utils.castView(view, R.id.smile_clock_btn, "field 'mSmileClockInBtn'", ImageView.class);
    view2131755526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smileClockClick();
      }
    });
    // From here on the views only get click handlers: the activity has no field for them, so the
    // matching view field is the only reference this object keeps.
    view = Utils.findRequiredView(source, R.id.m_refresh_net_btn, "method 'onNetRefreshClicked'");
    view2131755476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetRefreshClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_net_back_ib, "method 'onBacklicked'");
    view2131755473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBacklicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_back_ib, "method 'back'");
    view2131755463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_check_month_clock_tv, "method 'checkMonthDetail'");
    view2131755527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkMonthDetail(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockInActivity target = this.target;
    // Reading target into a local and clearing the field first makes a second call throw here.
    // That happens before the view fields below, already null after the first call, could cause a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after unbind; any later use of
    // them in the activity sees null.
    target.mCurWeekTv = null;
    target.mCurTimeTv = null;
    target.mNewsTv = null;
    target.mCurDayTv = null;
    target.mCurMonthTv = null;
    target.mCheckInTv = null;
    target.mCheckInTimeTv = null;
    target.mCheckOutTv = null;
    target.mCheckOutTimeTv = null;
    target.mClockInView = null;
    target.mClickClockTv = null;
    target.mClockBottomTips = null;
    target.mWorkedTipTv = null;
    target.mWorkedTipRl = null;
    target.mClockErrorTipTv = null;
    target.mHeaderLayout = null;
    target.mClickAreaLayout = null;
    target.mFailureLayout = null;
    target.mNetErrorLayout = null;
    target.mScheduleTimeLayout = null;
    target.mScheduleTimeTv = null;
    target.mSetting = null;
    target.mAttendanceMonitor = null;
    target.mFaceEntryBtn = null;
    target.mMoreScheduleLayout = null;
    target.mSmileClockInBtn = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture target, so a view left with one would still reach the activity's handlers.
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755634.setOnClickListener(null);
    view2131755634 = null;
    view2131755550.setOnClickListener(null);
    view2131755550 = null;
    view2131755546.setOnClickListener(null);
    view2131755546 = null;
    view2131755545.setOnClickListener(null);
    view2131755545 = null;
    view2131755475.setOnClickListener(null);
    view2131755475 = null;
    view2131755526.setOnClickListener(null);
    view2131755526 = null;
    view2131755476.setOnClickListener(null);
    view2131755476 = null;
    view2131755473.setOnClickListener(null);
    view2131755473 = null;
    view2131755463.setOnClickListener(null);
    view2131755463 = null;
    view2131755527.setOnClickListener(null);
    view2131755527 = null;
  }
}
