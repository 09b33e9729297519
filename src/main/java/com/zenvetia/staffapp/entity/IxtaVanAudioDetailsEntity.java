/*
 * Holds the result of one audio lookup, decoded from the object stored under a caller-chosen key
 * in a JSON response. parseFromJsonObject reads that nested object, then fills code, url, size and
 * msg through the setters, each in its own try block.
 */
package com.zenvetia.staffapp.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 百家声的MP3实体类
 */
public class IxtaVanAudioDetailsEntity {

    //音频的下载地址
    private String audioUrl;
    //音频大小
    private long size;
    //返回信息
    private String message;
    //状态码
    private int code;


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

    /**
     * Returns null when obj is null or holds no JSON object under nameId. Otherwise it returns an
     * instance in which fields missing from the nested object keep 0 or null. For example, with
     * nameId "a1" and {"a1":{"code":0,"url":"u"}}, code is 0, audioUrl "u", size 0 and message
     * null.
     */
    public static IxtaVanAudioDetailsEntity parseFromJsonObject(JSONObject obj, String nameId){
        IxtaVanAudioDetailsEntity entity = null;
        JSONObject statusObj = null;

        if (obj != null) {
            try {
                statusObj = obj.getJSONObject(nameId);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        if (obj != null && statusObj != null){
            entity = new IxtaVanAudioDetailsEntity();
            try {
                entity.setCode(statusObj.getInt("code"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                entity.setAudioUrl(statusObj.getString("url"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                entity.setSize(statusObj.getLong("size"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                entity.setMessage(statusObj.getString("msg"));
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

        return entity;
    }
}
