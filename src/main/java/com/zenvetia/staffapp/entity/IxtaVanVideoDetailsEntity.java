/*
 * Holds the download details for one video, decoded from the object stored under a caller-chosen
 * key in a JSON response. parseFromJsonObject reads that nested object and fills the link and size
 * fields from its "urls" and "sizes" sub-objects and its package keys. Each field is read in its
 * own try block, so one absent key leaves only that field null or 0.
 */
package com.zenvetia.staffapp.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 百家声视频相关
 */
public class IxtaVanVideoDetailsEntity  {

    //课程编号
    private String courseNumber;
    //视频大小
    private String videoSize;
    //压缩包大小
    private String signalSize;
    //视频下载地址
    private String videoLink;

    //压缩包下载地址
    private String signalLink;

    //状态码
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
                "code : " + code+
                "}";
    }

    /**
     * Returns null when obj is null or holds no JSON object under nameId. Sizes are kept as
     * strings, not parsed into numbers.
     */
    public static IxtaVanVideoDetailsEntity parseFromJsonObject(JSONObject obj, String nameId){
        IxtaVanVideoDetailsEntity entity = null;
        JSONObject statusObj = null;

        if (obj != null) {
            try {
                statusObj = obj.getJSONObject(nameId);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        if (obj != null && statusObj != null){
            entity = new IxtaVanVideoDetailsEntity();
            try {
                // Only the "SD" entry of "sizes" is read; if "sizes" is absent or lacks "SD", the
                // caught exception leaves videoSize null. The video link below uses the same "SD"
                // entry of "urls".
                entity.setVideoSize(statusObj.getJSONObject("sizes").getString("SD"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                // The package link and package size are flat keys of the nested object, not
                // sub-objects like urls and sizes.
                entity.setSignalLink(statusObj.getString("package_url"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                entity.setVideoLink(statusObj.getJSONObject("urls").getString("SD"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                entity.setSignalSize(statusObj.getString("package_size"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try {
                // A missing or non-numeric "code" leaves code at 0.
                entity.setCode(statusObj.getInt("code"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        return entity;
    }
}
