/*
 * Builds FreeCourseEntity objects from a JSON array. parseFromJsonArray walks the array in order
 * and hands each object to parseEntity, which copies about thirty keys into setters. Each key is
 * read in its own try block, so a missing or wrongly typed key prints a stack trace and leaves
 * only that field unset while the rest still load. The nested resPostSlaveList array is reduced to
 * a list of its "content" strings through parseContent.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.entity.FreeCourseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeCourseEntityUtil {

	public static List<FreeCourseEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		
		List<FreeCourseEntity> entities = new ArrayList<FreeCourseEntity>();
		// A null array and an empty array both give an empty list. An element that is not a JSON
		// object throws out of the loop, so the caller gets no partial list.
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
			// Both start empty, so when resPostSlaveList is absent the loop below runs zero times
			// and the entity still gets an empty album list rather than none.
			List<String> albumContents = new ArrayList<String>();
			JSONArray resPostSlaveList = new JSONArray();
			entity = new FreeCourseEntity();
			try {
				// getInt throws when classId is absent or not a number; the catch leaves classId
				// at whatever the entity already held.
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
				entity.setClassOperatorDetail(jsonObj
						.getString("classOperatorDetail"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setClassVideo(jsonObj.getString("classVideo"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// The JSON key is beginTime, but the value goes into the start time field.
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
				entity.setFriendsShareIcon(jsonObj
						.getString("friendsShareIcon"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setFriendsShareSubject(jsonObj
						.getString("friendsShareSubject"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setCircleShareIcon(jsonObj.getString("circleShareIcon"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setCircleShareSubject(jsonObj
						.getString("circleShareSubject"));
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
				entity.setLiveStatus(jsonObj.getString("liveStatus"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setRegisteredFlag(jsonObj.getString("registeredFlag"));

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
				entity.setLessonDate(jsonObj.getString("lessonDate"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				
				// If the key is missing or is not an array, the exception is caught here and
				// resPostSlaveList keeps its empty default.
				resPostSlaveList=jsonObj.getJSONArray("resPostSlaveList");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
                int len=resPostSlaveList.length();
                for( int i=0;i<len;i++ )
                {
                	// Each pass looks resPostSlaveList up again on jsonObj rather than using the
                	// local copy. A null from parseContent is still added, so an element without
                	// "content" leaves a null at its index: [{"content":"a"},{}] gives ["a",
                	// null].
                	albumContents.add(parseContent(jsonObj.getJSONArray("resPostSlaveList").getJSONObject(i)));
                }
				// This is reached only when every element was an object. If any getJSONObject call
				// throws, the catch below skips this call and the strings gathered so far are
				// dropped.
				entity.setAlbumContent(albumContents);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			
			
			try {
				entity.setDiff(jsonObj.getString("diff"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				entity.setUserCount(jsonObj.getInt("userCount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
          

		}
		return entity;
	}
	/**
	 * Returns the element's "content" string, or null after printing a stack trace when that key
	 * is missing.
	 */
	private static String parseContent(JSONObject jsonObj) {
		
		String content=null;
		try {
			content=jsonObj.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

}
