/*
 * A read-only copy of some PushRoomInfo fields: name, teacher, times, user count, status and room
 * id. The IM id and stream URL arrays are left out. There are no setters, so values change only by
 * building a new Room.
 */
package com.melsanor.melsanor_live_push.listener.entity;

import com.melsanor.melsanor_live_push.packet.PushRoomInfo;

public class Room {

    /** 直播的名字 */
    String sName;

    /** 老师的名字 */
    String sTeacher;

    /** 开始时间毫秒 */
    long lBeginTime;

    /** 结束时间毫秒 */
    long lEndTime;

    /** 在线人数 */
    int iUserCount;

    /** 直播状态 1:未开始;2:直播中(语音/视频);3暂停结束;4:结束(语音/视频) */
    int iStatus;

    /** 房间ID */
    long iRoomId;

    /**
     * Passing null throws NullPointerException at the first getter call.
     */
    public Room(PushRoomInfo roomInfos) {
        this.sName = roomInfos.getsName();
        this.sTeacher = roomInfos.getsTeacher();
        this.lBeginTime = roomInfos.getlBeginTime();
        this.lEndTime = roomInfos.getlEndTime();
        this.iUserCount = roomInfos.getiUserCount();
        this.iStatus = roomInfos.getiStatus();
        this.iRoomId = roomInfos.getiRoomId();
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
