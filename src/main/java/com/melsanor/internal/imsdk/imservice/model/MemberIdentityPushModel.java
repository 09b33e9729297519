package com.melsanor.internal.imsdk.imservice.model;

import com.melsanor.internal.imsdk.protobuf.IMGroup;

/**
 * A member's identity in a group changed (IMGroupMemberIdentityAlterNotify). identityType is the
 * push type (8), identity the new degree, operatorId who changed it, reason the member's name.
 */
public class MemberIdentityPushModel extends BaseModel {
    private int mPushType;
    private int mGroupId;
    private int mCreatorId;
    private int mUserId;
    private String mUserName;
    private int mDegree;

    public MemberIdentityPushModel(IMGroup.IMGroupMemberIdentityAlterNotify notify) {
        if (notify != null) {
            mPushType = notify.getIdentityType();
            mGroupId = notify.getGroupId();
            mUserId = notify.getMemberId();
            mCreatorId = notify.getOperatorId();
            mDegree = notify.getIdentity();
            mUserName = notify.getReason();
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

    public int getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public int getDegree() {
        return mDegree;
    }
}
