/*
 * Parses a JSON array of interest records into InterestEntity objects. It turns createTime and
 * modifyTime from yyyy-MM-dd text into Date values through one shared formatter. Each field is
 * read in its own try, so a missing key or an unparseable date leaves just that setter uncalled.
 */
package com.zenvetia.staffapp.daoutils;

import com.zenvetia.core.greendao.dao.InterestEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestEntityUtil {
	/**
	 * The pattern has no time part. parse reads from the start of the string and ignores trailing
	 * text, so a value with a time after the date gives midnight of that date in the default time
	 * zone.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public static List<InterestEntity> parseList(JSONArray jsonArray) throws JSONException {
		List<InterestEntity> entities = new ArrayList<InterestEntity>();
		if (jsonArray != null && jsonArray.length() >= 1) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				InterestEntity entity = parseEntity(jsonArray.getJSONObject(i));
				entities.add(entity);
			}
		}

		return entities;
	}

	private static InterestEntity parseEntity(JSONObject jsonObj) {
		InterestEntity entity = null;
		if (jsonObj != null) {
			entity = new InterestEntity();
			
			try {
				// The key is "Id" with a capital I. JSON keys are case-sensitive, so a lower-case
				// "id" would not match.
				entity.setId(jsonObj.getInt("Id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setCourseId(jsonObj.getInt("courseId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setPosition(jsonObj.getInt("position"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setCourseName(jsonObj.getString("courseName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				String createTime = jsonObj.getString("createTime");
				// Text that does not fit the pattern throws ParseException, which is caught below.
				// A JSON failure and a date failure both leave the field unset.
				entity.setCreateTime(dateFormat.parse(createTime));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			try {
				String updateTime = jsonObj.getString("modifyTime");
				// The modifyTime key is parsed the same way as createTime and stored as the modify
				// time.
				entity.setModifyTime(dateFormat.parse(updateTime));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			try {
				// The flag is true only when deleteFlag is exactly 1; 0 or any other value gives
				// false.
				entity.setDeleteFlag(1 == jsonObj.getInt("deleteFlag"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setUserId(jsonObj.getInt("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
		}
		return entity;
	}
}
