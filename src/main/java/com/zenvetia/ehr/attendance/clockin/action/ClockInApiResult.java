package com.zenvetia.ehr.attendance.clockin.action;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.ehr.attendance.RsDespEntity;

/**
 * Reply of the clock-in request. rs is the status code that ZenvetiaClockInAction.parse switches
 * on, resultMessage carries the clock-in time, and rsdesp the optional tip.
 * ZenvetiaClockInAction.convert fills it by hand.
 */
public class ClockInApiResult {

    @SerializedName("rs")
    private int rs;
    @SerializedName("resultMessage")
    private ResultMessageBean resultMessage;
    @SerializedName("rsdesp")
    private RsDespEntity rsDespEntity;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public ResultMessageBean getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(ResultMessageBean resultMessage) {
        this.resultMessage = resultMessage;
    }

    public RsDespEntity getRsDespEntity() {
        return rsDespEntity;
    }

    public void setRsDespEntity(RsDespEntity rsDespEntity) {
        this.rsDespEntity = rsDespEntity;
    }

    public static class ResultMessageBean {

        @SerializedName("time")
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
