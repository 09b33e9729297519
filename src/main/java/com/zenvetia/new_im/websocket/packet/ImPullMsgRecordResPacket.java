/*
 * Gson maps the reply's KEY property onto PullChatMsgRecordResBean, which carries session details,
 * two message lists and a map of group senders. ChatHistoryMsg holds the fields both message kinds
 * share; SingleChatHistoryMsgListBean and GroupChatHistoryMsgListBean extend it, and Gson fills
 * inherited fields too, so each element gets the shared fields plus its own. The map's Long keys
 * have the same type as each message's senderId, so a sender's name and image are found by
 * senderId. All four helper classes are declared inside PullChatMsgRecordResBean.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/**
 * Reply to PullChatMsgRecordReq: one page of a session's history in ascending id order, single or group list by sessionType.
 */
public class ImPullMsgRecordResPacket {

    public static final String KEY = "PullChatMsgRecordRes";

    @SerializedName(KEY)
    private PullChatMsgRecordResBean pullChatMsgRecordRes;

    public PullChatMsgRecordResBean getPullChatMsgRecordRes() {
        return pullChatMsgRecordRes;
    }

    public static class PullChatMsgRecordResBean {
        private int resultCode;
        private long sessionId;
        private int sessionType;
        private String sessionName;
        private String imageUrl;
        /**
         * Gson leaves whichever list the JSON omits as null, so callers must not assume both lists
         * are non-null.
         */
        private List<SingleChatHistoryMsgListBean> singleChatHistoryMsgList;
        private List<GroupChatHistoryMsgListBean> groupChatHistoryMsgList;
        /**
         * Gson parses the JSON object's string keys into Long, and a key that is not a whole
         * number fitting a long makes parsing fail; a senderId missing from the map gives null on
         * get.
         */
        private Map<Long, SenderUserInfo> groupMsgSenderUserInfoMap;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public List<SingleChatHistoryMsgListBean> getSingleChatHistoryMsgList() {
            return singleChatHistoryMsgList;
        }

        public void setSingleChatHistoryMsgList(List<SingleChatHistoryMsgListBean> singleChatHistoryMsgList) {
            this.singleChatHistoryMsgList = singleChatHistoryMsgList;
        }

        public List<GroupChatHistoryMsgListBean> getGroupChatHistoryMsgList() {
            return groupChatHistoryMsgList;
        }

        public void setGroupChatHistoryMsgList(List<GroupChatHistoryMsgListBean> groupChatHistoryMsgList) {
            this.groupChatHistoryMsgList = groupChatHistoryMsgList;
        }

        public Map<Long, SenderUserInfo> getGroupMsgSenderUserInfoMap() {
            return groupMsgSenderUserInfoMap;
        }

        public void setGroupMsgSenderUserInfoMap(Map<Long, SenderUserInfo> groupMsgSenderUserInfoMap) {
            this.groupMsgSenderUserInfoMap = groupMsgSenderUserInfoMap;
        }

    /**
     * Gson reads this superclass's private fields when it fills a subclass; a subclass field with
     * the same JSON name as one here makes Gson reject the class with an exception.
     */
    public static class ChatHistoryMsg {
        /**
         * An int, so a JSON id beyond the int range makes Gson throw.
         */
        private int msgId;
        private long senderId;
        private int msgType;
        private String msgContent;
        private long msgCreateTime;
        /**
         * msgStatus and receivedPeerMsg are ints kept as sent; the class gives them no meaning,
         * and an omitted value reads as 0.
         */
        private int msgStatus;
        private int receivedPeerMsg;
        /**
         * A raw string kept apart from msgContent; nothing here parses either.
         */
        private String extContent;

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

        public int getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(int msgStatus) {
            this.msgStatus = msgStatus;
        }

        public int getReceivedPeerMsg() {
            return receivedPeerMsg;
        }

        public void setReceivedPeerMsg(int receivedPeerMsg) {
            this.receivedPeerMsg = receivedPeerMsg;
        }

        public String getExtContent() {
            return extContent;
        }

        public void setExtContent(String extContent) {
            this.extContent = extContent;
        }
    }

    /**
     * Element type of singleChatHistoryMsgList; adds only peerUnRead to the shared fields.
     */
    public static class SingleChatHistoryMsgListBean extends ChatHistoryMsg {
        /**
         * An int per message; an omitted value reads as 0.
         */
        private int peerUnRead;

        public int getPeerUnRead() {
            return peerUnRead;
        }

        public void setPeerUnRead(int peerUnRead) {
            this.peerUnRead = peerUnRead;
        }
    }

    /**
     * Element type of groupChatHistoryMsgList; adds unReadPeerNum, groupAtType and groupAtMember
     * to the shared fields.
     */
    public static class GroupChatHistoryMsgListBean extends ChatHistoryMsg {
        private int unReadPeerNum;
        private int groupAtType;
        /**
         * String-keyed, unlike the Long-keyed sender map, so lookups here pass the string form of
         * a key, such as "12345" rather than 12345L.
         */
        private Map<String, String> groupAtMember;

        public int getUnReadPeerNum() {
            return unReadPeerNum;
        }

        public void setUnReadPeerNum(int unReadPeerNum) {
            this.unReadPeerNum = unReadPeerNum;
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
    }

    /**
     * Value type of groupMsgSenderUserInfoMap; it holds no id of its own, since the map key
     * supplies it.
     */
    public static class SenderUserInfo {
        private String userName;
        private String imageUrl;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
    }
}
