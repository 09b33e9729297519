/*
 * Holds one wrong-answer reason as a code and a text value, both strings, and parses lists of them
 * from org.json data. parseJSONArray hands each element to the private parseJSONObject. That
 * method reads the two keys independently and silently leaves a missing one as null.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongTypeEntity {
    //	错误原因id
    private String wrongTypeCode;
    //	错误原因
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

    public static List<WrongTypeEntity> parseJSONArray(JSONArray array){
        List<WrongTypeEntity> list = new ArrayList<>();
        // Only null is checked here. An empty array runs the loop zero times and also returns an
        // empty list.
        if (array == null){
            return list;
        }
        // The try block sits outside the loop, so the first element that is not a JSON object
        // silently ends parsing, and the entries already parsed are kept.
        try {
            for (int i = 0 ; i<array.length();i++){
                list.add(WrongTypeEntity.parseJSONObject(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    private static WrongTypeEntity parseJSONObject(JSONObject object){
        // Created before the null check, so null input yields an entity whose code and value are
        // both null.
        WrongTypeEntity type = new WrongTypeEntity();
        if (object == null){
            return type;
        }
        try {
            type.setWrongTypeCode(object.getString("wrongTypeCode"));
        } catch (JSONException e) {
        }
        try {
            type.setWrongTypeValue(object.getString("wrongTypeValue"));
        } catch (JSONException e) {
        }
        return type;
    }
}
