/*
 * Holds a city of a province for the address pickers. parseJSONArray turns a JSON array of area
 * objects into City objects that have only an id and a name, and the county list starts empty and
 * is filled by whoever holds the City.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city of a province with its counties, as the address pickers show it.
 */
public class City {
    /**
     * The id and name default to "", so a City built without parsing never returns null from its
     * getters.
     */
    private String areaId = "";
    private String areaName = "";
    /**
     * getCounties returns this list itself, so counties are added by calling add on the returned
     * list. parseJSONArray leaves it empty.
     */
    private ArrayList<County> counties = new ArrayList<>();

    /**
     * Reads {"areaId", "areaName"} objects; entries that are not objects are skipped.
     */
    public static ArrayList<City> parseJSONArray(JSONArray array) {
        ArrayList<City> cities = new ArrayList<>();
        // A null array gives an empty list, not null, so callers can iterate without a check.
        if (array == null) {
            return cities;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for an entry that is not an object, and the check skips
            // such entries.
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                City city = new City();
                // optString gives "" for a missing key, so a city without an "areaId" gets an
                // empty id, not null.
                city.setAreaId(json.optString("areaId"));
                city.setAreaName(json.optString("areaName"));
                cities.add(city);
            }
        }
        return cities;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public ArrayList<County> getCounties() {
        return counties;
    }
}
