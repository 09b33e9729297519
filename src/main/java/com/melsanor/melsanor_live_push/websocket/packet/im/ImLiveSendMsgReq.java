/*
 * Request object that Gson turns into a chat frame: cmd comes from the base, and data holds the
 * sender's token, the room, the text and its type.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseRequest;

/**
 * Chat message request (cmd 4).
 */
public class ImLiveSendMsgReq extends ImLiveBaseRequest {
    private DataBean data;

    /**
     * Neither cmdId nor data is checked; with Gson's default settings a null data is written as no
     * data field at all.
     */
    public ImLiveSendMsgReq(int cmdId, DataBean data) {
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
        private String msgData;
        /**
         * msgType is passed on as given; ImLiveSendMsgRes carries a field of the same name.
         */
        private int msgType;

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

        public String getMsgData() {
            return msgData;
        }

        public void setMsgData(String msgData) {
            this.msgData = msgData;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }
    }
}
