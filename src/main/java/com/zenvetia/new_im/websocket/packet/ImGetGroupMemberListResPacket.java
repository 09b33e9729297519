/*
 * Gson model of the group member list reply. The JSON object's key KEY maps to
 * GetGroupMemberListResBean, which holds the result code, the group id and the member entries.
 * GroupMemberListBean is declared inside GetGroupMemberListResBean, so outside code names it
 * GetGroupMemberListResBean.GroupMemberListBean. No field is validated; values pass through as
 * Gson reads them.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply to GetGroupMemberListReq: the members, the leader first (memberDegree 2 = leader, 1 = member).
 */
public class ImGetGroupMemberListResPacket {

    public static final String KEY = "GetGroupMemberListRes";

    @SerializedName(KEY)
    private GetGroupMemberListResBean getGroupMemberListRes;

    public GetGroupMemberListResBean getGetGroupMemberListRes() {
        return getGroupMemberListRes;
    }

    public static class GetGroupMemberListResBean {
        /**
         * Stays 0 when the field is missing from the JSON, because Gson leaves absent primitives
         * at their default.
         */
        private int resultCode;
        private long groupId;
        /**
         * Null when the reply has no list. Entries keep the order received; the leader-first order
         * comes from the server and is not enforced here.
         */
        private List<GroupMemberListBean> groupMemberList;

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

        public List<GroupMemberListBean> getGroupMemberList() {
            return groupMemberList;
        }

        public void setGroupMemberList(List<GroupMemberListBean> groupMemberList) {
            this.groupMemberList = groupMemberList;
        }

    public static class GroupMemberListBean {
        /**
         * imid and userId are two separate ids per member, and neither is checked against the
         * other here.
         */
        private long imid;
        private long userId;
        private String userName;
        private String nickName;
        private String imageUrl;
        /**
         * Kept as the int sent; values other than 1 and 2 pass through unchanged.
         */
        private int memberDegree;
        /**
         * Kept as raw text; any JSON it holds is not parsed by this class.
         */
        private String description;

        public long getImid() {
            return imid;
        }

        public void setImid(long imid) {
            this.imid = imid;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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

        public int getMemberDegree() {
            return memberDegree;
        }

        public void setMemberDegree(int memberDegree) {
            this.memberDegree = memberDegree;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
    }
}
