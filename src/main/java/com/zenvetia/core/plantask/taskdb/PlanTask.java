/*
 * Holds one row of the plan_task table as a plain bean, and TaskDao copies each field to and from
 * the column named by the matching constant. A task names the service class to run, its start and
 * optional end, the runs left, whether it fires at a fixed time of day or on an interval, a delay
 * tolerance and its last run time. The static helpers format times for log output.
 */
package com.zenvetia.core.plantask.taskdb;

import android.provider.BaseColumns;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Represent a plan task
 */
public class PlanTask implements BaseColumns {
    static final String TABLE_NAME = "plan_task";

    /**
     * Column names that TaskDao reads and writes by, so renaming one changes the stored schema as
     * well.
     */
    static final String SERVICE_CLASS = "service_class";
    static final String START_DATE = "start_date";
    static final String END_DATE = "end_date";
    static final String REPEAT_TIMES = "repeat_times";
    static final String FIX_TIME = "fix_time";
    static final String INTERVAL = "interval";
    static final String JITTER = "jitter";
    static final String LAST_ACT = "last_act";

    /**
     * Sql for creating {@value TABLE_NAME} table
     */
    static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
            + _ID + " INTEGER  PRIMARY KEY AUTOINCREMENT,"
            + SERVICE_CLASS + " STRING NOT NULL unique,"
            + START_DATE + " LONG NOT NULL,"
            + END_DATE + " LONG DEFAULT 0,"
            + REPEAT_TIMES + " INTEGER DEFAULT -1,"
            + INTERVAL + " LONG NOT NULL,"
            + FIX_TIME + " BOOL DEFAULT false,"
            + JITTER + " LONG DEFAULT 1800000,"
            + LAST_ACT + " LONG DEFAULT 0)";

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Filled from the insert result or from a loaded row; updateById matches on it, so a task that
     * was never saved or loaded updates nothing.
     */
    private int id;
    private String serviceClass;
    private long startDate;
    /**
     * Zero means no end time: the dispatch check only compares the end time when it is positive.
     */
    private long endDate;
    /**
     * Decremented after each run only while positive, so -1 never counts down; once this reaches 0
     * the task is no longer dispatched.
     */
    private int repeatTimes;
    private boolean fixTime;
    private long interval;
    /**
     * For a fixed-time task this widens the window in which a run still counts as on time, and it
     * pushes back the end-time cutoff; interval tasks ignore it when the end time is checked.
     */
    private long jitter;
    /**
     * Holds 0 until the task first runs, and the scheduling code treats 0 as never executed.
     */
    private long lastAct;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * @return remaining repeat times,
     *         any positive integer, or -1 for repeating forever
     */
    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isFixTime() {
        return fixTime;
    }

    public void setFixTime(boolean fixTime) {
        this.fixTime = fixTime;
    }

    /**
     * <p>The maximum tolerant interval of delay, in milliseconds. default is half an hour</p>
     *
     * @return short delay, in milliseconds
     */
    public long getJitter() {
        return jitter;
    }

    public void setJitter(long jitter) {
        this.jitter = jitter;
    }

    /**
     * 上次执行时间（时间戳）
     * @return 时间戳
     */
    public long getLastAct() {
        return lastAct;
    }

    public void setLastAct(long lastAct) {
        this.lastAct = lastAct;
    }

    @Override
    public String toString() {
        return "PlanTask{" +
                "id=" + id +
                ", serviceClass='" + serviceClass + '\'' +
                ", startDate=" + formatDate(startDate) +
                ", endDate=" + (endDate != 0 ? formatDate(endDate) : "0") +
                ", repeatTimes=" + repeatTimes +
                ", interval=" + getTimeTips(interval) +
                ", fixTime=" + fixTime +
                ", jitter=" + getTimeTips(jitter) +
                ", lastAct=" + (lastAct != 0 ? formatDate(lastAct) : "0") +
                '}';
    }

    private static String formatDate(long dateInMillis) {
        return sdf.format(dateInMillis);
    }

    /**
     * Splits a positive duration into hours, minutes and seconds, dropping zero parts and leftover
     * milliseconds; for example 3,725,000 ms gives 1 h, the 125,000 ms remainder gives 2 m, and
     * the last 5,000 ms gives 5 s, so the result is "1 h 2 m 5 s " with a trailing space.
     */
    public static String getTimeTips(long millis) {
        if (millis <= 0) {
            return String.valueOf(millis);
        }

        StringBuilder sb = new StringBuilder();
        int hour = (int) (millis / DateUtils.HOUR_IN_MILLIS);
        if (hour > 0) {
            sb.append(hour).append(" h ");
            millis = millis % DateUtils.HOUR_IN_MILLIS;
        }

        int minute = (int) (millis / DateUtils.MINUTE_IN_MILLIS);
        if (minute > 0) {
            sb.append(minute).append(" m ");
            millis = millis % DateUtils.MINUTE_IN_MILLIS;
        }

        int second = (int) (millis / DateUtils.SECOND_IN_MILLIS);
        if (second > 0) {
            sb.append(second).append(" s ");
        }

        // A positive value under one second arrives here with every part zero and yields an empty
        // string.
        return sb.toString();
    }
}
