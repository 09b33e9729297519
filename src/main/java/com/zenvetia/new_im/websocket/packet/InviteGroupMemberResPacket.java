/*
 * Holds the reply to an invitation, whether by member list or by QR code. Gson maps the
 * "InviteGroupMemberRes" object onto the nested bean, which describes the resulting group: its id,
 * name, image, type, and current and maximum member counts. Read resultCode first, because the
 * group fields may only be defaults when the invitation failed.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to InviteGroupMemberReq and InviteGroupMemberByQrCodeReq: the group (new when the request named none) and its size. 4001: no right to invite, 4002: the group is full.
 */
public class InviteGroupMemberResPacket {

    /**
     * Both invite requests are answered under this one JSON key, so a single packet class serves
     * both.
     */
    public static final String KEY = "InviteGroupMemberRes";

    /**
     * This is null when the reply lacks the KEY object.
     */
    @SerializedName(KEY)
    private InviteGroupMemberResBean inviteGroupMemberRes;

    public InviteGroupMemberResBean getInviteGroupMemberRes() {
        return inviteGroupMemberRes;
    }

    public static class InviteGroupMemberResBean {
        private int resultCode;
        /**
         * When the request named no group, this holds the id of the group the server created. Read
         * it from here rather than from the request.
         */
        private long groupId;
        private String groupName;
        private String imageUrl;
        private int groupType;
        /**
         * memberNumber and memberNumberMaximum arrive as the server counts them. Nothing here
         * checks that the first is not above the second.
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
    }
}
