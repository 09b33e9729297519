/*
 * Converts a JSON array of friend records into FriendEntity objects in array order, filling nine
 * fields per record. Each key is read in its own try, so one bad key leaves only that field unset.
 */
package com.zenvetia.staffapp.daoutils;

import com.zenvetia.core.greendao.dao.FriendEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendEntityUtil {

	public static List<FriendEntity> parseList(JSONArray jsonArray)
			throws JSONException {
		List<FriendEntity> entities = new ArrayList<FriendEntity>();
		// A null or empty array gives an empty list. A non-object element throws out of the loop.
		if (jsonArray != null && jsonArray.length() >= 1) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				FriendEntity entity = parseEntity(jsonArray.getJSONObject(i));
				entities.add(entity);
			}
		}

		return entities;
	}

	private static FriendEntity parseEntity(JSONObject jsonObj) {
		FriendEntity entity = null;
		if (jsonObj != null) {
			entity = new FriendEntity();

			try {
				entity.setUserId(jsonObj.getInt("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// The nickname key fills both userNickName here and nickname below, so the two
				// fields hold the same value. If the key is absent, both setters are skipped and
				// two stack traces print.
				entity.setUserNickName(jsonObj.getString("nickname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setType(jsonObj.getString("type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// The JSON key is signature; it is stored as the personal signature.
				entity.setPersonalSignature(jsonObj.getString("signature"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setMobile(jsonObj.getString("mobile"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setUsername(jsonObj.getString("username"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setNickname(jsonObj.getString("nickname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setDeleteFlag(jsonObj.getInt("deleteFlag"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setIsVip(jsonObj.getInt("isVip"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return entity;
	}
}
