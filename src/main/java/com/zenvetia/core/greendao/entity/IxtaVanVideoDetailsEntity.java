/*
 * Parses a video result nested under a caller-chosen key of an outer JSON object. The video size
 * and link come from the SD entries of the nested sizes and urls objects, while the signal link
 * and size come from package_url and package_size. Each read is independent, so one failure leaves
 * only that field null. A null outer object or a missing or non-object key returns null.
 */
package com.zenvetia.core.greendao.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class IxtaVanVideoDetailsEntity {
    private String courseNumber;
    /**
     * Kept as a string copied from sizes.SD, just as signalSize is copied as a string from
     * package_size.
     */
    private String videoSize;
    private String signalSize;
    private String videoLink;
    private String signalLink;
    private int code;

    public String getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getSignalSize() {
        return signalSize;
    }

    public void setSignalSize(String signalSize) {
        this.signalSize = signalSize;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getSignalLink() {
        return signalLink;
    }

    public void setSignalLink(String signalLink) {
        this.signalLink = signalLink;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "IxtaVanVideoDetailsEntity{" +
                "courseNumber : " + courseNumber +
                "videoSize : " + videoSize +
                "signalSize : " + signalSize +
                "videoLink : " + videoLink +
                "signalLink : " + signalLink +
                "code : " + code +
                '}';
    }

    public static IxtaVanVideoDetailsEntity parseFromJsonObject(JSONObject outerObject, String key){
        if (outerObject==null){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            // On failure jsonObject stays null and the next check returns null, so callers get
            // null instead of an empty entity.
            jsonObject = outerObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject==null){
            return null;
        }
        IxtaVanVideoDetailsEntity entity = new IxtaVanVideoDetailsEntity();
        try {
            // Two lookups chain here: if sizes is missing or has no SD key, the exception is
            // caught and videoSize stays null. Only the SD entry is read; other entries in sizes
            // are ignored.
            entity.setVideoSize(jsonObject.getJSONObject("sizes").getString("SD"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setSignalLink(jsonObject.getString("package_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setVideoLink(jsonObject.getJSONObject("urls").getString("SD"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setSignalSize(jsonObject.getString("package_size"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setCode(jsonObject.getInt("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
