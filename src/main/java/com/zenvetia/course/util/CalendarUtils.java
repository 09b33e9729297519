/*
 * Calendar arithmetic for a month grid whose weeks run Sunday to Saturday, using zero-based months
 * as java.util.Calendar does. The static helpers compute month lengths, the weekday of the 1st,
 * zero-based row indices, row counts, and week or month distances. getInstance must be called
 * before getHolidaysOfMonth so that the holiday table from the holiday.json asset is in memory.
 */
package com.zenvetia.course.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Map;

public class CalendarUtils {
    private static CalendarUtils instance;
    /**
     * Holiday table keyed by the year followed by the zero-based month, e.g. "20243" for April
     * 2024; it stays null if the asset could not be read.
     */
    private static Map<String, int[]> holidays;

    public static synchronized CalendarUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarUtils();
            // The asset is read only when the first instance is created, so later calls with
            // another Context reuse the same table.
            loadHolidays(context);
        }
        return instance;
    }

    private static void loadHolidays(Context context) {
        try (InputStream is = context.getAssets().open("holiday.json")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int value = 0;
            while ((value = is.read()) != -1) {
                baos.write(value);
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            String json = baos.toString();

            Gson gson = new Gson();
            holidays = gson.fromJson(json, new TypeToken<Map<String, int[]>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * month is zero-based (0 is January); any value outside 0 to 11 falls to the default case and
     * returns -1.
     */
    public static int getMonthDays(int year, int month) {
        int days = -1;
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // Gregorian leap rule: 2000 gives 29 days, 1900 gives 28 and 2024 gives 29.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;

            default:
                break;
        }
        return days;

    }

    /**
     * 获取年月的第一天是周几
     *
     * @param month 月份从0开始
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getWeeksBetween(int year1, int month1, int day1, int year2, int month2, int day2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(year1, month1, day1, 0, 0, 0);
        // offset is the number of days since the Sunday that starts date 1's week, so counting
        // from that Sunday makes any crossing of a Saturday-to-Sunday boundary count as a week.
        // Example: from a Wednesday (offset 3) to the next Sunday, 4 days, gives (4+3)/7 = 1; to
        // that Saturday, 3 days, gives 0.
        int offset = calendar1.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(year2, month2, day2, 0, 0, 0);
        int weeks;
        if (calendar2.getTimeInMillis() > calendar1.getTimeInMillis()) {
            weeks = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis() + offset * 24 * 3600 * 1000) / (7 * 24 * 3600 * 1000l));
        } else {
            // For earlier dates the shift is offset-6 so that truncation toward zero still counts
            // whole rows. Example: from a Wednesday back to the previous Saturday, -4 days, gives
            // (-4-3)/7 = -1; back to the Sunday of the same week, -3 days, gives 0.
            weeks = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis() + (offset - 6) * 24 * 3600 * 1000) / (7 * 24 * 3600 * 1000l));
        }
        return weeks;
    }

    public static int getMonthsBetween(int year1, int month1, int year2, int month2) {
        // Example: November 2023 (10) to February 2024 (1) gives 12 + (1 - 10) = 3.
        return (year2 - year1) * 12 + (month2 - month1);
    }

    /**
     * 自定义周是从周日为第一天到周六为最后一天
     */
    public static int getWeekOfMonth(int year, int month, int day) {
        int firstDayOfWeek = getFirstDayWeek(year, month);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // Because firstDayOfWeek is 1-based, a Saturday would land exactly on a multiple of 7 and
        // start a new row; stepping it back a day keeps it with its Sunday. Example: in a month
        // starting on Sunday, day 7 gives (1+5)/7 = 0 and day 8 gives 8/7 = 1.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            day -= 1;
        }
        int totalDays = firstDayOfWeek + (day - 1);
        return totalDays / 7;
    }

    /**
     * This is an instance method reading the static table, so it is reached through getInstance.
     * It returns the stored array itself when a month is listed, and otherwise a fresh 42-element
     * zero array.
     */
    public int[] getHolidaysOfMonth(int year, int month) {
        if (holidays != null) {
            int[] days = holidays.get("" + year + month);
            if (days != null) {
                return days;
            } else {
                return new int[42];
            }
        } else {
            return new int[42];
        }
    }

    /**
     * 获取自定义年月的周数
     */
    public static int getWeeksInMonth(int year,int month){
        int firstDayOfWeek=getFirstDayWeek(year,month);
        int daysInMonth=getMonthDays(year,month);
        // count is the 1-based grid position of the last day. Example: February 2015 starts on
        // Sunday (1) and has 28 days, so count is 28 and there are 4 rows; a 31-day month starting
        // on Saturday (7) gives 37, which is 6 rows.
        int count=firstDayOfWeek+daysInMonth-1;
        if (count%7==0){
            return (count)/7;
        }else {
            return (count)/7+1;
        }
    }
}
