/*
 * Carries the member and group fields of one system message content, filled from JSON by the JSON
 * constructor or by parseJson on an empty instance; SystemMessageModel builds it for message type
 * 6.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SystemGroupMemberModel extends BaseModel implements Serializable {
    private int mMemberId;
    private String mMemberName;
    private int mGroupId;
    private String mGroupName;

    /**
     * Keeps ids at 0 and names null until setters or parseJson fill them.
     */
    public SystemGroupMemberModel() {
        super();
    }

    public SystemGroupMemberModel(JSONObject jo) {
        super();
        parseJson(jo);
    }

    /**
     * Returns this in every case; a null object leaves the fields unchanged, and missing keys give
     * 0 for ids and an empty string for names.
     */
    public SystemGroupMemberModel parseJson(JSONObject jo) {
        if (jo != null) {
            mMemberId = jo.optInt("member_id");
            mMemberName = jo.optString("member_name");
            mGroupId = jo.optInt("group_id");
            mGroupName = jo.optString("group_name");
        }

        return this;
    }

    public int getMemberId() {
        return mMemberId;
    }

    public void setMemberId(int mMemberId) {
        this.mMemberId = mMemberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public void setMemberName(String mMemberName) {
        this.mMemberName = mMemberName;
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
