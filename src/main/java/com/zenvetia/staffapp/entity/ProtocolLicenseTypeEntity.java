/*
 * Holds a pair of certificate-type strings parsed from JSON and carried in an Android Parcel.
 * parseJsonArray runs each element through parseJsonObject. Unlike the product entities, both
 * methods return null rather than an empty result when given null input.
 */
package com.zenvetia.staffapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolLicenseTypeEntity implements Parcelable {
    private String certType;
    private String certTypeValue;

    protected ProtocolLicenseTypeEntity(Parcel in) {
        certType = in.readString();
        certTypeValue = in.readString();
    }

    public static final Creator<ProtocolLicenseTypeEntity> CREATOR = new Creator<ProtocolLicenseTypeEntity>() {
        @Override
        public ProtocolLicenseTypeEntity createFromParcel(Parcel in) {
            return new ProtocolLicenseTypeEntity(in);
        }

        @Override
        public ProtocolLicenseTypeEntity[] newArray(int size) {
            return new ProtocolLicenseTypeEntity[size];
        }
    };

    public ProtocolLicenseTypeEntity() {

    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertTypeValue() {
        return certTypeValue;
    }

    public void setCertTypeValue(String certTypeValue) {
        this.certTypeValue = certTypeValue;
    }

    /**
     * Returns null only for a null object. Otherwise it returns a new entity whose fields stay
     * null for any key that is missing or cannot be read as a string.
     */
    public static ProtocolLicenseTypeEntity parseJsonObject(JSONObject jsonObject){
        ProtocolLicenseTypeEntity protocolLicenseTypeEntity = null;
        if(jsonObject == null)
            return protocolLicenseTypeEntity;
        protocolLicenseTypeEntity = new ProtocolLicenseTypeEntity();
        try{
            protocolLicenseTypeEntity.setCertType(jsonObject.getString("certType"));
        } catch (JSONException e) {
        }
        try{
            protocolLicenseTypeEntity.setCertTypeValue(jsonObject.getString("certTypeValue"));
        } catch (JSONException e) {
        }
        return protocolLicenseTypeEntity;
    }

    /**
     * A null array gives null but an empty array gives an empty list, so callers must check for
     * both. Each element has its own try, so a bad element is skipped and later ones still parse;
     * for example, [obj, 7, obj] yields two entries. No null entry is ever added.
     */
    public static List<ProtocolLicenseTypeEntity> parseJsonArray(JSONArray jsonArray){
        List<ProtocolLicenseTypeEntity> licenseTypeEntities = null;
        if(jsonArray == null)
            return licenseTypeEntities;

        licenseTypeEntities = new ArrayList<>();
        int length = jsonArray.length();
        for(int i=0; i < length; i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null)
                    continue;
                ProtocolLicenseTypeEntity protocolLicenseTypeEntity = ProtocolLicenseTypeEntity.parseJsonObject(jsonObject);
                licenseTypeEntities.add(protocolLicenseTypeEntity);
            } catch (JSONException e) {
            }
        }
        return licenseTypeEntities;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certType);
        dest.writeString(certTypeValue);
    }
}
