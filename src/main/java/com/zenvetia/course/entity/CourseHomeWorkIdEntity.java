/*
 * Turns JSON into paper records that hold an id, a name and a status code, all as strings.
 * parseJsonArray walks the array and passes each element to parseJsonObject, which fills the three
 * fields independently.
 */
package com.zenvetia.course.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHomeWorkIdEntity{

	private String paperId;
	private String paperName;
	private String workPaperStatusCode;
	
	
	public String getPaperId() {
		return paperId;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	public String getPaperName() {
		return paperName;
	}
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	public String getWorkPaperStatusCode() {
		return workPaperStatusCode;
	}
	public void setWorkPaperStatusCode(String workPaperStatusCode) {
		this.workPaperStatusCode = workPaperStatusCode;
	}
	
	/**
	 * A null input gives null. Otherwise each of the three keys is read in its own try, so a
	 * missing key leaves that field null, prints a stack trace, and parsing goes on.
	 */
	public static CourseHomeWorkIdEntity parseJsonObject(JSONObject jsonObject){
		CourseHomeWorkIdEntity courseHomeWorkIdEntity=null;
		if (jsonObject==null) {
			return courseHomeWorkIdEntity;
		}
		 courseHomeWorkIdEntity=new CourseHomeWorkIdEntity();
		 
		   try {
			courseHomeWorkIdEntity.setWorkPaperStatusCode(jsonObject.getString("workPaperStatusCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		   try {
			courseHomeWorkIdEntity.setPaperId(jsonObject.getString("paperId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		   try {
			courseHomeWorkIdEntity.setPaperName(jsonObject.getString("paperName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courseHomeWorkIdEntity;
	}
	/**
	 * Returns null for both a null and a zero-length array, so callers must check for null rather
	 * than for an empty list. Elements that are not objects are dropped silently, so the result
	 * can be shorter than the array.
	 */
	public static List<CourseHomeWorkIdEntity> parseJsonArray(JSONArray jsonArray){
		if (jsonArray==null) {
			return null;
		}
		int count=jsonArray.length();
		if (count<1) {
			return null;
		}
		List<CourseHomeWorkIdEntity> courseHomeWorkIdEntities=new ArrayList<CourseHomeWorkIdEntity>();
		for (int i = 0; i < count; i++) {
			try {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				if (jsonArray!=null) {
					CourseHomeWorkIdEntity courseHomeWorkIdEntity=parseJsonObject(jsonObject);
					if (courseHomeWorkIdEntity!=null) {
						courseHomeWorkIdEntities.add(courseHomeWorkIdEntity);
					}
				}
			} catch (JSONException e) {
			}
		}
		return courseHomeWorkIdEntities;
		
	}
}
