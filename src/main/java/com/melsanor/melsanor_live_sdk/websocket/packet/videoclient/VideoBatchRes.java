package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import java.util.Map;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;

/**
 * Reply of getincrmsg: the frames of the interval by their sequence.
 */
public class VideoBatchRes extends BaseVideoHttpRes {
    private Map<Long, ClientMsgBody[]> sequenceMap;

    public Map<Long, ClientMsgBody[]> getSequenceMap() {
        return sequenceMap;
    }

    public void setSequenceMap(Map<Long, ClientMsgBody[]> sequenceMap) {
        this.sequenceMap = sequenceMap;
    }
}
