/*
 * Holds a push that copies a single-chat message which this account sent from another device, so
 * this device can show it too. Gson reads the JSON object under "IMMsgDataTerminalSync" into the
 * nested bean, which carries the sender, the session (id, type, name, image), the message id, type
 * and content, its creation time and an extra content string.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: a single-chat message this account sent from another device.
 */
public class ImSyncMsgPacket {

    public static final String KEY = "IMMsgDataTerminalSync";

    /**
     * The field name starts with a lowercase "i" before "MM" only because of its Java name. Gson
     * matches the annotation's key, not the field name. The field is null when the key is absent.
     */
    @SerializedName(KEY)
    private IMMsgDataTerminalSyncBean iMMsgDataTerminalSync;

    public IMMsgDataTerminalSyncBean getIMMsgDataTerminalSync() {
        return iMMsgDataTerminalSync;
    }

    /**
     * Every string field is null when the JSON omits it, and every numeric field is 0.
     */
    public static class IMMsgDataTerminalSyncBean {
        private long fromUserId;
        private long sessionId;
        private int sessionType;
        /**
         * sessionName and sessionImageUrl come from the push itself, so a new session can be shown
         * without a separate lookup.
         */
        private String sessionName;
        private String sessionImageUrl;
        /**
         * msgId is an int while the session and user ids are long. A server value above
         * Integer.MAX_VALUE does not fit this field.
         */
        private int msgId;
        private int msgType;
        /**
         * msgContent is kept as raw text. How it is read depends on msgType, and that happens
         * outside this bean.
         */
        private String msgContent;
        private long createTime;
        /**
         * extContent is an opaque string that this bean never parses.
         */
        private String extContent;

        public long getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(long fromUserId) {
            this.fromUserId = fromUserId;
        }

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public String getSessionName() {
            return sessionName;
        }

        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
        }

        public String getSessionImageUrl() {
            return sessionImageUrl;
        }

        public void setSessionImageUrl(String sessionImageUrl) {
            this.sessionImageUrl = sessionImageUrl;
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

        public String getExtContent() {
            return extContent;
        }

        public void setExtContent(String extContent) {
            this.extContent = extContent;
        }
    }
}
