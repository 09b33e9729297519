/*
 * Parses a JSON array of teacher records into TeacherEntity objects in array order. Each element
 * is mapped by the private parseEntity, which reads every key in its own try block, so one bad key
 * skips only its own field.
 */
package com.zenvetia.staffapp.daoutils;

import com.zenvetia.core.greendao.dao.TeacherEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherEntityUtil {

    /**
     * Null or empty input gives an empty list. An element that is not a JSON object throws, and
     * the whole call fails.
     */
    public static List<TeacherEntity> parseList(JSONArray objArr) throws JSONException {
        List<TeacherEntity> result = new ArrayList<TeacherEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                TeacherEntity tche = parseEntity(objArr.getJSONObject(i));
                result.add(tche);
            }
        }
        return result;
    }

    /**
     * Returns null only for a null obj; when called from parseList it always receives a real
     * object.
     */
    private static TeacherEntity parseEntity(JSONObject obj) {
        TeacherEntity result = null;
        if (obj != null) {
            result = new TeacherEntity();
            try {
                // The teacher id is read from the plain "id" key.
                result.setTeacherId(obj.getInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setName(obj.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setPackageId(obj.getInt("packageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setPackageName(obj.getString("packageName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setEmail(obj.getString("email"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setIsOnDuty(obj.getInt("isOnDuty"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // isOnline uses optInt, so a missing or non-numeric value silently becomes 0 with no
            // stack trace.
            result.setIsOnline(obj.optInt("isOnline",0));

        }
        return result;
    }
}
