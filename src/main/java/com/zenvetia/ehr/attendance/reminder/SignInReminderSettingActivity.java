/*
 * Loads three things at once: today's work schedule type, the default working hours and the saved
 * reminder settings. It renders once the settings arrive, whatever order the answers come in. The
 * office type from today's schedule wins over the one stored in the settings, and it picks both
 * the labels and the picker configuration handed to ReminderManager. Switch taps and picker
 * choices edit mSettingEntity in place, re-render it and submit it through ReminderUtil. A failed
 * query swaps the content for the error layout, and onRefreshClicked runs the whole load again.
 */
package com.zenvetia.ehr.attendance.reminder;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.enhance.permission.PermissionUtil;
import com.zenvetia.ehr.attendance.entity.DefaultSheduleTimeEntity;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;
import com.zenvetia.ehr.attendance.reminder.manager.OnCancelListener;
import com.zenvetia.ehr.attendance.reminder.manager.OnSelectListener;
import com.zenvetia.ehr.attendance.reminder.manager.ReminderManager;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;

/**
 * 打卡提醒设置. The reminder switch turns push reminders on and off (off clears them all), the
 * times or lead times say when they come, and the alarm switch also writes them to the calendar.
 * Every change is sent to the server at once. Flexible hours (office type 1) pick clock times,
 * fixed hours (office type 2) pick how long before the scheduled time.
 */
@Route(path = "/ehr/attendance/SignInReminderSettingActivity")
public class SignInReminderSettingActivity extends SwipeBackActivity implements SignSettingMvpView {

    SwitchButton mCheckinSwitch;
    View mCheckinAheadArea;
    TextView mGoWorkAheadTime;
    TextView mOffWorkAheadTime;
    SwitchButton mAlarmSwitch;
    View mRegularArea;
    TextView mRegularGoWorkTips;
    TextView mChangeRegularTime;
    View mMyScheduleTime;
    View mAlarmArea;
    TextView mSigninTips;
    TextView mSignoutTips;
    View mNormalView;
    View mErrorLayout;
    View mRefresh;
    TextView mErrorTips;
    TextView mErrorTitle;

    private Unbinder mUnbinder;
    private SignInReminderSettingPresenter<SignSettingMvpView> mPresenter;
    /**
     * Built on the first render with a known office type and reconfigured on later renders; while
     * it is null, the pickers only show a toast.
     */
    private ReminderManager mReminderManager;
    /**
     * The settings as last received or changed; null until the server answered.
     */
    private SigninReminderSettingEntity mSettingEntity;
    /**
     * Default working hours; null until the server answers, and while it is empty the hours fall
     * back to ReminderUtil's default duration for the office type.
     */
    private DefaultSheduleTimeEntity mDefaultScheduleTime;
    /**
     * Office type of today's schedule, 0 until known.
     */
    private int mScheduleType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in_reminder_setting);
        super.onCreate(savedInstanceState);
        mUnbinder = ButterKnife.bind(this);
        setToolBarTitle(getString(R.string.checkin_reminder_setting_title));
        // The presenter gets the Application rather than this activity. It must be attached before
        // loadSettings starts the queries whose answers come back through the SignSettingMvpView
        // methods below.
        mPresenter = new SignInReminderSettingPresenter<>(getApplication());
        mPresenter.onAttach(this);
        loadSettings();
    }

    /**
     * The three queries run together. render shows the content as soon as the settings arrive and
     * redraws when the schedule type or default hours come later, so the answers may arrive in any
     * order.
     */
    private void loadSettings() {
        mNormalView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        showLoading();
        mPresenter.queryWorkSchedule();
        mPresenter.queryDefaultSchduleTime();
        mPresenter.querySettingInfo();
    }

    @Override
    public void showNetworkError() {
        showError(getString(R.string.checkin_reminder_network_error));
    }

    @Override
    public void showServerError(String message) {
        // An empty server message falls back to the generic server error text.
        showError(TextUtils.isEmpty(message) ? getString(R.string.checkin_reminder_server_error) : message);
    }

    /**
     * One failed query replaces the whole screen, even if the others succeed; a later successful
     * render hides the error layout again.
     */
    private void showError(String message) {
        hideLoading();
        mNormalView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorTitle.setText(R.string.checkin_reminder_setting_title);
        mErrorTips.setText(message);
    }

    @Override
    public void saveReminderSettingInfo(SigninReminderSettingEntity entity) {
        entity.formatTime();
        mSettingEntity = entity;
        // If today's schedule type arrived first, it overrides the type stored in the settings; if
        // it arrives later, updateScheduleType writes it in the same way.
        if (mScheduleType > 0) {
            mSettingEntity.setmScheduleType(mScheduleType);
        }
        render();
    }

    @Override
    public void saveScheduleTimeEntity(DefaultSheduleTimeEntity entity) {
        mDefaultScheduleTime = entity;
        render();
    }

    @Override
    public void updateScheduleType(int scheduleType) {
        mScheduleType = scheduleType;
        if (mSettingEntity != null) {
            mSettingEntity.setmScheduleType(scheduleType);
        }
        render();
    }

    /**
     * Today's schedule type comes first, then the settings' own type, else INVALID_OFFICE_TYPE,
     * for which render builds no picker.
     */
    private int officeType() {
        if (mScheduleType > 0) {
            return mScheduleType;
        }
        return mSettingEntity == null ? ReminderUtil.INVALID_OFFICE_TYPE : mSettingEntity.getmScheduleType();
    }

    /**
     * Working hours as "HH:mm-HH:mm", from the default schedule when the server gave one.
     */
    private String defaultTimeRegion() {
        // Both times must be non-empty, otherwise the result is "" and the callers fall back to
        // ReminderUtil's default duration.
        if (mDefaultScheduleTime != null && !TextUtils.isEmpty(mDefaultScheduleTime.getmDefaultCheckinTime())
                && !TextUtils.isEmpty(mDefaultScheduleTime.getmDefaultCheckoutTime())) {
            return shortTime(mDefaultScheduleTime.getmDefaultCheckinTime()) + "-"
                    + shortTime(mDefaultScheduleTime.getmDefaultCheckoutTime());
        }
        return "";
    }

    private static String shortTime(String time) {
        // Keeps the first five characters, so "09:00:00" becomes "09:00"; shorter strings pass
        // through unchanged.
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    /**
     * Shows the settings once they have arrived.
     */
    private void render() {
        // Nothing is shown until the settings are known; schedule and default-hour answers that
        // arrive earlier are only stored until then.
        if (mSettingEntity == null) {
            return;
        }
        hideLoading();
        mErrorLayout.setVisibility(View.GONE);
        mNormalView.setVisibility(View.VISIBLE);

        int officeType = officeType();
        if (officeType > ReminderUtil.INVALID_OFFICE_TYPE) {
            // The manager is built once. Later renders, for example after the default hours
            // arrive, pass the current office type and hours to initConfig, with the office type's
            // default duration when no hours are known.
            if (mReminderManager == null) {
                mReminderManager = new ReminderManager(this, officeType, defaultTimeRegion())
                        .setSelectListener(mSelectListener)
                        .setCancelListener(mCancelListener);
            } else {
                mReminderManager.initConfig(officeType, TextUtils.isEmpty(defaultTimeRegion())
                        ? (officeType == ReminderUtil.FREE_OFFICE_TYPE ? ReminderUtil.FREE_OFFICE_DEFAULT_WORK_DURATION
                        : ReminderUtil.FIX_OFFICE_DEFAULT_WORK_DURATION) : defaultTimeRegion());
            }
        }

        // The ahead and alarm areas show only while isReminderOn reports on, and the regular-time
        // area additionally needs flexible hours.
        boolean reminderOn = isReminderOn(mSettingEntity);
        mCheckinSwitch.setChecked(reminderOn);
        mAlarmSwitch.setChecked(mSettingEntity.isRemindClock());
        mCheckinAheadArea.setVisibility(reminderOn ? View.VISIBLE : View.GONE);
        mAlarmArea.setVisibility(reminderOn ? View.VISIBLE : View.GONE);
        boolean flexible = officeType == ReminderUtil.FREE_OFFICE_TYPE;
        mRegularArea.setVisibility(reminderOn && flexible ? View.VISIBLE : View.GONE);
        if (flexible) {
            mSigninTips.setText(R.string.checkin_reminder_flexible_signin);
            mSignoutTips.setText(R.string.checkin_reminder_flexible_signout);
            // Flexible hours show clock times, with an empty time shown as the no-reminder text;
            // the regular start time falls back to the start of the default hours.
            mGoWorkAheadTime.setText(textOfTime(mSettingEntity.getmFlexibleSigninTime()));
            mOffWorkAheadTime.setText(textOfTime(mSettingEntity.getmFlexibleSignoutTime()));
            mRegularGoWorkTips.setText(TextUtils.isEmpty(mSettingEntity.getmFlexibleNormalTime())
                    ? defaultStartTime() : mSettingEntity.getmFlexibleNormalTime());
        } else {
            mSigninTips.setText(R.string.checkin_reminder_fixed_signin);
            mSignoutTips.setText(R.string.checkin_reminder_fixed_signout);
            // Fixed hours show lead times in minutes, converted by textOfInterval.
            mGoWorkAheadTime.setText(textOfInterval(mSettingEntity.getmScheduleSigninInterval()));
            mOffWorkAheadTime.setText(textOfInterval(mSettingEntity.getmScheduleSignoutInterval()));
        }
    }

    /**
     * Start of the default working hours, for example "10:00" of "10:00-19:00".
     */
    private String defaultStartTime() {
        // Keeps the part before the first '-', so "10:00-19:00" gives "10:00".
        String region = defaultTimeRegion();
        if (TextUtils.isEmpty(region)) {
            region = ReminderUtil.FREE_OFFICE_DEFAULT_WORK_DURATION;
        }
        return region.split("-")[0];
    }

    private static boolean isReminderOn(SigninReminderSettingEntity entity) {
        // Any one of six fields turns the reminder on. An interval of 0, meaning remind right
        // away, counts as set; only null counts as unset.
        return entity.isRemindDelay() || entity.isRemindClock()
                || !TextUtils.isEmpty(entity.getmFlexibleSigninTime())
                || !TextUtils.isEmpty(entity.getmFlexibleSignoutTime())
                || entity.getmScheduleSigninInterval() != null
                || entity.getmScheduleSignoutInterval() != null;
    }

    private static String textOfTime(String time) {
        return TextUtils.isEmpty(time) ? ReminderUtil.NO_REMINDER : time;
    }

    /**
     * null is "不提醒", 0 "立刻提醒", other values "N分钟", the texts the pickers offer.
     */
    private static String textOfInterval(Integer interval) {
        if (interval == null) {
            return ReminderUtil.NO_REMINDER;
        }
        if (interval == 0) {
            return ReminderUtil.RIGHT_NOW_REMINDER;
        }
        // For example, 15 becomes "15" followed by MINUTES_REMINDER.
        return interval + ReminderUtil.MINUTES_REMINDER;
    }

    /**
     * Inverse of textOfInterval. Empty text or NO_REMINDER gives null and RIGHT_NOW_REMINDER gives
     * 0; otherwise the suffix is stripped and the rest parsed, so "15" plus the suffix gives 15.
     * Text that still fails to parse is treated as no reminder.
     */
    private static Integer intervalOfText(String text) {
        if (TextUtils.isEmpty(text) || ReminderUtil.NO_REMINDER.equals(text)) {
            return null;
        }
        if (ReminderUtil.RIGHT_NOW_REMINDER.equals(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.replace(ReminderUtil.MINUTES_REMINDER, "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A picked value goes into the settings of the picker's view and is sent.
     */
    private final OnSelectListener mSelectListener = new OnSelectListener() {
        @Override
        public void onSelect(String text, View v) {
            // A pick made before the settings arrived is dropped.
            if (mSettingEntity == null) {
                return;
            }
            boolean flexible = officeType() == ReminderUtil.FREE_OFFICE_TYPE;
            // For clock times the no-reminder choice is stored as "", which textOfTime and
            // isReminderOn read as unset; lead times go through intervalOfText, which maps it to
            // null.
            String time = ReminderUtil.NO_REMINDER.equals(text) ? "" : text;
            // The view passed to showDialog tells which field is set. A view matching none of the
            // three ids changes no field, but the settings are still submitted.
            int id = v.getId();
            if (id == R.id.checkin_settings_regular_time_tips) {
                mSettingEntity.setmFlexibleNormalTime(time);
            } else if (id == R.id.checkin_settings_gowork_ahead_time) {
                if (flexible) {
                    mSettingEntity.setmFlexibleSigninTime(time);
                } else {
                    mSettingEntity.setmScheduleSigninInterval(intervalOfText(text));
                }
            } else if (id == R.id.checkin_settings_offwork_ahead_time) {
                if (flexible) {
                    mSettingEntity.setmFlexibleSignoutTime(time);
                } else {
                    mSettingEntity.setmScheduleSignoutInterval(intervalOfText(text));
                }
            }
            submit();
        }
    };

    /**
     * Cancelling a picker leaves the settings and the screen as they were.
     */
    private final OnCancelListener mCancelListener = new OnCancelListener() {
        @Override
        public void onCancel(Object... params) {
        }
    };

    /**
     * Redraws from the edited entity first, so the screen shows the change before the request is
     * sent.
     */
    private void submit() {
        render();
        ReminderUtil.submitSettingInfo(mSettingEntity, true);
    }

    private void showPicker(View v) {
        // The manager is null while the office type is unknown, and the entity is null until the
        // settings load; in either case no picker opens.
        if (mReminderManager == null || mSettingEntity == null) {
            ToastUtil.showShort(getString(R.string.checkin_reminder_server_error));
            return;
        }
        mReminderManager.showDialog(v);
    }

    /**
     * 打卡提醒开关. Turning it off clears every reminder, the calendar alarm included; turning it on
     * starts with the late reminder.
     */
    public void switchCheckinStatus() {
        if (mSettingEntity == null) {
            return;
        }
        // The on state comes from isReminderOn, so a tap also switches off a reminder that only
        // has a time or interval set.
        if (isReminderOn(mSettingEntity)) {
            ReminderUtil.resetSettingInfo(mSettingEntity);
        } else {
            // Turning on sets only the late reminder, which is enough for isReminderOn to report
            // on.
            mSettingEntity.setRemindDelay(true);
        }
        submit();
    }

    /**
     * 日历闹钟提醒. Turning it on needs the calendar permissions.
     */
    public void switchAlarmStatus() {
        if (mSettingEntity == null) {
            return;
        }
        // Switching the alarm off needs no permission and is sent straight away.
        if (mSettingEntity.isRemindClock()) {
            mSettingEntity.setRemindClock(false);
            submit();
            return;
        }
        PermissionUtil.requestPermission(true, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean result) {
                // The permission result can come after the screen has closed or before the
                // settings exist; it is then ignored.
                if (!isActivityAlive() || mSettingEntity == null) {
                    return;
                }
                if (result) {
                    mSettingEntity.setRemindClock(true);
                    submit();
                } else {
                    // On refusal, render resets the switch to the stored value, which is still
                    // false.
                    render();
                }
            }
        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Each picker opens on the view that shows its value, and mSelectListener uses that view's id
     * to tell the fields apart.
     */
    public void changeGoWorkAheadTime() {
        showPicker(mGoWorkAheadTime);
    }

    public void changeOffWorkAheadTime() {
        showPicker(mOffWorkAheadTime);
    }

    public void changeRegularTime() {
        showPicker(mRegularGoWorkTips);
    }

    public void getMySchduleTimeExplain() {
        showPicker(mMyScheduleTime);
    }

    public void onRefreshClicked() {
        loadSettings();
    }

    public void onClickErrorBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first so its late answers no longer reach this view; the
        // manager and the view bindings are released after that.
        mPresenter.onDetach();
        if (mReminderManager != null) {
            mReminderManager.destroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
