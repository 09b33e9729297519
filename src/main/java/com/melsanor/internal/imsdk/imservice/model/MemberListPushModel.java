package com.melsanor.internal.imsdk.imservice.model;

import com.melsanor.internal.imsdk.protobuf.IMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A change of a group's member list (IMGroupMemberListAlterNotify). opType is the push type (0
 * invited, 1 kicked, 3 apply accepted, 4 quit, 5 group dismissed); version carries the operator's
 * id; memberIds and names list the members concerned, index by index.
 */
public class MemberListPushModel extends BaseModel {
    private int mPushType;
    private int mGroupId;
    private int mCreatorId;
    private List<Integer> mUserIds;
    private List<String> mNames;

    public MemberListPushModel(IMGroup.IMGroupMemberListAlterNotify notify) {
        if (notify != null) {
            mPushType = notify.getOpType();
            mGroupId = notify.getGroupId();
            mCreatorId = notify.getVersion();
            mUserIds = new ArrayList<>(notify.getMemberIdsList());
            mNames = new ArrayList<>(notify.getNamesList());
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

    public List<Integer> getUserIds() {
        return mUserIds;
    }

    public List<String> getNames() {
        return mNames;
    }
}
