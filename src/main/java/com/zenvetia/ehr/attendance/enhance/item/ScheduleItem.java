/*
 * Represents one day's shift as Gson fills it from the JSON keys date, scheduleSigninTime,
 * scheduleSignoutTime and type, plus two derived epoch timestamps. formatDate must be called after
 * those fields are set to fill goWorkTime and offWorkTime, and it only does so for fixed shifts.
 * equals and hashCode use type, both time strings and the date but not the derived timestamps, so
 * items compare equal whether or not formatDate has run.
 */
package com.zenvetia.ehr.attendance.enhance.item;

import static com.zenvetia.ehr.attendance.enhance.constant.EventConstant.FIXED_TYPE;
import static com.zenvetia.ehr.attendance.enhance.constant.EventConstant.FREE_TYPE;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.ehr.attendance.enhance.util.ScheduleUtil;

import java.util.Date;

public class ScheduleItem {
    @SerializedName("date")
    private Date date;
    @SerializedName("scheduleSigninTime")
    private String goTime;
    @SerializedName("scheduleSignoutTime")
    private String offTime;
    @SerializedName("type")
    private int type;// 1排班  2自由班 3休息
    /**
     * Derived by formatDate; stays 0 for free or rest days and until formatDate is called.
     */
    private long goWorkTime;
    private long offWorkTime;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGoWorkTime() {
        return goWorkTime;
    }

    public void setGoWorkTime(long goWorkTime) {
        this.goWorkTime = goWorkTime;
    }

    public long getOffWorkTime() {
        return offWorkTime;
    }

    public void setOffWorkTime(long offWorkTime) {
        this.offWorkTime = offWorkTime;
    }

    /**
     * Combines the day with each time string through ScheduleUtil.formatTimeStamp; for free or
     * rest types the timestamps keep their earlier values.
     */
    public void formatDate() {
        if (type == FIXED_TYPE) {
            this.goWorkTime = ScheduleUtil.formatTimeStamp(getDate(), getGoTime());
            this.offWorkTime = ScheduleUtil.formatTimeStamp(getDate(), getOffTime());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if(!(obj instanceof ScheduleItem))
            return false;

        ScheduleItem oldItem = (ScheduleItem) obj;
        // Type is compared first as the cheapest check before the string and date comparisons.
        if (oldItem.getType() != getType())
            return false;

        if (!compareTwoObjects(oldItem.getGoTime(), getGoTime())) {
            return false;
        }

        if (!compareTwoObjects(oldItem.getOffTime(), getOffTime())) {
            return false;
        }

        // Date.equals compares millisecond values, so the same day at a different time of day is
        // unequal.
        return compareTwoObjects(oldItem.getDate(), getDate());
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, with null hashing as 0, so equal items always get
        // equal hashes.
        int result = type;
        result = 31 * result + (goTime == null ? 0 : goTime.hashCode());
        result = 31 * result + (offTime == null ? 0 : offTime.hashCode());
        result = 31 * result + (date == null ? 0 : date.hashCode());
        return result;
    }

    /**
     * Null-safe equality: two nulls are equal, one null against a value is unequal, otherwise the
     * first object's equals decides.
     */
    boolean compareTwoObjects(Object obj1, Object obj2) {
        if ((obj1 == null && obj2 != null)
                || obj1 != null && obj2 == null)
            return false;

        if (obj1 == null && obj2 == null)
            return true;

        return obj1.equals(obj2);

    }

    @Override
    public String toString() {
        // Because + binds tighter than ?:, a free shift yields only its label, while fixed and
        // rest shifts also show both times.
        return type == FREE_TYPE ? "自由班" : (type == FIXED_TYPE ? "排班" : "休息")
                + " 上班时间:" + goTime
                + " 下班时间:" + offTime;
    }
}
