/*
 * Gson model for the revoke-history reply. The top-level JSON object holds one member named by
 * KEY. Its value is decoded into PullRevokeMsgInfoListResBean, which carries a result code and a
 * list of RevokeMsgInfoListBean records. Each record names a session, a message in it, who revoked
 * it and when. Gson fills the private fields by reflection, and callers then read them through the
 * getters.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply to PullRevokeMsgInfoListReq: the revokes since a time, for messages this account can see.
 */
public class ImPullRevokeMsgInfoListResPacket {

    /**
     * JSON member name that wraps the payload. The annotation below reads this same constant, so
     * the wire name and any code that compares against KEY cannot drift apart.
     */
    public static final String KEY = "PullRevokeMsgInfoListRes";

    /**
     * Gson matches this field by the KEY name, not by the Java field name. With no setter, only
     * decoding fills it. If that member is absent it stays null, so getPullRevokeMsgInfoListRes()
     * can return null.
     */
    @SerializedName(KEY)
    private PullRevokeMsgInfoListResBean pullRevokeMsgInfoListRes;

    public PullRevokeMsgInfoListResBean getPullRevokeMsgInfoListRes() {
        return pullRevokeMsgInfoListRes;
    }

    public static class PullRevokeMsgInfoListResBean {
        private int resultCode;
        /**
         * Null when the reply omits the array and empty when it is []. Elements keep the JSON
         * array's order.
         */
        private List<RevokeMsgInfoListBean> revokeMsgInfoList;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public List<RevokeMsgInfoListBean> getRevokeMsgInfoList() {
            return revokeMsgInfoList;
        }

        public void setRevokeMsgInfoList(List<RevokeMsgInfoListBean> revokeMsgInfoList) {
            this.revokeMsgInfoList = revokeMsgInfoList;
        }

    /**
     * Declared inside PullRevokeMsgInfoListResBean, so outside code names it through that class.
     * Each record carries its own sessionType beside sessionId. msgId is an int, while the session
     * and revoker ids are longs.
     */
    public static class RevokeMsgInfoListBean {
        private long sessionId;
        private int sessionType;
        private int msgId;
        private long revokerId;
        private String revokerName;
        private long revokeTime;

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

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public long getRevokerId() {
            return revokerId;
        }

        public void setRevokerId(long revokerId) {
            this.revokerId = revokerId;
        }

        public String getRevokerName() {
            return revokerName;
        }

        public void setRevokerName(String revokerName) {
            this.revokerName = revokerName;
        }

        public long getRevokeTime() {
            return revokeTime;
        }

        public void setRevokeTime(long revokeTime) {
            this.revokeTime = revokeTime;
        }
    }
    }
}
