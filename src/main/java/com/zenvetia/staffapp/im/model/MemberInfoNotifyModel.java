/*
 * Holds a notification about one group member: the base ids plus identity, nickname, mute status
 * and member role. Four constructors fill it from plain values, from either of two push models, or
 * from an offline message, and the member processors read the result. Any field a source does not
 * supply keeps its Java default.
 */
package com.zenvetia.staffapp.im.model;

import com.melsanor.internal.imsdk.imservice.model.MemberIdentityPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberInfoPushModel;

/**
 * @ClassName MemberInfoNotifyModel
 * @Description Class for group member info change notify model.
 */
public class MemberInfoNotifyModel extends BaseNotifyModel {

    protected int identity;
    protected String nickname;
    protected int muteStatus;
    protected int memberRole;


    public MemberInfoNotifyModel() {
    }

    /**
     * Sets every field from the arguments, so nothing is left at its default. The nickname may be
     * null.
     */
    public MemberInfoNotifyModel(int groupId, int memberId, int type, int identity, String nickname, int muteStatus, int memberRole) {
        this.groupId = groupId;
        this.memberId = memberId;
        this.type = type;
        this.identity = identity;
        this.nickname = nickname;
        this.muteStatus = muteStatus;
        this.memberRole = memberRole;
    }

    public MemberInfoNotifyModel(MemberInfoPushModel model) {
        if (model != null) {
            setMemberId(model.getMemberId());
            setType(model.getType());
            setGroupId(model.getGroupId());
            setMemberRole(model.getMemberRole());
            setMuteStatus(model.getMuteStatus());
            setIdentity(model.getIdentity());
            setNickname(model.getNickname());
        }
    }

    /**
     * The identity push model supplies no member role here, so memberRole stays 0. A null model
     * leaves every field at its default.
     */
    public MemberInfoNotifyModel(MemberIdentityPushModel model) {
        if (model != null) {
            setMemberId(model.getMemberId());
            setType(model.getType());
            setGroupId(model.getGroupId());
            setMuteStatus(model.getMuteStatus());
            setIdentity(model.getIdentity());
            setNickname(model.getNickname());
        }
    }

    /**
     * Needs both the message and its content to be non-null, otherwise all fields stay at their
     * defaults. The group id comes from the argument because the offline content carries none, and
     * the other six values come from the content.
     */
    public MemberInfoNotifyModel(int groupId, OfflineMessageModel model) {
        if (model != null && model.getContent() != null) {
            setGroupId(groupId);
            setIdentity(model.getContent().getIdentity());
            setNickname(model.getContent().getNickname());
            setType(model.getContent().getType());
            setMemberId(model.getContent().getMemberId());
            setMuteStatus(model.getContent().getMuteStatus());
            setMemberRole(model.getContent().getMemberRole());
        }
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
}
