/*
 * A login reply holding a result code, the user's profile fields and a PushRoomInfo. Per its own
 * comment, an iCode of 0 means success.
 */
package com.melsanor.melsanor_live_push.packet;

/**
 * 登录返回
 */
public class PushLoginRes {

    /** 0-登录成功 */
    int iCode;

    /** 用户基本信息 */
    int iUserId;

    String sUserName;

    int iTraceId;

    long lSequence;

    int iSex;

    String sIcon;

    /** 房间信息 */
    PushRoomInfo roomInfo;

    public int getiCode() {
        return iCode;
    }

    public void setiCode(int iCode) {
        this.iCode = iCode;
    }

    /**
     * Null unless something has set it; a Room built from a null value throws
     * NullPointerException.
     */
    public PushRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(PushRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    public int getiSex() {
        return iSex;
    }

    public void setiSex(int iSex) {
        this.iSex = iSex;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    public int getiTraceId() {
        return iTraceId;
    }

    public void setiTraceId(int iTraceId) {
        this.iTraceId = iTraceId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    /**
     * iUserId has a getter but no setter, so code outside this package can only read it.
     */
    public int getiUserId() {
        return iUserId;
    }

}
