package com.zenvetia.ehr.attandance;

import com.zenvetia.ehr.attendance.FailureType;

/**
 * 打卡结果的提示信息: failure type, title and message shown to the user. ClockInService writes the
 * three fields into the state URI and ClockInSdk reads them back in the same order.
 */
public class TipsEntity {
    private FailureType mFailureType;
    private String mTitle;
    private String mMessage;

    public FailureType getFailureType() {
        return mFailureType;
    }

    public void setFailureType(FailureType failureType) {
        mFailureType = failureType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
