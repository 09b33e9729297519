/*
 * Gson container for an app list, split into three lists read from the JSON keys "myApp", "office"
 * and "social".
 */
package com.zenvetia.staffapp.main.store.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppListResult implements Serializable {

    /**
     * A key missing from the JSON leaves its list null, so each getter can return null.
     */
    @SerializedName("myApp")
    private List<AppEntity> myApp;

    @SerializedName("office")
    private List<AppEntity> office;

    @SerializedName("social")
    private List<AppEntity> social;

    public List<AppEntity> getMyApp() {
        return myApp;
    }

    public void setMyApp(List<AppEntity> myApp) {
        this.myApp = myApp;
    }

    public List<AppEntity> getOffice() {
        return office;
    }

    public void setOffice(List<AppEntity> office) {
        this.office = office;
    }

    public List<AppEntity> getSocial() {
        return social;
    }

    public void setSocial(List<AppEntity> social) {
        this.social = social;
    }
}
