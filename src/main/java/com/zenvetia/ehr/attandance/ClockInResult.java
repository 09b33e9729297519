/*
 * Carries the outcome of a ClockInAction request. ClockInService reads the success flag to pick
 * its notification, sending the time and tips entity on success, or only the tips entity on
 * failure.
 */
package com.zenvetia.ehr.attandance;

/**
 * 打卡执行的结果类
 */
public class ClockInResult {
    private boolean isSucceed;
    private String mClockInType;
    private String mTime;
    private TipsEntity mEntity;

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setSucceed(boolean succeed) {
        isSucceed = succeed;
    }

    public String getClockInType() {
        return mClockInType;
    }

    public void setClockInType(String clockInType) {
        mClockInType = clockInType;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public TipsEntity getTipsEntity() {
        return mEntity;
    }

    public void setTipsEntity(TipsEntity tipsEntity) {
        mEntity = tipsEntity;
    }
}
