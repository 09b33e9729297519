/*
 * A login request holding a token and a room id; the constructor sets both public fields.
 */
package com.melsanor.melsanor_live_push.packet;

public class PushLoginReq {

    public PushLoginReq(String sToken, long iRoomId) {
        this.sToken = sToken;
        this.iRoomId = iRoomId;
    }

    public String sToken;

    public long iRoomId;

}
