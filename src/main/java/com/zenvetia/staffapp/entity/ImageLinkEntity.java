/*
 * Converts a link made of a type and a URL to and from org.json. parseJsonArray and
 * parseJsonObject read JSON into entities and tolerate missing keys. parseList2JsonArray and its
 * helper parseEntity2JsonObject write a list back out, one JSON object per element.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageLinkEntity implements Serializable,Cloneable{

	private String linkType;
	
	private String linkUrl;

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	/**
	 * 根据json数组解析对象集合，数组为空返回null，有异常时返回已解析的部分
	 */
	public static List<ImageLinkEntity> parseJsonArray(JSONArray jsonArray){
		
	    if(jsonArray == null){
	    	
	    	return null;
	    }
	    
	    int jsonArrayLength = jsonArray.length();
	    
	    if(jsonArrayLength == 0){
	    	
	    	return null;
	    }
	    
	    final List<ImageLinkEntity> entityList = new ArrayList<ImageLinkEntity>();
	    
	    // The first element that is not a JSON object ends the loop after printing its stack
	    // trace. For example, a string at index 2 leaves only entries 0 and 1.
	    for(int i = 0; i < jsonArrayLength; i ++){
	    	
	    	try {
	    		
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				ImageLinkEntity entity = parseJsonObject(jsonObject);
				
				if(entity != null){
					
					entityList.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
	    }
	    
	    return entityList;
	}
	
	/**
	 * 根据jsonObject解析对象，jsonObject为空则返回null，缺失的字段跳过
	 */
	public static ImageLinkEntity parseJsonObject(JSONObject jsonObject){
		
		if(jsonObject == null){
			
			return null;
		}
		
		
		ImageLinkEntity entity = new ImageLinkEntity();
		
		// Each key is read separately, so a missing "linkType" still lets "linkUrl" be read,
		// leaving an entity with a URL and a null type.
		try{
			
			entity.setLinkType(jsonObject.getString("linkType"));
			
		}catch(JSONException e){
		}
		
		try{
			
			entity.setLinkUrl(jsonObject.getString("linkUrl"));
			
		}catch(JSONException e){
		}
		
		return entity;
	}
	
	/**
	 * 将集合解析为json数组
	 */
	public static JSONArray parseList2JsonArray(List<ImageLinkEntity> entityList){
		// The result is never null: a null or empty list yields [], and each null element becomes
		// {} in its slot, so positions match the input.
		final JSONArray jsonArray = new JSONArray();
		
		if(entityList != null){
			
			final int listSize = entityList.size();
			
			if(listSize != 0){
				
				for(int i = 0; i < listSize; i ++){
					
					final JSONObject jsonObject = parseEntity2JsonObject(entityList.get(i));
					
					jsonArray.put(jsonObject);
				}
			}
		}
		
		return jsonArray;
	}
	
	private static JSONObject parseEntity2JsonObject(ImageLinkEntity entity){
		final JSONObject jsonObject = new JSONObject();
		
		if(entity != null){
			
			try {
				// On Android's org.json, putting a null value removes the key. A null field is
				// therefore left out of the object rather than written as JSON null.
				jsonObject.put("linkType", entity.getLinkType());
				jsonObject.put("linkUrl", entity.getLinkUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return jsonObject;
	}

	/**
	 * super.clone copies both String references into a new object. Strings are immutable and the
	 * setters only replace references, so the copy and the original cannot change each other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		return super.clone();
	}

}
