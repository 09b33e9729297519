/*
 * Built by the caller with a cmd and data, then serialised by Gson into a frame of cmd and data;
 * userToken and liveId name the session and the room to leave.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;

/**
 * Logout request (cmd 3) with the encrypted token of the session.
 */
public class ImLiveLogOutReq extends ImLiveBaseRequest {
    private DataBean data;

    /**
     * cmdId is passed through unchecked, so the caller must give 3 for a logout.
     */
    public ImLiveLogOutReq(int cmdId, DataBean data) {
        super(cmdId);
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userToken;
        private long liveId;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }
    }
}
