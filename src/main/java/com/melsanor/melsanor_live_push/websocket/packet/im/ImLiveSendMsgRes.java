/*
 * Gson target for the reply to a sent chat message: the base holds cmd and result, and data holds
 * the room, the sender's name and portrait, the text, its type, a record id and a timestamp.
 */
package com.melsanor.melsanor_live_push.websocket.packet.im;

import com.melsanor.melsanor_live_push.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * Reply to a sent chat message (cmd 4): the message as the room got it.
 */
public class ImLiveSendMsgRes extends ImLiveBaseResponse {
    /**
     * Null when the frame has no data object; check result and data before reading.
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
        private String name;
        private String portrait;
        private String msgData;
        private int msgType;
        /**
         * Declared as an int, so a record id above 2147483647 in the frame makes Gson fail to
         * parse.
         */
        private int recordId;
        /**
         * A long whose unit is whatever the server sends; no conversion happens here.
         */
        private long msgTimestamp;

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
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

        public void setMsgTimestamp(long msgTimestamp) {
            this.msgTimestamp = msgTimestamp;
        }
    }
}
