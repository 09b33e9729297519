/*
 * Converts two kinds of knowledge tree JSON arrays: nodes into KnowledgeTreeEntity, and per-node
 * question totals into TreeQuestionCountEntity. Each public list method walks its array in order
 * and passes each element to a private parser. That parser reads three keys, each in its own try,
 * so a bad key skips only that field.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTreeEntityUtil {
	
	
	//parse knowledge tree node
	
		public static List<KnowledgeTreeEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
			List<KnowledgeTreeEntity> entities = new ArrayList<KnowledgeTreeEntity>();
			// Unlike the other list parsers there is no length check. An empty array still gives
			// an empty list because the loop runs zero times, and null also gives an empty list.
			if (jsonArray != null) {
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					KnowledgeTreeEntity entity = parseNode(jsonArray.getJSONObject(i));
					entities.add(entity);
				}
			}
			return entities;
		}

		private static KnowledgeTreeEntity parseNode(JSONObject jsonObj) {
			KnowledgeTreeEntity entity = null;
			if (jsonObj != null) {
				entity = new KnowledgeTreeEntity();
				try {
					entity.setNodeName(jsonObj.getString("nodeName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					entity.setNodeId(jsonObj.getInt("nodeId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					// isLastNode is kept as an int, not turned into a boolean.
					entity.setIsLastNode(jsonObj.getInt("isLastNode"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return entity;
		}
		
		//parse questionCount 
		
		public static List<TreeQuestionCountEntity> parseFromJsonArrayWithCount(JSONArray jsonArray) throws JSONException {
			List<TreeQuestionCountEntity> entities = new ArrayList<TreeQuestionCountEntity>();
			// Same walk as parseFromJsonArray. A non-object element throws out before the list is
			// returned.
			if (jsonArray != null) {
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					TreeQuestionCountEntity entity = parseQuestionCount(jsonArray.getJSONObject(i));
					entities.add(entity);
				}
			}
			return entities;
		}

		private static TreeQuestionCountEntity parseQuestionCount(JSONObject jsonObj) {
			TreeQuestionCountEntity entity = null;
			if (jsonObj != null) {
				entity = new TreeQuestionCountEntity();
				try {
					// nodeId ties a count record to a node from parseNode. totalNum and
					// completeNum are stored as read, with no check that one is within the other.
					entity.setNodeId(jsonObj.getInt("nodeId"));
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
