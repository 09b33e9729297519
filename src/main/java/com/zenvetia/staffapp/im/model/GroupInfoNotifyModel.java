/*
 * Holds a group-info notification: the base ids plus the group name, description, announcement and
 * a forbidden state. It is filled through setters or by copying a GroupPushModel. The group
 * processors read it, and the info-change one keeps the stored value wherever a text field is
 * empty.
 */
package com.zenvetia.staffapp.im.model;

import com.melsanor.internal.imsdk.imservice.model.GroupPushModel;

/**
 * @ClassName GroupInfoNotifyModel
 * @Description Class for group info change notify model. (Type = 6 or 10 for callback)
 */
public class GroupInfoNotifyModel extends BaseNotifyModel {

    protected String groupName;
    protected String groupDesc;
    protected String groupAnnouncement;
    protected int forbiddenState;

    public GroupInfoNotifyModel() {
    }

    /**
     * Copies all seven fields from the push model. With a null model every field keeps its
     * default, which is 0 for the ints and null for the strings.
     */
    public GroupInfoNotifyModel(GroupPushModel model) {
        if (model != null) {
            setGroupId(model.getGroupId());
            setType(model.getType());
            setMemberId(model.getMemberId());
            setGroupName(model.getGroupName());
            setGroupDesc(model.getGroupDesc());
            setGroupAnnouncement(model.getGroupAnnouncement());
            setForbiddenState(model.getForbiddenState());
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupAnnouncement() {
        return groupAnnouncement;
    }

    public void setGroupAnnouncement(String groupAnnouncement) {
        this.groupAnnouncement = groupAnnouncement;
    }

    public int getForbiddenState() {
        return forbiddenState;
    }

    public void setForbiddenState(int forbiddenState) {
        this.forbiddenState = forbiddenState;
    }
}
