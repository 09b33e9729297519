/*
 * Maps a JSON array of course package records to CoursePackageEntity objects: parseFromJsonArray
 * iterates and the private fromJson fills the ids, name, counts and flags from one object. Each
 * key is read in a separate try block, so a missing or mistyped key prints a stack trace and skips
 * only that field.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.CoursePackageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePackageEntityUtil {


    /**
     * Returns an empty list, not null, for a null or empty array. Any element that is not a JSON
     * object makes getJSONObject throw, and the partly built list is dropped.
     */
    public static List<CoursePackageEntity> parseFromJsonArray(JSONArray arr)
            throws JSONException {
        List<CoursePackageEntity> ret = new ArrayList<CoursePackageEntity>();
        if(arr!=null&&arr.length() >= 1){
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                ret.add(fromJson(json));
            }
        }
        return ret;
    }

    private static CoursePackageEntity fromJson(JSONObject json){
        CoursePackageEntity p = null;
        if(json!=null){
            p = new CoursePackageEntity();
            try {
                p.setPackageId(json.getInt("packageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setOrderDetailId(json.getInt("orderDetailId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // hasDatum becomes true only when the value is 1; any other number, such as 0 or
                // 2, gives false. A missing key leaves the field unset, because getInt throws
                // before the setter runs.
                p.setHasDatum(1 == json.getInt("hasDatum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setPackageName(json.getString("packageName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setTotalCount(json.getInt("totalCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setTeafinishedCount(json.getInt("teafinishedCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                p.setStuFinishedCount(json.getInt("stuFinishedCount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // isOld is stored as the raw int, not as a boolean.
                p.setIsOld(json.getInt("isOld"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }
}
