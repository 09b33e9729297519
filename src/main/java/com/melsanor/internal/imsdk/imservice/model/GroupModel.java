/*
 * Holds a group's data plus values such as member name and member type, all read from JSON in
 * parseJson, either through the JSON constructor or by calling it on an instance made with the
 * no-argument constructor. Fields are plain mutable values with getters and setters, and toString
 * lists all twelve.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupModel extends BaseModel implements Serializable{

    private int mAllowDisturb;
    private int mCreatorId;
    private int mForbidden;
    private String mGroupDesc;
    private int mGroupId;
    private String mGroupName;
    private int mGroupType;
    private int mLastChatTs;
    private String mMemberName;
    private int mMemberNum;
    private int mMemberType;
    private int mOnTop;

    /**
     * Leaves every field at its default so values can be filled through setters or a later
     * parseJson call.
     */
    public GroupModel(){

    }

    public GroupModel(JSONObject jo){
        // The return value is ignored here, so a null object gives a model with zeros and null
        // strings rather than a null reference.
        parseJson(jo);
    }

    /**
     * Returns null for a null object without touching the fields; otherwise overwrites all twelve
     * fields and returns this, so new GroupModel().parseJson(jo) yields either a filled model or
     * null. Missing int keys read as 0 and missing strings as an empty string.
     */
    public GroupModel parseJson(JSONObject jo){
        if(jo == null){
            return null;
        }

        mAllowDisturb = jo.optInt("allow_disturb");
        mCreatorId = jo.optInt("creator_id");
        mForbidden = jo.optInt("forbidden");
        // The description is read from the group_descrp key.
        mGroupDesc = jo.optString("group_descrp");
        mGroupId = jo.optInt("group_id");
        mGroupName = jo.optString("group_name");
        mGroupType = jo.optInt("group_type");
        mLastChatTs = jo.optInt("last_chat_ts");
        mMemberName = jo.optString("member_name");
        mMemberNum = jo.optInt("member_num");
        mMemberType = jo.optInt("member_type");
        // The on_top key wins when present; otherwise the mOnTop key is used, and 0 if neither
        // exists. For {"mOnTop":1} the result is 1, while {"on_top":0,"mOnTop":1} gives 0.
        mOnTop = jo.optInt("on_top", jo.optInt("mOnTop"));

        return this;
    }

    public int getAllowDisturb() {
        return mAllowDisturb;
    }

    public void setAllowDisturb(int mAllowDisturb) {
        this.mAllowDisturb = mAllowDisturb;
    }

    public int getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(int mCreatorId) {
        this.mCreatorId = mCreatorId;
    }

    public int getForbidden() {
        return mForbidden;
    }

    public void setForbidden(int mForbidden) {
        this.mForbidden = mForbidden;
    }

    public String getGroupDesc() {
        return mGroupDesc;
    }

    public void setGroupDesc(String mGroupDesc) {
        this.mGroupDesc = mGroupDesc;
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

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int mGroupType) {
        this.mGroupType = mGroupType;
    }

    public int getLastChatTs() {
        return mLastChatTs;
    }

    public void setLastChatTs(int mLastChatTs) {
        this.mLastChatTs = mLastChatTs;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public void setMemberName(String mMemberName) {
        this.mMemberName = mMemberName;
    }

    public int getMemberNum() {
        return mMemberNum;
    }

    public void setMemberNum(int mMemberNum) {
        this.mMemberNum = mMemberNum;
    }

    public int getMemberType() {
        return mMemberType;
    }

    public void setMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }

    public int getOnTop() {
        return mOnTop;
    }

    public void setOnTop(int mOnTop) {
        this.mOnTop = mOnTop;
    }

    @Override
    public String toString() {
        return "GroupModel{" +
                "mAllowDisturb=" + mAllowDisturb +
                ", mCreatorId=" + mCreatorId +
                ", mForbidden=" + mForbidden +
                ", mGroupDesc='" + mGroupDesc + '\'' +
                ", mGroupId=" + mGroupId +
                ", mGroupName='" + mGroupName + '\'' +
                ", mGroupType=" + mGroupType +
                ", mLastChatTs=" + mLastChatTs +
                ", mMemberName='" + mMemberName + '\'' +
                ", mMemberNum=" + mMemberNum +
                ", mMemberType=" + mMemberType +
                ", mOnTop=" + mOnTop +
                '}';
    }
}
