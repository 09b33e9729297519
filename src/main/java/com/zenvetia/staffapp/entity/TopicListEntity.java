/*
 * Holds the same five topic fields as TopicEntity but is not Parcelable, and it adds a toString.
 * parseJSONArray feeds each element to parseJSONObject. parseJSONObject never returns null: a null
 * input gives an entity with every field at 0 or null. An array element that is not a JSON object
 * is skipped, and parsing continues with the next one.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListEntity {
    private int topicId;//	话题Id
    private String topicTitle;//	话题标题
    private String topicBrief;//	话题简介
    private int discussCount;//	讨论数
    private String mediaLinks;//	话题图片链接

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicBrief() {
        return topicBrief;
    }

    public void setTopicBrief(String topicBrief) {
        this.topicBrief = topicBrief;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public String getMediaLinks() {
        return mediaLinks;
    }

    public void setMediaLinks(String mediaLinks) {
        this.mediaLinks = mediaLinks;
    }

    @Override
    public String toString() {
        return "TopicListEntity{" +
                "topicId=" + topicId +
                ", topicTitle='" + topicTitle + '\'' +
                ", topicBrief='" + topicBrief + '\'' +
                ", discussCount=" + discussCount +
                ", mediaLinks='" + mediaLinks + '\'' +
                '}';
    }

    public static List<TopicListEntity> parseJSONArray(JSONArray array){
        // Null or empty input returns an empty list, never null.
        List<TopicListEntity> list = new ArrayList<>();
        if (array == null || array.length() == 0){
            return list;
        }
        for (int i = 0; i < array.length() ; i++){
            try {
                // No null check is needed because parseJSONObject always returns an object. An
                // element that is not a JSON object throws, and continue moves on. For example,
                // [obj, 5, obj] yields two entities.
                list.add(TopicListEntity.parseJSONObject(array.getJSONObject(i)));
            } catch (JSONException e) {
                continue;
            }
        }
        return list;
    }

    public static TopicListEntity parseJSONObject(JSONObject object){
        // The entity is built before the null check, so null input returns defaults rather than
        // null.
        TopicListEntity topic = new TopicListEntity();
        if (object == null){
            return topic;
        }
        // Each key is read separately and failures are silent, so one bad key affects only its own
        // field.
        try {
            topic.setTopicId(object.getInt("topicId"));
        } catch (JSONException e) {
        }
        try {
            topic.setTopicTitle(object.getString("topicTitle"));
        } catch (JSONException e) {
        }
        try {
            topic.setTopicBrief(object.getString("topicBrief"));
        } catch (JSONException e) {
        }
        try {
            topic.setDiscussCount(object.getInt("discussCount"));
        } catch (JSONException e) {
        }
        try {
            topic.setMediaLinks(object.getString("mediaLinks"));
        } catch (JSONException e) {
        }
        return topic;
    }
}
