/*
 * Gson maps the push's KEY property onto one bean naming the reader, the session and its type, and
 * three message ids. Callers get the bean through getIMMsgDataReadNotify, which is null when the
 * JSON lacks IMMsgDataReadNotify.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Push: the peer read (latestReadMsgId) or received (recvMsgId) this account's single-chat messages.
 */
public class ImMsgReadNotify {

    public static final String KEY = "IMMsgDataReadNotify";

    @SerializedName(KEY)
    private IMMsgDataReadNotifyBean iMMsgDataReadNotify;

    public IMMsgDataReadNotifyBean getIMMsgDataReadNotify() {
        return iMMsgDataReadNotify;
    }

    public static class IMMsgDataReadNotifyBean {
        /**
         * readerId and sessionId are longs, wider than the int message ids below.
         */
        private long readerId;
        private long sessionId;
        /**
         * An int code passed on as sent; this class gives it no meaning.
         */
        private int sessionType;
        /**
         * The three message ids are ints, so a JSON value beyond the int range makes Gson throw;
         * an id the push omits reads as 0, which callers cannot tell apart from a sent 0.
         */
        private int preReadMsgId;
        private int latestReadMsgId;
        private int recvMsgId;

        public long getReaderId() {
            return readerId;
        }

        public void setReaderId(long readerId) {
            this.readerId = readerId;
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

        public int getPreReadMsgId() {
            return preReadMsgId;
        }

        public void setPreReadMsgId(int preReadMsgId) {
            this.preReadMsgId = preReadMsgId;
        }

        public int getLatestReadMsgId() {
            return latestReadMsgId;
        }

        public void setLatestReadMsgId(int latestReadMsgId) {
            this.latestReadMsgId = latestReadMsgId;
        }

        public int getRecvMsgId() {
            return recvMsgId;
        }

        public void setRecvMsgId(int recvMsgId) {
            this.recvMsgId = recvMsgId;
        }
    }
}
