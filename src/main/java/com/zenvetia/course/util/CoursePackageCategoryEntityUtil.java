/*
 * Converts a JSON array of category records into CoursePackageCategoryEntity objects through
 * parseFromJsonArray and the private fromJson. The keys "courseIcon", "courseId" and "courseName"
 * fill setCateagoryIcon, setCateagoryId and setCateagoryName. Each key sits in its own try, so a
 * missing one prints a stack trace and leaves only that field unset.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.dao.CoursePackageCategoryEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePackageCategoryEntityUtil {



    /**
     * An empty or null array gives an empty list. A non-object element aborts the call through
     * getJSONObject.
     */
    public static List<CoursePackageCategoryEntity> parseFromJsonArray(JSONArray arr)
            throws JSONException {
        List<CoursePackageCategoryEntity> ret = new ArrayList<CoursePackageCategoryEntity>();
        if(arr!=null&&arr.length() >= 1){
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                ret.add(fromJson(json));
            }
        }
        return ret;
    }

    private static CoursePackageCategoryEntity fromJson(JSONObject json){
        CoursePackageCategoryEntity p = null;
        if(json!=null){
            p = new CoursePackageCategoryEntity();
            try {
                p.setCateagoryIcon(json.getString("courseIcon"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setCateagoryId(json.getInt("courseId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setCateagoryName(json.getString("courseName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // createTime and modifyTime are stored as the raw strings, and deleteFlag stays an
                // int.
                p.setCreateTime(json.getString("createTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setDeleteFlag(json.getInt("deleteFlag"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setModifyTime(json.getString("modifyTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // receiveAdvice is read as a string, with no conversion to a number or flag.
                p.setReceiveAdvice(json.getString("receiveAdvice"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }
}
