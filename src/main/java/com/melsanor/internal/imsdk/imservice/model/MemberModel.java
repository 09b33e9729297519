/*
 * Holds one member's id, member type and name, filled once from JSON by the constructor and
 * changeable afterwards only through setters.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberModel extends BaseModel implements Serializable {
    private int mId;
    private int mMemberType;
    private String mName;

    public MemberModel(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    /**
     * Private, so it runs only from the constructor, which drops its return value; a null object
     * leaves id and type at 0 and name null, and missing keys give 0 or an empty string.
     */
    private MemberModel parseJson(JSONObject jo){
        if(jo == null){
            return  null;
        }

        this.mId = jo.optInt("id");
        this.mMemberType = jo.optInt("member_type");
        this.mName = jo.optString("name");

        return this;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getMemberType() {
        return mMemberType;
    }

    public void setMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public String toString() {
        return "MemberModel{" +
                "mId=" + mId +
                ", mMemberType=" + mMemberType +
                ", mName='" + mName + '\'' +
                '}';
    }
}
