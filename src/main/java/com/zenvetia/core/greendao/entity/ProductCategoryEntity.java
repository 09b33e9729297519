/*
 * Holds a product category with its list of products, built from JSON and passed between Android
 * components as a Parcelable. parseJSONArray turns each array element into an entity through the
 * private parseJSONObject. parseJSONObject in turn hands the "productList" array to
 * ProductListEntity.parseJSONArray. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package com.zenvetia.core.greendao.entity;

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
     * Declared as ArrayList, which matches both Parcel.createTypedArrayList and the return type of
     * ProductListEntity.parseJSONArray. It stays null when the JSON has no "productList" array.
     */
    private ArrayList<ProductListEntity> productList;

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
     * Reads an int, two strings and a typed list in the same order writeToParcel writes them.
     * Changing one side without the other shifts every later value into the wrong field.
     */
    protected ProductCategoryEntity(Parcel in) {
        categoryId = in.readInt();
        categoryType = in.readString();
        categoryName = in.readString();
        productList = in.createTypedArrayList(ProductListEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null: a null or empty array gives an empty list. A JSONException from a
     * non-object element silently ends the loop, and the categories parsed before it are kept.
     */
    public static List<ProductCategoryEntity> parseJSONArray(JSONArray jsonArray) {
        List<ProductCategoryEntity> data = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return data;
        }
        try {
            for (int i=0 ; i < jsonArray.length() ;i++) {
                data.add(parseJSONObject(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) { }
        return data;
    }

    /**
     * Never returns null; a null argument yields a blank entity, so parseJSONArray adds no null
     * entries.
     */
    private static ProductCategoryEntity parseJSONObject(JSONObject jsonObject) {
        ProductCategoryEntity data = new ProductCategoryEntity();
        if (jsonObject == null) {
            return data;
        }
        try {
            data.setCategoryId(jsonObject.getInt("categoryId"));
        } catch (JSONException e) {
        }
        try {
            data.setCategoryType(jsonObject.getString("categoryType"));
        } catch (JSONException e) {
        }
        try {
            data.setCategoryName(jsonObject.getString("categoryName"));
        } catch (JSONException e) {
        }
        try {
            data.setProductList(ProductListEntity.parseJSONArray(jsonObject.getJSONArray("productList")));
        } catch (JSONException e) {
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryType);
        dest.writeString(categoryName);
        // A null productList is written as a null list, and createTypedArrayList reads it back as
        // null.
        dest.writeTypedList(productList);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProductCategoryEntity> CREATOR = new Parcelable.Creator<ProductCategoryEntity>() {
        @Override
        public ProductCategoryEntity createFromParcel(Parcel in) {
            return new ProductCategoryEntity(in);
        }

        @Override
        public ProductCategoryEntity[] newArray(int size) {
            return new ProductCategoryEntity[size];
        }
    };
}
