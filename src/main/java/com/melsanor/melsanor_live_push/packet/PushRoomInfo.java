/*
 * Room state: name, teacher, begin and end times in milliseconds, IM room number, online count,
 * pull and push stream URL arrays, status and room id. Room copies a subset of these fields, and
 * the getters and setters read and write them directly.
 */
package com.melsanor.melsanor_live_push.packet;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;

/**
 * The STATUS_ constants name the same four values 1 to 4 that are listed on iStatus, so
 * getiStatus() can be compared with them.
 */
public class PushRoomInfo {

    /** 直播未开始 */
    public static final int STATUS_NOT_BEGIN = 1;

    /** 直播中 */
    public static final int STATUS_LIVING = 2;

    /** 暂停 */
    public static final int STATUS_PAUSE = 3;

    /** 直播结束 */
    public static final int STATUS_END = 4;

    /** 直播的名字 */
    String sName;

    /** 老师的名字 */
    String sTeacher;

    /** 开始时间毫秒 */
    long lBeginTime;

    /** 结束时间毫秒 */
    long lEndTime;

    /** IM房间号 */
    long iImId;

    /** 在线人数 */
    int iUserCount;

    /** 拉流的信息 */
    PlayUrlInfo[] streamPullUrls;

    /** 推流的信息 */
    PlayUrlInfo[] streamPushUrls;

    /** 直播状态 1:未开始;2:直播中(语音/视频);3暂停结束;4:结束(语音/视频) */
    int iStatus;

    /** 房间ID */
    long iRoomId;

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsTeacher() {
        return sTeacher;
    }

    public void setsTeacher(String sTeacher) {
        this.sTeacher = sTeacher;
    }

    public long getlBeginTime() {
        return lBeginTime;
    }

    public void setlBeginTime(long lBeginTime) {
        this.lBeginTime = lBeginTime;
    }

    public long getlEndTime() {
        return lEndTime;
    }

    public void setlEndTime(long lEndTime) {
        this.lEndTime = lEndTime;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public void setiUserCount(int iUserCount) {
        this.iUserCount = iUserCount;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements show through this
     * object. The same holds for getStreamPushUrls and both setters.
     */
    public PlayUrlInfo[] getStreamPullUrls() {
        return streamPullUrls;
    }

    public void setStreamPullUrls(PlayUrlInfo[] streamPullUrls) {
        this.streamPullUrls = streamPullUrls;
    }

    public long getiRoomId() {
        return iRoomId;
    }

    public void setiRoomId(long iRoomId) {
        this.iRoomId = iRoomId;
    }

    public int getiStatus() {
        return iStatus;
    }

    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    /**
     * iImId has only a getter, so code outside this package can read it but not set it.
     */
    public long getiImId() {
        return iImId;
    }

    public PlayUrlInfo[] getStreamPushUrls() {
        return streamPushUrls;
    }

    public void setStreamPushUrls(PlayUrlInfo[] streamPushUrls) {
        this.streamPushUrls = streamPushUrls;
    }
}
