/*
 * Parses one system notification into a creation time, a numeric type and a content object whose
 * concrete model is chosen by that type, so callers check getType before casting what getContent
 * returns.
 */
package com.melsanor.internal.imsdk.imservice.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SystemMessageModel extends BaseModel implements Serializable {

    private String mCreateTime;
    private int mType;
    private BaseModel mContent;

    public SystemMessageModel() {
        super();
    }

    public SystemMessageModel(JSONObject jo) {
        super();
        parseJson(jo);
    }

    public SystemMessageModel parseJson(JSONObject jo) {
        if (jo != null) {
            mCreateTime = jo.optString("create_ts");
            mType = jo.optInt("message_type");

            // Type 1 maps to SystemPeerContentModel, 2, 4 and 5 to SystemGroupContentModel, 3 to
            // SystemCreatorContentModel and 6 to SystemGroupMemberModel; any other type, including
            // 0 for a missing key, leaves mContent as it was, null on a fresh instance. A missing
            // message_content passes null on to the chosen model.
            JSONObject content = jo.optJSONObject("message_content");
            if (mType == 1) {
                mContent = new SystemPeerContentModel(content);
            } else if (mType == 2 || mType == 4 || mType == 5) {
                mContent = new SystemGroupContentModel(content);
            } else if (mType == 3) {
                mContent = new SystemCreatorContentModel(content);
            } else if (mType == 6) {
                mContent = new SystemGroupMemberModel(content);
            }
        }

        return this;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public BaseModel getContent() {
        return mContent;
    }

    public void setContent(BaseModel mContent) {
        this.mContent = mContent;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
