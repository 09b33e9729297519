/*
 * A stand-in for the Tencent XG push SDK (com.tencent.android.tpush), not that SDK: it registers
 * nothing outside the device and only offers the members this app calls.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    /** 0: the notification was opened; 2: it was cleared. */
    private final long actionType;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(long actionType, String title, String content, String customContent) {
        this.actionType = actionType;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
