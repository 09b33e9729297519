/*
 * Wires SignInReminderSettingActivity to its layout with ButterKnife. The constructor looks up
 * each required view by id, stores it in the activity's fields, and attaches debounced click
 * listeners that forward to activity methods; unbind reverses all of this. The eight listener
 * views are also kept in this object's own fields, because four of them (the error back button and
 * three tap areas) have no activity field, and unbind still has to clear their listeners. Binding
 * must run after the layout is inflated, and unbind may run at most once.
 */
package com.zenvetia.ehr.attendance.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.ehr.R;

public class SignInReminderSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a second unbind call detects that null
   * and throws.
   */
  private SignInReminderSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener. The other seven View fields below serve the
   * same purpose.
   */
  private View viewChangeRegularTime;

  private View viewMyScheduleTime;

  private View viewAlarmArea;

  private View viewRefresh;

  private View viewErrorBack;

  private View viewReminderArea;

  private View viewGoWorkTimeArea;

  private View viewOffWorkTimeArea;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the activity's
   * content hierarchy when this runs.
   */
  @UiThread
  public SignInReminderSettingActivity_ViewBinding(SignInReminderSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInReminderSettingActivity_ViewBinding(final SignInReminderSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing, and the AsType variants also throw if
    // the view has the wrong class. The quoted text names the field or method in that error, so
    // one absent view aborts the whole binding.
    target.mCheckinSwitch = Utils.findRequiredViewAsType(source, R.id.checkin_settings_reminder_switch, "field 'mCheckinSwitch'", SwitchButton.class);
    target.mCheckinAheadArea = Utils.findRequiredView(source, R.id.checkin_settings_ahead_time_area, "field 'mCheckinAheadArea'");
    target.mGoWorkAheadTime = Utils.findRequiredViewAsType(source, R.id.checkin_settings_gowork_ahead_time, "field 'mGoWorkAheadTime'", TextView.class);
    target.mOffWorkAheadTime = Utils.findRequiredViewAsType(source, R.id.checkin_settings_offwork_ahead_time, "field 'mOffWorkAheadTime'", TextView.class);
    target.mAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.checkin_settings_alarm_switch, "field 'mAlarmSwitch'", SwitchButton.class);
    target.mRegularArea = Utils.findRequiredView(source, R.id.checkin_settings_regular_time_area, "field 'mRegularArea'");
    target.mRegularGoWorkTips = Utils.findRequiredViewAsType(source, R.id.checkin_settings_regular_time_tips, "field 'mRegularGoWorkTips'", TextView.class);
    // This view is both stored on the activity and wired to a method, so it is fetched once into
    // the shared local, cast for the field, and then reused for the listener. Later steps follow
    // the same pattern.
    view = Utils.findRequiredView(source, R.id.checkin_settings_change_regular_time, "field 'mChangeRegularTime' and method 'changeRegularTime'");
    target.mChangeRegularTime = Utils.castView(view, R.id.checkin_settings_change_regular_time, "field 'mChangeRegularTime'", TextView.class);
    viewChangeRegularTime = view;
    // DebouncingOnClickListener drops repeated taps that arrive before it resets, so a quick
    // double tap calls changeRegularTime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeRegularTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_settings_my_schedule_time, "field 'mMyScheduleTime' and method 'getMySchduleTimeExplain'");
    target.mMyScheduleTime = view;
    viewMyScheduleTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getMySchduleTimeExplain();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_settings_alarm_area, "field 'mAlarmArea' and method 'switchAlarmStatus'");
    target.mAlarmArea = view;
    viewAlarmArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchAlarmStatus();
      }
    });
    target.mSigninTips = Utils.findRequiredViewAsType(source, R.id.activity_setting_signin_tips, "field 'mSigninTips'", TextView.class);
    target.mSignoutTips = Utils.findRequiredViewAsType(source, R.id.activity_setting_signout_tips, "field 'mSignoutTips'", TextView.class);
    target.mNormalView = Utils.findRequiredView(source, R.id.m_layout_normal, "field 'mNormalView'");
    target.mErrorLayout = Utils.findRequiredView(source, R.id.m_layout_error, "field 'mErrorLayout'");
    view = Utils.findRequiredView(source, R.id.m_refresh_net_btn, "field 'mRefresh' and method 'onRefreshClicked'");
    target.mRefresh = view;
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
    target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.m_clock_error_tip_tv, "field 'mErrorTips'", TextView.class);
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.m_clock_in_tv, "field 'mErrorTitle'", TextView.class);
    // From here on the views get listeners only. The activity has no field for them, so the
    // private fields here are the only stored reference.
    view = Utils.findRequiredView(source, R.id.clock_net_back_ib, "method 'onClickErrorBack'");
    viewErrorBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickErrorBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_settings_reminder_area, "method 'switchCheckinStatus'");
    viewReminderArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCheckinStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_settings_gowork_time_area, "method 'changeGoWorkAheadTime'");
    viewGoWorkTimeArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeGoWorkAheadTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkin_settings_offwork_time_area, "method 'changeOffWorkAheadTime'");
    viewOffWorkTimeArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeOffWorkAheadTime();
      }
    });
  }

  /**
   * Clearing target first makes a repeated call throw instead of nulling the fields again.
   * Subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignInReminderSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any activity code that still runs sees null here rather than views that are
    // detached.
    target.mCheckinSwitch = null;
    target.mCheckinAheadArea = null;
    target.mGoWorkAheadTime = null;
    target.mOffWorkAheadTime = null;
    target.mAlarmSwitch = null;
    target.mRegularArea = null;
    target.mRegularGoWorkTips = null;
    target.mChangeRegularTime = null;
    target.mMyScheduleTime = null;
    target.mAlarmArea = null;
    target.mSigninTips = null;
    target.mSignoutTips = null;
    target.mNormalView = null;
    target.mErrorLayout = null;
    target.mRefresh = null;
    target.mErrorTips = null;
    target.mErrorTitle = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity through them.
    viewChangeRegularTime.setOnClickListener(null);
    viewChangeRegularTime = null;
    viewMyScheduleTime.setOnClickListener(null);
    viewMyScheduleTime = null;
    viewAlarmArea.setOnClickListener(null);
    viewAlarmArea = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewErrorBack.setOnClickListener(null);
    viewErrorBack = null;
    viewReminderArea.setOnClickListener(null);
    viewReminderArea = null;
    viewGoWorkTimeArea.setOnClickListener(null);
    viewGoWorkTimeArea = null;
    viewOffWorkTimeArea.setOnClickListener(null);
    viewOffWorkTimeArea = null;
  }
}
