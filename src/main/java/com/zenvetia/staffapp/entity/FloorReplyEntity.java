/*
 * Holds one reply record and builds such records from org.json data. parseJsonArray walks an
 * array, passes each element to parseJsonObject and collects the results. parseJsonObject reads
 * each field under its own key inside a separate try block. A missing or mistyped key therefore
 * leaves only that field at its default (0 or null) and never aborts the whole object. The
 * resulting objects are plain mutable holders whose setters perform no checks.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorReplyEntity {
	
	private int replyId;
	
	private int replyToUserId;
	
	private int replyToReplyId;
	
	private int userId;
	
	private int topicId;
	
	private int postMasterId;
	
	private int postSlaveId;
	
	private String content;
	
	private String replyToUserNickname;
	
	private String userNickname;
	
	private int postMasterUserId;

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public int getReplyToUserId() {
		return replyToUserId;
	}

	public void setReplyToUserId(int replyToUserId) {
		this.replyToUserId = replyToUserId;
	}

	public int getReplyToReplyId() {
		return replyToReplyId;
	}

	public void setReplyToReplyId(int replyToReplyId) {
		this.replyToReplyId = replyToReplyId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getPostMasterId() {
		return postMasterId;
	}

	public void setPostMasterId(int postMasterId) {
		this.postMasterId = postMasterId;
	}

	public int getPostSlaveId() {
		return postSlaveId;
	}

	public void setPostSlaveId(int postSlaveId) {
		this.postSlaveId = postSlaveId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyToUserNickname() {
		return replyToUserNickname;
	}

	public void setReplyToUserNickname(String replyToUserNickname) {
		this.replyToUserNickname = replyToUserNickname;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public int getPostMasterUserId() {
		return postMasterUserId;
	}

	public void setPostMasterUserId(int postMasterUserId) {
		this.postMasterUserId = postMasterUserId;
	}

	/**
	 * 根据json数组解析对象集合，数组为空返回null，有异常时返回已解析的部分
	 */
	public static List<FloorReplyEntity> parseJsonArray(JSONArray jsonArray){
		
	    // Null input and an empty array both give null rather than an empty list, so callers must
	    // null-check before iterating.
	    if(jsonArray == null){
	    	
	    	return null;
	    }
	    
	    int jsonArrayLength = jsonArray.length();
	    
	    if(jsonArrayLength == 0){
	    	
	    	return null;
	    }
	    
	    final List<FloorReplyEntity> floorReplyEntityList = new ArrayList<FloorReplyEntity>();
	    
	    // Elements are read in order. If an element is not a JSON object, getJSONObject throws and
	    // the loop ends. For [obj, 5, obj], only the first reply is returned.
	    for(int i = 0; i < jsonArrayLength; i ++){
	    	
	    	try {
	    		
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				FloorReplyEntity floorReplyEntity = parseJsonObject(jsonObject);
				
				if(floorReplyEntity != null){
					
					floorReplyEntityList.add(floorReplyEntity);
				}
			} catch (JSONException e) {
				
				break;
			}
	    }
	    
	    return floorReplyEntityList;
	}
	
	/**
	 * 根据jsonObject解析对象，jsonObject为空则返回null，缺失的字段跳过
	 */
	public static FloorReplyEntity parseJsonObject(JSONObject jsonObject){
		
		if(jsonObject == null){
			
			return null;
		}
		
		
		// A fresh object starts with every int at 0 and every String at null. These defaults are
		// what a caller sees for any absent key, so a real id of 0 cannot be told apart from a
		// missing one.
		FloorReplyEntity floorReplyEntity = new FloorReplyEntity();
		
		try{
			
			// getInt accepts a number or a numeric string such as "12", and throws JSONException
			// when the key is missing or cannot be coerced. The empty catch lets the remaining
			// fields keep parsing.
			floorReplyEntity.setReplyId(jsonObject.getInt("replyId"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			// The key is spelled "replyToUserid" with a lower-case "id", unlike the other keys.
			// The JSON must use exactly this spelling, or the field stays 0.
			floorReplyEntity.setReplyToUserId(jsonObject.getInt("replyToUserid"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			floorReplyEntity.setReplyToReplyId(jsonObject.getInt("replyToReplyId"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			floorReplyEntity.setUserId(jsonObject.getInt("userId"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			floorReplyEntity.setTopicId(jsonObject.getInt("topicId"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			floorReplyEntity.setPostMasterId(jsonObject.getInt("postMasterId"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			floorReplyEntity.setPostSlaveId(jsonObject.getInt("postSlaveId"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			// getString coerces a non-string value, so a JSON number 5 is stored as the text "5".
			floorReplyEntity.setContent(jsonObject.getString("content"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			floorReplyEntity.setReplyToUserNickname(jsonObject.getString("replyToUserNickname"));
			
		}catch(JSONException e){
			
		}

		try{
			
			floorReplyEntity.setUserNickname(jsonObject.getString("userNickname"));
			
		}catch(JSONException e){
			
		}
		
		try{
			
			// This field is read last but is independent of the others, so reordering these blocks
			// changes nothing.
			floorReplyEntity.setPostMasterUserId(jsonObject.getInt("postMasterUserId"));
			
		}catch(JSONException e){
			
		}
		return floorReplyEntity;
	}
	
	
	
}
