/*
 * Converts JSON task records into RemindingTaskEntity objects, in array order. parseList loops
 * over the array and delegates each element to the private parseEntity. parseEntity copies each
 * key onto the entity in its own try block, so a missing or mistyped key prints a stack trace and
 * leaves only that field unset. Attachments are nested: their array is handed to
 * AttachmentEntityUtil, and the list it returns is stored on the entity.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.dao.RemindingTaskEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindingTaskEntityUtil {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns an empty list for a null or empty array, never null. A non-object element makes
     * getJSONObject throw; the exception leaves this method and the partly built list is dropped.
     */
    public static List<RemindingTaskEntity> parseList(JSONArray objArr) throws JSONException {
        List<RemindingTaskEntity> result = new ArrayList<RemindingTaskEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                RemindingTaskEntity mcpe = parseEntity(objArr.getJSONObject(i));
                result.add(mcpe);
            }
        }
        return result;
    }

    /**
     * Returns null only for null input. The fields are independent of each other, so the order of
     * the try blocks does not change the result.
     */
    private static RemindingTaskEntity parseEntity(JSONObject obj) {
        RemindingTaskEntity result = null;
        if (obj != null) {
            result = new RemindingTaskEntity();
            try {
                // getInt also accepts a number sent as a string, such as "1". A non-numeric value
                // throws and leaves the field unset.
                result.setTaskFinished(obj.getInt("taskFinished"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setQuizzesGroupId(obj.getString("quizzesGroupId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setLiveProvider(obj.getString("liveProvider"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setAttendClassTime(obj.getString("attendClassTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setModuleId(obj.getInt("moduleId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCourseOnShowId(obj.getString("courseOnShowId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setCourseTeacherName(obj.getString("courseTeacherName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setTaskType(obj.getString("taskType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setCourseLiveStatus(obj.getInt("courseLiveStatus"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCourseId(obj.getInt("courseId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Start and end times are read with getLong, so values beyond the int range are
                // kept whole. A missing key leaves the field unset; no fallback value is stored.
                result.setCourseStartTime(obj.getLong("courseStartTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCourseEndTime(obj.getLong("courseEndTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setPlayWebcastId(obj.getString("playWebcastId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setProductionName(obj.getString("productionName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setAttendClassDate(obj.getString("attendClassDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setIsTraining(obj.getInt("isTraining"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setCourseName(obj.getString("courseName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // getJSONArray throws when attachments is absent or not an array. The setter is
                // then skipped and the entity keeps its default attachments. Any JSONException
                // raised while the nested array is parsed lands in the same catch.
                result.setAttachments(AttachmentEntityUtil.parseFromJsonArray(obj.getJSONArray("attachments")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
