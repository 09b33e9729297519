/*
 * Holds one code/value pair of strings and builds lists of them from org.json data. parseJSONArray
 * walks the array and passes each element to parseJSONObject, which reads each key on its own, so
 * a missing key leaves only that field null.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongTypeEntity{

    private String wrongTypeCode;

    private String wrongTypeValue;

    public String getWrongTypeCode() {
        return wrongTypeCode;
    }

    public void setWrongTypeCode(String wrongTypeCode) {
        this.wrongTypeCode = wrongTypeCode;
    }

    public String getWrongTypeValue() {
        return wrongTypeValue;
    }

    public void setWrongTypeValue(String wrongTypeValue) {
        this.wrongTypeValue = wrongTypeValue;
    }

    @Override
    public String toString() {
        return "WrongTypeEntity{" +
                "wrongTypeCode='" + wrongTypeCode + '\'' +
                ", wrongTypeValue='" + wrongTypeValue + '\'' +
                '}';
    }

    /**
     * A null array yields an empty list rather than null. A JSONException, such as an element that
     * is not an object, ends the loop, and the entries parsed before it are still returned. For
     * example, [{..}, 5, {..}] gives a list of one entity.
     */
    public static List<WrongTypeEntity> parseJSONArray(JSONArray jsonArray){
        List<WrongTypeEntity> wrongTypeList = new ArrayList<WrongTypeEntity>();
        if (jsonArray == null){
            return wrongTypeList;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++){
                wrongTypeList.add(parseJSONObject(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
        return wrongTypeList;
    }

    private static WrongTypeEntity parseJSONObject(JSONObject jsonObject){
        WrongTypeEntity wrongTypeEntity = new WrongTypeEntity();
        // A null object still produces an entity, with both fields left null.
        if (jsonObject == null){
            return wrongTypeEntity;
        }
        // Each key sits in its own try, so a missing "wrongTypeCode" does not stop
        // "wrongTypeValue" from being read.
        try {
            wrongTypeEntity.setWrongTypeCode(jsonObject.getString("wrongTypeCode"));
        } catch (JSONException e) {
        }
        try {
            wrongTypeEntity.setWrongTypeValue(jsonObject.getString("wrongTypeValue"));
        } catch (JSONException e) {
        }
        return wrongTypeEntity;
    }

}
