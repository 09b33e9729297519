/*
 * Maps a JSON array of friend request records to FriendRequestEntity objects, one per element and
 * in the same order. parseFromJsonArray does the walk, and parseEntity copies twelve keys, each
 * read in its own try so that one bad key skips only its own setter.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.FriendRequestEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestEntityUtil {

	public static List<FriendRequestEntity> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<FriendRequestEntity> entities = new ArrayList<FriendRequestEntity>();
		// A null or empty array gives an empty list. A non-object element throws JSONException out
		// of the method before any list is returned.
		if (jsonArray != null && jsonArray.length() >= 1) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				FriendRequestEntity entity = parseEntity(jsonArray
						.getJSONObject(i));
				entities.add(entity);
			}
		}

		return entities;
	}

	private static FriendRequestEntity parseEntity(JSONObject jsonObj) {
		FriendRequestEntity entity = null;
		if (jsonObj != null) {
			entity = new FriendRequestEntity();
			
			try {
				entity.setUserId(jsonObj.getInt("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setUserNickName(jsonObj.getString("userNickName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setCreateTime(jsonObj.getString("createTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setDeleteFlag(jsonObj.getInt("deleteFlag"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setEnterTime(jsonObj.getString("enterTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setFollowedUserId(jsonObj.getInt("followedUserId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setFollowedUserNickName(jsonObj.getString("followedUserNickName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setGroupId(jsonObj.getInt("groupId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// The record's own key is plain "id". It is stored as the request id, separate
				// from userId and followedUserId.
				entity.setRequestId(jsonObj.getInt("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setModifyTime(jsonObj.getString("modifyTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setStatus(jsonObj.getString("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// isVip is passed through as its int value with no mapping to a boolean.
				entity.setIsVip(jsonObj.getInt("isVip"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
			
		}
		return entity;
	}
	
}
