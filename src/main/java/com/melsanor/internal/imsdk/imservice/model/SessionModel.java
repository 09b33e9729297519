/*
 * Holds one conversation's message positions and identity, parsed from JSON by parseJson, which
 * the JSON constructor calls and which can also be called again on an existing instance to replace
 * its values.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description: 会话列表数据模型
 */
public class SessionModel extends BaseModel implements Serializable {

    private int mLastReadMsgId;
    private int mLastReceiveMsgId;
    private int mObjectId;
    private int mSessionId;
    private int mSessionType;

    public SessionModel() {
        super();
    }

    public SessionModel(JSONObject jo) {
        super();
        parseJson(jo);
    }

    /**
     * Always returns this, even for a null object, so calls can be chained; with null the fields
     * keep their current values. Missing keys read as 0.
     */
    public SessionModel parseJson(JSONObject jo) {
        if (jo != null) {
            mLastReadMsgId = jo.optInt("last_read_msgid");
            // The latest received id comes from the latest_receive_msgid key, whose wording
            // differs from the field name.
            mLastReceiveMsgId = jo.optInt("latest_receive_msgid");
            mObjectId = jo.optInt("object_id");
            mSessionId = jo.optInt("session_id");
            mSessionType = jo.optInt("session_type");
        }

        return this;
    }

    public int getLastReadMsgId() {
        return mLastReadMsgId;
    }

    public void setLastReadMsgId(int mLastReadMsgId) {
        this.mLastReadMsgId = mLastReadMsgId;
    }

    public int getLastReceiveMsgId() {
        return mLastReceiveMsgId;
    }

    public void setLastReceiveMsgId(int mLastReceiveMsgId) {
        this.mLastReceiveMsgId = mLastReceiveMsgId;
    }

    public int getObjectId() {
        return mObjectId;
    }

    public void setObjectId(int mObjectId) {
        this.mObjectId = mObjectId;
    }

    public int getSessionId() {
        return mSessionId;
    }

    public void setSessionId(int mSessionId) {
        this.mSessionId = mSessionId;
    }

    public int getSessionType() {
        return mSessionType;
    }

    public void setSessionType(int mSessionType) {
        this.mSessionType = mSessionType;
    }
}
