/*
 * Holds one friend entry read from a JSON object: the constructor hands the object to parseJson,
 * which copies four keys into fields exposed through plain getters and setters, and toString
 * prints all four.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class FriendModel extends BaseModel implements Serializable{

    private int mAllowDisturb;
    private int mFriendId;
    private int mRelationType;
    private String mRemark;

    public FriendModel(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    /**
     * Overwrites every field from the object; with a null object nothing changes, so a fresh
     * instance keeps 0 values and a null remark. Absent or non-numeric int keys give 0 and an
     * absent remark gives an empty string, so {"friend_id":7} yields id 7, both flags 0 and remark
     * "".
     */
    public void parseJson(JSONObject jo){
        if(jo != null){
            setAllowDisturb(jo.optInt("allow_disturb"));
            setFriendId(jo.optInt("friend_id"));
            setRelationType(jo.optInt("relation_type"));
            setRemark(jo.optString("remark"));
        }
    }

    public int getAllowDisturb() {
        return mAllowDisturb;
    }

    public void setAllowDisturb(int mAllowDisturb) {
        this.mAllowDisturb = mAllowDisturb;
    }

    public int getFriendId() {
        return mFriendId;
    }

    public void setFriendId(int mFriendId) {
        this.mFriendId = mFriendId;
    }

    public int getRelationType() {
        return mRelationType;
    }

    public void setRelationType(int mRelationType) {
        this.mRelationType = mRelationType;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    @Override
    public String toString() {
        return "FriendModel{" +
                "mAllowDisturb=" + mAllowDisturb +
                ", mFriendId=" + mFriendId +
                ", mRelationType=" + mRelationType +
                ", mRemark='" + mRemark + '\'' +
                '}';
    }
}
