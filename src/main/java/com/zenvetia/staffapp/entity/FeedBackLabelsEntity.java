/*
 * Reads feedback labels, each with an id, a text, a rank start and a rank end, from the labels
 * array of a JSON object. getListForJSONArray loops over the array and passes each element to
 * parseJSONObject.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackLabelsEntity implements Serializable {
	private int id;
	private String label;
	private int rankEnd;
	private int rankStart;

	public int getRankEnd() {
		return rankEnd;
	}

	public void setRankEnd(int rankEnd) {
		this.rankEnd = rankEnd;
	}

	public int getRankStart() {
		return rankStart;
	}

	public void setRankStart(int rankStart) {
		this.rankStart = rankStart;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return "FeedBackLabelsEntity{" +
				"id=" + id +
				", label='" + label + '\'' +
				'}';
	}

	/**
	 * A null input or an object with no keys gives an empty list. One try wraps the whole loop, so
	 * a missing labels key also gives an empty list. An element that is not an object stops the
	 * loop and only the labels before it are returned: for [a, 7, b] the list holds just a.
	 */
	public static List<FeedBackLabelsEntity> getListForJSONArray(JSONObject jsonObject) {
		List<FeedBackLabelsEntity> entityList = new ArrayList<FeedBackLabelsEntity>();
		if (jsonObject == null || jsonObject.length() == 0) {
			return entityList;
		}
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("labels");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				FeedBackLabelsEntity feedBackLabelsEntity = FeedBackLabelsEntity.parseJSONObject(jsonObject1);
				entityList.add(feedBackLabelsEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entityList;
	}

	/**
	 * Never returns null. A null input gives an entity with id, rankStart and rankEnd at 0 and
	 * label null. Each key is read separately, so one missing key does not stop the others.
	 */
	public static FeedBackLabelsEntity parseJSONObject(JSONObject jsonObject) {
		FeedBackLabelsEntity feedBackLabelsEntity = new FeedBackLabelsEntity();
		if (jsonObject != null) {
			try {
				feedBackLabelsEntity.setId(jsonObject.getInt("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				feedBackLabelsEntity.setLabel(jsonObject.getString("label"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				feedBackLabelsEntity.setRankEnd(jsonObject.getInt("rankEnd"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				feedBackLabelsEntity.setRankStart(jsonObject.getInt("rankStart"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return feedBackLabelsEntity;
	}
}
