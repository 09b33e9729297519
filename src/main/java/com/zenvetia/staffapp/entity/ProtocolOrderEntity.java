/*
 * Holds one order record for a protocol, with its package, agreement texts and insurance details,
 * parsed from JSON and carried in an Android Parcel. parseJsonArray sends each element to
 * parseJsonObject, which reads every key in its own try so that missing keys leave defaults. The
 * insurance flag arrives as an int in JSON and travels as a single byte in the Parcel.
 * writeToParcel and the Parcel constructor at the end of the class must keep their shared field
 * order.
 */
package com.zenvetia.staffapp.entity;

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
     * False unless the JSON holds exactly 1; see parseJsonObject.
     */
    private boolean isInsurance;
    private String insuranceAgreement;
    private String insuranceMsg;
    private int stuProtocolId;

    /**
     * No-arg constructor used by parseJsonObject; all fields start at 0, null or false.
     */
    public ProtocolOrderEntity() {

    }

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

    public void setIsInsurance(boolean insurance) {
        isInsurance = insurance;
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
     * Returns null only for a null object, like ProtocolLicenseTypeEntity. Otherwise, any field
     * left unset by a missing or mistyped key keeps 0, null or false.
     */
    public static ProtocolOrderEntity parseJsonObject(JSONObject jsonObject){
        ProtocolOrderEntity protocolOrderEntity = null;
        if(jsonObject == null)
            return protocolOrderEntity;
        protocolOrderEntity = new ProtocolOrderEntity();
        try{
            protocolOrderEntity.setOrderDetailId(jsonObject.getInt("orderDetailId"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setSerialNo(jsonObject.getString("serialNo"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setPackageId(jsonObject.getInt("packageId"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setPackageName(jsonObject.getString("packageName"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setOrderTime(jsonObject.getString("orderTime"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setCourseAgreement(jsonObject.getString("courseAgreement"));
        } catch (JSONException e) {
        }
        try{
            // Only an int value of 1 means insured: 0, 2 or -1 give false. A missing key, or a
            // value getInt cannot read as a number, leaves the default false.
            protocolOrderEntity.setIsInsurance(jsonObject.getInt("isInsurance") == 1);
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setInsuranceAgreement(jsonObject.getString("insuranceAgreement"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setInsuranceMsg(jsonObject.getString("insuranceMsg"));
        } catch (JSONException e) {
        }
        try{
            protocolOrderEntity.setStuProtocolId(jsonObject.getInt("stuProtocolId"));
        } catch (JSONException e) {
        }
        return protocolOrderEntity;
    }

    /**
     * A null array gives null, while an empty array gives an empty list. A per-element try skips
     * elements that are not JSON objects and keeps going, so the list never contains null.
     */
    public static List<ProtocolOrderEntity> parseJsonArray(JSONArray jsonArray){
        List<ProtocolOrderEntity> protocolOrderEntities = null;
        if(jsonArray == null)
            return protocolOrderEntities;

        protocolOrderEntities = new ArrayList<>();
        // The length is read once; the array is not changed inside the loop.
        int length = jsonArray.length();
        for(int i=0; i < length; i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null)
                    continue;
                ProtocolOrderEntity protocolOrderEntity = ProtocolOrderEntity.parseJsonObject(jsonObject);
                protocolOrderEntities.add(protocolOrderEntity);
            } catch (JSONException e) {
            }
        }
        return protocolOrderEntities;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderDetailId);
        dest.writeString(serialNo);
        dest.writeInt(packageId);
        dest.writeString(packageName);
        dest.writeString(orderTime);
        dest.writeString(courseAgreement);
        // The flag goes as one byte, 1 for true or 0 for false, which the constructor turns back
        // with == 1.
        dest.writeByte((byte) (isInsurance ? 1 : 0));
        dest.writeString(insuranceAgreement);
        dest.writeString(insuranceMsg);
        dest.writeInt(stuProtocolId);
    }

    /**
     * Reads the same ten values in writeToParcel's order; misplacing one read would shift every
     * later field.
     */
    protected ProtocolOrderEntity(Parcel in) {
        orderDetailId = in.readInt();
        serialNo = in.readString();
        packageId = in.readInt();
        packageName = in.readString();
        orderTime = in.readString();
        courseAgreement = in.readString();
        // Any byte other than 1 reads as false, matching how the flag was written.
        isInsurance = in.readByte() == 1;
        insuranceAgreement = in.readString();
        insuranceMsg = in.readString();
        stuProtocolId = in.readInt();
    }

    /**
     * Lets a Parcel rebuild ProtocolOrderEntity instances and arrays of them.
     */
    public static final Creator<ProtocolOrderEntity> CREATOR = new Creator<ProtocolOrderEntity>() {
        @Override
        public ProtocolOrderEntity createFromParcel(Parcel in) {
            return new ProtocolOrderEntity(in);
        }

        @Override
        public ProtocolOrderEntity[] newArray(int size) {
            return new ProtocolOrderEntity[size];
        }
    };
}
