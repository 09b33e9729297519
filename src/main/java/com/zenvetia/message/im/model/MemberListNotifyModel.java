/*
 * Carries a change to several members of a group as parallel lists of user ids and names, built
 * from explicit values, a member-list push or a single offline message.
 */
package com.zenvetia.message.im.model;

import com.melsanor.internal.imsdk.imservice.model.MemberListPushModel;

import java.util.Arrays;
import java.util.List;

public class MemberListNotifyModel extends BaseNotifyModel {
    protected List<Integer> mUserIds;
    protected List<String> mUserNames;

    public MemberListNotifyModel() {

    }

    /**
     * Only ids are given here, so mUserNames stays null.
     */
    public MemberListNotifyModel(int type, int creatorId, int groupId, List<Integer> userId) {
        this.mType = type;
        this.mCreatorId = creatorId;
        this.mGroupId = groupId;
        this.mUserIds = userId;
    }

    public MemberListNotifyModel(MemberListPushModel model) {
        // A null model leaves both lists null.
        if(model != null) {
            setCreatorId(model.getCreatorId());
            setGroupId(model.getGroupId());
            setType(model.getPushType());
            setUserIds(model.getUserIds());
            setUserNames(model.getNames());
        }
    }

    public MemberListNotifyModel(int type, OfflineMessageModel offlineMessageModel) {
        if(offlineMessageModel != null && offlineMessageModel.getContent() != null) {
            // One offline message names one user, so each list holds a single element.
            // Arrays.asList returns fixed-size lists, so adding to them later throws
            // UnsupportedOperationException.
            setUserIds(Arrays.asList(offlineMessageModel.getContent().getUserId()));
            setUserNames(Arrays.asList(offlineMessageModel.getContent().getUserName()));
            setType(type);
            setGroupId(offlineMessageModel.getContent().getGroupId());
            setCreatorId(offlineMessageModel.getContent().getCreatorId());
        }
    }

    public List<Integer> getUserIds() {
        return mUserIds;
    }

    public void setUserIds(List<Integer> mUserId) {
        this.mUserIds = mUserId;
    }

    public List<String> getUserNames() {
        return mUserNames;
    }

    public void setUserNames(List<String> mUserNames) {
        this.mUserNames = mUserNames;
    }
}
