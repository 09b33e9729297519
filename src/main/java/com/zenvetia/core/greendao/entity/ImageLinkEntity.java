/*
 * Describes one image link, with its type, URL, cover URL and pixel size, and converts it to and
 * from org.json data. Reading uses opt* getters, so absent keys give defaults instead of errors.
 * Writing emits a separate COVER_IMAGE element for each cover rather than a cover key. A list
 * written and then read back therefore holds the cover entries as their own items, and their
 * coverUrl is empty.
 */
package com.zenvetia.core.greendao.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageLinkEntity implements Serializable,Cloneable {

    private String linkType;
    private String linkUrl;
    private String coverUrl;
    private int width;
    private int height;

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * optString yields "" and optInt yields 0 for a missing key, so this never throws. Example:
     * {"linkUrl":"a"} gives linkType "", coverUrl "", width 0 and height 0.
     */
    public static ImageLinkEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ImageLinkEntity entity = new ImageLinkEntity();
        entity.setLinkType(jsonObject.optString("linkType"));
        entity.setLinkUrl(jsonObject.optString("linkUrl"));
        // The cover is read from the JSON key "imgUrl", not "coverUrl".
        entity.setCoverUrl(jsonObject.optString("imgUrl"));
        entity.setWidth(jsonObject.optInt("width"));
        entity.setHeight(jsonObject.optInt("height"));
        return entity;
    }

    /**
     * Returns null for a null or empty array. When an element is not an object, the stack trace is
     * printed and the loop stops, returning only the entries before it.
     */
    public static List<ImageLinkEntity> parseJsonArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<ImageLinkEntity> replyEntityList = new ArrayList<>();
        int arraySize = jsonArray.length();
        for (int i = 0; i < arraySize; i++) {
            try {
                ImageLinkEntity entity = parseJsonObject(jsonArray.getJSONObject(i));
                if (entity != null) {
                    replyEntityList.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return replyEntityList;
    }

    /**
     * Returns an empty JSONArray, never null, for null or empty input. Each entity adds its own
     * object, then one more COVER_IMAGE object when its cover is non-empty. Example: two entities,
     * only the first with a cover, give three elements: entity1, cover1, entity2.
     */
    public static JSONArray parseList2JsonArray(List<ImageLinkEntity> linkEntityList) {
        JSONArray jsonArray = new JSONArray();
        if (linkEntityList == null || linkEntityList.size() == 0) {
            return jsonArray;
        }
        for (int i = 0; i < linkEntityList.size(); i++) {
            jsonArray.put(parseEntity2JsonObject(linkEntityList.get(i)));
            if (!TextUtils.isEmpty(linkEntityList.get(i).getCoverUrl())) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("linkType", "COVER_IMAGE");
                    jsonObject.put("linkUrl", linkEntityList.get(i).getCoverUrl());
                    // The cover element reuses the owning entity's width and height.
                    jsonObject.put("width", linkEntityList.get(i).getWidth());
                    jsonObject.put("height", linkEntityList.get(i).getHeight());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * A null entity yields an empty object. coverUrl is not written here because
     * parseList2JsonArray emits it as a separate element.
     */
    private static JSONObject parseEntity2JsonObject(ImageLinkEntity entity) {
        JSONObject jsonObject = new JSONObject();
        if (entity == null) {
            return jsonObject;
        }
        try {
            jsonObject.put("linkType", entity.getLinkType());
            jsonObject.put("linkUrl", entity.getLinkUrl());
            jsonObject.put("width", entity.getWidth());
            jsonObject.put("height", entity.getHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Made public for outside callers. Object.clone gives a field-by-field copy, and since every
     * field is a String or int, the copy shares no mutable state with the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
