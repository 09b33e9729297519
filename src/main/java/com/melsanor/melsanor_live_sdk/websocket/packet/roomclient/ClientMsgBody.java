package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Frame of the room channel: {"eType": message type, "bytes": the packet as a JSON string}.
 */
public class ClientMsgBody {
    private int eType;
    private String bytes;

    public ClientMsgBody() {
    }

    public ClientMsgBody(int eType, String bytes) {
        this.eType = eType;
        this.bytes = bytes;
    }

    public int geteType() {
        return eType;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }
}
