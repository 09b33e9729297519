package com.zenvetia.staffapp.entity;

import java.util.List;

/**
 * The filter options of the classmates list, read with Gson from the option response.
 */
public class SchoolmateOptionEntity {
    private List<String> areaList;

    public List<String> getAreaList() {
        return areaList;
    }
}
