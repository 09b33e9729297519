/*
 * Maps a JSON array of package records to CoursePackageWithIconEntity objects: parseFromJsonArray
 * iterates and the private fromJson copies the ids, text, icon, link and price from each object.
 * Every key is read in its own try block, so one missing or mistyped key prints a stack trace and
 * leaves only that field unset.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.dao.CoursePackageWithIconEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePackageWithIconUtil {

    /**
     * Null or empty input yields an empty list. A non-object element throws, and the partial list
     * is lost.
     */
    public static List<CoursePackageWithIconEntity> parseFromJsonArray(JSONArray arr) throws JSONException {
        List<CoursePackageWithIconEntity> ret = new ArrayList<CoursePackageWithIconEntity>();
        if(arr!=null&&arr.length() >= 1){
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                ret.add(fromJson(json));
            }
        }
        return ret;
    }

    private static CoursePackageWithIconEntity fromJson(JSONObject json){
        CoursePackageWithIconEntity p = null;
        if(json!=null){
            p = new CoursePackageWithIconEntity();
            try {
                // The category id comes from the JSON key "courseId", not from a key with category
                // in its name.
                p.setCategoryId(json.getInt("courseId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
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
                p.setDescription(json.getString("description"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setModifyTime(json.getString("modifyTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageIcon(json.getString("packageIcon"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageId(json.getInt("packageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageLink(json.getString("packageLink"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageName(json.getString("packageName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The price comes from the key "price" and is read with getInt, so a fractional
                // value such as 9.5 is truncated to 9.
                p.setPackagePrice(json.getInt("price"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }

}
