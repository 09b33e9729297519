/*
 * Turns JSON category records into objects that can travel between Android components in a Parcel,
 * each holding its products as a nested list. parseJSONArray walks the array and hands each
 * element to parseJSONObject. That method fills the fields one key at a time and passes the nested
 * productList array to ProductListEntity.parseJSONArray. writeToParcel and the Parcel constructor
 * must handle the same four values in the same order, and the product list goes through
 * ProductListEntity's own CREATOR.
 */
package com.zenvetia.staffapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryEntity implements Parcelable {
    private int categoryId;
    private String categoryType;
    private String categoryName;
    /**
     * Stays null when the JSON has no readable productList array; writeTypedList and
     * createTypedArrayList carry that null through a Parcel round trip.
     */
    private ArrayList<ProductListEntity> productList;

    /**
     * Reads in exactly the order writeToParcel writes: id, type, name, then the product list.
     * Reordering either side shifts every later value into the wrong field.
     */
    protected ProductCategoryEntity(Parcel in) {
        categoryId = in.readInt();
        categoryType = in.readString();
        categoryName = in.readString();
        productList = in.createTypedArrayList(ProductListEntity.CREATOR);
    }

    public static final Creator<ProductCategoryEntity> CREATOR = new Creator<ProductCategoryEntity>() {
        @Override
        public ProductCategoryEntity createFromParcel(Parcel in) {
            return new ProductCategoryEntity(in);
        }

        @Override
        public ProductCategoryEntity[] newArray(int size) {
            return new ProductCategoryEntity[size];
        }
    };

    public ProductCategoryEntity() {

    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<ProductListEntity> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductListEntity> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        return "ProductCategoryEntity{" +
                "categoryId=" + categoryId +
                ", categoryType='" + categoryType + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", productList=" + productList +
                '}';
    }

    /**
     * Returns an empty list, never null, for a null or empty array. One try wraps the whole loop,
     * so an element that is not a JSON object ends parsing silently and only the categories before
     * it are kept; for example, [obj, 7, obj] yields one category.
     */
    public static List<ProductCategoryEntity> parseJSONArray(JSONArray jsonArray){
        List<ProductCategoryEntity> list = new ArrayList<ProductCategoryEntity>();
        if (jsonArray == null || jsonArray.length() == 0)
            return list;
        try{
            for(int i=0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ProductCategoryEntity entity = parseJSONObject(jsonObject);
                list.add(entity);
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Never returns null. Each key has its own try, so a missing or wrongly typed key leaves only
     * that field at its default of 0 or null while the others still load.
     */
    private static ProductCategoryEntity parseJSONObject(JSONObject jsonObject){
        ProductCategoryEntity resultEntity = new ProductCategoryEntity();
        if (jsonObject == null)
            return resultEntity;
        try {
            resultEntity.setCategoryId(jsonObject.getInt("categoryId"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setCategoryType(jsonObject.getString("categoryType"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setCategoryName(jsonObject.getString("categoryName"));
        } catch (JSONException e) {
        }

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("productList");
            List<ProductListEntity> listEntities = ProductListEntity.parseJSONArray(jsonArray);
            // The cast holds because ProductListEntity.parseJSONArray is declared to return an
            // ArrayList.
            resultEntity.setProductList((ArrayList<ProductListEntity>) listEntities);
        } catch (JSONException e) {
        }
        return resultEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryType);
        dest.writeString(categoryName);
        dest.writeTypedList(productList);
    }
}
