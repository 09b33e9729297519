/*
 * Parses an audio result nested under a caller-chosen key of an outer JSON object into code, URL,
 * message and size. If the outer object is null or the key is missing or not an object, null is
 * returned; otherwise each field is read separately and left at its default when absent.
 */
package com.zenvetia.core.greendao.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class IxtaVanAudioDetailsEntity {
    private int code;
    private String audioUrl;
    private String message;
    /**
     * Read with getLong from the size key, so values above the int range fit.
     */
    private long size;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static IxtaVanAudioDetailsEntity parseFromJsonObject(JSONObject outerObject,String key){
        if (outerObject==null){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = outerObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject==null){
            return null;
        }
        IxtaVanAudioDetailsEntity entity = new IxtaVanAudioDetailsEntity();
        try {
            entity.setCode(jsonObject.getInt("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The URL comes from the key url and the message from the key msg, not from keys
            // matching the field names.
            entity.setAudioUrl(jsonObject.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setSize(jsonObject.getLong("size"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setMessage(jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
