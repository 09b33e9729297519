/*
 * Carries the creator and group fields of one system message content, filled from JSON either by
 * the JSON constructor or by parseJson on an empty instance; SystemMessageModel builds it for
 * message type 3.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SystemCreatorContentModel extends BaseModel implements Serializable {
    private int mCreatorId;
    private String mCreatorName;
    private int mGroupId;
    private String mGroupName;

    /**
     * Keeps ids at 0 and names null until setters or parseJson fill them.
     */
    public SystemCreatorContentModel() {
        super();
    }

    public SystemCreatorContentModel(JSONObject jo) {
        super();
        parseJson(jo);
    }

    /**
     * Returns this in every case; a null object leaves the fields unchanged, and missing keys give
     * 0 for ids and an empty string for names.
     */
    public SystemCreatorContentModel parseJson(JSONObject jo) {
        if (jo != null) {
            mCreatorId = jo.optInt("creator_id");
            mCreatorName = jo.optString("creator_name");
            mGroupId = jo.optInt("group_id");
            mGroupName = jo.optString("group_name");
        }

        return this;
    }

    public int getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(int mCreatorId) {
        this.mCreatorId = mCreatorId;
    }

    public String getCreatorName() {
        return mCreatorName;
    }

    public void setCreatorName(String mCreatorName) {
        this.mCreatorName = mCreatorName;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }
}
