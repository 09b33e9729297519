package com.zenvetia.staffapp.daoutils;

import com.zenvetia.staffapp.dao.ReplyMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds ReplyMessageEntity objects from reply JSON. Each setter takes the value of the key beside
 * it, even where the two names differ, so trace a field by its key, not by its setter name.
 */
public class ReplyMessageEntityUtil {

    /**
     * Returns an empty list, never null, for a null or empty array. A non-object element throws
     * JSONException and fails the whole list.
     */
    public static List<ReplyMessageEntity> parseList(JSONArray objArr) throws JSONException {
        List<ReplyMessageEntity> result = new ArrayList<ReplyMessageEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                ReplyMessageEntity crse = parseEntity(objArr.getJSONObject(i));
                result.add(crse);
            }
        }
        return result;
    }

    /**
     * Returns null only for null input. Every key is read separately, so a missing key leaves only
     * its own field at the default.
     */
    private static ReplyMessageEntity parseEntity(JSONObject obj) {
        ReplyMessageEntity result = null;
        if (obj != null) {
            result = new ReplyMessageEntity();
            try {
                // getString converts numbers and booleans to text, so it fails only when the key
                // is absent.
                result.setContent(obj.getString("oriContent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setType(obj.getInt("oriPostMasterId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setStatus(obj.getInt("oriPostReplyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setSortOrder(obj.getInt("oriPostSlaveId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setParentId(obj.getInt("oriPostSlaveUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setNickname(obj.getString("oriPostSubject"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setAvatarUrl(obj.getString("oriTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCreateTime(obj.getString("replyContent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setUpdateTime(obj.getInt("replyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setLikeCount(obj.getInt("replyPostReplyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReplyCount(obj.getInt("replyPostSlaveId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setTitle(obj.getString("replySubject"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setSummary(obj.getString("replyTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setReadCount(obj.getInt("replyType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCommentCount(obj.getInt("replyUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setAuthorName(obj.getString("replyUserNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFlag(obj.getInt("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                result.setExtra(obj.getString("userNickName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setLevel(obj.getInt("isVip"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The cast keeps only the low 8 bits. For example, 300 becomes 44 and 200 becomes
                // -56, while values from -128 to 127 pass unchanged.
                result.setPriority((byte) obj.getInt("mySlaveLinks"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The same 8-bit narrowing applies to "otherSlaveLinks".
                result.setVisibility((byte) obj.getInt("otherSlaveLinks"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }
}
