/*
 * Builds a list of module records from a JSON array. parseFromJsonArray is the only public entry
 * and feeds each element to the private parseFromJsonObject. Int fields are read with getInt and
 * string fields with getString, each guarded separately.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandVipModuleEntity {
	private int categoryId;
	private String imageSrc;
	private int moduleId;
	private String moduleName;
	private String moduleQuality;
	private String position;
	private int postMasterId;
	
	
	
	public BrandVipModuleEntity() {
		super();
	}
	/**
	 * Sets all seven fields directly with no checks; the parsing path uses the empty constructor
	 * and the setters instead.
	 */
	public BrandVipModuleEntity(int categoryId, String imageSrc, int moduleId,
			String moduleName, String moduleQuality, String position,
			int postMasterId) {
		super();
		this.categoryId = categoryId;
		this.imageSrc = imageSrc;
		this.moduleId = moduleId;
		this.moduleName = moduleName;
		this.moduleQuality = moduleQuality;
		this.position = position;
		this.postMasterId = postMasterId;
	}
	
	
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getImageSrc() {
		return imageSrc;
	}
	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}
	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getModuleQuality() {
		return moduleQuality;
	}
	public void setModuleQuality(String moduleQuality) {
		this.moduleQuality = moduleQuality;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public int getPostMasterId() {
		return postMasterId;
	}
	public void setPostMasterId(int postMasterId) {
		this.postMasterId = postMasterId;
	}
	
	
	/**
	 * A null or empty array gives an empty list. The JSONException from getJSONObject is not
	 * caught here, so one element that is not an object aborts the whole call, and the caller
	 * loses the items already parsed.
	 */
	public static List<BrandVipModuleEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException{
		List<BrandVipModuleEntity> brandVipModuleEntities = new ArrayList<BrandVipModuleEntity>();
		if (jsonArray != null && jsonArray.length() >= 1) {
			for (int i = 0; i < jsonArray.length(); i++) {
				brandVipModuleEntities.add(parseFromJsonObject(jsonArray.getJSONObject(i)));
			}
		}
		return brandVipModuleEntities;
	}
	
	/**
	 * Each key is read in its own try. A missing or non-numeric int key leaves that field at 0,
	 * and a missing string key leaves it null; either prints a stack trace while the other fields
	 * still fill. categoryId takes its value from the JSON key courseId. A null input gives null.
	 */
	private static BrandVipModuleEntity parseFromJsonObject(JSONObject jsonObject){
		BrandVipModuleEntity brandVipModuleEntity = null;
		if (jsonObject != null) {
			brandVipModuleEntity = new BrandVipModuleEntity();
			try {
				brandVipModuleEntity.setCategoryId(jsonObject.getInt("courseId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				brandVipModuleEntity.setImageSrc(jsonObject.getString("imageSrc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				brandVipModuleEntity.setModuleId(jsonObject.getInt("moduleId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				brandVipModuleEntity.setModuleName(jsonObject.getString("moduleName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				brandVipModuleEntity.setModuleQuality(jsonObject.getString("moduleQuality"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				brandVipModuleEntity.setPosition(jsonObject.getString("position"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				brandVipModuleEntity.setPostMasterId(jsonObject.getInt("postMasterId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return brandVipModuleEntity;
	}
}
