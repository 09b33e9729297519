/*
 * Converts between epoch milliseconds and display strings in the default locale and time zone,
 * building a new SimpleDateFormat on each call so none is shared. Most string inputs are expected
 * as yyyy-MM-dd HH:mm:ss. Parse failures are printed and become 0, null or an empty string,
 * depending on the method. formatRelative compares a parsed instant with today's and yesterday's
 * midnights and picks a time, a yesterday label or a short date, using the other formatters for
 * each piece. A separate helper rewrites digit strings that contain non-digit separators.
 */
package com.zenvetia.staffapp.ui.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	public static String formatDateTime(long date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(date));
	}

	public static long parseToMillis(String strTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = df.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// An unparseable string yields 0, the epoch, rather than an error.
		return dt != null ? dt.getTime() : 0;
	}

	public static String formatCompactTimestamp(long date) {
		// Day-of-month is unpadded, followed by hour through milliseconds. For example, day 5 at
		// 14:07:09.045 becomes 5140709045.
		SimpleDateFormat df = new SimpleDateFormat("dHHmmssSSS");
		return df.format(new Date(date));
	}

	public static String formatRelativeDateTime(String date) {
		return formatRelative(date, false);
	}

	public static String dateFormat_dd(long date) {
		SimpleDateFormat df = new SimpleDateFormat("dd");
		return df.format(new Date(date));
	}

	public static String formatMonthYear(long date) {
		SimpleDateFormat df = new SimpleDateFormat("M月  yyyy");
		return df.format(new Date(date));
	}

	public static String formatWeekday(long date) {
		SimpleDateFormat df = new SimpleDateFormat("EEEE");
		return df.format(new Date(date));
	}

	public static String formatHourMinute(long date) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(new Date(date));
	}

	public static String toHourMinute(String date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = df.parse(date);
			// Formatting happens inside the try, so a bad string falls through to return null.
			return formatHourMinute(dt.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toSlashDate(String date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		try {
			dt = df.parse(date);
			// The output uses colons, not dashes, between year, month and day.
			SimpleDateFormat dfx = new SimpleDateFormat("yyyy:MM:dd");
			return dfx.format(dt.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatDuration(int dur) {
		// dur counts minutes. For example, 135 gives h=2 and m=15, each zero-padded to two digits
		// before its unit marker: 02时15分.
		int h = dur / 60;
		String hs = h < 10 ? "0" + h : "" + h;
		int m = dur % 60;
		String ms = m < 10 ? "0" + m : "" + m;
		return hs + "时" + ms + "分";
	}

	public static String formatShortDateTime(long date) {
		SimpleDateFormat df = new SimpleDateFormat("yy/M/d HH:mm");
		return df.format(new Date(date));
	}

	public static String formatShortDate(long date) {
		SimpleDateFormat df = new SimpleDateFormat("yy/M/d");
		return df.format(new Date(date));
	}

	public static String formatRelativeDate(String date) {
		return formatRelative(date, true);
	}

	public static String relativeDayLabel(long millis) {
		// Shifting millis by a day and asking isToday tests the neighbouring days: if millis minus
		// a day is today, then millis is tomorrow. 24 * 3600 * 1000 = 86,400,000 fits in an int
		// before it joins the long.
		if (DateUtils.isToday(millis - 24 * 3600 * 1000)) {
			return "明天 ";
		} else if (DateUtils.isToday(millis + 24 * 3600 * 1000)) {
			return "昨天 ";
		} else {
			return DateUtils.isToday(millis) ? "今天 " : "";
		}
	}

	public static long minutesFromNow(String date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt = null;
		try {
			dt = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A failed parse leaves t at 0, so the result becomes the minutes elapsed since the epoch.
		long t = dt != null ? dt.getTime() : 0;
		t = t - System.currentTimeMillis();
		// Division truncates before abs, so past and future count the same. A time 90.5 minutes
		// ahead or behind gives 90.
		t = Math.abs(t / (60 * 1000));
		return t;
	}

	private static String formatRelative(String strTime, boolean date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		Date dt = null;
		// Null or empty input returns an empty string before any Calendar work.
		if (strTime != null && !"".equals(strTime)) {
			try {
				dt = df.parse(strTime);
				time = dt.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}
		}else{
			return "";
		}


		Calendar today = Calendar.getInstance();
		// toDay is set to today's midnight, but MILLISECOND is not cleared and keeps the current
		// millisecond value.
		Calendar toDay = Calendar.getInstance();
		toDay.set(Calendar.YEAR, today.get(Calendar.YEAR));
		toDay.set(Calendar.MONTH, today.get(Calendar.MONTH));
		toDay.set(Calendar.DATE, today.get(Calendar.DATE));
		toDay.set(Calendar.HOUR_OF_DAY, 0);
		toDay.set(Calendar.MINUTE, 0);
		toDay.set(Calendar.SECOND, 0);

		Calendar yesterday = Calendar.getInstance();
		yesterday.set(Calendar.YEAR, today.get(Calendar.YEAR));
		yesterday.set(Calendar.MONTH, today.get(Calendar.MONTH));
		// On the first of a month, DATE minus 1 is 0, which the lenient Calendar rolls back to the
		// previous month's last day.
		yesterday.set(Calendar.DATE, today.get(Calendar.DATE) - 1);
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);

		// today now holds the parsed instant; toDay and yesterday were already derived from the
		// real current date.
		today.setTime(dt);

		// Any time after today's midnight, including a future one, shows only HH:mm. An instant
		// exactly at either midnight matches neither test and falls through to the short-date
		// branch.
		if (today.after(toDay)) {
			return formatHourMinute(time);
		} else if (today.before(toDay) && today.after(yesterday)) {
			// When date is true, the time is dropped from the yesterday label.
			return date ? "昨天" : "昨天 " + formatHourMinute(time);
		} else {
			if (date) {
				return formatShortDate(time);
			} else {
				return formatShortDateTime(time);
			}
		}
	}


	/**
	 * 非数字字符替换为'.'，遇到第二个非数字字符后最多再保留其后两个字符
	 */
	public static String normalizeNumberText(String number) {
		String nuNumber = "";
		char firstChar;
		int dotCount = 0;
		if(!TextUtils.isEmpty(number)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0, len = number.length(); i < len; i++) {
				firstChar = number.charAt(i);
				// 48..57 are the character codes of '0' through '9'.
				if(firstChar >= 48 && firstChar <= 57){
					sb.append(firstChar);
				}else{
					sb.append('.');
					dotCount ++;
					// On the second non-digit, up to two following characters are copied and the
					// loop stops. For example, 12a34b567 becomes 12.34.56.
					if(dotCount > 1){
						if(i+1 <= len){
							// This check clamps the copy to the string's end. For example, a
							// string ending in "b5" copies only "5".
							if(i+3 <= len){
								sb.append(number, i + 1, i + 3);
							}else{
								sb.append(number, i + 1, number.length());
							}
						}
						break;
					}
				}
			}
			nuNumber = sb.toString();
		}
		return nuNumber;
	}

}
