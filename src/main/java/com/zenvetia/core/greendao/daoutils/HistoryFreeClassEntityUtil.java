/*
 * Parses history class records into FreeCourseEntity, the same type FreeCourseEntityUtil fills,
 * but from a smaller set of keys. It reads no share icons or subjects, live status, registration
 * flag, lesson date, album contents, diff or user count, and the entity's fields for those stay
 * unset. Each key sits in its own try, so an absent key skips that setter instead of failing the
 * record. The list method keeps array order.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.entity.FreeCourseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFreeClassEntityUtil {

	public static List<FreeCourseEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		
		List<FreeCourseEntity> entities = new ArrayList<FreeCourseEntity>();
		// A null or empty array gives an empty list. A non-object element makes getJSONObject
		// throw out of the method, so the caller receives no partial list.
		if (jsonArray != null && jsonArray.length() >= 1 ) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				FreeCourseEntity entity = parseEntity(jsonArray
						.getJSONObject(i));
				entities.add(entity);
			}
		}

		return entities;
	}

	private static FreeCourseEntity parseEntity(JSONObject jsonObj) {
		FreeCourseEntity entity = null;
		if (jsonObj != null) {

			entity = new FreeCourseEntity();
			try {
				// A missing or non-numeric classId throws here; the catch leaves that field unset
				// and parsing goes on with the next key.
				entity.setClassId(jsonObj.getInt("classId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setClassSubject(jsonObj.getString("classSubject"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setClassOperator(jsonObj.getString("classOperator"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setClassOperatorDetail(jsonObj.getString("classOperatorDetail"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setClassVideo(jsonObj.getString("classVideo"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// beginTime goes to the start time field, as in FreeCourseEntityUtil, so both
				// parsers fill the same field from the same key.
				entity.setStartTime(jsonObj.getString("beginTime"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			
			
			try {
				entity.setEndTime(jsonObj.getString("endTime"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				entity.setShareUrl(jsonObj.getString("shareUrl"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			
			try {
				entity.setAlbumParentId(jsonObj.getInt("albumParentId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setAlbumChildId(jsonObj.getInt("albumChildId"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setPostMasterId(jsonObj.getInt("postMasterId"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setCreateTime(jsonObj.getString("createTime"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setModifyTime(jsonObj.getString("modifyTime"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setDeleteFlag(jsonObj.getInt("deleteFlag"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setPostSlaveCount(jsonObj.getInt("postSlaveCount"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setPostReplyCount(jsonObj.getInt("postReplyCount"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setLiveProvider(jsonObj.getString("liveProvider"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setLiveWebcastid(jsonObj.getString("liveWebcastid"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setPlayWebcastid(jsonObj.getString("playWebcastid"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			
			try {
				entity.setLessonName(jsonObj.getString("lessonName"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				entity.setImgUrl(jsonObj.getString("imgUrl"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// Reads the lessonRemark key into setLessonRemaek. Only the key string has to
				// match the server JSON.
				entity.setLessonRemaek(jsonObj.getString("lessonRemark"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return entity;
	}

}
