/*
 * Maps schedule JSON onto CourseEntity objects, one per array element. parseList walks the array
 * and passes each element to parseEntity, which is public so that single objects can be parsed
 * too. Fields are read in two styles. getX calls sit in separate try blocks that print a stack
 * trace and skip the field on failure. optX calls use fallbacks that never throw: -1 for the
 * times, an empty string for the teacher name, and false for the two flags.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.dao.CourseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps schedule JSON onto CourseEntity. Each setter reads the key written beside it.
 */
public class ScheduleCourseEntityUtil {

    /**
     * A null or empty array returns an empty list. A non-object element throws from getJSONObject
     * and aborts the whole call.
     */
    public static List<CourseEntity> parseList(JSONArray objArr) throws JSONException {
        List<CourseEntity> result = new ArrayList<CourseEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                CourseEntity crse = parseEntity(objArr.getJSONObject(i));
                result.add(crse);
            }
        }
        return result;
    }

    /**
     * Returns null only for null input.
     */
    public static CourseEntity parseEntity(JSONObject obj) {
        CourseEntity result = null;
        if (obj != null) {
            result = new CourseEntity();
            try {
                // The course id is taken from the "teachUnitId" key.
                result.setCourseId(obj.getInt("teachUnitId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setAttendClassDate(obj.getString("attendClassDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCourseLiveStatus(obj.getInt("courseLiveStatus"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setAttendClassTime(obj.getString("attendClassTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
              // A missing or non-numeric end time is stored as -1; the start time below uses the
              // same fallback.
              result.setCourseEndTime(obj.optLong("courseEndTime", -1));
            try {
                result.setProductionName(obj.getString("productionName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCourseName(obj.getString("courseName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCourseOnShowId(obj.getString("courseOnShowId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
              result.setCourseStartTime(obj.optLong("courseStartTime", -1));
            // The teacher name defaults to an empty string when the key is absent.
            result.setCourseTeacherName(obj.optString("courseTeacherName",""));
            try {
                result.setLiveProvider(obj.getString("liveProvider"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setPlayWebcastId(obj.getString("playWebcastId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setIsTraining(obj.getInt("isTraining"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setQuizzesGroupId(obj.getString("quizzesGroupId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the number 1 counts as true; 0, 2 or a missing key all give false. isAttend on
            // the next line follows the same rule.
            result.setQuizzesFinished(1 == obj.optInt("quizzesFinished", 0));
            result.setIsAttend(1 == obj.optInt("isAttend", 0));

            // productionName is read a second time here. On success it sets the same value again.
            // On failure the empty catch leaves the earlier value in place without printing
            // anything.
            try {
                result.setProductionName(obj.getString("productionName"));
            } catch (JSONException e) {
            }

            try {
                result.setAudioURL(obj.getString("audioURL"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // getJSONArray throws when attachments is missing or not an array. The setter is
                // then skipped and attachments stay at the entity's default.
                result.setAttachments(AttachmentEntityUtil.parseFromJsonArray(obj.getJSONArray("attachments")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The key read here is "homeworkId"; if it is missing, the field is left unset.
                result.setHomeWorkId(obj.getString("homeworkId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

}
