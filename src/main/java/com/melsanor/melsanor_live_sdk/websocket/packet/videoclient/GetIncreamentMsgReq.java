/*
 * Body of the incremental-message request. It names the room, the token, the starting sequence and
 * the span of frames to fetch, and the constructor fills all four fields.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Body of POST videoHttpHost/getincrmsg: the room frames of the interval seconds from lSequence.
 */
public class GetIncreamentMsgReq {
    private long lSequence;
    /**
     * The span length in seconds, as the class comment gives it, while lSequence is the start of
     * the span.
     */
    private int iInterval;
    private int iRoomId;
    private String sToken;

    public GetIncreamentMsgReq(long lSequence, int iInterval, int iRoomId, String sToken) {
        this.lSequence = lSequence;
        this.iInterval = iInterval;
        this.iRoomId = iRoomId;
        this.sToken = sToken;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    public int getiInterval() {
        return iInterval;
    }

    public void setiInterval(int iInterval) {
        this.iInterval = iInterval;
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
