/*
 * Room state sent to the room client: name, teacher, start and end times, user count, stream pull
 * URLs, IM id, room id, status and the current canvas Page. iStatus is meant to hold one of the
 * STATUS_ constants.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class RoomInfo {
    /**
     * Status codes for iStatus, running from not started (1) through live (2) and paused (3) to
     * ended (4).
     */
    public static final int STATUS_NOT_BEGIN = 1;
    public static final int STATUS_LIVING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_END = 4;
    // 房间别名
    String sName;
    // 老师名
    String sTeacher;
    // 开始时间
    long lBeginTime;
    // 结束时间
    long lEndTime;
    // 当前房间人数
    int iUserCount;
    // 拉流地址
    PlayUrlInfo[] streamPullUrls;
    /**
     * The IM id and the room id are separate longs, and iImId has only a getter.
     */
    long iImId;
    long iRoomId;
    int iStatus;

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
     * Returns the stored array itself rather than a copy.
     */
    public PlayUrlInfo[] getStreamPullUrls() {
        return streamPullUrls;
    }

    public void setStreamPullUrls(PlayUrlInfo[] streamPullUrls) {
        this.streamPullUrls = streamPullUrls;
    }

    /**
     * Returns the page field declared just below; where a field is declared does not change how it
     * is used.
     */
    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * 画布信息
     */
    Page page;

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

    public long getiImId() {
        return iImId;
    }

}
