/*
 * Copies one group-info change notice into plain fields that only the getters read. A null notice
 * leaves every field at 0 or null.
 */
package com.melsanor.internal.imsdk.imservice.model;

import com.melsanor.internal.imsdk.protobuf.IMGroup;

import java.util.List;

/**
 * A change of a group's base info (IMGroupBaseInfoAlterNotify). groupType carries the push type
 * (6 info changed, 10 forbidden state changed); flags carries the operator's id and then the
 * forbidden state.
 */
public class GroupPushModel extends BaseModel {
    private int mPushType;
    private int mGroupId;
    private int mCreatorId;
    private String mGroupName;
    private String mGroupDesc;
    private String mGroupPortrait;
    private int mForbid;

    public GroupPushModel(IMGroup.IMGroupBaseInfoAlterNotify notify) {
        if (notify != null) {
            mPushType = notify.getGroupType();
            mGroupId = notify.getGroupId();
            mGroupName = notify.getName();
            mGroupDesc = notify.getDescription();
            // The portrait is filled from the notice's notice field.
            mGroupPortrait = notify.getNotice();
            List<Integer> flags = notify.getFlagsList();
            // Each flag is read only when present: with a single flag only the operator id is set
            // and mForbid stays 0; an empty list sets neither.
            if (flags.size() > 0) {
                mCreatorId = flags.get(0);
            }
            if (flags.size() > 1) {
                mForbid = flags.get(1);
            }
        }
    }

    public int getPushType() {
        return mPushType;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public int getCreatorId() {
        return mCreatorId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupDesc() {
        return mGroupDesc;
    }

    public String getGroupPortrait() {
        return mGroupPortrait;
    }

    public int getForbid() {
        return mForbid;
    }
}
