/*
 * Reply of the replay heartbeat: a HeartBeat along with the code and error from BaseVideoHttpRes.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.HeartBeat;

/**
 * Reply of the replay heartbeat.
 */
public class VideoHttpHeartbeatRes extends BaseVideoHttpRes {
    private HeartBeat heartBeat;

    public HeartBeat getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(HeartBeat heartBeat) {
        this.heartBeat = heartBeat;
    }
}
