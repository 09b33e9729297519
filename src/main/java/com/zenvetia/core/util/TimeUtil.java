/*
 * Static helpers that turn epoch milliseconds and "yyyy-MM-dd HH:mm:ss" strings into display text
 * for chat screens, message lists and plain dates, plus a few related conversions: minute counts,
 * second counts, ID-card birthdays and a next-morning timestamp. Each method builds its own
 * SimpleDateFormat per call, using the default time zone and, except in getWeek, the default
 * locale. The string-taking methods parse first and then hand the milliseconds to the long-taking
 * formatters such as getHourAndMin, getIMDate and getMessageDate. formatDateTime backs both
 * getDateForIM and getMessageTime(String). A caught ParseException is printed or logged, and the
 * method then returns "", null or 0 depending on which one it is.
 */
package com.zenvetia.core.util;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    // 时间戳转换时间
    public static String getTime(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    public static String getTimeSecond(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * Inverse of getTimeSecond: parses yyyy-MM-dd HH:mm:ss back to epoch milliseconds. Null, empty
     * or unparsable input gives 0, and a parse error is only logged through L.e.
     */
    public static long getLongTime(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            if (!TextUtils.isEmpty(dateString)) {
                date = dateFormat.parse(dateString);
            }
        } catch (ParseException e) {
            L.e(e.getLocalizedMessage());
        }
        return null != date ? date.getTime() : 0;

    }

    // 时间戳转换为时间id
    public static String getTimeId(long timestamp) {
        // The ID is built from the unpadded day of month, then hour, minute, second and
        // millisecond, so a moment on the 5th at 09:07:03.042 gives 5090703042; year and month
        // take no part.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dHHmmssSSS");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 日期字符串转换为IM显示的时间
     */
    public static String getDateForIM(String dateStr) {
        // Passing forMessage false keeps the time for yesterday as "昨天 HH:mm" and gives older
        // dates the yy/M/d HH:mm form.
        return formatDateTime(dateStr, false);
    }

    /**
     * 日期字符串转月日时分
     */
    public static String getMDHM(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The input must match yyyy-MM-dd HH:mm:ss; for example 08:09:10 on the fifth of March
            // gives 03月05日 08:09, and a ParseException leads to the empty string below.
            long stamp = dateFormat.parse(dateString).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            return sdf.format(new Date(stamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 日期字符串转换为年.月.日
    public static String getDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A null string makes parse throw NullPointerException, which is caught below like a
            // ParseException, so both cases return null.
            long stamp = dateFormat.parse(dateString).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            return sdf.format(new Date(stamp));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 时间戳转换时间
    public static String getDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    // 时间戳转换时间
    public static String getDateByTimeStamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    // 日期转换为天
    public static String getDay(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    // 日期转换为月和年
    public static String getMonthAndYear(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月  yyyy");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    // 日期转换为星期
    public static String getWeek(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
        return dateFormat.format(date);
    }

    // 时间戳转换时分
    public static String getHourAndMin(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    // 日期字符串转换时分
    public static String getHourAndMin(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parses to milliseconds and reuses the long overload for HH:mm; an unparsable string
            // returns null.
            long stamp = dateFormat.parse(dateString).getTime();
            return getHourAndMin(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 日期字符串转换为年:月:日
    public static String getYMd(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long stamp = dateFormat.parse(dateString).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
            // The long is passed straight to format, since DateFormat.format(Object) accepts a
            // Number as epoch milliseconds.
            return sdf.format(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMonthDay(String dateString) {
        String timestamp = getYMd(dateString);
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // Integer.parseInt drops the zero padding, so a yyyy:03:05 result becomes 3月5日; a null or
        // empty result from getYMd has already returned "".
        String[] temps = timestamp.split(":");
        int month = temps.length == 3 ? Integer.parseInt(temps[1]) : 0;
        int day = temps.length == 3 ? Integer.parseInt(temps[2]) : 0;
        return month + "月" + day + "日";
    }

    public static String getYMd(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
        return sdf.format(timestamp);
    }

    // 分钟转为"HH时mm分"
    public static String getHourMinute(int minute) {
        // Hours are not wrapped at 24: 125 minutes gives 02时05分 and 1500 minutes gives 25时00分.
        int hour = minute / 60;
        int min = minute % 60;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = min < 10 ? "0" + min : "" + min;
        return hourStr + "时" + minStr + "分";
    }

    /**
     * 获取聊天界面需要显示的时间格式(yy/M/d HH:mm)
     */
    public static String getIMDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/M/d HH:mm");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * 获取消息列表界面需要显示的时间格式(yy/M/d)
     */
    public static String getMessageDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/M/d");
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    public static String getChatTime(long timesamp){
        Date currentDate  = new Date(System.currentTimeMillis());
        // A future timestamp gives a negative difference and falls through to the full IM date.
        // Today and yesterday are decided by the local calendar day.
        long dealTime = currentDate.getTime() - timesamp;
        if(dealTime > 0 && DateUtils.isToday(timesamp)){
            return getHourAndMin(timesamp);
        }else if(dealTime > 0 && DateUtils.isToday(timesamp + DateUtils.DAY_IN_MILLIS)){
            return "昨天 " + getHourAndMin(timesamp);
        } else {
            // Anything before yesterday, and any future timestamp, falls back to yy/M/d HH:mm.
            return getIMDate(timesamp);
        }
    }


    /**
     * 获取Date对象对应的显示时间，如： HH:mm、昨天 HH:mm、MM-dd HH:mm 或 yyyy-MM-dd HH:mm
     */
    public static String getTimeStrByDate(@NonNull Date date) {
        Calendar now = Calendar.getInstance();
        Calendar todayStart = (Calendar) now.clone();
        // Year, month and day are kept while hour, minute and second are reset, so todayStart is
        // local midnight and todayEnd is 23:59:59 of the current day.
        todayStart.set(todayStart.get(Calendar.YEAR), todayStart.get(Calendar.MONTH), todayStart.get(Calendar.DATE), 0, 0, 0);
        Calendar todayEnd = (Calendar) now.clone();
        todayEnd.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 23, 59, 59);
        Calendar yesterdayStart = (Calendar) todayStart.clone();
        // Calendar.add rolls over month and year, so on the first of a month this lands on the
        // last day of the previous month.
        yesterdayStart.add(Calendar.DATE, -1);
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        // 是当天时间
        if (dateCalendar.before(todayEnd) && dateCalendar.after(todayStart)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

            return dateFormat.format(date);
        }
        // 是昨天时间
        if (dateCalendar.before(todayStart) && dateCalendar.after(yesterdayStart)) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

            return "昨天 " + dateFormat.format(date);
        }
        // A date after the end of today, in the future, is shown with its full year and time.
        if (dateCalendar.after(todayEnd)) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            return dateFormat.format(date);
        }
        // 更早的时间
        if (dateCalendar.before(yesterdayStart)) {
            SimpleDateFormat dateFormat;
            // Within the current year the year is left out, as in 03-05 14:07; earlier and later
            // years keep yyyy-MM-dd HH:mm.
            if (dateCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }

            return dateFormat.format(date);
        }
        return null;
    }

    /**
     * 获取消息列表界面需要显示的时间格式(HH:mm/昨天/yy/M/d)
     */
    public static String getMessageTime(long timestamp) {
        // The local calendar day decides the result: 0 for today, 1 for yesterday, 2 otherwise.
        int num = DateUtils.isToday(timestamp) ? 0
                : DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS) ? 1 : 2;
        switch (num) {
            case 0:
                return getHourAndMin(timestamp);
            case 1:
                // Unlike getChatTime, yesterday is shown here without the time of day.
                return "昨天";
            default:
                return getMessageDate(timestamp);
        }
    }

    /**
     * 获取消息列表界面需要显示的时间格式(HH:mm/昨天/yy/M/d)
     */
    public static String getMessageTime(String time) {
        // forMessage true makes formatDateTime answer HH:mm, 昨天 or yy/M/d, matching the long
        // overload.
        return formatDateTime(time, true);
    }

    public static String getIsToday(long timestamp){
        // Subtracting a day and testing isToday finds timestamps in the local day after today. The
        // checks run tomorrow, then yesterday, then today, and each label keeps a trailing space
        // for appending a time; any other day gives "".
        if (DateUtils.isToday(timestamp - DateUtils.DAY_IN_MILLIS)) {
            return "明天 ";
        }

        if (DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS)) {
            return "昨天 ";
        }
        if (DateUtils.isToday(timestamp)) {
            return "今天 ";
        }

        return "";
    }

    /**
     * 获取给定日期距离现在的分钟
     */
    public static long minutesSinceNow(String time) {
        // Unlike most parsers here, this pattern has no seconds, so the string is expected in the
        // form yyyy-MM-dd HH:mm.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        {
            Date date = null;
            try {
                date = dateFormat.parse(time);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            long stampToday = System.currentTimeMillis();
            long stampDate = (date != null ? date.getTime() : 0);
            long diff = stampDate - stampToday;

            // Division truncates toward zero before abs, so the result carries no sign and past
            // and future count alike: 90 seconds either way gives 1.
            return Math.abs(diff / (1000 * 60));
        }

    }

    /**
     * 格式化IM相关时间
     */
    private static String formatDateTime(String timeStamp, boolean forMessage) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (timeStamp == null || "".equals(timeStamp)) {
            return "";
        }
        long stamp;
        {
            Date date = null;
            try {
                date = dateFormat.parse(timeStamp);
                stamp = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure "" is returned, as for empty input.
                return "";
            }

            // todayStart keeps the current year, month and day with hour, minute and second
            // zeroed, giving local midnight of today.
            Calendar calendar1 = Calendar.getInstance();
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
            todayStart.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
            todayStart.set(Calendar.DATE, calendar1.get(Calendar.DATE));
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);

            Calendar yesterdayStart = Calendar.getInstance();
            yesterdayStart.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
            yesterdayStart.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
            // The default lenient Calendar turns a DATE of 0 into the last day of the previous
            // month, so on the first of a month yesterdayStart still falls on the right day.
            yesterdayStart.set(Calendar.DATE, calendar1.get(Calendar.DATE) - 1);
            yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayStart.set(Calendar.MINUTE, 0);
            yesterdayStart.set(Calendar.SECOND, 0);
            if (date != null) {
                calendar1.setTime(date);
            }

            String result;

            // 是当天时间
            if (calendar1.after(todayStart)) {
                result = TimeUtil.getHourAndMin(stamp);
            }
            // 是昨天时间
            else if (calendar1.before(todayStart) && calendar1.after(yesterdayStart)) {
                result = forMessage ? "昨天" : "昨天 " + TimeUtil.getHourAndMin(stamp);
            }
            // 否则
            else {
                // Older dates get yy/M/d for the message list and yy/M/d HH:mm for IM.
                result = forMessage ? getMessageDate(stamp) : getIMDate(stamp);
            }
            return result;

        }

    }

    /**
     * 将带有特殊符号的时间转变为yyyy.MM.dd的时间形式
     */
    public static String getDateFromTimeStr(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int index = 0;
        int separatorNum = 0;
        int length = time.length();
        // Digits are copied and every non-digit becomes '.'. At the second separator the next two
        // characters are copied and the loop stops, so 12年3月15日 gives 12.3.15 and the trailing 日
        // is dropped.
        for (; index < length; ++index) {
            char c = time.charAt(index);
            if (c >= '0' && c <= '9') {
                result.append(c);
            } else {
                result.append('.');
                separatorNum++;
                if (separatorNum > 1) {
                    if (index + 1 > length) {
                        break;
                    }
                    // When fewer than two characters follow the second separator, the rest of the
                    // string is copied as is.
                    if (index + 3 > length) {
                        result.append(time, index + 1, time.length());
                        break;
                    }
                    result.append(time, index + 1, index + 3);
                    break;
                }
            }
        }
        return result.toString();
    }

    /**
     * 通过身份证号得到生日
     */
    public static String getBirthdayByIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) return "";
        // Positions 6 to 13 of an 18-character ID number hold the birth date as yyyyMMdd; any
        // other length has already returned "".
        String dateStr = idCard.substring(6, 14);
        // The parser is lenient by default, so an out-of-range month or day rolls into the next
        // unit instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            long timestamp = sdf.parse(dateStr).getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(timestamp);
            return dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 得到明天6点的毫秒数
     */
    public static long getServerTomorrowSixClockMillis(boolean serverCurrentMillis, String timestamp) {
        int year;
        int month;
        int day;
        if (serverCurrentMillis) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Here timestamp must be a decimal millisecond count, otherwise Long.parseLong throws
            // NumberFormatException.
            long millis = Long.parseLong(timestamp);
            String dateStr = DateUtil.getTimeStr(sdf, millis);
            // The yyyy-MM-dd string from DateUtil.getTimeStr is split on '-' into year, 1-based
            // month and day.
            String[] dateArr = dateStr.split("-");
            year = Integer.parseInt(dateArr[0]);
            month = Integer.parseInt(dateArr[1]);
            day = Integer.parseInt(dateArr[2]);
        } else {
            Calendar calendar = java.util.Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month of the other
            // branch before both build the same y-M-d string.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }
        Date today = DateUtil.strToDate(year + "-" + month + "-" + day);
        // 30 * 60 * 60 * 1000 is 108,000,000 ms, one day plus six hours, which fits in an int; it
        // is added to the Date that DateUtil.strToDate returns for the day string.
        return today.getTime() + 30 * 60 * 60 * 1000;
    }

    /**
     * 秒数转换成分秒，如：85秒——>01:25
     */
    public static String turnTime(long millisecond) {
        // The argument is treated as a count of seconds, and a negative value gives --:--.
        if (millisecond < 0) {
            return "--:--";
        }
        long second = 0;
        long minute = 0;
        long temp = millisecond % 3600;
        // Above 3600, whole hours are dropped and only the remainder is split: 3725 gives temp
        // 125, minute 2, second 5, so 02:05, and an exact multiple such as 7200 gives 00:00.
        if (millisecond > 3600) {
            if (temp != 0) {
                if (temp >= 60) {
                    minute = temp / 60;
                    temp = temp % 60;
                    if (temp != 0) {
                        second = temp;
                    }
                } else {
                    second = temp;
                }
            } else {
                minute = 0;
                second = 0;
            }
        } else {
            // Up to and including 3600, the value is split straight into minutes and seconds, so
            // 85 gives 01:25 and 3600 gives 60:00.
            minute = millisecond / 60;
            temp = millisecond % 60;
            if (temp != 0) {
                second = temp;
            }
        }

        StringBuffer sb = new StringBuffer();
        if (minute > 0) {
            // Minutes and seconds below 10 get a leading zero, and minutes above 9 are printed
            // whole.
            sb.append(minute > 9 ? minute : "0" + minute).append(":");
        } else {
            sb.append("00").append(":");
        }

        sb.append(second > 9 ? second : "0" + second);

        return sb.toString();
    }
}
