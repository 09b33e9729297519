/*
 * Gson model of the reply: the JSON object's single key KEY maps to a bean holding the result
 * code, the session and the latest read message id.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a group read receipt (IMGroupMsgDataReadAck).
 */
public class ImGroupMsgDataReadAckResponsePacket {

    public static final String KEY = "IMGroupMsgDataReadAckResponse";

    @SerializedName(KEY)
    private IMGroupMsgDataReadAckResponseBean iMGroupMsgDataReadAckResponse;

    public IMGroupMsgDataReadAckResponseBean getIMGroupMsgDataReadAckResponse() {
        return iMGroupMsgDataReadAckResponse;
    }

    public static class IMGroupMsgDataReadAckResponseBean {
        private int resultCode;
        private long sessionId;
        /**
         * An int, while sessionId is a long, so message ids here are 32-bit.
         */
        private int latestReadMsgId;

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

        public int getLatestReadMsgId() {
            return latestReadMsgId;
        }

        public void setLatestReadMsgId(int latestReadMsgId) {
            this.latestReadMsgId = latestReadMsgId;
        }
    }
}
