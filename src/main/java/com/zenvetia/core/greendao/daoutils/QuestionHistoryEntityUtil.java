/*
 * Builds one QuestionHistoryEntity from a single JSON object. It reads eight keys, each in its own
 * try, so a missing key only prints a stack trace and skips that setter.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.entity.QuestionHistoryEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionHistoryEntityUtil {

	public static QuestionHistoryEntity parseFromJsonObject(JSONObject jsonObj) {
		QuestionHistoryEntity entity = null;
		// A null object gives null, so callers must check the result. Any non-null object, even an
		// empty one, yields an entity.
		if (jsonObj != null) {
			entity = new QuestionHistoryEntity();
			try {
				entity.setNodeId(jsonObj.getInt("nodeId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// nodeIds is read as a string next to the int nodeId; its contents are not parsed
				// here.
				entity.setNodeIds(jsonObj.getString("nodeIds"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setNodeName(jsonObj.getString("nodeName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setUserPaperId(jsonObj.getInt("userPaperId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setUserQuestionId(jsonObj.getInt("userQuestionId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setQuestionId(jsonObj.getInt("questionId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setTotalNum(jsonObj.getInt("totalNum"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setCompleteNum(jsonObj.getInt("completeNum"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}
	
}
