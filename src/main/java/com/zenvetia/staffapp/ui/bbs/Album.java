/*
 * Holds a parent album's id and name, and builds instances from JSON objects and arrays. The array
 * parser hands each element to the object parser.
 */
package com.zenvetia.staffapp.ui.bbs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情父表
 *
 */
class Album {

	int albumParentId;   // 父机构id
	String albumParentName;  //父机构名称

	/**
	 * @return 父机构id
	 */
	public int getAlbumParentId() {
		return albumParentId;
	}

	/**
	 * @param albumParentId
	 *            父机构id
	 */
	public void setAlbumParentId(int albumParentId) {

		this.albumParentId = albumParentId;
	}

	/**
	 * @return 父机构名称
	 */
	public String getAlbumParentName() {
		return albumParentName;
	}

	/**
	 * @param albumParentName
	 *            父机构名称
	 */
	public void setAlbumParentName(String albumParentName) {
		this.albumParentName = albumParentName;
	}

	/**
	 * 解析json对象，生成对应的Album对象
	 * @return Album Or Null
	 */
	public static Album fromJson(JSONObject jsonObject) {
		if (null == jsonObject) {
			return null;
		}

		Album album = new Album();
		// Each field is read in its own try block, so a missing or mistyped albumParentId leaves 0
		// and a missing name leaves null, without losing the other field. Only a null object gives
		// a null result.
		try {
			album.setAlbumParentId(jsonObject.getInt("albumParentId"));
		} catch (JSONException e) {
		}
		try {
			album.setAlbumParentName(jsonObject.getString("albumParentName"));
		} catch (JSONException e) {
		}
		return album;
	}

	/**
	 * 解析json数组，生成对应的Album对象集合
	 * @return List<Album> Or Null
	 */
	public static List<Album> fromJsonArray(JSONArray jsonArray) {
		if (null == jsonArray) {
			return null;
		}

		List<Album> albumList = new ArrayList<>();
		int length = jsonArray.length();
		// An element that is not an object is skipped, so the list can be shorter than the array;
		// an empty array gives an empty list.
		for (int i = 0; i < length; ++i) {
			try {
				Album album = fromJson(jsonArray.getJSONObject(i));
				if (album != null) {
					albumList.add(album);
				}
			} catch (JSONException e) {
			}
		}
		return albumList;
	}

}
