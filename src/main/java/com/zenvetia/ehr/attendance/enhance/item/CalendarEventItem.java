/*
 * Holds one calendar reminder: its kind, a start time in epoch milliseconds and a lead time, with
 * a readable toString for logging.
 */
package com.zenvetia.ehr.attendance.enhance.item;

import static com.zenvetia.ehr.attendance.enhance.constant.EventConstant.GOWORK_TYPE;
import static com.zenvetia.ehr.attendance.enhance.constant.EventConstant.OFFWORK_TYPE;

import java.util.Calendar;
import java.util.Date;

public class CalendarEventItem {
    private int type;
    private long beginTime;
    private long aheadTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAheadTime() {
        return aheadTime;
    }

    public void setAheadTime(long aheadTime) {
        this.aheadTime = aheadTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public String toString() {
        Date dateText = new Date(beginTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateText);
        // Calendar.MONTH is zero-based, so a March date prints month 2; the fields use the default
        // time zone.
        String beginStr = calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.DAY_OF_MONTH);

        // Any type other than go-work or off-work is labelled as the late alarm.
        return "type：" + (type == GOWORK_TYPE ? "上班" : type == OFFWORK_TYPE ? "下班" : "打卡报警提醒")
                + " 开始时间:" + beginStr
                + " 提前时间:" + aheadTime;
    }
}
