/*
 * Holds one top-level album (a numeric id and a name) and builds instances from org.json data.
 * parseJsonArray walks an array and hands each element to parseJsonObject, which fills in
 * whichever of the two fields are present.
 */
package com.zenvetia.bbs.send;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外层专辑
 *
 */

class Album {

	int albumParentId;
	String albumParentName;

	public int getAlbumParentId() {
		return albumParentId;
	}

	public void setAlbumParentId(int albumParentId) {
		this.albumParentId = albumParentId;
	}

	public String getAlbumParentName() {
		return albumParentName;
	}

	public void setAlbumParentName(String albumParentName) {
		this.albumParentName = albumParentName;
	}

	/**
	 * A null object gives null. A missing or wrongly typed key leaves that field at its default (0
	 * or null) instead of failing, so an empty object still yields an Album.
	 */
	public static Album parseJsonObject(JSONObject object) {
		if(object == null) return null;

		Album entity = new Album();
		try {
			entity.setAlbumParentId(object.getInt("albumParentId"));
		} catch (JSONException e) {
		}
		try {
			entity.setAlbumParentName(object.getString("albumParentName"));
		} catch (JSONException e) {
		}
		return entity;
	}

	/**
	 * Elements that are not JSON objects are skipped without error, so the result can be shorter
	 * than the input. An empty array gives an empty list, and a null array gives null.
	 */
	public static List<Album> parseJsonArray(JSONArray array) {
		if(array == null) return null;

		List<Album> entities = new ArrayList<>();
		int count = array.length();

		for(int i = 0 ; i < count ; i++) {
			try {
				Album entity = parseJsonObject(array.getJSONObject(i));
				if(entity != null) entities.add(entity);
			} catch (JSONException e) {
			}
		}
		return entities;
	}
}
