/*
 * Holds one clock-in record as Gson maps it from JSON: check-in and check-out times, day, weekday
 * and worked minutes, all kept as strings with no parsing or checks. Each field takes its JSON key
 * from @SerializedName, and toString prints all five fields.
 */
package com.zenvetia.staffapp.ui.attendance;

import com.google.gson.annotations.SerializedName;

public class ClockInEntity {

    @SerializedName(value = "checkInTime")
    private String mCheckInTime;
    @SerializedName(value = "checkOutTime")
    private String mCheckOutTime;
    @SerializedName(value = "checkday")
    private String mCheckday;
    @SerializedName(value = "week")
    private String mWeek;
    /**
     * A String, unlike the int workMinutes in AttendanceDetailsForApp, so it holds the value as
     * sent and any arithmetic needs parsing first.
     */
    @SerializedName(value = "workMinutes")
    private String mWorkMinutes;

    public String getCheckInTime() {
        return mCheckInTime;
    }

    public void setCheckInTime(String mCheckInTime) {
        this.mCheckInTime = mCheckInTime;
    }

    public String getCheckOutTime() {
        return mCheckOutTime;
    }

    public void setCheckOutTime(String mCheckOutTime) {
        this.mCheckOutTime = mCheckOutTime;
    }

    public String getCheckday() {
        return mCheckday;
    }

    public void setCheckday(String mCheckday) {
        this.mCheckday = mCheckday;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String mWeek) {
        this.mWeek = mWeek;
    }

    public String getWorkMinutes() {
        return mWorkMinutes;
    }

    public void setWorkMinutes(String mWorkMinutes) {
        this.mWorkMinutes = mWorkMinutes;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so this works even when keys
        // were missing from the JSON.
        return "ClockInEntity{" +
                "mCheckInTime='" + mCheckInTime + '\'' +
                ", mCheckOutTime='" + mCheckOutTime + '\'' +
                ", mCheckday='" + mCheckday + '\'' +
                ", mWeek='" + mWeek + '\'' +
                ", mWorkMinutes='" + mWorkMinutes + '\'' +
                '}';
    }
}
