/*
 * Reads the peer's id and name from a system message's JSON content, in the constructor or again
 * later through parseJson.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Content of a system message of type 1: the other user of a friend request.
 */
public class SystemPeerContentModel extends BaseModel implements Serializable {
    private int mPeerId;
    private String mPeerName;

    public SystemPeerContentModel(JSONObject jo) {
        super();
        parseJson(jo);
    }

    public SystemPeerContentModel parseJson(JSONObject jo) {
        if (jo != null) {
            // Missing keys give 0 and an empty string; a null object leaves 0 and null.
            mPeerId = jo.optInt("peer_id");
            mPeerName = jo.optString("peer_name");
        }
        return this;
    }

    public int getPeerId() {
        return mPeerId;
    }

    public String getPeerName() {
        return mPeerName;
    }
}
