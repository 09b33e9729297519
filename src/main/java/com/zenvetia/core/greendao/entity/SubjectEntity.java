/*
 * Holds a subject's id, name and question counts, and builds lists of them from org.json arrays.
 * parseFromJsonArray hands each element to parseFromJsonObject, which fills the fields key by key.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectEntity implements Serializable{

	private int subjectId;//答题科目id
	private int testNum;//模拟测试数目
	private int totalNum;//总题数目
	private int finishedNum;//完成数目
	private String subjectName;//答题科目名称



	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getTestNum() {
		return testNum;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getFinishedNum() {
		return finishedNum;
	}

	public void setFinishedNum(int finishedNum) {
		this.finishedNum = finishedNum;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}


	/**
	 * Returns an empty list for null or empty input. Any element that is not a JSON object throws
	 * JSONException out of the method and discards the whole partial result.
	 */
	public static List<SubjectEntity> parseFromJsonArray(JSONArray arr) throws JSONException {
		List<SubjectEntity> result = new ArrayList<SubjectEntity>();
		if(arr == null || arr.length() < 1){
			return result;
		}
		for(int i = 0; i < arr.length(); i ++){
			result.add(parseFromJsonObject(arr.getJSONObject(i)));
		}
		return result;
	}

	/**
	 * Returns null only for a null object; otherwise it always returns an entity, even if no key
	 * is present.
	 */
	public static SubjectEntity parseFromJsonObject(JSONObject object){
		if(object == null){
			return null;
		}
		SubjectEntity subjectEntity = new SubjectEntity();
		// Keys are read independently: a missing or mistyped key prints a stack trace and leaves
		// that field at 0 or null, and the entity is still returned.
		try {
			subjectEntity.setFinishedNum(object.getInt("finishedNum"));
		} catch (JSONException e1) {
				e1.printStackTrace();
		}
		try {
			subjectEntity.setSubjectId(object.getInt("subjectId"));
		} catch (JSONException e1) {
				e1.printStackTrace();
		}
		try {
			subjectEntity.setSubjectName(object.getString("subjectName"));
		} catch (JSONException e1) {
				e1.printStackTrace();
		}
		try {
			subjectEntity.setTotalNum(object.getInt("totalNum"));
		} catch (JSONException e1) {
				e1.printStackTrace();
		}
		try {
			subjectEntity.setTestNum(object.getInt("testNum"));
		} catch (JSONException e1) {
				e1.printStackTrace();
		}
		return subjectEntity;
	}
}
