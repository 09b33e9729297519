/*
 * Gson model for the reply to a group-message revoke request: the member named by KEY decodes into
 * a bean with the result code, the session, the message id, the revoker's id and the revoke time.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to RevokeGroupMsgReq.
 */
public class ImRevokeGroupMsgResPacket {

    /**
     * Wire name of the wrapping member, also read by the annotation below.
     */
    public static final String KEY = "RevokeGroupMsgRes";

    /**
     * Null when the reply has no KEY member.
     */
    @SerializedName(KEY)
    private RevokeGroupMsgResBean revokeGroupMsgRes;

    public RevokeGroupMsgResBean getRevokeGroupMsgRes() {
        return revokeGroupMsgRes;
    }

    /**
     * Unlike the group revoke push, it has no revokerName; it holds only the revoker's id.
     */
    public static class RevokeGroupMsgResBean {
        private int resultCode;
        private long sessionId;
        private int msgId;
        private long revokerId;
        /**
         * 0 when absent, like every long here.
         */
        private long revokeTime;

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

        public long getRevokerId() {
            return revokerId;
        }

        public void setRevokerId(long revokerId) {
            this.revokerId = revokerId;
        }

        public long getRevokeTime() {
            return revokeTime;
        }

        public void setRevokeTime(long revokeTime) {
            this.revokeTime = revokeTime;
        }
    }
}
