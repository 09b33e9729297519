/*
 * Holds an erase operation: the courseware, the page and the ids of the erased traces. Sequence
 * and operation type come from BaseOperation.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10007: traces erased from a page.
 */
public class EraseTrace extends BaseOperation {
    private int iCoursewareId;
    private int iPageId;
    /**
     * The id array is stored and returned as given, with no copy.
     */
    private int[] traceIds;

    public int getiCoursewareId() {
        return iCoursewareId;
    }

    public void setiCoursewareId(int iCoursewareId) {
        this.iCoursewareId = iCoursewareId;
    }

    public int getiPageId() {
        return iPageId;
    }

    public void setiPageId(int iPageId) {
        this.iPageId = iPageId;
    }

    public int[] getTraceIds() {
        return traceIds;
    }

    public void setTraceIds(int[] traceIds) {
        this.traceIds = traceIds;
    }
}
