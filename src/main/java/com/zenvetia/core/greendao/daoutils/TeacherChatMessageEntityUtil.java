/*
 * Maps JSON chat-message records onto TeacherChatMessageEntity objects. The list method feeds each
 * array element in order to parseEntity, which is public and can also parse a single object. Most
 * keys are read with getInt or getString inside separate try blocks, which print a stack trace and
 * skip the field on failure. The package, teacher and online fields at the end use opt lookups
 * with defaults instead, so they never throw or print.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.TeacherChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherChatMessageEntityUtil {
    /**
     * A null or empty array gives an empty list. A non-object element makes getJSONObject throw,
     * and the call fails without returning the entries parsed so far.
     */
    public static List<TeacherChatMessageEntity> parseFromJsonArray(JSONArray objArr) throws JSONException {
        List<TeacherChatMessageEntity> result = new ArrayList<TeacherChatMessageEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                TeacherChatMessageEntity entity = parseEntity(objArr.getJSONObject(i));
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Returns null for a null object. Each setter touches only its own field, so the order of the
     * reads does not change the result.
     */
    public static TeacherChatMessageEntity parseEntity(JSONObject obj) {
        TeacherChatMessageEntity result = null;
        if (obj != null) {
            result = new TeacherChatMessageEntity();
            try {
                result.setMessageId(obj.getInt("messageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFromUserId(obj.getInt("fromUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFromUserAccount(obj.getString("fromUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFromUserNickName(obj.getString("fromUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFromUserName(obj.getString("fromUserName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setToUserId(obj.getInt("toUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setSendTime(obj.getString("sendTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setToUserAccount(obj.getString("toUserAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setToUserNickName(obj.getString("toUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                result.setToUserName(obj.getString("toUserName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setSendFlag(obj.getInt("sendFlag"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setMessageType(obj.getInt("messageType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setContent(obj.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setMessageCount(obj.getInt("messageCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setIsOnDuty(obj.getInt("isOnDuty"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These keys are matched with their exact case, "packageID" and "teacherID". Each
            // falls back to -1 when absent or not numeric, and no stack trace is printed.
            result.setPackageId(obj.optInt("packageID",-1));
            // optString with no fallback argument returns an empty string when the key is missing.
            result.setPackageName(obj.optString("packageName"));
            result.setTeacherId(obj.optInt("teacherID",-1));

            // A missing or non-numeric isOnline is stored as 0.
            result.setIsOnline(obj.optInt("isOnline",0));
        }
        return result;
    }

}
