/*
 * Gson model for a pushed single-chat message. The member named by KEY decodes into
 * IMMsgDataDeliverBean. That bean carries the sender's id, name and image, the receiver's id, the
 * message id, type, content and creation time, the session type and extra content. Gson sets the
 * private fields by reflection, and the getters and setters give plain access.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: a single-chat message to this account.
 */
public class ImReceivedSingleMsgPacket {

    /**
     * Wire name of the wrapping member, also read by the annotation below.
     */
    public static final String KEY = "IMMsgDataDeliver";

    /**
     * Null when the JSON lacks the KEY member.
     */
    @SerializedName(KEY)
    private IMMsgDataDeliverBean iMMsgDataDeliver;

    public IMMsgDataDeliverBean getIMMsgDataDeliver() {
        return iMMsgDataDeliver;
    }

    /**
     * Carries no sessionId. The chat is identified by the fromUserId and toUserId pair.
     */
    public static class IMMsgDataDeliverBean {
        private long fromUserId;
        private String fromUserName;
        /**
         * Sits beside the sender fields rather than a session image, since single chats carry no
         * session name or image here.
         */
        private String imageUrl;
        private long toUserId;
        /**
         * Int message id, matching the msgId in the send ack and the revoke packets.
         */
        private int msgId;
        private int msgType;
        /**
         * Raw text; interpreting it depends on msgType and happens outside this class.
         */
        private String msgContent;
        private long createTime;
        /**
         * Sent per message even though this is a single-chat packet. Like every primitive here, it
         * is 0 when absent.
         */
        private int sessionType;
        private String extContent;

        public long getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(long fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public String getExtContent() {
            return extContent;
        }

        public void setExtContent(String extContent) {
            this.extContent = extContent;
        }
    }
}
