/*
 * Holds the auth reply: the result code rs, the websocket address, the token for login and an
 * error text. Callers decide from rs which of the fields to use.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Reply of auth: rs 0 with the websocket address and token, or an error.
 */
public class LiveAuthRes {
    private int rs;
    private String addr;
    private String token;
    private String error;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
