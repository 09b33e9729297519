/*
 * Turns a JSON array of attachment objects into AttachmentEntity instances, and CourseEntityUtil
 * uses it for a course's "attachments" field. getAttachments walks the array and passes each
 * element to fromJson. fromJson fills the URL, the long id and the name, each in its own try, so a
 * missing or mistyped key leaves only that field unset.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.AttachmentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentEntityForScheduleUtil {

    /**
     * A null or empty array yields an empty list, never null. An element that is not an object
     * makes getJSONObject throw, which aborts the whole call.
     */
    public static List<AttachmentEntity> getAttachments(JSONArray arr) throws JSONException {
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
