/*
 * Holds one welfare activity record as plain fields that have getters but no setters. The static
 * parseJSONArray is the only code in the class that fills them, reading each object of an org.json
 * array by keys that match the field names.
 */
package com.zenvetia.core.greendao.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A welfare activity of the user (free lesson, post ...).
 */
public class MyWelfareEntity {

    private int id;
    private String activities_name;
    private String activities_description;
    private int state;
    private String activities_type_code;
    private int activities_rel_id;
    private String activities_begin_date;
    private String activities_end_date;

    public int getId() {
        return id;
    }

    public String getActivities_name() {
        return activities_name;
    }

    public String getActivities_description() {
        return activities_description;
    }

    public int getState() {
        return state;
    }

    public String getActivities_type_code() {
        return activities_type_code;
    }

    public int getActivities_rel_id() {
        return activities_rel_id;
    }

    public String getActivities_begin_date() {
        return activities_begin_date;
    }

    public String getActivities_end_date() {
        return activities_end_date;
    }

    /** Reads each object of the array by the field names above; a missing key leaves its default. */
    public static List<MyWelfareEntity> parseJSONArray(JSONArray jsonArray) {
        // A null array gives an empty list, never null.
        List<MyWelfareEntity> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject returns null for an element that is not an object, such as a number or
            // JSON null. That element is skipped, so the list can be shorter than the array.
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MyWelfareEntity entity = new MyWelfareEntity();
            // A missing key gives 0 from optInt and an empty string from optString, so no field
            // here ends up null. optInt also converts a numeric string such as "7" to 7.
            entity.id = obj.optInt("id");
            entity.activities_name = obj.optString("activities_name");
            entity.activities_description = obj.optString("activities_description");
            entity.state = obj.optInt("state");
            entity.activities_type_code = obj.optString("activities_type_code");
            entity.activities_rel_id = obj.optInt("activities_rel_id");
            entity.activities_begin_date = obj.optString("activities_begin_date");
            entity.activities_end_date = obj.optString("activities_end_date");
            list.add(entity);
        }
        return list;
    }

}
