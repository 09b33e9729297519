/*
 * Carries a group-information change: the base fields plus name, description, portrait and forbid
 * value, copied one by one from a GroupPushModel or set later through setters.
 */
package com.zenvetia.message.im.model;

import com.melsanor.internal.imsdk.imservice.model.GroupPushModel;

public class GroupInfoNotifyModel extends BaseNotifyModel {
    protected String mGroupName;
    protected String mGroupDesc;
    protected String mGroupPortrait;
    protected int mForbid;

    public GroupInfoNotifyModel() {

    }

    public GroupInfoNotifyModel(GroupPushModel model) {
        // A null model leaves every field at its default, null for the strings and 0 for the ints,
        // the same state as the no-argument constructor.
        if(model != null) {
            setType(model.getPushType());
            setGroupId(model.getGroupId());
            setCreatorId(model.getCreatorId());
            setGroupName(model.getGroupName());
            setGroupDesc(model.getGroupDesc());
            setGroupPortrait(model.getGroupPortrait());
            setForbid(model.getForbid());
        }
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public String getGroupDesc() {
        return mGroupDesc;
    }

    public void setGroupDesc(String mGroupDesc) {
        this.mGroupDesc = mGroupDesc;
    }

    public String getGroupPortrait() {
        return mGroupPortrait;
    }

    public void setGroupPortrait(String mGroupPortrait) {
        this.mGroupPortrait = mGroupPortrait;
    }

    public int getForbid() {
        return mForbid;
    }

    public void setForbid(int mForbid) {
        this.mForbid = mForbid;
    }
}
