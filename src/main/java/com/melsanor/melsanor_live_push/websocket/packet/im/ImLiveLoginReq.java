/*
 * Login request: the command code goes to the base request, and a body holds the user token, live
 * id and terminal type.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;

/**
 * 登录请求
 */

public class ImLiveLoginReq extends ImLiveBaseRequest {

    private DataBean data;

    public ImLiveLoginReq(int cmdId, ImLiveLoginReq.DataBean data) {
        super(cmdId);
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Built empty: the token stays null and the live id stays 0 until their setters run.
     */
    public static class DataBean {
        private String userToken;
        private long liveId;
        /**
         * No setter exists for this, so every body built through this class keeps terminal type 1.
         */
        private int terminalType = 1;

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
