/*
 * Holds a pair of strings, certType and certTypeValue, which the static parsers read from JSON
 * objects or arrays and which travel between Android components through a Parcel. Parsing never
 * throws: a missing key leaves that field null. The Parcel constructor reads the two strings back
 * in the same order that writeToParcel writes them.
 */
package com.zenvetia.core.greendao.entity;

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
     * Returns null for null input. Otherwise each key is read in its own try block, so a missing
     * certType still lets certTypeValue be set. An object with neither key yields an entity whose
     * two fields are both null.
     */
    public static ProtocolLicenseTypeEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ProtocolLicenseTypeEntity item = new ProtocolLicenseTypeEntity();
        try {
            item.setCertType(jsonObject.getString("certType"));
        } catch (JSONException e) {

        }
        try {
            item.setCertTypeValue(jsonObject.getString("certTypeValue"));
        } catch (JSONException e) {

        }
        return item;
    }

    /**
     * Returns null for a null array and an empty list for an empty one. An element that is not a
     * JSON object makes getJSONObject throw, and the catch drops only that element: for [{...}, 5,
     * {...}] the list holds two entities and the loop carries on.
     */
    public static List<ProtocolLicenseTypeEntity> parseJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<ProtocolLicenseTypeEntity> list = new ArrayList<>();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certType);
        dest.writeString(this.certTypeValue);
    }

    public ProtocolLicenseTypeEntity() {
    }

    /**
     * Must read the fields in the exact order writeToParcel wrote them. Both are strings, so
     * swapping the two reads would exchange the values without any error.
     */
    protected ProtocolLicenseTypeEntity(Parcel in) {
        this.certType = in.readString();
        this.certTypeValue = in.readString();
    }

    public static final Parcelable.Creator<ProtocolLicenseTypeEntity> CREATOR = new Parcelable.Creator<ProtocolLicenseTypeEntity>() {
        @Override
        public ProtocolLicenseTypeEntity createFromParcel(Parcel source) {
            return new ProtocolLicenseTypeEntity(source);
        }

        @Override
        public ProtocolLicenseTypeEntity[] newArray(int size) {
            return new ProtocolLicenseTypeEntity[size];
        }
    };
}
