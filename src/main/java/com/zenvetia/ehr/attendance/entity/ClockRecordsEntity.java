/*
 * Holds a week of attendance as a list of AttendanceDetailsForApp entries plus one average minutes
 * value, filled through Gson key mapping.
 */
package com.zenvetia.ehr.attendance.entity;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.ehr.attendance.AttendanceDetailsForApp;

import java.util.List;

/**
 * @desc : 一周考勤 实体类
 */

public class ClockRecordsEntity {

    /**
     * A primitive int, so a response without this key leaves it at 0.
     */
    @SerializedName("minutesAvage")
    private int mMinutesAvage;
    /**
     * 一周数据
     */
    @SerializedName("attendanceDetailsForApp")
    private List<AttendanceDetailsForApp> mAttendanceDetailsForApp;

    public int getMinutesAvage() {
        return mMinutesAvage;
    }

    public void setMinutesAvage(int minutesAvage) {
        mMinutesAvage = minutesAvage;
    }

    public List<AttendanceDetailsForApp> getAttendanceDetailsForApp() {
        return mAttendanceDetailsForApp;
    }

    public void setAttendanceDetailsForApp(List<AttendanceDetailsForApp> attendanceDetailsForApp) {
        mAttendanceDetailsForApp = attendanceDetailsForApp;
    }

}
