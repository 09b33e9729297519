/*
 * Writes and removes attendance reminder events in the Android calendar provider through the
 * ContentResolver. addCalendarEvent finds a calendar that accepts events, creating one as a sync
 * adapter if none exists. It then inserts a two-minute event titled from the item's type and
 * attaches an alert reminder using the item's lead minutes. The delete methods match events by
 * title, optionally bounded by start time, across all calendars. Every provider call catches
 * Throwable, so a failed call, such as one without calendar permission, does nothing and reports
 * nothing to the caller.
 */
package com.zenvetia.ehr.attendance.enhance.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.zenvetia.core.permission.ObjectUtils;
import com.zenvetia.ehr.attendance.enhance.constant.EventConstant;
import com.zenvetia.ehr.attendance.enhance.item.CalendarEventItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarUtil {
    public static Uri CALANDER_URL = Calendars.CONTENT_URI;
    public static Uri CALANDER_EVENT_URL = Events.CONTENT_URI;
    private static Uri CALANDER_REMIDER_URL = Reminders.CONTENT_URI;

    /**
     * Used both for the new calendar row and for the sync-adapter query parameters; the provider
     * needs the account name and type in the URI to match for sync-adapter writes.
     */
    private static String CALENDARS_NAME = "test";
    private static String CALENDARS_ACCOUNT_NAME = "test@gmail.com";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "测试账户";

    //检查是否已有日历账户，有则返回第一个账户的ID，否则返回-1
    private static int checkCalendarAccount(Context context) {
        Cursor cursor = null;
        try {
            // Queries only calendars that accept new events, so the ID returned may belong to any
            // account on the device, not necessarily the one added below.
            cursor = context.getContentResolver().query(CALANDER_URL, null,
                    Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                    new String[]{String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR)},
                    null);
            // A null cursor is treated like an empty result.
            if (cursor == null) {
                return -1;
            }

            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // The first row in provider order wins when several calendars qualify.
                return cursor.getInt(cursor.getColumnIndex(Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the new calendar's row ID, or -1 when the insert returns null or throws.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, CALENDARS_NAME);

        value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Creating a calendar row is a sync-adapter operation in the provider, hence
        // CALLER_IS_SYNCADAPTER.
        Uri calendarUri = CALANDER_URL.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        try {
            Uri result = context.getContentResolver().insert(calendarUri, value);
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Throwable throwable) {
            return -1;
        }
    }

    /**
     * Returns a usable calendar ID or -1; a -1 makes addCalendarEvent skip the item.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addResult = addCalendarAccount(context);
            if (addResult >= 0) {
                // Re-queries instead of using the inserted ID, so the first writable calendar on
                // the device is what gets returned.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Deletes every event at or before beginTime whose title contains the marker, in any calendar.
     * That covers both the go-to-work and off-work titles written by addCalendarEvent but not the
     * late-alarm title.
     */
    public static void deletePreviousCalendarEventByTime(Context context, long beginTime) {
        try {
            context.getContentResolver().delete(
                    CALANDER_EVENT_URL,
                    "dtstart <= ? and title like ? ",
                    new String[]{String.valueOf(beginTime), "%打卡提醒%"});
        } catch (Throwable t) {
        }
    }

    /**
     * Exact title match, so only late-alarm events starting at or before beginTime are removed.
     */
    public static void deletePreviousAlarmCalendarEventByTime(Context context, long beginTime) {
        try {
            context.getContentResolver().delete(
                    CALANDER_EVENT_URL,
                    "dtstart <= ? and title = ? ",
                    new String[]{String.valueOf(beginTime), "上班打卡迟到报警"});
        } catch (Throwable t) {
        }
    }

    public static void deleteAllCalendarEvent(Context context) {
        try {
            context.getContentResolver().delete(
                    CALANDER_EVENT_URL,
                    "title like ? ",
                    new String[]{"%打卡提醒%"});
            // Both deletes share one try block, so if the first throws, the second is not
            // attempted.
            context.getContentResolver().delete(
                    CALANDER_EVENT_URL,
                    "title = ? ",
                    new String[]{"上班打卡迟到报警"});
        } catch (Throwable t) {
        }
    }

    public static void addCalendarEvent(Context context, List<CalendarEventItem> ceItemList) {
        // Each item is inserted on its own, and each one looks up the calendar ID again.
        if (context == null || ObjectUtils.isEmpty(ceItemList)) {
            return;
        }

        for (CalendarEventItem item : ceItemList) {
            addCalendarEvent(context, item);
        }
    }

    public static void addCalendarEvent(Context context, CalendarEventItem item) {
        if (context == null || item == null) {
            return;
        }
        // 获取日历账户ID
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) { // 获取账户ID失败直接返回，添加日历事件失败
            return;
        }

        /** {*******************************日历事件******************************} **/
        ContentValues eventValues = new ContentValues();
        // Any other type gets a null title, which none of the delete methods match.
        eventValues.put(Events.TITLE,
                item.getType() == EventConstant.GOWORK_TYPE ? "上班打卡提醒" :
                        item.getType() == EventConstant.OFFWORK_TYPE ? "下班打卡提醒" :
                                item.getType() == EventConstant.ALARM_TYPE ? "上班打卡迟到报警" : null);
        eventValues.put(Events.CALENDAR_ID, calId); // 插入账户ID
        Calendar startCal = Calendar.getInstance();

        //开始
        startCal.setTimeInMillis(item.getBeginTime());
        Date startDate = startCal.getTime();
        long startDateTimeStamp = startDate.getTime();

        //结束：加2分钟
        startCal.setTimeInMillis(2 * 60 * 1000 + startDateTimeStamp);

        Date endDate = startCal.getTime();
        long endDateTimeStamp = endDate.getTime();

        eventValues.put(Events.DTSTART, startDateTimeStamp);
        eventValues.put(Events.DTEND, endDateTimeStamp);

        eventValues.put(Events.HAS_ALARM, 1); // 设置有闹钟提醒

        // DTSTART and DTEND are absolute millis, so the stored zone does not move the event's
        // instant.
        eventValues.put(Events.EVENT_TIMEZONE, "Asia/Shanghai"); // 这个是时区，必须有
        //添加日历事件
        Uri result = null;
        try {
            result = context.getContentResolver().insert(CALANDER_EVENT_URL, eventValues);
        } catch (Throwable throwable) {
        }

        // If the event insert failed, no reminder row is attached.
        if (result == null) {
            return;
        }

        /** {*********************************提醒******************************} **/
        // 事件提醒的设定
        long id = ContentUris.parseId(result);
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(Reminders.EVENT_ID, id);
        // Lead time in minutes before DTSTART: 10 alerts ten minutes early, and 0 alerts at the
        // start.
        reminderValues.put(Reminders.MINUTES, item.getAheadTime()); // 提前minutes分钟有提醒
        reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);

        try {
            context.getContentResolver().insert(CALANDER_REMIDER_URL, reminderValues);
        } catch (Throwable throwable) {
        }
    }
}
