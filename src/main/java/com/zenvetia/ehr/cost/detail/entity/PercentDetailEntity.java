package com.zenvetia.ehr.cost.detail.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One slice of a department's cost breakdown: its name, its share in whole percent and the colour
 * ("#RRGGBB") it is drawn in.
 */
public class PercentDetailEntity {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private int value;
    @SerializedName("color")
    private String color;

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }
}
