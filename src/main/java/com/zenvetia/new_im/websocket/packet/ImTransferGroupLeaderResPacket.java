/*
 * Holds the reply to a request to hand a group to another member. Gson maps the
 * "TransferGroupLeaderRes" object onto the nested bean, which holds the result code, the group and
 * the id of the new leader.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to TransferGroupLeaderReq.
 */
public class ImTransferGroupLeaderResPacket {

    public static final String KEY = "TransferGroupLeaderRes";

    /**
     * This is null if the reply has no such key.
     */
    @SerializedName(KEY)
    private ImTransferGroupLeaderRes transferGroupLeaderRes;

    public ImTransferGroupLeaderRes getTransferGroupLeaderRes() {
        return transferGroupLeaderRes;
    }

    public static class ImTransferGroupLeaderRes {
        private int resultCode;
        private long groupId;
        /**
         * newLeaderId reads as 0 when the JSON omits it. Check resultCode before relying on it.
         */
        private long newLeaderId;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getNewLeaderId() {
            return newLeaderId;
        }

        public void setNewLeaderId(long newLeaderId) {
            this.newLeaderId = newLeaderId;
        }
    }
}
