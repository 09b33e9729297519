/*
 * Gson maps the reply's KEY property onto one bean holding the result code, the session and
 * message ids, read and unread counts and a list of reader entries. ReaderMemberListBean is
 * declared inside QueryGroupMsgReadStatusListResBean, not directly in the packet class, so its
 * full name runs through both. Each list element gives one member's IM id, display name, avatar
 * URL and time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply to QueryGroupMsgReadStatusListReq: one page of the members who have read (or received) a group message.
 */
public class ImMessageReadStatusListResPacket {

    public static final String KEY = "QueryGroupMsgReadStatusListRes";

    @SerializedName(KEY)
    private QueryGroupMsgReadStatusListResBean queryGroupMsgReadStatusListRes;

    public QueryGroupMsgReadStatusListResBean getQueryGroupMsgReadStatusListRes() {
        return queryGroupMsgReadStatusListRes;
    }

    public static class QueryGroupMsgReadStatusListResBean {
        private int resultCode;
        private long sessionId;
        /**
         * msgId is an int while sessionId is a long; Gson throws when a JSON number here falls
         * outside the int range.
         */
        private int msgId;
        /**
         * These counts are kept as the server sends them; nothing here checks them against the
         * length of readerMemberList.
         */
        private int readNum;
        private int unReadNum;
        /**
         * Null when the reply omits the list; an empty JSON array gives an empty list, with
         * elements in array order.
         */
        private List<ReaderMemberListBean> readerMemberList;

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

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public List<ReaderMemberListBean> getReaderMemberList() {
            return readerMemberList;
        }

        public void setReaderMemberList(List<ReaderMemberListBean> readerMemberList) {
            this.readerMemberList = readerMemberList;
        }

    public static class ReaderMemberListBean {
        /**
         * Lower-case imid is the JSON key Gson matches here, unlike imId in the login and logout
         * replies, so renaming it to match them would stop it filling.
         */
        private long imid;
        private String nickName;
        private String imageUrl;
        private long readTime;

        public long getImid() {
            return imid;
        }

        public void setImid(long imid) {
            this.imid = imid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public long getReadTime() {
            return readTime;
        }

        public void setReadTime(long readTime) {
            this.readTime = readTime;
        }
    }
    }
}
