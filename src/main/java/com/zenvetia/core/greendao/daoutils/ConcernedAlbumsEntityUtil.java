/*
 * Converts a JSON array of album records into ConcernedAlbumsEntity objects: parseFromJsonArray
 * loops and the private fromJson fills one entity per object. Each key has its own try, and the
 * catch blocks are empty, so a failed key is skipped with nothing printed.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConcernedAlbumsEntityUtil {

	/**
	 * A null or empty array gives an empty list. A non-object element throws out of the loop.
	 */
	public static List<ConcernedAlbumsEntity> parseFromJsonArray(JSONArray arr)
			throws JSONException {
		List<ConcernedAlbumsEntity> rets = new ArrayList<ConcernedAlbumsEntity>();
		if(arr!=null && arr.length() >=1) {
			for(int i=0;i<arr.length();i++) {
				JSONObject json = arr.getJSONObject(i);
				rets.add(fromJson(json));
			}
		}
		return rets;
	}

	private static ConcernedAlbumsEntity fromJson(
			JSONObject json) {
		ConcernedAlbumsEntity ret = null;
		if(json != null) {
			ret = new ConcernedAlbumsEntity();
			try {
				ret.setAlbumChildId(json.getInt("albumId"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumParentId(json.getInt("albumParentId"));
			} catch (JSONException e) {
			}
			// "albumId" and "albumChildId" both go to setAlbumChildId, and this call runs later.
			// When both keys parse, the "albumChildId" value is kept; "albumId" survives only when
			// "albumChildId" is missing or not an int.
			try {
				ret.setAlbumChildId(json.getInt("albumChildId"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumIcon(json.getString("albumIcon"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumName(json.getString("albumName"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumDesp(json.getString("albumDesp"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumMasterTotalNum(json.getInt("albumMasterTotalNum"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumReplyTotalNum(json.getInt("albumReplyTotalNum"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumNewMasterNum(json.getInt("albumNewMasterNum"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumParentName(json.getString("albumParentName"));
			} catch (JSONException e) {
			}
			try {
				// isMyMajor and albumFavFlag are stored as the raw ints.
				ret.setIsMyMajor(json.getInt("isMyMajor"));
			} catch (JSONException e) {
			}
			try {
				ret.setAlbumFavFlag(json.getInt("albumFavFlag"));
			} catch (JSONException e) {
			}
		}
		return ret;
	}
}
