package com.melsanor.melsanor_live_push.websocket.packet.im.base;

/**
 * Base of every IM reply or push frame: the command it answers and its result (0 = success).
 */
public class ImLiveBaseResponse {
    private int cmd;
    private int result;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
