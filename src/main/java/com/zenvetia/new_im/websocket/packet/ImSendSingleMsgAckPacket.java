/*
 * Gson model for the server's acknowledgement of a sent single-chat message. The top-level JSON
 * holds uniqueKey beside the member named by KEY. That member decodes into IMMsgDataAckBean, which
 * holds the result code, the sender and receiver ids, the assigned message id and the creation
 * time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a single-chat message (IMMsgData): the id the server gave the message, keyed to the client's uniqueKey.
 */
public class ImSendSingleMsgAckPacket {

    /**
     * Wire name of the member that holds the ack body, shared with the annotation below.
     */
    public static final String KEY = "IMMsgDataAck";

    /**
     * A top-level sibling of the KEY member rather than a field of the ack bean. Gson matches it
     * by its field name.
     */
    private String uniqueKey;
    @SerializedName(KEY)
    private IMMsgDataAckBean iMMsgDataAck;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public IMMsgDataAckBean getiMMsgDataAck() {
        return iMMsgDataAck;
    }

    public static class IMMsgDataAckBean {
        private int resultCode;
        private long fromUserId;
        private long toUserId;
        /**
         * The int id assigned by the server. Later revoke requests and pushes refer to a message
         * by this id together with sessionId.
         */
        private int msgId;
        private long createTime;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public long getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(long fromUserId) {
            this.fromUserId = fromUserId;
        }

        public long getToUserId() {
            return toUserId;
        }

        public void setToUserId(long toUserId) {
            this.toUserId = toUserId;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
