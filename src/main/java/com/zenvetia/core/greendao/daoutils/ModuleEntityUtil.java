/*
 * Reads a JSON array of module records into ModuleEntity objects in array order. It copies five
 * keys per record, with each key guarded by its own try.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.ModuleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleEntityUtil {

	public static List<ModuleEntity> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<ModuleEntity> entities = new ArrayList<ModuleEntity>();
		// A null or empty array yields an empty list instead of null.
		if (jsonArray != null && jsonArray.length() >= 1) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				ModuleEntity entity = parseEntity(jsonArray.getJSONObject(i));
				entities.add(entity);
			}
		}

		return entities;
	}

	private static ModuleEntity parseEntity(JSONObject jsonObj) {
		ModuleEntity entity = null;
		if (jsonObj != null) {
			entity = new ModuleEntity();
			try {
				entity.setModuleId(jsonObj.getInt("moduleId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setModuleType(jsonObj.getString("moduleType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setModuleName(jsonObj.getString("moduleName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// isPresent becomes a boolean: 1 gives true, while 0, 2 or -1 give false. If the
				// key is missing, the setter is not called at all.
				entity.setIsPresent((1 == jsonObj.getInt("isPresent")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// classIds is stored as one string; nothing here splits it.
				entity.setClassIds(jsonObj.getString("classIds"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		return entity;
	}
}
