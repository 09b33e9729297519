/*
 * Converts a JSON array of system-message records into SystemMessageEntity objects in array order.
 * parseList walks the array and passes each element to the private parseEntity. parseEntity fills
 * the entity key by key, each in its own try block, so one missing key does not stop the rest.
 * Nothing is kept between calls.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.SystemMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageEntityUtil {

    /**
     * A null or empty array returns an empty list, not null. An element that is not a JSON object
     * makes getJSONObject throw; the exception propagates and the entities already parsed are
     * discarded.
     */
    public static List<SystemMessageEntity> parseList(JSONArray objArr) throws JSONException {
        List<SystemMessageEntity> result = new ArrayList<SystemMessageEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                SystemMessageEntity entity = parseEntity(objArr.getJSONObject(i));
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Returns null only when obj is null. getJSONObject never passes null, so when called from
     * parseList the result is always an entity.
     */
    private static SystemMessageEntity parseEntity(JSONObject obj) {
        SystemMessageEntity result = null;
        if (obj != null) {
            result = new SystemMessageEntity();
            try {
                result.setMessageId(obj.getInt("messageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setContent(obj.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setPostMasterId(obj.getInt("postMasterId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setModifyTime(obj.getString("modifyTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setPostReplyId(obj.getInt("postReplyId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setPostSlaveId(obj.getInt("postSlaveId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // messageType is read as a string, while the ids around it go through getInt. A
                // non-numeric id value therefore fails and leaves that id unset.
                result.setMessageType(obj.getString("messageType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setLinkUrl(obj.getString("linkUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setTitle(obj.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // When relId is absent it stays at the entity's default value; no fallback value
                // is set.
                result.setRelId(obj.getInt("relId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

}
