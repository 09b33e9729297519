/*
 * Holds the push type, group id and creator id shared by the group and member notification models,
 * which fill them through the setters or by writing the protected fields directly.
 */
package com.zenvetia.message.im.model;

import com.melsanor.internal.imsdk.imservice.model.BaseModel;

public class BaseNotifyModel extends BaseModel {
    protected int mType;
    protected int mGroupId;
    protected int mCreatorId;

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public int getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(int mCreatorId) {
        this.mCreatorId = mCreatorId;
    }
}
