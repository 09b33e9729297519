/*
 * Holds one advisor item parsed from server JSON. parseJsonObject fills each field from the key of
 * the same name, and parseJsonArray applies it to every element of an array. Parsing is lenient at
 * both levels: bad keys and bad elements are skipped instead of failing the whole result. The
 * class implements Serializable, so all of these fields are serialized with the object.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advisor实体类
 *
 */
public class AdvisorEntity implements Serializable {

    private int adId;
    private String adContent;
    private String adImage;
    private int linkType;
    private String adLink;
    private int adType;
    private int position;

    private String creater;
    private String updater;
    /**
     * Parsed from an integer key rather than a JSON boolean; see parseJsonObject.
     */
    private boolean deleteFlag;

    private int status;
    private int userType;
    private String title;
    private String skipName;
    private int skipId;
    private int skipType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    /**
     * Returns null only for null input. Each key is read in its own try, so a missing or mistyped
     * key leaves that field at 0, null or false and doesn't stop the other keys. For example,
     * {"adId":"7","title":"x"} gives adId 7 (the numeric string is converted by getInt), title x,
     * and defaults everywhere else.
     */
    public static AdvisorEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdvisorEntity advisorItem = new AdvisorEntity();
        try {
            advisorItem.setAdId(jsonObject.getInt("adId"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setAdContent(jsonObject.getString("adContent"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setAdImage(jsonObject.getString("adImage"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setLinkType(jsonObject.getInt("linkType"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setAdLink(jsonObject.getString("adLink"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setAdType(jsonObject.getInt("adType"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setPosition(jsonObject.getInt("position"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setCreater(jsonObject.getString("creater"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setUpdater(jsonObject.getString("updater"));
        } catch (JSONException e) {
        }
        try {
            // True only when the value is exactly 1: 0 or 2 give false. A JSON boolean true fails
            // getInt and also leaves the flag false.
            advisorItem.setDeleteFlag(jsonObject.getInt("deleteFlag") == 1);
        } catch (JSONException e) {
        }
        try {
            advisorItem.setStatus(jsonObject.getInt("status"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setUserType(jsonObject.getInt("userType"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setTitle(jsonObject.getString("title"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setSkipName(jsonObject.getString("skipName"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setSkipId(jsonObject.getInt("skipId"));
        } catch (JSONException e) {
        }
        try {
            advisorItem.setSkipType(jsonObject.getInt("skipType"));
        } catch (JSONException e) {
        }
        return advisorItem;
    }

    /**
     * 解析JSON数组，数组为空时返回null
     */
    public static List<AdvisorEntity> parseJsonArray(JSONArray jsonArray) {
        // Null and empty input both give null. An array whose elements all fail to parse gives an
        // empty list instead, so callers must handle both results.
        if (jsonArray == null || jsonArray.length() < 1) {
            return null;
        }
        JSONObject obj;
        AdvisorEntity advisorItem;
        int size = jsonArray.length();
        List<AdvisorEntity> myAdvisorList = new ArrayList<AdvisorEntity>();
        for (int i = 0; i < size; i++) {
            // The try sits inside the loop, so an element that is not an object is skipped and
            // later elements still parse. For example, [{…}, 3, {…}] yields two entities.
            try {
                obj = jsonArray.getJSONObject(i);
                if (obj == null) {
                    continue;
                }
                advisorItem = parseJsonObject(obj);
                // parseJsonObject returns null only for null input, so every object reaching this
                // point is added.
                if (advisorItem != null) {
                    myAdvisorList.add(advisorItem);
                }
            } catch (JSONException e) {
            }

        }
        return myAdvisorList;
    }

}
