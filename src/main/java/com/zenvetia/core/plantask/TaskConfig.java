package com.zenvetia.core.plantask;

/**
 * What a new plan task runs and when: the service, start and end time (0 = now / no end), how
 * often (-1 = forever), whether it runs at a fixed time of day with a jitter window, or every
 * interval milliseconds.
 */
public class TaskConfig {
    private final Class<? extends AbsWakeLockService> serviceClass;
    private final long startDate;
    private final long endDate;
    private final int repeatTimes;
    private final boolean fixTime;
    private final long interval;
    private final long jitter;
    private final boolean replaceExists;

    public TaskConfig(Class<? extends AbsWakeLockService> serviceClass, long startDate, long endDate,
                      int repeatTimes, boolean fixTime, long interval, long jitter, boolean replaceExists) {
        this.serviceClass = serviceClass;
        this.startDate = startDate;
        this.endDate = endDate;
        this.repeatTimes = repeatTimes;
        this.fixTime = fixTime;
        this.interval = interval;
        this.jitter = jitter;
        this.replaceExists = replaceExists;
    }

    public Class<? extends AbsWakeLockService> getServiceClass() {
        return serviceClass;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public boolean isFixTime() {
        return fixTime;
    }

    public long getInterval() {
        return interval;
    }

    public long getJitter() {
        return jitter;
    }

    public boolean isReplaceExists() {
        return replaceExists;
    }
}
