/*
 * Parses JSON attachment records into AttachmentEntity objects, using the same keys as
 * AttachmentEntityForScheduleUtil but with a list method named parseFromJsonArray. fromJson reads
 * the URL, the long id and the name, each guarded separately, so one bad key skips only that
 * field.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.dao.AttachmentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentEntityUtil {

    /**
     * Null or empty input gives an empty list. A non-object element throws, and nothing is
     * returned.
     */
    public static List<AttachmentEntity> parseFromJsonArray(JSONArray arr) throws JSONException {
        List<AttachmentEntity> ret = new ArrayList<AttachmentEntity>();
        if(arr!=null&&arr.length() >= 1){
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                ret.add(fromJson(json));
            }
        }
        return ret;
    }


    public static AttachmentEntity fromJson(JSONObject json){
        AttachmentEntity p = null;
        if(json!=null){
            p = new AttachmentEntity();
            try {
                p.setCoursePdfUrL(json.getString("coursePdfUrL"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // coursePdfId is read with getLong, so ids beyond the int range are kept whole.
                p.setCoursePdfId(json.getLong("coursePdfId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setCoursePdfName(json.getString("coursePdfName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }

}
