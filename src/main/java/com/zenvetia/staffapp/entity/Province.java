package com.zenvetia.staffapp.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A province with its cities, as the address pickers show it. The cities are filled by a second
 * request per province.
 */
public class Province {
    private String areaId = "";
    private String areaName = "";
    private ArrayList<City> cities = new ArrayList<>();

    /**
     * Reads {"areaId", "areaName"} objects; entries that are not objects are skipped.
     */
    public static ArrayList<Province> parseJSONArray(JSONArray array) {
        ArrayList<Province> provinces = new ArrayList<>();
        if (array == null) {
            return provinces;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                Province province = new Province();
                province.setAreaId(json.optString("areaId"));
                province.setAreaName(json.optString("areaName"));
                provinces.add(province);
            }
        }
        return provinces;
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

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
