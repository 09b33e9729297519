/*
 * Parses chat messages from JSON into ChatMessageEntity objects: fromJsonArray loops over an
 * array, and the public fromJson can also be called on its own. fromJson copies the message,
 * sender, receiver, VIP and package fields. Most keys use getters in separate try blocks, so a
 * missing key prints a stack trace and leaves only that field unset. The last three keys use opt
 * reads with fallbacks, which never throw. No field here depends on messageType.
 */
package com.zenvetia.staffapp.daoutils;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageEntityUtil {

    /**
     * A null or empty array gives an empty list. A non-object element makes getJSONObject throw,
     * and the whole call aborts.
     */
    public static List<ChatMessageEntity> fromJsonArray(JSONArray arr) throws JSONException {
        List<ChatMessageEntity> ret = new ArrayList<ChatMessageEntity>();
        if(arr!=null&&arr.length() >= 1){
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                ret.add(fromJson(json));
            }
        }
        return ret;
    }

    /**
     * Returns null only for a null argument. Any other object yields an entity, even when every
     * key failed.
     */
    public static ChatMessageEntity fromJson(JSONObject json){
        ChatMessageEntity m = null;
        if(json!=null){
            m = new ChatMessageEntity();
            try {
                m.setMessageId(json.getInt("messageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setSendFlag(json.getInt("sendFlag"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setMessageType(json.getInt("messageType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setContent(json.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setFromUserAccount(json.getString("fromUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setFromUserId(json.getInt("fromUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setFromUserNickName(json.getString("fromUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setFromUserName(json.getString("fromUserName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setMessageCount(json.getInt("messageCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setSendTime(json.getString("sendTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserAccount(json.getString("toUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserId(json.getInt("toUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserNickName(json.getString("toUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserName(json.getString("toUserName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // fromIsVip and toIsVip are stored as the raw ints, not as booleans.
                m.setFromIsVip(json.getInt("fromIsVip"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToIsVip(json.getInt("toIsVip"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optInt never throws, so a missing or non-numeric "packageID" or "teacherID" stores
            // -1, which stays distinct from a real id of 0.
            m.setPackageID(json.optInt("packageID",-1));
            // optString without a fallback returns the library's empty-string default for a
            // missing key, instead of throwing.
            m.setPackageName(json.optString("packageName"));
            m.setTeacherID(json.optInt("teacherID",-1));
        }
        return m;
    }
}
