/*
 * Holds one day of attendance as Gson reads it from JSON: the day, check-in and check-out times
 * and weekday as strings, worked and required minutes as ints, and a late-or-early flag. Each
 * field is bound to its JSON key by @SerializedName, so a field can be renamed freely, but a
 * changed key stops that value from loading.
 */
package com.zenvetia.ehr.attendance;

import com.google.gson.annotations.SerializedName;

public class AttendanceDetailsForApp {
    /**
     * Day, times and weekday are kept as the server's text; nothing here parses or checks them.
     */
    @SerializedName(value = "checkday")
    private String mCheckday;
    @SerializedName(value = "checkin")
    private String mCheckin;
    @SerializedName(value = "checkout")
    private String mCheckout;
    @SerializedName(value = "week")
    private String mWeek;
    /**
     * An int here, unlike the String workMinutes in ClockInEntity; a missing key leaves 0, as a
     * missing earlyOrLate leaves false.
     */
    @SerializedName(value = "workMinutes")
    private int mWorkMinutes;
    /**
     * Minutes a full attendance day needs; MonthClockAdapter compares workMinutes with it.
     */
    @SerializedName(value = "normalAttendMinutes")
    private int mNormalAttendMinutes;
    /**
     * True when the day has a late arrival or an early leave.
     */
    @SerializedName(value = "earlyOrLate")
    private boolean mEarlyOrLate;

    public String getCheckday() {
        return mCheckday;
    }

    public void setCheckday(String mCheckday) {
        this.mCheckday = mCheckday;
    }

    public String getCheckin() {
        return mCheckin;
    }

    public void setCheckin(String mCheckin) {
        this.mCheckin = mCheckin;
    }

    public String getCheckout() {
        return mCheckout;
    }

    public void setCheckout(String mCheckout) {
        this.mCheckout = mCheckout;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String mWeek) {
        this.mWeek = mWeek;
    }

    public int getWorkMinutes() {
        return mWorkMinutes;
    }

    public void setWorkMinutes(int mWorkMinutes) {
        this.mWorkMinutes = mWorkMinutes;
    }

    public int getNormalAttendMinutes() {
        return mNormalAttendMinutes;
    }

    public void setNormalAttendMinutes(int normalAttendMinutes) {
        this.mNormalAttendMinutes = normalAttendMinutes;
    }

    public boolean isEarlyOrLate() {
        return mEarlyOrLate;
    }

    public void setEarlyOrLate(boolean earlyOrLate) {
        this.mEarlyOrLate = earlyOrLate;
    }
}
