/*
 * Holds the room's name, teacher, begin and end times, user count, status and id, with getters
 * only. Fields are filled either from a RoomInfo or from the values one by one.
 */
package com.melsanor.melsanor_live_sdk.listener.entity;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

/**
 * The room as the app sees it, taken from the RoomInfo of the room login.
 */
public class Room {

    /** 直播的名字 */
    String sName;
    /** 老师的名字 */
    String sTeacher;
    /**
     * The begin and end times are copied from RoomInfo unchanged, in whatever units it gives them.
     */
    long lBeginTime;
    long lEndTime;
    /** 在线人数 */
    int iUserCount;
    /** 直播状态 1:未开始;2:直播中;3暂停;4:结束 */
    int iStatus;
    long iRoomId;

    /**
     * roomInfo must not be null. Each field is copied once, so later changes to the RoomInfo do
     * not reach this object.
     */
    public Room(RoomInfo roomInfo) {
        this.sName = roomInfo.getsName();
        this.sTeacher = roomInfo.getsTeacher();
        this.lBeginTime = roomInfo.getlBeginTime();
        this.lEndTime = roomInfo.getlEndTime();
        this.iUserCount = roomInfo.getiUserCount();
        this.iStatus = roomInfo.getiStatus();
        this.iRoomId = roomInfo.getiRoomId();
    }

    public Room(String sName, String sTeacher, long lBeginTime, long lEndTime, int iUserCount, int iStatus, long iRoomId) {
        this.sName = sName;
        this.sTeacher = sTeacher;
        this.lBeginTime = lBeginTime;
        this.lEndTime = lEndTime;
        this.iUserCount = iUserCount;
        this.iStatus = iStatus;
        this.iRoomId = iRoomId;
    }

    public String getsName() {
        return sName;
    }

    public String getsTeacher() {
        return sTeacher;
    }

    public long getlBeginTime() {
        return lBeginTime;
    }

    public long getlEndTime() {
        return lEndTime;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public int getiStatus() {
        return iStatus;
    }

    public long getiRoomId() {
        return iRoomId;
    }
}
