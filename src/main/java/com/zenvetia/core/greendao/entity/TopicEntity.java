/*
 * Holds one discussion topic and moves it two ways: parsed from org.json data, and passed between
 * Android components as a Parcelable. A topic has an id, title, brief, question count, a media
 * link string and a list of participant image strings. parseJsonArray hands each element to
 * parseJsonObject, which reads each key on its own and uses parseJsonArrayForString for the image
 * list. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicEntity implements Parcelable{

    private int topicId;//话题id
    private String topicTitle;//话题标题
    private String topicBrief;//话题简介

    private String mediaLinks;//话题图片地址

    private int discussCount;//提问数目


    private List<String> userImages;//话题参与用户头像列表

    /**
     * Reads in the write order, with discussCount before mediaLinks even though the fields are
     * declared the other way round. A null image list written by writeStringList comes back as
     * null.
     */
    protected TopicEntity(Parcel in) {
        topicId = in.readInt();
        topicTitle = in.readString();
        topicBrief = in.readString();
        discussCount = in.readInt();
        mediaLinks = in.readString();
        userImages = in.createStringArrayList();
    }

    public TopicEntity() {
    }



    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel in) {
            return new TopicEntity(in);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };

    public List<String> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<String> userImages) {
        this.userImages = userImages;
    }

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

    public void setDiscussCount(int discusscount) {
        this.discussCount = discusscount;
    }

    public String getMediaLinks() {
        return mediaLinks;
    }

    public void setMediaLinks(String mediaLinks) {
        this.mediaLinks = mediaLinks;
    }

    public static TopicEntity parseJsonObject(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }
        TopicEntity topicEntity = new TopicEntity();
        try {
            topicEntity.setTopicId(jsonObject.getInt("topicId"));
        } catch (JSONException e) {
        }
        try {
            topicEntity.setTopicTitle(jsonObject.getString("topicTitle"));
        } catch (JSONException e) {
        }
        try {
            topicEntity.setTopicBrief(jsonObject.getString("topicBrief"));
        } catch (JSONException e) {
        }
        try {
            topicEntity.setDiscussCount(jsonObject.getInt("discussCount"));
        } catch (JSONException e) {
        }

        try {
            topicEntity.setMediaLinks(jsonObject.getString("mediaLinks"));
        } catch (JSONException e) {
        }

        // If userImages is absent or not an array, the list stays null; a present array always
        // becomes a non-null list.
        try {
            topicEntity.setUserImages(parseJsonArrayForString(jsonObject.getJSONArray("userImages")));
        } catch (JSONException e) {

        }
        return topicEntity;
    }


    /**
     * Never returns null. Empty strings are dropped and an element whose read throws is skipped,
     * so ["a", "", "b"] yields [a, b].
     */
    public static ArrayList<String> parseJsonArrayForString(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<>();

        if(jsonArray == null){
            return list;
        }
        int number = jsonArray.length();
        if(number < 1){
            return list;
        }
        for(int i= 0;i < number;i++){
            try {
                String temp = jsonArray.getString(i);
                if(!TextUtils.isEmpty(temp)){
                    list.add(temp);
                }
            } catch (JSONException e) {

            }
        }
        return list;
    }


    /**
     * Always returns a list, empty for null or empty input. Elements that are not JSON objects are
     * skipped and the loop goes on, so [obj, "x", obj] gives two topics.
     */
    public static ArrayList<TopicEntity> parseJsonArray(JSONArray jsonArray) {
        ArrayList<TopicEntity> topicEntities = new ArrayList<>();

        if(jsonArray == null){
            return topicEntities;
        }
        int number = jsonArray.length();
        if(number < 1){
            return topicEntities;
        }
        for(int i= 0;i < number;i++){
            try {
                TopicEntity topicEntity = parseJsonObject(jsonArray.getJSONObject(i));
                if(topicEntity != null){
                    topicEntities.add(topicEntity);
                }
            } catch (JSONException e) {
            }
        }
        return topicEntities;
    }

    /**
     * Returns zero since no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes through the getters in the same order the Parcel constructor reads; change both
        // together.
        dest.writeInt(getTopicId());
        dest.writeString(getTopicTitle());
        dest.writeString(getTopicBrief());
        dest.writeInt(getDiscussCount());
        dest.writeString(getMediaLinks());
        dest.writeStringList(getUserImages());
    }
}
