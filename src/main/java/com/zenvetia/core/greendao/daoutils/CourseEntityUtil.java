/*
 * Builds CourseEntity schedule rows from JSON, one per array element: parseFromJsonArray loops and
 * the public fromJson fills each entity. Most keys use getters in separate try blocks, so a bad
 * key only skips that field. A few use opt reads with defaults instead: the start and end times
 * fall back to -1, the teacher name to an empty string, and two 0/1 flags become booleans. Nested
 * attachments are handed to AttachmentEntityForScheduleUtil.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.CourseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程表实体生成辅助类
 */
public class CourseEntityUtil {



	public static List<CourseEntity> parseFromJsonArray(JSONArray arr)
			throws JSONException {
		List<CourseEntity> ret = new ArrayList<CourseEntity>();
		if(arr!=null&&arr.length() >= 1){
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.getJSONObject(i);
				ret.add(fromJson(json));
			}
		}
		return ret;
	}

	public static CourseEntity fromJson(JSONObject json){
		CourseEntity p = null;
		if(json!=null){
			p = new CourseEntity();
			try {
				p.setCourseId(json.getInt("courseId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setAttendClassDate(json.getString("attendClassDate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setCourseLiveStatus(json.getInt("courseLiveStatus"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setAttendClassTime(json.getString("attendClassTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// optLong never throws, so a missing or non-numeric "courseEndTime" stores -1 instead
			// of leaving the field unset.
			p.setCourseEndTime(json.optLong("courseEndTime", -1));
			try {
				p.setProductionName(json.getString("productionName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setCourseName(json.getString("courseName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setCourseOnShowId(json.getString("courseOnShowId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			p.setCourseStartTime(json.optLong("courseStartTime", -1));
			p.setCourseTeacherName(json.optString("courseTeacherName", ""));
			try {
				p.setLiveProvider(json.getString("liveProvider"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setPlayWebcastId(json.getString("playWebcastId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setIsTraining(json.getInt("isTraining"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setQuizzesGroupId(json.getString("quizzesGroupId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only a value of 1 maps to true. A value of 0 or 2, or a missing key, gives false.
			p.setQuizzesFinished(1 == json.optInt("quizzesFinished", 0));
			p.setIsAttend(1 == json.optInt("isAttend", 0));
			try {
				p.setProductionName(json.getString("productionName"));
			} catch (JSONException e) {
			}
			try {
				p.setAudioURL(json.getString("audioURL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// A missing "attachments" key throws from getJSONArray and leaves the list unset.
				// An empty array stores an empty list. A non-object element inside the array
				// throws out of getAttachments, is caught here, and then no attachments are stored
				// at all.
				p.setAttachments(AttachmentEntityForScheduleUtil.getAttachments(json.getJSONArray("attachments")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				p.setHomeWorkId(json.getString("homeworkId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return p;
	}

}
