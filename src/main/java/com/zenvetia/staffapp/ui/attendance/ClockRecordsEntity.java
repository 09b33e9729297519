/*
 * Wraps a list of per-day AttendanceDetailsForApp records together with one int read from the key
 * minutesAvage, both filled by Gson. A missing list key leaves the list null and a missing number
 * leaves 0, so readers must handle both.
 */
package com.zenvetia.staffapp.ui.attendance;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClockRecordsEntity {
    @SerializedName(value = "attendanceDetailsForApp")
    private List<AttendanceDetailsForApp> mAttendanceDetailsForApp;
    @SerializedName(value = "minutesAvage")
    private int mMinutesAvage;

    public List<AttendanceDetailsForApp> getAttendanceDetailsForApp() {
        return mAttendanceDetailsForApp;
    }

    public void setAttendanceDetailsForApp(List<AttendanceDetailsForApp> mAttendanceDetailsForApp) {
        this.mAttendanceDetailsForApp = mAttendanceDetailsForApp;
    }

    public int getMinutesAvage() {
        return mMinutesAvage;
    }

    public void setMinutesAvage(int mMinutesAvage) {
        this.mMinutesAvage = mMinutesAvage;
    }
}
