/*
 * Models an order record with ids, a serial number, package details, agreement texts and an
 * insurance flag. The static parsers build it from JSON, and it is passed between Android
 * components as a Parcelable. The JSON parser fills each field on its own and ignores failures, so
 * a partial object gives a partly filled entity, with null, 0 or false for whatever was missing.
 * writeToParcel and the Parcel constructor share one fixed field order, which has to be changed in
 * both places together.
 */
package com.zenvetia.core.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolOrderEntity implements Parcelable {
    private int orderDetailId;
    private String serialNo;
    private int packageId;
    private String packageName;
    private String orderTime;
    private String courseAgreement;
    /**
     * Read from an integer in the JSON rather than from a boolean, and carried through a Parcel as
     * a single byte.
     */
    private boolean isInsurance;
    private String insuranceAgreement;
    private String insuranceMsg;
    private int stuProtocolId;

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCourseAgreement() {
        return courseAgreement;
    }

    public void setCourseAgreement(String courseAgreement) {
        this.courseAgreement = courseAgreement;
    }

    public boolean getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(boolean isInsurance) {
        this.isInsurance = isInsurance;
    }

    public String getInsuranceAgreement() {
        return insuranceAgreement;
    }

    public void setInsuranceAgreement(String insuranceAgreement) {
        this.insuranceAgreement = insuranceAgreement;
    }

    public String getInsuranceMsg() {
        return insuranceMsg;
    }

    public void setInsuranceMsg(String insuranceMsg) {
        this.insuranceMsg = insuranceMsg;
    }

    public int getStuProtocolId() {
        return stuProtocolId;
    }

    public void setStuProtocolId(int stuProtocolId) {
        this.stuProtocolId = stuProtocolId;
    }

    /**
     * Returns null for null input. Every key sits in its own try block, so one missing or mistyped
     * key leaves only that field at its default while the rest are still read. For example,
     * packageId given as a non-numeric string leaves packageId at 0.
     */
    public static ProtocolOrderEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ProtocolOrderEntity entity = new ProtocolOrderEntity();
        try {
            entity.setOrderDetailId(jsonObject.getInt("orderDetailId"));
        } catch (JSONException e) {
        }
        try {
            entity.setSerialNo(jsonObject.getString("serialNo"));
        } catch (JSONException e) {
        }
        try {
            entity.setPackageId(jsonObject.getInt("packageId"));
        } catch (JSONException e) {
        }
        try {
            entity.setPackageName(jsonObject.getString("packageName"));
        } catch (JSONException e) {
        }
        try {
            entity.setOrderTime(jsonObject.getString("orderTime"));
        } catch (JSONException e) {
        }
        try {
            entity.setCourseAgreement(jsonObject.getString("courseAgreement"));
        } catch (JSONException e) {
        }
        try {
            // Only the integer 1 maps to true, and 0, 2 or any other integer gives false. A key
            // that is absent or can't be read as an int leaves the field false.
            entity.setIsInsurance(jsonObject.getInt("isInsurance") == 1);
        } catch (JSONException e) {
        }
        try {
            entity.setInsuranceAgreement(jsonObject.getString("insuranceAgreement"));
        } catch (JSONException e) {

        }
        try {
            entity.setInsuranceMsg(jsonObject.getString("insuranceMsg"));
        } catch (JSONException e) {
        }
        try {
            entity.setStuProtocolId(jsonObject.getInt("stuProtocolId"));
        } catch (JSONException e) {

        }
        return entity;
    }

    /**
     * A null array gives null. Each element is fetched as an object; a non-object element throws
     * inside the loop, is caught, and is skipped without stopping the loop. The result can
     * therefore be shorter than the array.
     */
    public static List<ProtocolOrderEntity> parseJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<ProtocolOrderEntity> list = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    list.add(parseJsonObject(jsonObject));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: ten values with ints and strings interleaved, and the
     * boolean written as a byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderDetailId);
        dest.writeString(this.serialNo);
        dest.writeInt(this.packageId);
        dest.writeString(this.packageName);
        dest.writeString(this.orderTime);
        dest.writeString(this.courseAgreement);
        dest.writeByte(this.isInsurance ? (byte) 1 : (byte) 0);
        dest.writeString(this.insuranceAgreement);
        dest.writeString(this.insuranceMsg);
        dest.writeInt(this.stuProtocolId);
    }

    public ProtocolOrderEntity() {
    }

    /**
     * Reads in the same order that writeToParcel writes. A byte of 1 restores true and any other
     * byte restores false.
     */
    protected ProtocolOrderEntity(Parcel in) {
        this.orderDetailId = in.readInt();
        this.serialNo = in.readString();
        this.packageId = in.readInt();
        this.packageName = in.readString();
        this.orderTime = in.readString();
        this.courseAgreement = in.readString();
        this.isInsurance = in.readByte() == 1;
        this.insuranceAgreement = in.readString();
        this.insuranceMsg = in.readString();
        this.stuProtocolId = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild entities, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ProtocolOrderEntity> CREATOR = new Parcelable.Creator<ProtocolOrderEntity>() {
        @Override
        public ProtocolOrderEntity createFromParcel(Parcel source) {
            return new ProtocolOrderEntity(source);
        }

        @Override
        public ProtocolOrderEntity[] newArray(int size) {
            return new ProtocolOrderEntity[size];
        }
    };
}
