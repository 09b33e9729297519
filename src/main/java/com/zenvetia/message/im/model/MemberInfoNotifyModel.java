/*
 * Carries one member's change in a group: user id, name, degree and forbid value on top of the
 * base fields. It can be built from explicit values, a member-info push, a member-identity push or
 * an offline message. Each source constructor copies field by field and leaves everything at
 * defaults when its input is null.
 */
package com.zenvetia.message.im.model;

import com.melsanor.internal.imsdk.imservice.model.MemberIdentityPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberInfoPushModel;

public class MemberInfoNotifyModel extends BaseNotifyModel {
    protected int mUserId;
    protected String mUserName;
    protected int mDegree;
    protected int mForbid;

    public MemberInfoNotifyModel() {

    }

    /**
     * Sets every field including mForbid, unlike the identity-push constructor.
     */
    public MemberInfoNotifyModel(int type, int creatorId, int groupId, int userId, String userName, int degree, int forbidden) {
        this.mType = type;
        this.mCreatorId = creatorId;
        this.mGroupId = groupId;
        this.mUserId = userId;
        this.mUserName = userName;
        this.mDegree = degree;
        this.mForbid = forbidden;
    }

    public MemberInfoNotifyModel(MemberInfoPushModel model) {
        if(model != null) {
            setCreatorId(model.getCreatorId());
            setGroupId(model.getGroupId());
            setType(model.getPushType());
            setForbid(model.getForbid());
            setDegree(model.getDegree());
            setUserId(model.getUserId());
            setUserName(model.getName());
        }
    }

    /**
     * The identity push supplies no forbid value, so mForbid stays 0 here.
     */
    public MemberInfoNotifyModel(MemberIdentityPushModel model) {
        if(model != null) {
            setCreatorId(model.getCreatorId());
            setGroupId(model.getGroupId());
            setType(model.getPushType());
            setDegree(model.getDegree());
            setUserId(model.getUserId());
            setUserName(model.getUserName());
        }
    }

    /**
     * Offline content has no push type, so the caller passes it in. A null model or a null content
     * both leave the object empty, and the content's forbidden value becomes mForbid.
     */
    public MemberInfoNotifyModel(int type, OfflineMessageModel offlineMessageModel) {
        if(offlineMessageModel != null && offlineMessageModel.getContent() != null) {
            setType(type);
            setUserId(offlineMessageModel.getContent().getUserId());
            setUserName(offlineMessageModel.getContent().getUserName());
            setGroupId(offlineMessageModel.getContent().getGroupId());
            setCreatorId(offlineMessageModel.getContent().getCreatorId());
            setDegree(offlineMessageModel.getContent().getDegree());
            setForbid(offlineMessageModel.getContent().getForbidden());
        }
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public int getDegree() {
        return mDegree;
    }

    public void setDegree(int mDegree) {
        this.mDegree = mDegree;
    }

    public int getForbid() {
        return mForbid;
    }

    public void setForbid(int mForbid) {
        this.mForbid = mForbid;
    }
}
