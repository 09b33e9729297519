/*
 * Turns attendance schedule entries plus reminder settings into calendar event items, and tests
 * whether a stored schedule has run out. formatTimeStamp combines a day with an "HH:mm" or
 * "HH:mm:ss" string into epoch millis and treats hours before 6 as the next day. Both the
 * flexible-shift branch of convertScheduleToCalendarEventItem and isExpired use it.
 * convertScheduleToCalendarEventItem yields up to three items per entry: go-to-work, off-work, and
 * a late alarm two minutes after the expected start. ReminderEnhanceService rebuilds this same
 * list to find and delete events already inserted.
 */
package com.zenvetia.ehr.attendance.enhance.util;

import android.text.TextUtils;

import com.zenvetia.core.permission.ObjectUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.ehr.attendance.enhance.constant.EventConstant;
import com.zenvetia.ehr.attendance.enhance.item.CalendarEventItem;
import com.zenvetia.ehr.attendance.enhance.item.ScheduleItem;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleUtil {

    private static final String TAG = "ScheduleUtil";
    //排班是否过期
    public static boolean isExpired(List<ScheduleItem> items, long now) {
        if(ObjectUtils.isEmpty(items)) {
            return true;
        }
        Collections.sort(items, new Comparator<ScheduleItem>() {
            @Override
            public int compare(ScheduleItem o1, ScheduleItem o2) {
                long t1 = (o1 == null || o1.getDate() == null) ? Long.MIN_VALUE : o1.getDate().getTime();
                long t2 = (o2 == null || o2.getDate() == null) ? Long.MIN_VALUE : o2.getDate().getTime();
                return Long.compare(t1, t2);
            }
        });
        for(int i = items.size() - 1; i >= 0; i--) {
            ScheduleItem si = items.get(i);
            if(si == null) {
                continue;
            }
            switch (si.getType()) {
                case EventConstant.REST_TYPE:
                    //休息
                    break;
                case EventConstant.FIXED_TYPE: {
                    //班次时间：下班时间已过即过期
                    return si.getOffWorkTime() <= now;
                }
                case EventConstant.FREE_TYPE:
                    //班次弹性
                {
                    // Flexible shifts use a fixed 19:00 cutoff on the item's date, whatever the
                    // settings say.
                    long offWork = formatTimeStamp(si.getDate(), "19:00");
                    return offWork <= now;
                }
                default:
                    break;
            }

        }
        return false;
    }

    /**
     *
     * @param date 打卡日期
     * @param hhmmss 弹性上班时间、弹性下班时间或者常规班上班时间
     * @return long 时间戳
     */
    public static long formatTimeStamp(Date date, String hhmmss) {
        if (date == null) {
            // A null date yields 0, which callers treat as "no time".
            return 0;
        }
        //为班次时间
        if (hhmmss == null || hhmmss.equals("") || !hhmmss.contains(":") || hhmmss.length() < 5) {
            return date.getTime();
        }

        try {
            // A non-numeric hour throws and also falls back to the date's millis.
            int hh = Integer.parseInt(hhmmss.substring(0, 2));
            // "02:00" on day D becomes 02:00 on D+1. This matches the 6 o'clock day boundary in
            // ReminderEnhanceService.getTodayDate.
            if (hh < 6) { //小于6为第二天的index，此为跨天
                //日期加一天
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                instance.add(Calendar.DAY_OF_YEAR, 1);
                date = instance.getTime();
            }

        } catch (Exception e) {
            return date.getTime();
        }

        String timeTemp = "";
        //只有时分时补全秒
        if (hhmmss != null && hhmmss.length() == 5) {
            timeTemp = hhmmss + ":00";
        } else {
            timeTemp = hhmmss;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());

        //日期截取
        String dateStr = sdf.format(date);

        //2013-12-02 10:53:35
        String adjustTime = dateStr + timeTemp;
        //设置打卡时间戳
        Date resultDate = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            resultDate = sdf.parse(adjustTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (resultDate != null) {
            return resultDate.getTime();
        }
        // An unparseable time yields 0.
        return 0;
    }

    public static List<CalendarEventItem> convertScheduleToCalendarEventItem(
            ScheduleItem item, SigninReminderSettingEntity settings) {
        // Never returns null; null inputs, disabled reminders, rest days and unknown types all
        // give an empty list.
        List<CalendarEventItem> ceItems = new ArrayList<>();

        if (item == null || settings == null) {
            return ceItems;
        }

        if (!settings.isRemindClock()) {
            return ceItems;
        }

        L.d(TAG, "排班:" + item.toString() + " 设置:" + settings.toString());

        switch (item.getType()) {
            case EventConstant.FIXED_TYPE: { //常规班
                if (item.getDate() == null) {
                    return ceItems;
                }
                // Fixed shift times are already epoch millis on the item; 0 means the time is
                // absent and no event is made.
                long goWorkTime = item.getGoWorkTime();

                Integer signinInterval = settings.getmScheduleSigninInterval();
                if (goWorkTime != 0 && signinInterval != null) {
                    CalendarEventItem calendarItem = new CalendarEventItem();
                    calendarItem.setType(EventConstant.GOWORK_TYPE);
                    calendarItem.setBeginTime(goWorkTime);
                    // The go-to-work lead is the configured sign-in interval in minutes; with a
                    // null interval no event is added.
                    calendarItem.setAheadTime(signinInterval);
                    ceItems.add(calendarItem);
                    L.e(TAG, "日程事件:" + calendarItem.toString());
                }

                long offWorkTime = item.getOffWorkTime();
                Integer signoutInterval = settings.getmScheduleSignoutInterval();
                if (offWorkTime != 0 && signoutInterval != null) {
                    CalendarEventItem calendarItem = new CalendarEventItem();
                    calendarItem.setType(EventConstant.OFFWORK_TYPE);
                    calendarItem.setBeginTime(offWorkTime);
                    calendarItem.setAheadTime(signoutInterval);
                    ceItems.add(calendarItem);
                    L.e(TAG, "日程事件:" + calendarItem.toString());
                }

                long offWork = item.getOffWorkTime();
                boolean remindDelay = settings.isRemindDelay();
                if (goWorkTime != 0 && remindDelay) {
                    CalendarEventItem calendarItem = new CalendarEventItem();
                    calendarItem.setType(EventConstant.ALARM_TYPE);
                    // The alarm starts two minutes after the expected start with no lead: a 09:00
                    // start gives a 09:02 alert. The service deletes late alarms by this begin
                    // time.
                    calendarItem.setBeginTime(goWorkTime + 2 * 60 * 1000);
                    calendarItem.setAheadTime(0);
                    ceItems.add(calendarItem);
                    L.e(TAG, "日程事件:" + calendarItem.toString());
                }
                break;
            }
            case EventConstant.FREE_TYPE: {
                //弹性班：按设置中的弹性上下班时间创建提醒

                Date date = item.getDate();
                if(date == null) {
                    return ceItems;
                }
                // Flexible shift times come from the setting strings applied to the item's date,
                // and each one alerts exactly at its time.
                String signinTime = settings.getmFlexibleSigninTime();
                if (!TextUtils.isEmpty(signinTime)) {
                    CalendarEventItem calendarItem = new CalendarEventItem();
                    calendarItem.setType(EventConstant.GOWORK_TYPE);
                    calendarItem.setBeginTime(formatTimeStamp(date, signinTime));
                    calendarItem.setAheadTime(0);
                    ceItems.add(calendarItem);
                    L.e(TAG, "日程事件:" + calendarItem.toString());
                }
                String signoutTime = settings.getmFlexibleSignoutTime();
                if (!TextUtils.isEmpty(signoutTime)) {
                    CalendarEventItem calendarItem = new CalendarEventItem();
                    calendarItem.setType(EventConstant.OFFWORK_TYPE);
                    calendarItem.setBeginTime(formatTimeStamp(date, signoutTime));
                    calendarItem.setAheadTime(0);
                    ceItems.add(calendarItem);
                    L.e(TAG, "日程事件:" + calendarItem.toString());
                }

                boolean remindDelay = settings.isRemindDelay();
                if(remindDelay) {
                    // The late alarm is based on the flexible normal time plus two minutes, and is
                    // made only when that time is set.
                    String normalTime = settings.getmFlexibleNormalTime();
                    if (!TextUtils.isEmpty(normalTime)) {
                        long normalTimeTimestamp = formatTimeStamp(date, normalTime);
                        CalendarEventItem calendarItem = new CalendarEventItem();
                        calendarItem.setType(EventConstant.ALARM_TYPE);
                        calendarItem.setBeginTime(normalTimeTimestamp + 2 * 60 * 1000);
                        calendarItem.setAheadTime(0);
                        ceItems.add(calendarItem);
                    }
                }
                break;
            }
            case EventConstant.REST_TYPE: {
                //休息日

                break;
            }
            default:
                break;
        }
        return ceItems;
    }
}
