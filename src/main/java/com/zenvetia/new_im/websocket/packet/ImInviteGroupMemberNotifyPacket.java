/*
 * Gson maps a push whose JSON has one top-level property, named by KEY, onto the single wrapper
 * field, and the nested bean takes the group details, the inviter and the invited users. Callers
 * reach the data through getInviteGroupMemberNotify, which returns null when the JSON lacks the
 * InviteGroupMemberNotify property.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Push: members were added to a group of this account (or this account to a group).
 */
public class ImInviteGroupMemberNotifyPacket {

    /**
     * Public so that code outside can match the top-level property name; the annotation below
     * reads this same constant, so changing it changes which JSON this class binds to.
     */
    public static final String KEY = "InviteGroupMemberNotify";

    @SerializedName(KEY)
    private InviteGroupMemberNotifyBean inviteGroupMemberNotify;

    public InviteGroupMemberNotifyBean getInviteGroupMemberNotify() {
        return inviteGroupMemberNotify;
    }

    /**
     * Gson fills these private fields by reflection and matches each by its own name; a numeric
     * field the JSON omits stays 0, and a missing string or map stays null.
     */
    public static class InviteGroupMemberNotifyBean {
        private long groupId;
        private String groupName;
        private String imageUrl;
        private int groupType;
        private int memberNumber;
        private int memberNumberMaximum;
        private long inviterId;
        /**
         * JSON object keys are strings, so Gson parses each one into a Long; a key that is not a
         * whole number fitting a long makes parsing fail. The map is null when the property is
         * absent.
         */
        private Map<Long, String> invitedUserInfoMap;
        private long inviteTime;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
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

        public long getInviterId() {
            return inviterId;
        }

        public void setInviterId(long inviterId) {
            this.inviterId = inviterId;
        }

        public Map<Long, String> getInvitedUserInfoMap() {
            return invitedUserInfoMap;
        }

        public void setInvitedUserInfoMap(Map<Long, String> invitedUserInfoMap) {
            this.invitedUserInfoMap = invitedUserInfoMap;
        }

        public long getInviteTime() {
            return inviteTime;
        }

        public void setInviteTime(long inviteTime) {
            this.inviteTime = inviteTime;
        }
    }
}
