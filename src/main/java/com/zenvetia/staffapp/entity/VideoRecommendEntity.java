/*
 * Describes one recommended video: its id, type, name, brief, play and thumbnail URLs, school
 * address and phone, and a nearest-school flag. parseJsonArray is the only public entry point and
 * delegates each element to the private parseJSONObject. That method reads all nine keys
 * independently and ignores any key that fails. An element that is not a JSON object stops the
 * whole array parse, and the entities parsed before it are kept.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecommendEntity implements Serializable{
    private int videoId;//: 视频Id
    private int videoType;//: 视频类型
    private String name;//: 视频名称
    private String brief;//: 视频简介
    private String videoUrl;//: 视频播放地址
    private String shortUrl;//: 视频缩略图地址
    private String schoolAddress;//: 视频学校地址
    private String schoolTel;//: 学校电话
    private int isNearest;//: 是否是离用户最近的地址 0:否；1:是

    @Override
    public String toString() {
        // Lists all nine fields in declaration order, with the string fields in single quotes.
        // isNearest prints as its raw int.
        return "VideoRecommendEntity{" +
                "videoId=" + videoId +
                ", videoType=" + videoType +
                ", name='" + name + '\'' +
                ", brief='" + brief + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", shortUrl='" + shortUrl + '\'' +
                ", schoolAddress='" + schoolAddress + '\'' +
                ", schoolTel='" + schoolTel + '\'' +
                ", isNearest=" + isNearest +
                '}';
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolTel() {
        return schoolTel;
    }

    public void setSchoolTel(String schoolTel) {
        this.schoolTel = schoolTel;
    }

    public int getIsNearest() {
        return isNearest;
    }

    public void setIsNearest(int isNearest) {
        this.isNearest = isNearest;
    }

    /**
     * Returns a list in every case. It is empty when the input is null or has no elements.
     */
    public static List<VideoRecommendEntity> parseJsonArray(JSONArray array){
        List<VideoRecommendEntity> list = new ArrayList<>();
        if (array == null || array.length() == 0){
            return list;
        }
        // One try block wraps the whole loop, so the first element that is not a JSON object ends
        // parsing. For example, [obj, 5, obj] returns only the first entity and prints one stack
        // trace.
        try {
            for (int i =0; i < array.length(); i++){
                list.add(VideoRecommendEntity.parseJSONObject(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only parseJsonArray calls this, with the result of getJSONObject, so object is not null
     * here. Each key fails on its own without any output, leaving that field at 0 or null.
     */
    private static VideoRecommendEntity parseJSONObject(JSONObject object){
        VideoRecommendEntity video = new VideoRecommendEntity();
        try {
            video.setVideoId(object.getInt("videoId"));
        } catch (JSONException e) {
        }
        try {
            video.setVideoType(object.getInt("videoType"));
        } catch (JSONException e) {
        }
        try {
            video.setName(object.getString("name"));
        } catch (JSONException e) {
        }
        try {
            video.setBrief(object.getString("brief"));
        } catch (JSONException e) {
        }
        try {
            video.setVideoUrl(object.getString("videoUrl"));
        } catch (JSONException e) {
        }
        try {
            video.setShortUrl(object.getString("shortUrl"));
        } catch (JSONException e) {
        }
        try {
            video.setSchoolAddress(object.getString("schoolAddress"));
        } catch (JSONException e) {
        }
        try {
            video.setSchoolTel(object.getString("schoolTel"));
        } catch (JSONException e) {
        }
        try {
            // Read with getInt, so the flag is kept as the server's int value rather than as a
            // boolean. Callers compare it against 0 and 1 themselves.
            video.setIsNearest(object.getInt("isNearest"));
        } catch (JSONException e) {
        }
        return video;
    }
}
