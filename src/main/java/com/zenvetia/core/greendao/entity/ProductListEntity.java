/*
 * Holds one product entry, with eight integer and eight string fields, built from JSON and carried
 * between Android components as a Parcelable. parseJSONArray maps each array element through the
 * private parseJSONObject. parseJSONObject reads every key in its own try block, so a missing or
 * mistyped key leaves only that field at 0 or null. ProductCategoryEntity relies on parseJSONArray
 * for its nested product list. The Parcel constructor and writeToParcel must list the fields in
 * the same order: all the integers first, then all the strings.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListEntity implements Parcelable {

    /**
     * The integer fields are stored exactly as the JSON gives them, with no mapping to booleans.
     * Flag-like values such as isSellOut, isUse and isOffSale therefore keep whatever number was
     * sent.
     */
    private int prodId;
    private int prodPrice;
    private int isSellOut;
    private int button;
    private int myItemId;
    private int count;
    private int isUse;
    private int isOffSale;
    /**
     * prodFee, prodRealInventory and validDay are strings even though prodPrice is an int. They
     * are read with getString and kept as the text given, with no numeric conversion.
     */
    private String prodFee;
    private String prodImage;
    private String prodName;
    private String prodThumbImage;
    private String prodRealInventory;
    private String prodDeactivateTime;
    private String validDay;
    private String prodRemark;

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

    /**
     * Prints all sixteen fields in declaration order and wraps string values in single quotes, so
     * a null string shows as 'null'.
     */
    @Override
    public String toString() {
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
     * Reads the eight ints and then the eight strings in the exact order writeToParcel writes
     * them. Inserting or moving a field on only one side makes every later value land in the wrong
     * field.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null; a null or empty array gives an empty ArrayList. A non-object element
     * throws out of the loop, the stack trace is printed, and the entries parsed so far are
     * returned: [object, object, "x"] gives two entries.
     */
    public static ArrayList<ProductListEntity> parseJSONArray(JSONArray jsonArray) {
        ArrayList<ProductListEntity> data = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return data;
        }
        try {
            for (int i=0 ; i < jsonArray.length() ;i++) {
                ProductListEntity entity = ProductListEntity.parseJSONObject(jsonArray.getJSONObject(i));
                data.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns a blank entity rather than null for a null argument, so the list built by
     * parseJSONArray contains no nulls.
     */
    private static ProductListEntity parseJSONObject(JSONObject jsonObject) {
        ProductListEntity data = new ProductListEntity();
        if (jsonObject == null) {
            return data;
        }
        try {
            data.setProdId(jsonObject.getInt("prodId"));
        } catch (JSONException e) {
        }
        try {
            data.setProdName(jsonObject.getString("prodName"));
        } catch (JSONException e) {
        }
        try {
            // A missing or non-numeric "prodPrice" throws and leaves the price at 0. A caller
            // cannot tell that apart from a real price of 0.
            data.setProdPrice(jsonObject.getInt("prodPrice"));
        } catch (JSONException e) {
        }
        try {
            data.setProdFee(jsonObject.getString("prodFee"));
        } catch (JSONException e) {
        }
        try {
            data.setProdImage(jsonObject.getString("prodImage"));
        } catch (JSONException e) {
        }
        try {
            data.setIsSellOut(jsonObject.getInt("isSellOut"));
        } catch (JSONException e) {
        }
        try {
            data.setProdThumbImage(jsonObject.getString("prodThumbImage"));
        } catch (JSONException e) {
        }
        try {
            data.setProdRealInventory(jsonObject.getString("prodRealInventory"));
        } catch (JSONException e) {
        }
        try {
            data.setProdDeactivateTime(jsonObject.getString("prodDeactivateTime"));
        } catch (JSONException e) {
        }
        try {
            data.setProdRemark(jsonObject.getString("prodRemark"));
        } catch (JSONException e) {
        }
        try {
            data.setButton(jsonObject.getInt("button"));
        } catch (JSONException e) {
        }
        try {
            data.setMyItemId(jsonObject.getInt("myItemId"));
        } catch (JSONException e) {
        }
        try {
            data.setCount(jsonObject.getInt("count"));
        } catch (JSONException e) {
        }
        try {
            data.setIsUse(jsonObject.getInt("isUse"));
        } catch (JSONException e) {
        }
        try {
            data.setIsOffSale(jsonObject.getInt("isOffSale"));
        } catch (JSONException e) {
        }
        try {
            data.setValidDay(jsonObject.getString("validDay"));
        } catch (JSONException e) {
        }
        return data;
    }

    /**
     * Must stay in step with the Parcel constructor, with the same field order and the same int or
     * string type in each slot.
     */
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

    /**
     * Android uses this creator to rebuild instances, and ProductCategoryEntity passes it to
     * createTypedArrayList to restore its product list.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProductListEntity> CREATOR = new Parcelable.Creator<ProductListEntity>() {
        @Override
        public ProductListEntity createFromParcel(Parcel in) {
            return new ProductListEntity(in);
        }

        @Override
        public ProductListEntity[] newArray(int size) {
            return new ProductListEntity[size];
        }
    };
}
