/*
 * Gson model for the server's acknowledgement of a sent group message. The top-level JSON holds
 * uniqueKey beside the member named by KEY. That member decodes into IMGroupMsgDataAckBean, which
 * holds the result code, the sender, the group, the assigned message id, the creation time and the
 * receiver count.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a group message (IMGroupMsgData): the message id and how many members it went to.
 */
public class ImSendGroupMsgAckPacket {

    /**
     * Wire name of the member that holds the ack body; the annotation below reads it too.
     */
    public static final String KEY = "IMGroupMsgDataAck";

    /**
     * A top-level sibling of the KEY member, not part of the ack bean. Gson matches it by its own
     * field name.
     */
    private String uniqueKey;
    @SerializedName(KEY)
    private IMGroupMsgDataAckBean iMGroupMsgDataAck;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public IMGroupMsgDataAckBean getIMGroupMsgDataAck() {
        return iMGroupMsgDataAck;
    }

    public static class IMGroupMsgDataAckBean {
        private int resultCode;
        private long fromUserId;
        private long groupId;
        private int msgId;
        private long createTime;
        /**
         * Held as a String, so a caller that needs a number has to parse it. It is null when
         * absent.
         */
        private String receiverNum;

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

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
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

        public String getReceiverNum() {
            return receiverNum;
        }

        public void setReceiverNum(String receiverNum) {
            this.receiverNum = receiverNum;
        }
    }
}
