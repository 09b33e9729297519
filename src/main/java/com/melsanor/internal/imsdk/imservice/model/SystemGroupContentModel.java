/*
 * Reads a group id and name from a system message's JSON content, in the constructor or again
 * later through parseJson.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Content of a system message of types 2, 4 and 5: the group it concerns.
 */
public class SystemGroupContentModel extends BaseModel implements Serializable {
    private int mGroupId;
    private String mGroupName;

    public SystemGroupContentModel(JSONObject jo) {
        super();
        parseJson(jo);
    }

    public SystemGroupContentModel parseJson(JSONObject jo) {
        if (jo != null) {
            // Missing keys give 0 and an empty string; a null object leaves 0 and null.
            mGroupId = jo.optInt("group_id");
            mGroupName = jo.optString("group_name");
        }
        return this;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }
}
