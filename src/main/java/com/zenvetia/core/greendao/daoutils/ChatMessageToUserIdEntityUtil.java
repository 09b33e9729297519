/*
 * Parses a JSON array of chat messages into ChatMessageToUserEntity objects. parseFromJsonArray
 * loops over the array and hands each object to the private fromJson, which copies the sender,
 * receiver, content and send-time fields and then reads extra fields for certain message types
 * only. Every key is read in its own try block. A missing or mistyped key prints a stack trace and
 * leaves just that field unset, while the remaining fields are still filled.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageToUserIdEntityUtil {
    /**
     * Returns an empty list for a null or empty array. A non-object element makes getJSONObject
     * throw; the exception propagates and everything parsed so far is discarded.
     */
    public static List<ChatMessageToUserEntity> parseFromJsonArray(JSONArray arr) throws JSONException {
        List<ChatMessageToUserEntity> ret = new ArrayList<ChatMessageToUserEntity>();
        if(arr!=null&&arr.length() >= 1){
            for(int i=0;i<arr.length();i++) {
                JSONObject json = arr.getJSONObject(i);
                ret.add(fromJson(json));
            }
        }
        return ret;
    }

    /**
     * Returns null only for a null argument. Any other object yields an entity, even one whose
     * keys all failed to parse.
     */
    private static ChatMessageToUserEntity fromJson(JSONObject json) {
        ChatMessageToUserEntity m = null;
        if(json!=null){
            m = new ChatMessageToUserEntity();
            try {
                m.setMessageId(json.getInt("messageId"));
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
                m.setFromUserId(json.getInt("fromUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setFromUserAccount(json.getString("fromUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setFromUserNickName(json.getString("fromUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // sendTime is stored as the raw JSON string, with no date parsing.
                m.setSendTime(json.getString("sendTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserId(json.getInt("toUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserAccount(json.getString("toUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserNickName(json.getString("toUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                m.setToUserNickName(json.getString("toUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // message carrying a file
            if(m.getMessageType() == 4) {
                // Reached only when the messageType parsed above is 4, so that parse must stay
                // before this block. A type-4 message with no "fileSize" still gets its fileName
                // and fileUrl.
                try {
                    m.setFileName(json.getString("fileName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    m.setFileSize(json.getInt("fileSize"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    m.setFileUrl(json.getString("fileUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // message carrying a score
            if(m.getMessageType() == 7) {
                // Reached only for messageType 7; for any other type, a "score" key is ignored
                // even when present.
                try {
                    m.setScore(json.getInt("score"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return m;
    }
}
