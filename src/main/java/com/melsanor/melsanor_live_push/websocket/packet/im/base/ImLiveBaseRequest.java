package com.melsanor.melsanor_live_push.websocket.packet.im.base;

/**
 * Base of every IM request frame: {"cmd": n, "data": {...}}.
 */
public class ImLiveBaseRequest {
    private int cmd;

    public ImLiveBaseRequest(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
