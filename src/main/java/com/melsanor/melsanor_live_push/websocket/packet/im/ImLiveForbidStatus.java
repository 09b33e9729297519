/*
 * Gson target for the forbid push; the base cmd tells a room-wide change from a per-user one, and
 * data says which room, user and state.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * cmd 8 (whole room) or 14 (one user): chat forbidden (status 1) or allowed again (status 0).
 */
public class ImLiveForbidStatus extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long liveId;
        /**
         * Null when the frame has no userToken, as Gson leaves absent fields unset.
         */
        private String userToken;
        /**
         * An absent status reads as 0, which counts as allowed.
         */
        private int status;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
