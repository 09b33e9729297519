/*
 * Carries one offline message as a serializable object: a message type, a sender string and a
 * nested content block. The content block holds one member's id, mute status, role, type, identity
 * and nickname. The member-info and member-list notify models read that content in their
 * offline-message constructors after checking it for null.
 */
package com.zenvetia.staffapp.im.model;

import java.io.Serializable;

public class OfflineMessageModel implements Serializable {

    private int msgType;
    private String msgSender;
    /**
     * May be null. The notify-model constructors that read it check for null and then leave their
     * own fields at their defaults.
     */
    private OfflineMsgContentModel content;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgSender() {
        return msgSender;
    }

    public void setMsgSender(String msgSender) {
        this.msgSender = msgSender;
    }

    public OfflineMsgContentModel getContent() {
        return content;
    }

    public void setContent(OfflineMsgContentModel content) {
        this.content = content;
    }

    /**
     * Must itself be Serializable because it is held in a field of the outer class. Otherwise,
     * serializing a message with non-null content would throw NotSerializableException.
     */
    public static class OfflineMsgContentModel implements Serializable {

        private int memberId;
        private int muteStatus;
        private int memberRole;
        private int type;
        private int identity;
        private String nickname;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getMuteStatus() {
            return muteStatus;
        }

        public void setMuteStatus(int muteStatus) {
            this.muteStatus = muteStatus;
        }

        public int getMemberRole() {
            return memberRole;
        }

        public void setMemberRole(int memberRole) {
            this.memberRole = memberRole;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
