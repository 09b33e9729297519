/*
 * Holds one day's clock-in detail, with every value kept as a String. Gson maps each JSON key in
 * @SerializedName onto the m-prefixed field, so renaming a field is harmless but changing an
 * annotation string changes which key is read.
 */
package com.zenvetia.ehr.attendance.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @desc : 具体考勤详情
 */

public class ClockInEntity {

    @SerializedName("checkInTime")
    private String mCheckInTime;
    @SerializedName("checkOutTime")
    private String mCheckOutTime;
    @SerializedName("checkday")
    private String mCheckday;
    @SerializedName("week")
    private String mWeek;
    /**
     * A String, so any arithmetic on the minutes needs the caller to parse it first.
     */
    @SerializedName("workMinutes")
    private String mWorkMinutes;

    /**
     * Wraps each value in single quotes, and a null field prints as the text null inside them.
     */
    @Override
    public String toString() {
        return "ClockInEntity{" +
                "mCheckInTime='" + mCheckInTime + '\'' +
                ", mCheckOutTime='" + mCheckOutTime + '\'' +
                ", mCheckday='" + mCheckday + '\'' +
                ", mWeek='" + mWeek + '\'' +
                ", mWorkMinutes='" + mWorkMinutes + '\'' +
                '}';
    }

    public String getCheckInTime() {
        return mCheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        mCheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return mCheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        mCheckOutTime = checkOutTime;
    }

    public String getCheckday() {
        return mCheckday;
    }

    public void setCheckday(String checkday) {
        mCheckday = checkday;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String week) {
        mWeek = week;
    }

    public String getWorkMinutes() {
        return mWorkMinutes;
    }

    public void setWorkMinutes(String workMinutes) {
        mWorkMinutes = workMinutes;
    }
}
