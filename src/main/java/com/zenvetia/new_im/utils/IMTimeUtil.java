package com.zenvetia.new_im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The times the chat shows: time lines between messages and the date of a session's latest
 * message, relative to today.
 */
public class IMTimeUtil {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Calendar now = Calendar.getInstance();

    /** Days from the day of time to today (0 today, 1 yesterday, ...). */
    private int daysAgo(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = (Calendar) now.clone();
        for (Calendar c : new Calendar[]{day, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    private boolean isThisYear(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static String weekday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "14:05" today, "昨天 14:05", "星期三 14:05" within the week, "3月5日 14:05" this year,
     * "2019年3月5日 14:05" before.
     */
    public String getTimeLineContent(long time) {
        int days = daysAgo(time);
        String clock = format("HH:mm", time);
        if (days <= 0) {
            return clock;
        } else if (days == 1) {
            return "昨天 " + clock;
        } else if (days < 7) {
            return weekday(time) + " " + clock;
        } else if (isThisYear(time)) {
            return format("M月d日", time) + " " + clock;
        }
        return format("yyyy年M月d日", time) + " " + clock;
    }

    /** "14:05" today, "昨天", "星期三" within the week, "19/3/5" before; "" for no time. */
    public String getSessionListDisplayDate(long time) {
        if (time <= 0) {
            return "";
        }
        int days = daysAgo(time);
        if (days <= 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return "昨天";
        } else if (days < 7) {
            return weekday(time);
        }
        return format("yy/M/d", time);
    }
}
