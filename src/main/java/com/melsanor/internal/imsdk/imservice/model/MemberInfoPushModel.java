package com.melsanor.internal.imsdk.imservice.model;

import com.melsanor.internal.imsdk.protobuf.IMGroup;

import java.util.List;

/**
 * A change of one member (IMMemberBaseInfoAlterNotify). status is the push type (7 forbidden
 * state changed, 9 info changed); role is the member's degree, level the forbidden state,
 * nickname the name; tags carries the group id and then the operator's id.
 */
public class MemberInfoPushModel extends BaseModel {
    private int mPushType;
    private int mGroupId;
    private int mCreatorId;
    private int mUserId;
    private String mName;
    private int mDegree;
    private int mForbid;

    public MemberInfoPushModel(IMGroup.IMMemberBaseInfoAlterNotify notify) {
        if (notify != null) {
            mPushType = notify.getStatus();
            mUserId = notify.getMemberId();
            mName = notify.getNickname();
            mDegree = notify.getRole();
            mForbid = notify.getLevel();
            List<Integer> tags = notify.getTagsList();
            if (tags.size() > 0) {
                mGroupId = tags.get(0);
            }
            if (tags.size() > 1) {
                mCreatorId = tags.get(1);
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

    public int getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public int getDegree() {
        return mDegree;
    }

    public int getForbid() {
        return mForbid;
    }
}
