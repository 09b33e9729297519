/*
 * Gson model of the sync push. Its one JSON key KEY maps to a bean with everything needed to show
 * the message: session name and image, message id, type, content, time, @-mention data, receiver
 * count and extension text. groupAtMember arrives as a JSON object read into a String-to-String
 * map, whereas TmpMessage keeps a field of the same name as a single String, so code moving
 * between the two must convert.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Push: a group message this account sent from another device.
 */
public class ImGroupSyncMsgPacket {

    public static final String KEY = "IMGroupMsgDataTerminalSync";

    @SerializedName(KEY)
    private IMGroupMsgDataTerminalSyncBean iMGroupMsgDataTerminalSync;

    public IMGroupMsgDataTerminalSyncBean getIMGroupMsgDataTerminalSync() {
        return iMGroupMsgDataTerminalSync;
    }

    public static class IMGroupMsgDataTerminalSyncBean {
        private long fromUserId;
        private long sessionId;
        private int sessionType;
        private String sessionName;
        private String sessionImageUrl;
        /**
         * The push's message id. Unlike TmpMessage, this bean carries no uniqueKey, so it cannot
         * be matched to a pending message by key.
         */
        private int msgId;
        /**
         * Passed to convert2ViewItemType with isReceived false, a known type gives SEND_OFFSET
         * plus the type. For example, TEXT gives 10000 + TEXT, while NOTIFICATION and SYSTEM give
         * 7 and anything else gives -1.
         */
        private int msgType;
        /**
         * Its shape depends on msgType: for type 7 it is what SysMsg models, and for type 6 what
         * MsgNotify models.
         */
        private String msgContent;
        private long createTime;
        private int groupAtType;
        /**
         * Null when the push has no @-mentions. If the value is not a JSON object, Gson fails, and
         * JsonParser.parseJsonObject then returns null for the whole packet.
         */
        private Map<String, String> groupAtMember;
        /**
         * Stays 0 when absent from the JSON.
         */
        private int receiverNum;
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

        public int getGroupAtType() {
            return groupAtType;
        }

        public void setGroupAtType(int groupAtType) {
            this.groupAtType = groupAtType;
        }

        public Map<String, String> getGroupAtMember() {
            return groupAtMember;
        }

        public void setGroupAtMember(Map<String, String> groupAtMember) {
            this.groupAtMember = groupAtMember;
        }

        public int getReceiverNum() {
            return receiverNum;
        }

        public void setReceiverNum(int receiverNum) {
            this.receiverNum = receiverNum;
        }

        public String getExtContent() {
            return extContent;
        }

        public void setExtContent(String extContent) {
            this.extContent = extContent;
        }
    }
}
