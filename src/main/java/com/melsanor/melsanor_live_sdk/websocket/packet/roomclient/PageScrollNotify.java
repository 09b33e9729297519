/*
 * Holds a page scroll operation: the courseware, the page and the new scroll offset. Sequence and
 * operation type come from BaseOperation.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * A page scrolled to a new offset.
 */
public class PageScrollNotify extends BaseOperation {
    private int iCoursewareId;
    private int iPageId;
    private int iScrollPosition;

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

    public int getiScrollPosition() {
        return iScrollPosition;
    }

    public void setiScrollPosition(int iScrollPosition) {
        this.iScrollPosition = iScrollPosition;
    }
}
