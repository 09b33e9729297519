/*
 * Holds a group member-list notification: the base ids plus parallel lists of member ids and
 * names. It is built from raw values, from a MemberListPushModel or from an offline message. The
 * group-dismiss processor, whose type 5 matches the note above, reads only its member id and group
 * id.
 */
package com.zenvetia.staffapp.im.model;

import com.melsanor.internal.imsdk.imservice.model.MemberListPushModel;

import java.util.Arrays;
import java.util.List;

/**
 * @ClassName MemberListNotifyModel
 * @Description Class for group member list notify model, for example:<br/>
 *      group as dismissed.
 *      (Type = 5 for callback)
 */
public class MemberListNotifyModel extends BaseNotifyModel {

    protected List<String> memberNames;
    protected List<Integer> memberIds;

    public MemberListNotifyModel() {
    }

    /**
     * Leaves memberNames null, so any caller of getMemberNames must allow for that.
     */
    public MemberListNotifyModel(int groupId, int memberId, int type, List<Integer> memberIds) {
        this.groupId = groupId;
        this.memberId = memberId;
        this.type = type;
        this.memberIds = memberIds;
    }

    public MemberListNotifyModel(MemberListPushModel model) {
        if (model != null) {
            setMemberId(model.getMemberId());
            setType(model.getType());
            setGroupId(model.getGroupId());
            setMemberIds(model.getMemberIds());
            setMemberNames(model.getMemberNames());
        }
    }

    /**
     * Requires a non-null message and content. It wraps single content values with Arrays.asList,
     * which gives fixed-size one-element lists, so adding to or removing from them throws
     * UnsupportedOperationException.
     */
    public MemberListNotifyModel(int groupId, OfflineMessageModel model) {
        if (model != null && model.getContent() != null) {
            setMemberIds(Arrays.asList(model.getContent().getIdentity()));
            setMemberNames(Arrays.asList(model.getContent().getNickname()));
            setGroupId(groupId);
            setType(model.getContent().getType());
            setMemberId(model.getContent().getMemberId());
        }
    }

    public List<Integer> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Integer> memberIds) {
        this.memberIds = memberIds;
    }


    public List<String> getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(List<String> memberNames) {
        this.memberNames = memberNames;
    }

}
