/*
 * Models one column of a brand course listing and turns a JSON array of such columns into a list.
 * parseFromJsonArray fetches each element as an object and passes it to parseFromJsonObject, which
 * fills the fields one try block at a time, printing the stack trace and leaving the default when
 * a key is missing or mistyped. The all-argument constructor builds an entity directly without any
 * JSON.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:品牌精品课的栏目实体
 */
public class BrandVipModuleEntity {
    /**
     * Filled from the JSON key courseId, not categoryId.
     */
    private int categoryId;
    private String imageSrc;
    private int moduleId;
    private String moduleName;
    private String moduleQuality;
    private String position;
    private int postMasterId;

    public BrandVipModuleEntity(){
    }

    public BrandVipModuleEntity(int categoryId, String imageSrc, int moduleId, String moduleName,
                                String moduleQuality, String position, int postMasterId) {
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
     * A null or empty array gives an empty list, never null. A JSONException from getJSONObject,
     * such as when an element is not an object, is not caught here and propagates, so the caller
     * gets no partial list.
     */
    public static List<BrandVipModuleEntity> parseFromJsonArray(JSONArray dataArray) throws JSONException {
        List<BrandVipModuleEntity> moduleEntities = new ArrayList<>();
        if (dataArray==null||dataArray.length()<1){
            return moduleEntities;
        }
        for (int i=0;i<dataArray.length();i++){
            JSONObject jsonObjectData = dataArray.getJSONObject(i);
            // Each element maps to exactly one list entry in the same order, so list index i
            // matches array index i.
            moduleEntities.add(parseFromJsonObject(jsonObjectData));
        }
        return moduleEntities;
    }

    /**
     * Returns null only for a null argument; otherwise it returns an entity whose missing fields
     * stay 0 or null.
     */
    private static BrandVipModuleEntity parseFromJsonObject(JSONObject jsonObjectData) {
        if (jsonObjectData==null){
            return null;
        }
        BrandVipModuleEntity moduleEntity = new BrandVipModuleEntity();
        try {
            // The key is courseId, so a payload carrying only categoryId leaves this field 0 and
            // prints a trace.
            moduleEntity.setCategoryId(jsonObjectData.getInt("courseId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            moduleEntity.setImageSrc(jsonObjectData.getString("imageSrc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            moduleEntity.setModuleId(jsonObjectData.getInt("moduleId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            moduleEntity.setModuleName(jsonObjectData.getString("moduleName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            moduleEntity.setModuleQuality(jsonObjectData.getString("moduleQuality"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            moduleEntity.setPosition(jsonObjectData.getString("position"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            moduleEntity.setPostMasterId(jsonObjectData.getInt("postMasterId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleEntity;
    }
}
