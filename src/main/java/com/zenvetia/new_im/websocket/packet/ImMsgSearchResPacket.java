/*
 * Gson maps the reply's KEY property onto a three-level tree: MsgSearchResBean holds the result
 * code, the keyword and a list of SessionListBean, each holding session details and a list of
 * MsgListBean. Each class is declared inside the one above it, so MsgListBean's full name runs
 * through MsgSearchResBean and SessionListBean. Callers walk from getMsgSearchRes down through
 * getSessionList and getMsgList, checking for null at each step, since any level the JSON omits
 * stays null.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply to MsgSearchReq: the messages whose text holds the keyword, grouped by session.
 */
public class ImMsgSearchResPacket {

    public static final String KEY = "MsgSearchRes";

    @SerializedName(KEY)
    private MsgSearchResBean msgSearchRes;

    public MsgSearchResBean getMsgSearchRes() {
        return msgSearchRes;
    }

    public static class MsgSearchResBean {
        private int resultCode;
        /**
         * Taken from the reply itself, so it can be compared with the keyword of the search a
         * caller sent.
         */
        private String keyword;
        /**
         * Null when the reply omits sessionList; Gson builds one SessionListBean per array
         * element, in array order.
         */
        private List<SessionListBean> sessionList;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<SessionListBean> getSessionList() {
            return sessionList;
        }

        public void setSessionList(List<SessionListBean> sessionList) {
            this.sessionList = sessionList;
        }

    /**
     * Declared inside MsgSearchResBean; the class neither sorts sessions nor merges entries that
     * share a sessionId.
     */
    public static class SessionListBean {
        private long sessionId;
        private int sessionType;
        /**
         * Named sessionName and sessionImgUrl here, while the recent-session list uses sessionName
         * and imageUrl; each must match its JSON key exactly.
         */
        private String sessionName;
        private String sessionImgUrl;
        private int groupType;
        /**
         * Null when this session's entry omits msgList; Gson makes one MsgListBean per array
         * element, in the same order.
         */
        private List<MsgListBean> msgList;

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

        public String getSessionImgUrl() {
            return sessionImgUrl;
        }

        public void setSessionImgUrl(String sessionImgUrl) {
            this.sessionImgUrl = sessionImgUrl;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public List<MsgListBean> getMsgList() {
            return msgList;
        }

        public void setMsgList(List<MsgListBean> msgList) {
            this.msgList = msgList;
        }

    /**
     * Declared inside SessionListBean; each message carries its sender's name and avatar, so no
     * separate lookup by senderId is needed, unlike the history reply's sender map.
     */
    public static class MsgListBean {
        /**
         * An int, so a JSON id beyond the int range makes Gson throw; an omitted id reads as 0.
         */
        private int msgId;
        private long senderId;
        private String senderName;
        private String senderImgUrl;
        private int msgType;
        /**
         * Kept as a raw string whatever msgType holds; nothing here parses it.
         */
        private String msgContent;
        /**
         * A long holding whatever time value the server sends; the class does not convert it.
         */
        private long msgCreateTime;

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public long getSenderId() {
            return senderId;
        }

        public void setSenderId(long senderId) {
            this.senderId = senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderImgUrl() {
            return senderImgUrl;
        }

        public void setSenderImgUrl(String senderImgUrl) {
            this.senderImgUrl = senderImgUrl;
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

        public long getMsgCreateTime() {
            return msgCreateTime;
        }

        public void setMsgCreateTime(long msgCreateTime) {
            this.msgCreateTime = msgCreateTime;
        }
    }
    }
    }
}
