/*
 * Holds the notice of a user joining the room: the user's id and name and the room's user count
 * after the login, all stored through plain accessors.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10002: a user logged into the room.
 */
public class LoginNotify {
    private int iUserId;
    private String sUserName;
    private int iUserCount;

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public void setiUserCount(int iUserCount) {
        this.iUserCount = iUserCount;
    }
}
