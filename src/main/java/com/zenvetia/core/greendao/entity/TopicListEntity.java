/*
 * Holds a lighter topic record and parses lists of them from org.json data: id, title, brief,
 * question count and media link string, without the image list that TopicEntity carries.
 * parseJSONArray passes each element to parseJSONObject, which reads every key on its own.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListEntity {
   private int topicId;//话题id
   private String topicTitle;//话题标题
   private String topicBrief;//话题简介
   private int discussCount;//提问数目
   private String mediaLinks;//话题图片地址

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

   public static List<TopicListEntity> parseJSONArray(JSONArray jsonArray){
      List<TopicListEntity> topicList = new ArrayList<TopicListEntity>();
      // Null or empty input gives an empty list, never null.
      if(jsonArray==null||jsonArray.length()==0){
         return topicList;
      }

      for(int i=0;i<jsonArray.length();i++){
         try {
            // An element that is not a JSON object throws here and is skipped. Every object
            // element adds exactly one entry, even one with no known keys.
            topicList.add(parseJSONObject(jsonArray.getJSONObject(i)));
         } catch (JSONException e) {
         }
      }
      return topicList;
   }

   public static TopicListEntity parseJSONObject(JSONObject jsonObject){
      // The entity is created before the null check, so a null object yields an empty entity with
      // id 0 and null strings, not null.
      TopicListEntity topicListEntity = new TopicListEntity();
      if(jsonObject==null){
         return topicListEntity;
      }
      // A missing or mistyped key is ignored and its field keeps its default, so partial objects
      // still parse.
      try {
         topicListEntity.setTopicId(jsonObject.getInt("topicId"));
      } catch (JSONException e) {
      }
      try {
         topicListEntity.setTopicTitle(jsonObject.getString("topicTitle"));
      } catch (JSONException e) {
      }
      try {
         topicListEntity.setTopicBrief(jsonObject.getString("topicBrief"));
      } catch (JSONException e) {
      }
      try {
         topicListEntity.setDiscussCount(jsonObject.getInt("discussCount"));
      } catch (JSONException e) {
      }
      try {
         topicListEntity.setMediaLinks(jsonObject.getString("mediaLinks"));
      } catch (JSONException e) {
      }
      return topicListEntity;
   }
}
