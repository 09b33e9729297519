/*
 * Gson model for a group-member removal push. The member named by KEY decodes into
 * RemoveGroupMemberNotifyBean. That bean carries the group, the operator, the new member count and
 * cap, and the removed members keyed by id.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Push: members left or were removed from a group of this account.
 */
public class ImRemoveGroupMemberNotifyPacket {

    /**
     * Wire name of the wrapping member, shared with the annotation below.
     */
    public static final String KEY = "RemoveGroupMemberNotify";

    /**
     * Null when the pushed JSON lacks the KEY member.
     */
    @SerializedName(KEY)
    private RemoveGroupMemberNotifyBean removeGroupMemberNotify;

    public RemoveGroupMemberNotifyBean getRemoveGroupMemberNotify() {
        return removeGroupMemberNotify;
    }

    public static class RemoveGroupMemberNotifyBean {
        private long groupId;
        private long operatorId;
        /**
         * Paired with memberNumberMaximum. For example, memberNumber 48 and memberNumberMaximum
         * 200 let a caller show 48/200 without a further query.
         */
        private int memberNumber;
        private int memberNumberMaximum;
        /**
         * JSON keys are strings, and Gson parses them to Long. For example, {"7":"x"} yields 7L
         * mapped to "x". The map is null when absent.
         */
        private Map<Long, String> removedUserInfoMap;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(long operatorId) {
            this.operatorId = operatorId;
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

        public Map<Long, String> getRemovedUserInfoMap() {
            return removedUserInfoMap;
        }

        public void setRemovedUserInfoMap(Map<Long, String> removedUserInfoMap) {
            this.removedUserInfoMap = removedUserInfoMap;
        }
    }
}
