/*
 * Heartbeat request: the command code goes to the base request, and the body carries the user's
 * token and the live id.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;

public class ImLiveHeartbeatReq extends ImLiveBaseRequest {

    private DataBean data;

    public ImLiveHeartbeatReq(int cmdId, DataBean data) {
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
        /**
         * Has a setter but no getter in this class, so code here can change the live id but not
         * read it back.
         */
        private long liveId;

        public DataBean(String userToken, long liveId) {
            this.userToken = userToken;
            this.liveId = liveId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }
    }
}
