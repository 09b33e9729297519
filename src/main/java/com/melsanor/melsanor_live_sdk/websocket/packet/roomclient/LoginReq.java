package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Room login (type 9) with the token from auth.
 */
public class LoginReq {
    private String sToken;

    public LoginReq(String sToken) {
        this.sToken = sToken;
    }

    public String getsToken() {
        return sToken;
    }

    public void setsToken(String sToken) {
        this.sToken = sToken;
    }
}
