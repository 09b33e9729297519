/*
 * Carries the fields that every group notification model here shares: a group id, a numeric type
 * and a member id, on top of BaseModel. The fields are protected, so subclass constructors can
 * assign them directly.
 */
package com.zenvetia.staffapp.im.model;

import com.melsanor.internal.imsdk.imservice.model.BaseModel;

/**
 * @ClassName BaseNotifyModel
 * @Description Class for base notify data.
 */
public class BaseNotifyModel extends BaseModel {

    protected int groupId;
    protected int type;
    protected int memberId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
