package com.zenvetia.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * The current time as "HH:mm".
     */
    public static String getHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getYearMonthDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getTimeStr(SimpleDateFormat sdf, long millis) {
        return sdf.format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd" (single-digit month and day accepted) to the start of that day, null when the
     * text does not parse.
     */
    public static Date strToDate(String str) {
        return parse("yyyy-MM-dd", str);
    }

    /**
     * "yyyy-MM-dd HH:mm" to a date, null when the text does not parse.
     */
    public static Date strToDateLongYMDHM(String str) {
        return parse("yyyy-MM-dd HH:mm", str);
    }

    private static Date parse(String pattern, String str) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
