/*
 * Splits a raw log string at its first comma into a time part and a content part, computed once in
 * the constructor.
 */
package com.zenvetia.ehr.approve.adapter.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class ApproveLogItem {

    private String mRegex = ",";
    private String mLog;
    private String mTime;
    private String mContent;

    public ApproveLogItem(@NonNull String log) {
        this.mLog = log;
        parseLog();
    }

    private void parseLog() {
        if (TextUtils.isEmpty(mLog)) {
            mTime = "";
            mContent = "";
            return;
        }
        // Example: "t1,ok,done" gives 3 parts, time "t1" and content "ok,done". With no comma, or
        // only a trailing one, split yields 1 part and both fields stay empty.
        int length = mLog.split(mRegex).length;
        mTime = length > 1 ? mLog.split(mRegex)[0] : "";
        int index = mLog.indexOf(mRegex, 0);
        mContent = length > 1 && index != -1 ? mLog.substring(index + 1) : "";
    }

    public String getTime() {
        return mTime;
    }

    public String getContent() {
        return mContent;
    }
}
