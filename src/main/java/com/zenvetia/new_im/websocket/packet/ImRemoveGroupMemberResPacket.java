/*
 * Gson model for the reply to a member-removal request: the member named by KEY decodes into a
 * bean with the result code, the group id and the group's member count and cap.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to RemoveGroupMemberReq.
 */
public class ImRemoveGroupMemberResPacket {

    /**
     * Wire name of the wrapping member; the annotation below reads it too.
     */
    public static final String KEY = "RemoveGroupMemberRes";

    /**
     * Null when the reply has no KEY member.
     */
    @SerializedName(KEY)
    private RemoveGroupMemberResBean removeGroupMemberRes;

    public RemoveGroupMemberResBean getRemoveGroupMemberRes() {
        return removeGroupMemberRes;
    }

    public static class RemoveGroupMemberResBean {
        private int resultCode;
        private long groupId;
        /**
         * Together with memberNumberMaximum, this gives the group's size after the request. Both
         * are 0 if the server leaves them out.
         */
        private int memberNumber;
        private int memberNumberMaximum;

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

        public int getMemberNumber() {
            return memberNumber;
        }

        public void setMemberNumber(int memberNumber) {
            this.memberNumber = memberNumber;
        }

        public int getMemberNumberMaximum() {
            return memberNumberMaximum;
        }

        public void setMemberNumberMaximum(int memberNumberMaximum) {
            this.memberNumberMaximum = memberNumberMaximum;
        }
    }
}
