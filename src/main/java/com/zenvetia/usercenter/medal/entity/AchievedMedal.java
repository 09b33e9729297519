/*
 * Gson data model for the list of achieved medals: a total count plus the medal groups, each an
 * AchievedMedalEntities.
 */
package com.zenvetia.usercenter.medal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievedMedal {

    private int medalNum;

    /**
     * The JSON key medalDescInfoList differs from the field name, so this annotation is what links
     * them.
     */
    @SerializedName("medalDescInfoList")
    private List<AchievedMedalEntities> medalEentitiesList;

    public int getMedalNum() {
        return medalNum;
    }

    public void setMedalNum(int medalNum) {
        this.medalNum = medalNum;
    }

    public List<AchievedMedalEntities> getMedalEentitiesList() {
        return medalEentitiesList;
    }

    public void setMedalEentitiesList(List<AchievedMedalEntities> medalEentitiesList) {
        this.medalEentitiesList = medalEentitiesList;
    }
}
