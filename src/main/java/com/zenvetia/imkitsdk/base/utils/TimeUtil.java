/*
 * Formats epoch-millisecond times and parses and reformats "yyyy-MM-dd HH:mm:ss" text for display,
 * including Chinese labels for today, yesterday and tomorrow. Each call builds its own
 * SimpleDateFormat, which avoids sharing that non-thread-safe class between threads. Patterns
 * other than the weekday one use the device's default locale, and all use the default time zone,
 * so day boundaries follow the local calendar. Text that fails to parse gives a fallback such as
 * 0, "" or null instead of an exception.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    public static String formatShortDateTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm");
        return df.format(new Date(time));
    }


    public static String formatDateTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(time));
    }

    /**
     * Empty or unparsable text gives 0, the epoch.
     */
    public static long parseDateTime(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            if( !TextUtils.isEmpty(dateTime) ){
                date = df.parse(dateTime);
            }
        } catch (ParseException ignored) { }
        return date != null ? date.getTime() : 0;
    }


    public static String formatFileStamp(long time) {
        // Day of month without padding, then hours through milliseconds: day 5 at 09:30:15.123
        // gives 5093015123.
        SimpleDateFormat df = new SimpleDateFormat("dHHmmssSSS");
        return df.format(new Date(time));
    }

    public static String formatRelativeDate(String time) {
        return formatRelative(time, false);
    }

    /**
     * Reformats full date-time text to month and day with Chinese markers plus HH:mm; unparsable
     * text gives "".
     */
    public static String formatChineseDateTime(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(dateTime);
            long time = date.getTime();
            df = new SimpleDateFormat("MM月dd日 HH:mm");
            return df.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unparsable text gives null; a null argument is caught as NullPointerException and also gives
     * null.
     */
    public static String parseDotDate(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(time);
            long timeF = date.getTime();
            df = new SimpleDateFormat("yyyy.MM.dd");
            return df.format(new Date(timeF));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDotDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        return df.format(new Date(time));
    }

    public static String formatDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date(time));
    }

    public static String formatDayOfMonth(long time) {
        SimpleDateFormat df = new SimpleDateFormat("dd");
        return df.format(new Date(time));
    }

    public static String formatMonthYear(long time) {
        SimpleDateFormat df = new SimpleDateFormat("M月  yyyy");
        return df.format(new Date(time));
    }

    /**
     * Locale.CHINA makes the weekday name Chinese whatever the device locale.
     */
    public static String formatWeekday(long time) {
        Date date = new Date(time);

        return new SimpleDateFormat("EEEE", Locale.CHINA)
                .format(date);
    }

    public static String formatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(new Date(time));
    }

    /**
     * Keeps only HH:mm of full date-time text; unparsable text gives null.
     */
    public static String formatTimeOfText(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(dateTime);
            long time = date.getTime();
            return formatTime(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats the millisecond value directly as yyyy:MM:dd; unparsable text gives null.
     */
    public static String parseColonDate(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(time);
            long timeL = date.getTime();
            df = new SimpleDateFormat("yyyy:MM:dd");
            return df.format(timeL);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Goes through the colon form from parseColonDate and splits on ':'; parseInt drops leading
     * zeros, so month 03 and day 05 become 3月5日. Unparsable text gives "" because parseColonDate
     * returns null.
     */
    public static String formatMonthDayFromText(String date) {
        String time = TimeUtil.parseColonDate(date);
        if(TextUtils.isEmpty(time)) {
            return "";
        }
        String[] split = time.split(":");
        int month = split.length == 3 ? Integer.parseInt(split[1]) : 0;
        int day = split.length == 3 ? Integer.parseInt(split[2]) : 0;
        return month + "月" + day + "日";

    }

    public static String formatColonDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd");
        return df.format(time);
    }

    /**
     * Hours and minutes are zero-padded to two digits: 125 gives 02时05分; hours above 99 print in
     * full.
     */
    public static String formatMinutes(int totalMin) {
        int hour = totalMin / 60;
        int min = totalMin % 60;

        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minStr = min < 10 ? "0" + min : min + "";

        return hourStr + "时" + minStr + "分";
    }

    public static String formatSlashDateTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yy/M/d HH:mm");
        return df.format(new Date(time));
    }

    public static String formatSlashDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yy/M/d");
        return df.format(new Date(time));
    }

    /**
     * Picks the label from the distance to now rather than calendar days: under 24 hours ago shows
     * HH:mm, between 24 and 48 hours ago shows 昨天 plus HH:mm, and a time at or after now, or
     * anything older, shows the yy/M/d HH:mm form.
     */
    public static String formatSmartTime(long time) {
        Date date = new Date(System.currentTimeMillis());

        long offset = date.getTime() - time;
        if(offset > 0 && offset < (1000 * 60 * 60 * 24)) {
            return formatTime(time);
        } else if(offset > 1000 * 60 * 60 * 24 && offset < 1000 * 60 * 60 * 48) {
            return "昨天 " + formatTime(time);
        } else {
            return formatSlashDateTime(time);
        }
    }

    /**
     * Compares against local today's 00:00:00 and 23:59:59 and yesterday's 00:00:00: today shows
     * HH:mm, yesterday 昨天 HH:mm, anything after today the full date, and before yesterday MM-dd
     * HH:mm within the current year or the full date otherwise.
     */
    public static String formatSmartDate(@NonNull Date date) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Calendar today = (Calendar) c.clone();
        Calendar todayEnd = (Calendar) c.clone();
        Calendar yesterday = (Calendar) c.clone();
        //获取今天0点时间
        today.set(year, month, day, 0, 0, 0);
        //获取今天24点时间
        todayEnd.set(year, month, day, 23, 59, 59);
        //获取昨天0点时间
        yesterday.setTimeInMillis(today.getTimeInMillis());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar fDate = Calendar.getInstance();
        fDate.setTime(date);

        String displayDate;
        if (fDate.before(todayEnd) && fDate.after(today)) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            displayDate = df.format(date);
        } else if(fDate.before(today) && fDate.after(yesterday)) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            displayDate = "昨天"+" "+df.format(date);
        } else if(fDate.after(todayEnd)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            displayDate = df.format(date);
        } else if (fDate.before(yesterday)) {
            SimpleDateFormat df;
            if (fDate.get(Calendar.YEAR) == year) {
                df = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            displayDate = df.format(date);
        } else {
            // All comparisons are strict, so a date lying exactly on one of the boundary instants
            // matches no branch and gives null.
            displayDate = null;
        }
        return displayDate;
    }

    /**
     * The local calendar day decides the result: today's time, "昨天", or the date.
     */
    public static String formatDayRelative(long time) {
        // dayOffset is 0 for today, 1 when adding one day lands in today, meaning yesterday, and 2
        // for every other day, including future ones.
        int dayOffset = DateUtils.isToday(time) ? 0
                : DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS) ? 1 : 2;

        switch(dayOffset) {
            case 0:
                return formatTime(time);
            case 1:
                return "昨天";
            default:
                return formatSlashDate(time);
        }
    }

    public static String formatRelativeDateOnly(String time) {
        return TimeUtil.formatRelative(time, true);
    }

    /**
     * Tests tomorrow first by shifting back a day, then yesterday by shifting forward, then today;
     * each label ends in a space, and any other day gives "".
     */
    public static String formatDayLabel(long time) {
        final String pre = "明天 ";
        if(DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS)) {
            return pre;
        }

        final String yesterday = "昨天 ";
        if(DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return yesterday;
        }

        final String today = "今天 ";
        if(DateUtils.isToday(time)) {
            return today;
        }

        return "";
    }

    /**
     * Parses minute-precision text and returns the whole minutes between it and now in either
     * direction, truncated before Math.abs. Unparsable text leaves timeL at 0, so the result is
     * the minutes since the epoch.
     */
    public static long minutesSince(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeL = date != null ? date.getTime() : 0;
        return Math.abs((timeL - System.currentTimeMillis()) / (1000 * 60));
    }

    /**
     * 格式化时间
     * 今天:   显示时间
     * 昨天:   显示"昨天"（可带时间）
     * 更早:   显示日期（可带时间）
     */
    public static String formatRelative(String date, boolean isDateOnly) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeL = 0;
        if(date == null || "".equals(date)){
            return "";
        }
        Date parsedDate = null;
        try {
            parsedDate = df.parse(date);
            timeL = parsedDate.getTime();
        }catch (ParseException e){
            e.printStackTrace();
            return "";
        }

        Calendar todayTmp = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        today.set(Calendar.YEAR, todayTmp.get(Calendar.YEAR));
        today.set(Calendar.MONTH,todayTmp.get(Calendar.MONTH));
        today.set(Calendar.DATE,todayTmp.get(Calendar.DATE));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar yesterday = Calendar.getInstance();
        yesterday.set(Calendar.YEAR, todayTmp.get(Calendar.YEAR));
        yesterday.set(Calendar.MONTH,todayTmp.get(Calendar.MONTH));
        // Calendar is lenient by default, so DATE minus one on the first of a month rolls back to
        // the previous month's last day.
        yesterday.set(Calendar.DATE,todayTmp.get(Calendar.DATE) - 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);

        Calendar calendar = Calendar.getInstance();
        // Unparsable text has already returned "", so parsedDate holds the parsed date here.
        calendar.setTime(parsedDate);
        // after(today) also takes any future time, so times later than today's midnight, including
        // coming days, show only HH:mm.
        if(calendar.after(today)){//today
            return formatTime(timeL);
        }else if(calendar.before(today) && calendar.after(yesterday)){//yesterday
            if (isDateOnly) {
                return  "昨天";
            }
            return "昨天" + " " + formatTime(timeL);
        } else {
            if (isDateOnly) {
                return formatSlashDate(timeL);
            }
            return formatSlashDateTime(timeL);
        }
    }

    /**
     * Keeps digits, turns each other character into '.', and at the second such character appends
     * at most two following characters as they are and stops. For 12-34-5678 this builds 12.34.
     * and then appends 56, giving 12.34.56.
     */
    public static String toDottedDigits(String value) {
        if (TextUtils.isEmpty(value)) return "";

        StringBuilder sb = new StringBuilder();
        int dotCount = 0;
        int len = value.length();
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else {
                sb.append('.');
                dotCount++;
                if (dotCount > 1) {
                    int fromIndex = i + 1;
                    if (fromIndex > len) break;

                    int stepEnd = fromIndex + 2;
                    if (stepEnd > len) sb.append(value, fromIndex, value.length());
                    else sb.append(value, fromIndex, stepEnd);
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Needs exactly 18 characters; characters 6 to 13 are read as yyyyMMdd and returned as
     * yyyy-MM-dd, with "" for any other length or unparsable digits.
     */
    public static String parseBirthDate(String id) {
        if (TextUtils.isEmpty(id) || id.length() != 18) return "";

        String source = id.substring(6, 14);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = df.parse(source);
            long timeL = date.getTime();
            df = new SimpleDateFormat("yyyy-MM-dd");
            return df.format(new Date(timeL));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Negative input gives --:--; otherwise minutes and seconds are padded to two digits, so 125
     * gives 02:05.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            return "--:--";
        }
        long minute = 0;
        long second = 0;
        long hour = seconds % 3600;
        if (seconds > 3600) {
            hour = seconds % 3600;
            if (hour != 0) {
                if (hour > 60) {
                    minute = hour / 60;
                    second = hour % 60;
                    if (second == 0) {
                        second = 00;
                    }

                } else {
                    minute = 0;
                    second = hour;
                }
            } else {
                second = 0;
                minute = 0;
            }
            return (minute > 0 ? (minute > 9 ? minute : "0" + minute) : "00") + ":" + (second > 9 ? second : "0" + second);
        } else {
            minute = seconds / 60;
            second = seconds % 60;
            if (second == 0) {
                second = 00;
            }
        }
        return (minute > 0 ? (minute > 9 ? minute : "0" + minute) : "00") + ":" + (second > 9 ? second : "0" + second);

    }
}
