/*
 * Runs on the IntentService worker thread and keeps the device calendar's clock-in reminder events
 * in step with the user's attendance state. onHandleIntent picks one of three paths from intent
 * extras. On logout it clears the stored reminder settings, schedule and clock-in markers and
 * deletes every reminder event. On a settings or schedule change it hands the re-check to
 * ReminderEnhanceHandler; otherwise correctCalendarEvents deletes today's events that no longer
 * apply. Pruning relies on isTodayFirstClock, which reads and then overwrites the stored latest
 * clock-in date and records the first clock-in time used by the later branch.
 */
package com.zenvetia.ehr.attendance.enhance.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.permission.ObjectUtils;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.ehr.attendance.enhance.ReminderEnhanceHandler;
import com.zenvetia.ehr.attendance.enhance.constant.EventConstant;
import com.zenvetia.ehr.attendance.enhance.item.CalendarEventItem;
import com.zenvetia.ehr.attendance.enhance.item.ScheduleItem;
import com.zenvetia.ehr.attendance.enhance.util.CalendarUtil;
import com.zenvetia.ehr.attendance.enhance.util.ScheduleUtil;
import com.zenvetia.ehr.attendance.enhance.util.SharedPreferenceUtil;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@Route(path = "/ehr/check/calendar/sevice")
public class ReminderEnhanceService extends IntentService {

    public static final String TAG = "ReminderEnhanceService";
    /**
     * Set from every handled intent before it is read; no other method in this class reads it.
     */
    private boolean removeLocalThings;

    public ReminderEnhanceService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor is the one the platform calls when it instantiates the service,
     * so it must stay public.
     */
    public ReminderEnhanceService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * `TAG_USER_LOGOUT`: true--注销，清除本地数据并删除所有打卡提醒日程。
     *
     * `TAG_SETTINGS_UPDATED`: true--签到设置、排班设置变更；
     * 根据intent携带的设置重新检查日程事件。
     *
     * 其它情况：修正今天已过时的日程事件。
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        // Read before the logout flag, but logout wins: when both extras are true, the settings
        // path never runs.
        boolean settingsUpdated = intent.getBooleanExtra(EventConstant.TAG_SETTINGS_UPDATED, false);

        removeLocalThings = intent.getBooleanExtra(EventConstant.TAG_USER_LOGOUT, false);
        if (removeLocalThings) {
            //注销，清除数据
            ReminderEnhanceHandler.getInstance().saveReminderSetting(null);
            ReminderEnhanceHandler.getInstance().saveScheduleInfo(null);
            MultiFileUtils.savePhoneNumber("");
            MultiFileUtils.saveReminderClockStatus(-1);
            MultiFileUtils.saveLoginStatus(false);
            // Emptying the stored latest clock-in date makes the next isTodayFirstClock call
            // report a first clock-in.
            SharedPreferenceUtil.getInstance().saveString("latest_clockin_date", "");
            SharedPreferenceUtil.getInstance().saveString("today_first_clockin_time", "");
            //删除提醒日历
            CalendarUtil.deleteAllCalendarEvent(BaseApplication.getContext());
            return;
        }

        if (settingsUpdated) {//设置及排班更新
            SigninReminderSettingEntity reminderSetting = intent.getParcelableExtra(EventConstant.TAG_REMINDER_SETTINGS);
            // Without a setting in the intent, the no-argument overload is used instead.
            if (reminderSetting == null) {
                ReminderEnhanceHandler.getInstance().checkCalendarEvents();
            } else {
                ReminderEnhanceHandler.getInstance().checkCalendarEvents(reminderSetting);
            }
        } else {//设置和排班无变化
            correctCalendarEvents();
        }
    }

    /**
     * Stops silently when there are no stored settings, reminders are off or no schedule exists.
     * Otherwise it takes the first schedule item dated on the current attendance day and deletes
     * the calendar events that this moment has made obsolete.
     */
    private void correctCalendarEvents() {
        SigninReminderSettingEntity reminderSettings = ReminderEnhanceHandler
                .getInstance()
                .getReminderSettingEntity();

        if (reminderSettings == null) {
            return;
        }

        if (!reminderSettings.isRemindClock()) {
            return;
        }

        List<ScheduleItem> scheduleItems = ReminderEnhanceHandler
                .getInstance()
                .getScheduleItems();

        if (scheduleItems == null) {
            return;
        }

        // Each call updates the stored latest clock-in date, so only the first pass of an
        // attendance day takes this branch; later passes go to the off-work handling.
        if (isTodayFirstClock()) {//今天首次打卡
            Date today = getTodayDate();
            for (ScheduleItem item : scheduleItems) {
                if (item.getDate() == null) {
                    continue;
                }
                if (!item.getDate().equals(today)) {
                    continue;
                }

                // Rebuilds the same event list that was inserted, so its begin times line up with
                // the dtstart bounds used by the delete calls below.
                List<CalendarEventItem> calendarItems =
                        ScheduleUtil.convertScheduleToCalendarEventItem(item, reminderSettings);
                if (ObjectUtils.isEmpty(calendarItems)) {
                    // Returns from the whole method, so no later schedule item is examined.
                    return;
                }

                for (CalendarEventItem ci : calendarItems) {
                    // After the first clock-in, clock-in reminders and late alarms up to their
                    // begin time are deleted. The GOWORK_TYPE delete matches any title containing 打卡提醒,
                    // so earlier off-work reminders are removed as well.
                    if (ci != null && ci.getType() == EventConstant.ALARM_TYPE) {
                        CalendarUtil.deletePreviousAlarmCalendarEventByTime(getApplicationContext(), ci.getBeginTime());
                    } else if (ci != null && ci.getType() == EventConstant.GOWORK_TYPE) {
                        CalendarUtil.deletePreviousCalendarEventByTime(getApplicationContext(), ci.getBeginTime());
                    }
                }
                // Only the first item matching today is handled.
                break;
            }
        } else {//非今天首次打卡，需处理下班打卡提醒
            long todayFirstClockTime = SharedPreferenceUtil.getInstance().getLong("today_first_clockin_time", 0L);
            // Zero means no first clock-in was recorded for today, so nothing can be judged yet.
            if(todayFirstClockTime == 0L) {
                return;
            }
            for (ScheduleItem item : scheduleItems) {
                if (item.getDate() == null) {
                    continue;
                }
                if (!item.getDate().equals(getTodayDate())) {
                    continue;
                }

                if (item.getType() == EventConstant.FIXED_TYPE) { //常规班：删除已过时的下班打卡提醒
                    List<CalendarEventItem> calendarItems =
                            ScheduleUtil.convertScheduleToCalendarEventItem(item, reminderSettings);
                    if (ObjectUtils.isEmpty(calendarItems)) {
                        return;
                    }
                    for (CalendarEventItem ci : calendarItems) {
                        // Fixed shift: an off-work reminder is deleted only after its start has
                        // passed. With a start of 18:00, a run at 18:05 deletes it and a run at
                        // 17:50 keeps it.
                        if (ci != null && ci.getType() == EventConstant.OFFWORK_TYPE &&
                                System.currentTimeMillis() - ci.getBeginTime() > 0) {
                            CalendarUtil.deletePreviousCalendarEventByTime(getApplicationContext(), ci.getBeginTime());
                        }
                    }
                } else if (item.getType() == EventConstant.FREE_TYPE) { //弹性班：首次打卡超过9小时后删除下班打卡提醒
                    // Flexible shift: the off-work reminder goes only once the time since today's
                    // first clock-in exceeds EventConstant.NINE_HOURS.
                    if (System.currentTimeMillis() - todayFirstClockTime > EventConstant.NINE_HOURS) {
                        List<CalendarEventItem> calendarItems =
                                ScheduleUtil.convertScheduleToCalendarEventItem(item, reminderSettings);
                        if (ObjectUtils.isEmpty(calendarItems)) {
                            return;
                        }
                        for (CalendarEventItem ci : calendarItems) {
                            if (ci != null && ci.getType() == EventConstant.OFFWORK_TYPE) {
                                CalendarUtil.deletePreviousCalendarEventByTime(getApplicationContext(), ci.getBeginTime());
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 返回考勤日0点的时间，6点之前算作前一天
     */
    Date getTodayDate() {
        // Hours before 6 count as the previous day. At 03:30 on day D the result is 00:00 of D-1;
        // at 07:00 it is 00:00 of D. Schedule dates must sit exactly at local midnight to compare
        // equal.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour < 6) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 当前是否是今天首次打卡
     */
    boolean isTodayFirstClock() {
        // No stored date means a first clock-in. A stored date earlier than the attendance day
        // also means a first clock-in. The same or a later date, or a string that fails to parse,
        // means not first.
        String latestClockDateStr = SharedPreferenceUtil
                .getInstance()
                .getString("latest_clockin_date", "");

        boolean firstClock = false;

        if (TextUtils.isEmpty(latestClockDateStr)) {
            firstClock = true;
        } else {
            Date latestDate = null;
            try {
                if (!TextUtils.isEmpty(latestClockDateStr)) {
                    // Uses the same pattern as the writer below, so the stored string parses back.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
                    latestDate = format.parse(latestClockDateStr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date today = getTodayDate();
            if (latestDate != null && !today.equals(latestDate)) {
                if (today.after(latestDate)) {
                    firstClock = true;
                }
            }
        }

        //更新最近打卡日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
        // Written on every call, whatever the outcome, so a second call on the same attendance day
        // returns false.
        String today = format.format(getTodayDate());
        SharedPreferenceUtil
                .getInstance()
                .saveString("latest_clockin_date", today);

        //记录今天首次打卡的时间
        if (firstClock) {
            // Recorded only on the first call of an attendance day; the off-work branch of
            // correctCalendarEvents reads it.
            SharedPreferenceUtil
                    .getInstance()
                    .saveLong("today_first_clockin_time", System.currentTimeMillis());
        }
        return firstClock;
    }

}
