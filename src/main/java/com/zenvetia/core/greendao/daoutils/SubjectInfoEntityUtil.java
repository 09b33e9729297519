/*
 * Reads one JSON object into a SubjectInfoEntity holding the subject name plus a set of progress
 * counters. Each value is read independently, so a missing key skips only its own field.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.entity.SubjectInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectInfoEntityUtil {

    /**
     * Returns null for null input. A key that is absent or not numeric prints a stack trace and
     * leaves that counter at the entity's default. The other counters are still read, so the
     * result can mix filled and unfilled fields.
     */
    public static SubjectInfoEntity parseJsonObject(JSONObject obj) {
        SubjectInfoEntity result = null;
        if (obj != null) {
            result = new SubjectInfoEntity();
            try {
                result.setSubjectName(obj.getString("subjectName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // getInt also accepts a numeric string, so "12" gives 12. A fractional number is
                // truncated, so 12.9 becomes 12.
                result.setTotalNum(obj.getInt("totalNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFinishedNum(obj.getInt("finishedNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFastTotalNum(obj.getInt("fastTotalNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFastFinishedNum(obj.getInt("fastFinishedNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFalseNum(obj.getInt("falseNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setFavoriteNum(obj.getInt("favoriteNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
