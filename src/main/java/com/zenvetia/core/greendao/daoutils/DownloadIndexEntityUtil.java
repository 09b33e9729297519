/*
 * Turns server JSON into DownloadIndexEntity objects. parseJsonArray logs the raw array, then
 * passes each element to parseEntity and keeps the results in array order. parseEntity copies six
 * keys, each in its own try, so a missing or mistyped key only prints a stack trace and skips that
 * one setter. It always marks the entry as not opened.
 */
package com.zenvetia.core.greendao.daoutils;

import android.util.Log;

import com.zenvetia.router.course.DownloadIndexEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadIndexEntityUtil {

	public static List<DownloadIndexEntity> parseJsonArray(JSONArray jsonArray)
			throws JSONException {
		Log.d("jdoe", "jsonArray :" + jsonArray);
		List<DownloadIndexEntity> entities = new ArrayList<DownloadIndexEntity>();
		// A null or empty array gives an empty list, never null. An element that is not an object
		// makes getJSONObject throw, and that exception leaves the method, so the entities parsed
		// so far are lost.
		if (jsonArray != null && jsonArray.length() >= 1) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				DownloadIndexEntity student = parseEntity(jsonArray
						.getJSONObject(i));
				entities.add(student);
			}
		}

		return entities;
	}

	public static DownloadIndexEntity parseEntity(JSONObject jsonObj) {
		DownloadIndexEntity entity = null;
		if (jsonObj != null) {
			entity = new DownloadIndexEntity();
			try {
				entity.setBundleId(jsonObj.getInt("bundleId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setBundleName(jsonObj.getString("bundleName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setFileName(jsonObj.getString("fileName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setFilePath(jsonObj.getString("filePath"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setCreateTime(jsonObj.getString("createTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				entity.setDsc(jsonObj.getString("dsc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This is set whatever the JSON holds, so every parsed entry starts unopened.
			entity.setHasOpen(false);
		}

		return entity;
	}
}
