/*
 * Body of the replay heartbeat: the room id and the token, both set by the constructor and
 * changeable through setters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Body of POST videoHttpHost/heartbeat.
 */
public class VideoHttpHeartbeatReq {
    private int iRoomId;
    private String sToken;

    public VideoHttpHeartbeatReq(int iRoomId, String sToken) {
        this.iRoomId = iRoomId;
        this.sToken = sToken;
    }

    public int getiRoomId() {
        return iRoomId;
    }

    public void setiRoomId(int iRoomId) {
        this.iRoomId = iRoomId;
    }

    public String getsToken() {
        return sToken;
    }

    public void setsToken(String sToken) {
        this.sToken = sToken;
    }
}
