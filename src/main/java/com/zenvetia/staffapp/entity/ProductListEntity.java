/*
 * Holds one product record parsed from JSON and lets it travel in an Android Parcel.
 * parseJSONArray maps each array element through parseJSONObject, which sets each of the sixteen
 * fields from the key of the same name and ignores keys that are missing or of the wrong type. The
 * Parcel constructor and writeToParcel share one fixed order: all eight int fields first, then all
 * eight strings. That order differs from the order in which the fields are declared, and
 * ProductCategoryEntity relies on CREATOR to rebuild nested lists of these.
 */
package com.zenvetia.staffapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListEntity implements Parcelable {
    private int prodId;
    private String prodName;
    private int prodPrice;
    /**
     * Kept as text, unlike prodPrice, so no numeric check happens when it is parsed.
     */
    private String prodFee;
    private String prodImage;
    /**
     * Kept as the raw int from the JSON, as are isUse and isOffSale; no mapping to a boolean
     * happens, so a value of 2 stays 2.
     */
    private int isSellOut;
    private String prodThumbImage;
    private String prodRealInventory;
    private String prodDeactivateTime;
    private String prodRemark;
    private int button;
    private int myItemId;
    private int count;
    private int isUse;
    private int isOffSale;
    private String validDay;

    /**
     * Reads ints and then strings in the order writeToParcel writes them. A new field must go at
     * the matching position in both methods, or every later value lands in the wrong field.
     */
    protected ProductListEntity(Parcel in) {
        prodId = in.readInt();
        prodPrice = in.readInt();
        isSellOut = in.readInt();
        button = in.readInt();
        myItemId = in.readInt();
        count = in.readInt();
        isUse = in.readInt();
        isOffSale = in.readInt();
        prodFee = in.readString();
        prodImage = in.readString();
        prodName = in.readString();
        prodThumbImage = in.readString();
        prodRealInventory = in.readString();
        prodDeactivateTime = in.readString();
        validDay = in.readString();
        prodRemark = in.readString();
    }

    /**
     * Passed to createTypedArrayList in ProductCategoryEntity to rebuild each product of a
     * category's list.
     */
    public static final Creator<ProductListEntity> CREATOR = new Creator<ProductListEntity>() {
        @Override
        public ProductListEntity createFromParcel(Parcel in) {
            return new ProductListEntity(in);
        }

        @Override
        public ProductListEntity[] newArray(int size) {
            return new ProductListEntity[size];
        }
    };

    public ProductListEntity() {

    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public int getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(int prodPrice) {
        this.prodPrice = prodPrice;
    }

    public String getProdFee() {
        return prodFee;
    }

    public void setProdFee(String prodFee) {
        this.prodFee = prodFee;
    }

    public String getProdImage() {
        return prodImage;
    }

    public void setProdImage(String prodImage) {
        this.prodImage = prodImage;
    }

    public int getIsSellOut() {
        return isSellOut;
    }

    public void setIsSellOut(int isSellOut) {
        this.isSellOut = isSellOut;
    }

    public String getProdThumbImage() {
        return prodThumbImage;
    }

    public void setProdThumbImage(String prodThumbImage) {
        this.prodThumbImage = prodThumbImage;
    }

    public String getProdRealInventory() {
        return prodRealInventory;
    }

    public void setProdRealInventory(String prodRealInventory) {
        this.prodRealInventory = prodRealInventory;
    }

    public String getProdDeactivateTime() {
        return prodDeactivateTime;
    }

    public void setProdDeactivateTime(String prodDeactivateTime) {
        this.prodDeactivateTime = prodDeactivateTime;
    }

    public String getProdRemark() {
        return prodRemark;
    }

    public void setProdRemark(String prodRemark) {
        this.prodRemark = prodRemark;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public int getMyItemId() {
        return myItemId;
    }

    public void setMyItemId(int myItemId) {
        this.myItemId = myItemId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getIsOffSale() {
        return isOffSale;
    }

    public void setIsOffSale(int isOffSale) {
        this.isOffSale = isOffSale;
    }

    public String getValidDay() {
        return validDay;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    @Override
    public String toString() {
        // Lists the fields in Parcel order rather than declaration order.
        return "ProductListEntity{" +
                "prodId=" + prodId +
                ", prodPrice=" + prodPrice +
                ", isSellOut=" + isSellOut +
                ", button=" + button +
                ", myItemId=" + myItemId +
                ", count=" + count +
                ", isUse=" + isUse +
                ", isOffSale=" + isOffSale +
                ", prodFee='" + prodFee + '\'' +
                ", prodImage='" + prodImage + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodThumbImage='" + prodThumbImage + '\'' +
                ", prodRealInventory='" + prodRealInventory + '\'' +
                ", prodDeactivateTime='" + prodDeactivateTime + '\'' +
                ", validDay='" + validDay + '\'' +
                ", prodRemark='" + prodRemark + '\'' +
                '}';
    }

    /**
     * Returns an empty list, never null, for a null or empty array. The loop sits inside one try,
     * so the first element that is not a JSON object ends parsing: the stack trace is printed and
     * the products parsed before it are returned. For example, three elements with a bad second
     * one give a list of one.
     */
    public static ArrayList<ProductListEntity> parseJSONArray(JSONArray jsonArray){
        ArrayList<ProductListEntity> list = new ArrayList<ProductListEntity>();
        if (jsonArray == null || jsonArray.length() == 0)
            return list;
        try{
            for(int i=0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ProductListEntity entity = parseJSONObject(jsonObject);
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Never returns null; a null object gives an entity with every int at 0 and every string null.
     * Each key is read in its own try block, so one bad key costs only its own field.
     */
    private static ProductListEntity parseJSONObject(JSONObject jsonObject){
        ProductListEntity resultEntity = new ProductListEntity();
        if (jsonObject == null)
            return resultEntity;

        try {
            resultEntity.setProdId(jsonObject.getInt("prodId"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdName(jsonObject.getString("prodName"));
        } catch (JSONException e) {
        }

        try {
            // getInt accepts a numeric string such as "12" as well as a number. A value it cannot
            // read as an int leaves the price at 0.
            resultEntity.setProdPrice(jsonObject.getInt("prodPrice"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdFee(jsonObject.getString("prodFee"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdImage(jsonObject.getString("prodImage"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setIsSellOut(jsonObject.getInt("isSellOut"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdThumbImage(jsonObject.getString("prodThumbImage"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdRealInventory(jsonObject.getString("prodRealInventory"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdDeactivateTime(jsonObject.getString("prodDeactivateTime"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setProdRemark(jsonObject.getString("prodRemark"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setButton(jsonObject.getInt("button"));
        } catch (JSONException e) {
        }

        try {
            // myItemId and count are plain ints with no range check. A missing key leaves them at
            // 0, which cannot be told apart from a 0 that was sent.
            resultEntity.setMyItemId(jsonObject.getInt("myItemId"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setCount(jsonObject.getInt("count"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setIsUse(jsonObject.getInt("isUse"));
        } catch (JSONException e) {
        }

        try {
            resultEntity.setIsOffSale(jsonObject.getInt("isOffSale"));
        } catch (JSONException e) {
        }

        try {
            // Read last here but written just before prodRemark in the Parcel. JSON key order
            // plays no part, since each lookup is by name.
            resultEntity.setValidDay(jsonObject.getString("validDay"));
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
        dest.writeInt(prodId);
        dest.writeInt(prodPrice);
        dest.writeInt(isSellOut);
        dest.writeInt(button);
        dest.writeInt(myItemId);
        dest.writeInt(count);
        dest.writeInt(isUse);
        dest.writeInt(isOffSale);
        dest.writeString(prodFee);
        dest.writeString(prodImage);
        dest.writeString(prodName);
        dest.writeString(prodThumbImage);
        dest.writeString(prodRealInventory);
        dest.writeString(prodDeactivateTime);
        dest.writeString(validDay);
        dest.writeString(prodRemark);
    }
}
