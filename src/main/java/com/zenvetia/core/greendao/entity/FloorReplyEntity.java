/*
 * Holds one reply in a thread, with its ids, text and the nicknames involved. The object is filled
 * from org.json data. parseJsonObject reads each key in its own try block, so a missing or wrongly
 * typed key leaves only that field at its default (0 for ints, null for strings) and the other
 * fields are still read. parseJsonArray runs parseJsonObject on each array element and collects
 * the results in array order.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorReplyEntity {
    private int replyId;
    /**
     * Filled from the JSON key "replyToUserid", with a lowercase "id", unlike the other keys read
     * in parseJsonObject.
     */
    private int replyToUserId;
    private int replyToReplyId;
    private int userId;
    private int topicId;
    private int postMasterId;
    private int postSlaveId;
    private String content;
    private String userNickname;
    private String replyToUserNickname;
    private int postMasterUserId;

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getReplyToUserId() {
        return replyToUserId;
    }

    public void setReplyToUserId(int replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public int getReplyToReplyId() {
        return replyToReplyId;
    }

    public void setReplyToReplyId(int replyToReplyId) {
        this.replyToReplyId = replyToReplyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getPostMasterId() {
        return postMasterId;
    }

    public void setPostMasterId(int postMasterId) {
        this.postMasterId = postMasterId;
    }

    public int getPostSlaveId() {
        return postSlaveId;
    }

    public void setPostSlaveId(int postSlaveId) {
        this.postSlaveId = postSlaveId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyToUserNickname() {
        return replyToUserNickname;
    }

    public void setReplyToUserNickname(String replyToUserNickname) {
        this.replyToUserNickname = replyToUserNickname;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getPostMasterUserId() {
        return postMasterUserId;
    }

    public void setPostMasterUserId(int postMasterUserId) {
        this.postMasterUserId = postMasterUserId;
    }

    /**
     * Returns null only for null input; otherwise it always returns a new bean, even when no keys
     * match.
     */
    public static FloorReplyEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FloorReplyEntity bean = new FloorReplyEntity();
        // getInt throws JSONException when the key is absent or its value can't be turned into an
        // int. Each field has its own catch, so one bad key doesn't stop the later reads. Example:
        // {"replyId":5,"content":"hi"} gives replyId 5 and content "hi", while every other int
        // stays 0 and every other string stays null.
        try {
            bean.setReplyId(jsonObject.getInt("replyId"));
        } catch (JSONException e) {
        }
        try {
            bean.setReplyToUserId(jsonObject.getInt("replyToUserid"));
        } catch (JSONException e) {
        }
        try {
            bean.setReplyToReplyId(jsonObject.getInt("replyToReplyId"));
        } catch (JSONException e) {
        }
        try {
            bean.setUserId(jsonObject.getInt("userId"));
        } catch (JSONException e) {
        }
        try {
            bean.setTopicId(jsonObject.getInt("topicId"));
        } catch (JSONException e) {
        }
        try {
            bean.setPostMasterId(jsonObject.getInt("postMasterId"));
        } catch (JSONException e) {
        }
        try {
            bean.setPostSlaveId(jsonObject.getInt("postSlaveId"));
        } catch (JSONException e) {
        }
        try {
            // A missing key leaves content null rather than an empty string, so callers that show
            // it must handle null.
            bean.setContent(jsonObject.getString("content"));
        } catch (JSONException e) {
        }
        try {
            bean.setReplyToUserNickname(jsonObject.getString("replyToUserNickname"));
        } catch (JSONException e) {
        }
        try {
            bean.setUserNickname(jsonObject.getString("userNickname"));
        } catch (JSONException e) {
        }
        try {
            bean.setPostMasterUserId(jsonObject.getInt("postMasterUserId"));
        } catch (JSONException e) {
        }
        return bean;
    }

    /**
     * Returns null, not an empty list, for a null or empty array, so callers must check for null
     * before iterating.
     */
    public static List<FloorReplyEntity> parseJsonArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<FloorReplyEntity> replyEntityList = new ArrayList<>();
        int arraySize = jsonArray.length();
        for (int i = 0; i < arraySize; i++) {
            try {
                // getJSONObject throws when element i is not an object. The catch then breaks out
                // of the loop and returns the entries read so far, so later valid elements are
                // dropped. Example: [obj, 7, obj] yields a list with one bean.
                FloorReplyEntity bean = parseJsonObject(jsonArray.getJSONObject(i));
                if (bean != null) {
                    replyEntityList.add(bean);
                }
            } catch (JSONException e) {
                break;
            }
        }
        return replyEntityList;
    }
}
