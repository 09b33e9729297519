/*
 * Login reply for the room client: a result code, the joined room's RoomInfo, and the logged-in
 * user's icon, sex, name and id.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class LoginRes {
	// 0成功；负数失败
    int iCode;
    /**
     * Nested room details; this class ties their presence to nothing, iCode included.
     */
    RoomInfo roomInfo;
    // 直播头像url
    String sIcon;
    // 用户性别
    int iSex;
    // 用户名
    String sUserName;
    // 登录用户id
    int iUserId;

    public int getiCode() {
        return iCode;
    }

    public void setiCode(int iCode) {
        this.iCode = iCode;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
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

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    /**
     * iUserId has a getter but no setter, unlike the other fields.
     */
    public int getiUserId() {
        return iUserId;
    }
}
