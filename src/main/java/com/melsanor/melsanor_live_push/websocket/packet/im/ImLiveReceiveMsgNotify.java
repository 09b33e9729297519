/*
 * Pushed message notice: the response body carries one message with its sender's token, identity,
 * name and portrait, the message data, type, record id, live id and timestamp.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * 接收消息通知
 */

public class ImLiveReceiveMsgNotify extends ImLiveBaseResponse {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Gson reads the JSON key fromUserToken into this field, so renaming the field keeps the
         * wire format, and getUserId therefore returns the sender's token.
         */
        @SerializedName("fromUserToken")
        private String userId;
        /**
         * userIdentity, msgTimestamp and userId have getters but no setters, so in this class only
         * deserialization fills them, and absent keys leave 0 or null.
         */
        private int userIdentity;

        private String msgData;
        private String name;
        private String portrait;
        private int msgType;
        private int recordId;
        /**
         * Unlike the message records in the login response, each notice names its live id, so a
         * receiver can compare it with the room it joined.
         */
        private long liveId;
        private long msgTimestamp;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUserIdentity() {
            return userIdentity;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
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

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public long getMsgTimestamp() {
            return msgTimestamp;
        }

        public String getUserId() {
            return userId;
        }
    }
}
