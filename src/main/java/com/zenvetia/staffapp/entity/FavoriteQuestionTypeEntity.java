/*
 * Parses a favourites summary made of a total count and a list of per-type counts.
 * parseFromJsonObject reads typeNum, then passes the questionTypeList array to parseFromJsonArray,
 * which hands each element to the private parseJsonObject. typeNum is kept as given and is not
 * checked against the list.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteQuestionTypeEntity implements Serializable{
	private int typeNum;//收藏题目总数

	public int getTypeNum() {
		return typeNum;
	}

	public void setTypeNum(int typeNum) {
		this.typeNum = typeNum;
	}

	public List<QuestionTypeListEntity> getQuestionTypeList() {
		return questionTypeList;
	}

	public void setQuestionTypeList(List<QuestionTypeListEntity> questionTypeList) {
		this.questionTypeList = questionTypeList;
	}

	private List<QuestionTypeListEntity> questionTypeList;

	public static class QuestionTypeListEntity implements Serializable {//收藏某一类型的题目数量
		private int questionNum;//某一类型题目收藏数量

		public String getQuestionType() {
			return questionType;
		}

		public void setQuestionType(String questionType) {
			this.questionType = questionType;
		}

		public int getQuestionNum() {
			return questionNum;
		}

		public void setQuestionNum(int questionNum) {
			this.questionNum = questionNum;
		}

		private String questionType;//题目类型
	}

	/**
	 * A null input gives null. Otherwise a missing questionNum leaves 0 and a missing questionType
	 * leaves null, and each failure prints a stack trace.
	 */
	private static QuestionTypeListEntity parseJsonObject(JSONObject obj){
		if (obj == null){
			return null;
		}
		QuestionTypeListEntity entity = new QuestionTypeListEntity();
		try {
			entity.setQuestionNum(obj.getInt("questionNum"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			entity.setQuestionType(obj.getString("questionType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * A null or empty array gives an empty list. An element that is not an object throws out of
	 * the whole call, and the items parsed so far are lost.
	 */
	public static List<QuestionTypeListEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		List<QuestionTypeListEntity> questionTypeListEntities = new ArrayList<QuestionTypeListEntity>();
		if (jsonArray!=null&&jsonArray.length() >= 1){
			for (int i = 0; i < jsonArray.length(); i++) {
				questionTypeListEntities.add(parseJsonObject(jsonArray.getJSONObject(i)));
			}
		}
		return questionTypeListEntities;
	}

	public static FavoriteQuestionTypeEntity parseFromJsonObject(JSONObject object) {
		FavoriteQuestionTypeEntity entity = null;
		if (object != null) {
			entity = new FavoriteQuestionTypeEntity();
			try {
				entity.setTypeNum(object.getInt("typeNum"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the key is missing or any element is not an object, the exception is caught here.
			// questionTypeList then stays null even though typeNum may already be set, so callers
			// must check the list for null.
			try {
				entity.setQuestionTypeList(FavoriteQuestionTypeEntity.parseFromJsonArray(object.getJSONArray("questionTypeList")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}
}
