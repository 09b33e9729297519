package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * A courseware of the room: its id, name and number of pages.
 */
public class Courseware {
    int iCoursewareId;
    String sName;
    int iPageCount;

    public int getiCoursewareId() {
        return iCoursewareId;
    }

    public String getsName() {
        return sName;
    }

    public int getiPageCount() {
        return iPageCount;
    }
}
