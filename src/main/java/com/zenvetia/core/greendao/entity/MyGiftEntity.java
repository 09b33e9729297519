/*
 * Holds one gift record with two int ids and eight text fields, and moves it between forms.
 * parseJSONArray builds a list from a JSON array by handing each element to parseJSONObject, which
 * fills a fresh instance one field at a time through the setters. The Parcelable methods carry an
 * instance across Android parcels. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, two ints first and then eight strings, because a parcel stores values by
 * position and not by name.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftEntity implements Parcelable {

    private int            id, ordDetailId;
    private String sendDeliveryCompany, serialNo, fullAddress, packageName;
    private String status, statusName, giftName, sendDeliveryNumber;


    /**
     * Leaves both ids at 0 and all text fields null; parseJSONObject starts from this state, so
     * any key absent from the JSON keeps these defaults.
     */
    public MyGiftEntity() {
    }

    public MyGiftEntity(int id, int ordDetailId, String sendDeliveryCompany, String serialNo, String fullAddress, String packageName, String status, String statusName, String giftName, String sendDeliveryNumber) {
        this.id = id;
        this.ordDetailId = ordDetailId;
        this.sendDeliveryCompany = sendDeliveryCompany;
        this.serialNo = serialNo;
        this.fullAddress = fullAddress;
        this.packageName = packageName;
        this.status = status;
        this.statusName = statusName;
        this.giftName = giftName;
        this.sendDeliveryNumber = sendDeliveryNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrdDetailId() {
        return ordDetailId;
    }

    public void setOrdDetailId(int ordDetailId) {
        this.ordDetailId = ordDetailId;
    }

    public String getSendDeliveryCompany() {
        return sendDeliveryCompany;
    }

    public void setSendDeliveryCompany(String sendDeliveryCompany) {
        this.sendDeliveryCompany = sendDeliveryCompany;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getSendDeliveryNumber() {
        return sendDeliveryNumber;
    }

    public void setSendDeliveryNumber(String sendDeliveryNumber) {
        this.sendDeliveryNumber = sendDeliveryNumber;
    }

    @Override
    public String toString() {
        return "MyGiftEntity{" +
                "id=" + id +
                ", ordDetailId=" + ordDetailId +
                ", sendDeliveryCompany='" + sendDeliveryCompany + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", packageName='" + packageName + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", sendDeliveryNumber='" + sendDeliveryNumber + '\'' +
                '}';
    }

    /**
     * Returns 0, so the parcel is marked as holding no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in declaration order. A new field must be added here and in the Parcel
     * constructor at the same position, or every later read picks up the wrong value. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.ordDetailId);
        dest.writeString(this.sendDeliveryCompany);
        dest.writeString(this.serialNo);
        dest.writeString(this.fullAddress);
        dest.writeString(this.packageName);
        dest.writeString(this.status);
        dest.writeString(this.statusName);
        dest.writeString(this.giftName);
        dest.writeString(this.sendDeliveryNumber);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a null string written
     * there comes back as null.
     */
    public MyGiftEntity(Parcel dest) {
        this.id =dest.readInt();
        this.ordDetailId =dest.readInt();
        this.sendDeliveryCompany =dest.readString();
        this.serialNo =dest.readString();
        this.fullAddress =dest.readString();
        this.packageName =dest.readString();
        this.status =dest.readString();
        this.statusName =dest.readString();
        this.giftName =dest.readString();
        this.sendDeliveryNumber =dest.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size with every slot null.
     */
    public static final Creator<MyGiftEntity> CREATOR = new Creator<MyGiftEntity>() {
        @Override
        public MyGiftEntity createFromParcel(Parcel dest) {
            return new MyGiftEntity(dest);
        }

        @Override
        public MyGiftEntity[] newArray(int size) {
            return new MyGiftEntity[size];
        }
    };


    /**
     * Returns a new list that is never null: empty for a null or empty array, otherwise one entity
     * per element in array order. The try wraps the whole loop, so if element i is not a JSON
     * object the loop stops there and the list holds only elements 0 to i-1. For a three-element
     * array whose second element is a string, the result has one entity.
     */
    public static List<MyGiftEntity> parseJSONArray(JSONArray json) {

        List<MyGiftEntity> GiftList = new ArrayList<>();

        if (json == null || json.length() == 0) {

            return GiftList;
        }
        try {
            for (int i = 0; i < json.length(); i++) {

                GiftList.add(parseJSONObject(json.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so the caller gets no signal that the
            // list was cut short.
            e.printStackTrace();
        }
        return GiftList;
    }
    /**
     * Returns a non-null entity even for null input; in that case all fields keep the defaults of
     * the no-argument constructor.
     */
    private static MyGiftEntity parseJSONObject(JSONObject json) {

        MyGiftEntity entity = new MyGiftEntity();

        if (json == null) {
            return entity;
        }

        // Missing or malformed fields keep their default values
        try {
            // Each key is read in its own try block. One bad value, such as a non-numeric id,
            // leaves only that field at its default, and the following keys are still read.
            entity.setId( json.getInt("id"));
        } catch (Exception e) {

        }

        try {
            entity.setOrdDetailId( json.getInt("ordDetailId"));
        } catch (Exception e) {

        }

        try {
            entity.setSendDeliveryCompany( json.getString("sendDeliveryCompany"));
        } catch (Exception e) {
        }

        try {
            entity.setSerialNo( json.getString("serialNo"));
        } catch (Exception e) {
        }

        try {
            entity.setFullAddress( json.getString("fullAddress"));
        } catch (Exception e) {
        }

        try {
            entity.setPackageName( json.getString("packageName"));
        } catch (Exception e) {
        }

        try {
            entity.setStatus( json.getString("status"));
        } catch (Exception e) {
        }

        try {
            entity.setStatusName( json.getString("statusName"));
        } catch (Exception e) {
        }

        try {
            entity.setGiftName( json.getString("giftName"));
        } catch (Exception e) {
        }
        try {
            entity.setSendDeliveryNumber( json.getString("sendDeliveryNumber"));
        } catch (Exception e) {
        }

        return entity;
    }
}
