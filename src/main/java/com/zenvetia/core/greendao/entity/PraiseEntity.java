/*
 * Holds one praise record and builds it from JSON. parseJsonObject reads six keys with getInt or
 * getString, each in its own try block that prints a stack trace and moves on, then reads
 * praiseType and redirectUrl with optString. parseJsonArray applies parseJsonObject to each array
 * element and skips the elements that fail.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseEntity {
    private int postMasterId;

    private int postSlaveId;

    private String content;

    private String linkUrl;

    private String remark;

    /**
     * Kept as the raw integer from the "deleteFlag" key; it stays 0 when the key is missing.
     */
    private int deleteFlag;

    /**
     * 跳转目的页面
     */
    private String redirectUrl;

    /**
     * 赞的类型
     */
    private String praiseType;

    /**
     * @return 跳转目的页面
     */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * @param redirectUrl 跳转目的页面
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * @return 赞的类型
     */
    public String getPraiseType() {
        return praiseType;
    }

    /**
     * @param praiseType 赞的类型
     */
    public void setPraiseType(String praiseType) {
        this.praiseType = praiseType;
    }

    public int getPostMasterId() {
        return postMasterId;
    }

    public void setPostMasterId(int postMasterId) {
        this.postMasterId = postMasterId;
    }

    public int getPostSlaveId() {
        return postSlaveId;
    }

    public void setPostSlaveId(int postSlaveId) {
        this.postSlaveId = postSlaveId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Returns null only for a null argument. A missing or mistyped key leaves that field at 0 or
     * null, and the other keys are still read.
     */
    public static PraiseEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PraiseEntity entity = new PraiseEntity();
        try {
            entity.setPostMasterId(jsonObject.getInt("postMasterId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity.setPostSlaveId(jsonObject.getInt("postSlaveId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity.setRemark(jsonObject.getString("remark"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity.setContent(jsonObject.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity.setLinkUrl(jsonObject.getString("linkUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity.setDeleteFlag(jsonObject.getInt("deleteFlag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString gives an empty string for a missing key instead of throwing, so these two
        // fields are never null after parsing. remark, content and linkUrl, by contrast, stay null
        // when their key is absent.
        entity.setPraiseType(jsonObject.optString("praiseType"));
        entity.setRedirectUrl(jsonObject.optString("redirectUrl"));
        return entity;
    }

    /**
     * Returns null for a null or empty array. The try block sits inside the loop, so a bad element
     * is skipped and later ones are still parsed: for [object, 5, object], getJSONObject throws at
     * index 1 and the result holds two entries.
     */
    public static List<PraiseEntity> parseJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        int length = array.length();
        if (length < 1) {
            return null;
        }
        List<PraiseEntity> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    PraiseEntity entity = PraiseEntity.parseJsonObject(jsonObject);
                    if (entity != null) {
                        list.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
