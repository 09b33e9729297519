/*
 * Turns a JSON array of reply-message records into ReplyMessageEntity objects, one entity per
 * array element and in the same order. The public list method walks the array and hands each
 * element to the private mapper, which copies each known key onto the entity through its setter.
 * Every key is read in its own try block. A missing or mistyped key therefore leaves only that one
 * field at the entity's default, and the remaining fields are still filled. Nothing is kept
 * between calls.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.ReplyMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMessageEntityUtil {

    /**
     * Returns a new list that is never null: a null or empty array gives an empty list. Each
     * element must be a JSON object, otherwise getJSONObject throws and the exception leaves this
     * method, so no partial list is returned.
     */
    public static List<ReplyMessageEntity> parseFromJsonArray(JSONArray objArr) throws JSONException {
        List<ReplyMessageEntity> result = new ArrayList<ReplyMessageEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                // getJSONObject never hands back null, so the entity added here is never null
                // either.
                ReplyMessageEntity entity = parseEntity(objArr.getJSONObject(i));
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Returns null only for null input; otherwise it returns a fresh entity holding whatever keys
     * could be read. A failed lookup prints its stack trace and moves on rather than aborting the
     * record.
     */
    private static ReplyMessageEntity parseEntity(JSONObject obj) {
        ReplyMessageEntity result = null;
        if (obj != null) {
            result = new ReplyMessageEntity();
            try {
                // getString and getInt throw JSONException when the key is absent; getInt also
                // throws when the value cannot be read as a number. The setter is then skipped and
                // the field keeps its default.
                result.setOriContent(obj.getString("oriContent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOriPostMasterId(obj.getInt("oriPostMasterId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOriPostReplyId(obj.getInt("oriPostReplyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOriPostSlaveId(obj.getInt("oriPostSlaveId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOriPostSlaveUserId(obj.getInt("oriPostSlaveUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOriPostSubject(obj.getString("oriPostSubject"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOriTime(obj.getString("oriTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyContent(obj.getString("replyContent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyId(obj.getInt("replyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyPostReplyId(obj.getInt("replyPostReplyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyPostSlaveId(obj.getInt("replyPostSlaveId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplySubject(obj.getString("replySubject"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyTime(obj.getString("replyTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyType(obj.getInt("replyType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyUserId(obj.getInt("replyUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyUserNickName(obj.getString("replyUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setUserId(obj.getInt("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                result.setUserNickName(obj.getString("userNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setIsVip(obj.getInt("isVip"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The int is narrowed to a byte, so only its low eight bits are kept: 5 stays 5,
                // but 200 becomes -56 and 256 becomes 0. The same narrowing applies to
                // otherSlaveLinks below.
                result.setMySlaveLinks((byte) obj.getInt("mySlaveLinks"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setOtherSlaveLinks((byte) obj.getInt("otherSlaveLinks"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }
}
