/*
 * Body of the page request: the sequence to look up, the room id and the token. The constructor
 * fills all three, and the setters allow one object to be reused for another sequence.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Body of POST videoHttpHost/getpage: the page shown at lSequence.
 */
public class GetPage {
    private long lSequence;
    private int iRoomId;
    private String sToken;

    public GetPage(long lSequence, int iRoomId, String sToken) {
        this.lSequence = lSequence;
        this.iRoomId = iRoomId;
        this.sToken = sToken;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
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
