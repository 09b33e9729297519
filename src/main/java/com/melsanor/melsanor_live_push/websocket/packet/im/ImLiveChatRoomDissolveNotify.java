/*
 * Gson target for the dissolve push; the base class carries cmd and result, and data carries the
 * room.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * cmd 11: the chat room of liveId was dissolved.
 */
public class ImLiveChatRoomDissolveNotify extends ImLiveBaseResponse {
    /**
     * Null when the frame has no data object; check it before reading liveId.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long liveId;

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }
    }
}
