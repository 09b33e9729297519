package com.zenvetia.ehr.cost;

import java.util.Calendar;
import java.util.Locale;

/**
 * 人工成本查询条件: the date range (a month or a quarter, as "yyyy-MM-dd") and the department
 * level. Changing the range keeps the level.
 */
public class HrCostQueryParam {

    /**
     * Level queried until the user picks one from the level menu.
     */
    public static final int DEFAULT_LEVEL = 1;

    private String mStartDate;
    private String mEndDate;
    private int mLevel = DEFAULT_LEVEL;

    public HrCostQueryParam() {
        Calendar calendar = Calendar.getInstance();
        setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * @param month 1 to 12
     */
    public void setYearMonth(int year, int month) {
        mStartDate = getFirstDayOfMonth(year, month);
        mEndDate = getLastDayOfMonth(year, month);
    }

    /**
     * @param quarter 1 to 4; quarter 2 runs from April 1 to June 30
     */
    public void setYearQuarter(int year, int quarter) {
        int firstMonth = (quarter - 1) * 3 + 1;
        mStartDate = getFirstDayOfMonth(year, firstMonth);
        mEndDate = getLastDayOfMonth(year, firstMonth + 2);
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndData() {
        return mEndDate;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public static String getFirstDayOfMonth(int year, int month) {
        return format(year, month, 1);
    }

    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return format(year, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static String format(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
