/*
 * Gson target for the push that this user's login elsewhere has put them out; data names the room
 * and the user token.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * cmd 9: this user logged in elsewhere and is put out of the room.
 */
public class ImLiveKickOutNotify extends ImLiveBaseResponse {
    /**
     * Null when the frame has no data object; an absent liveId inside it reads as 0.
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
        private String userToken;

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }
    }
}
