/*
 * Holds one album child record with its agency name, description, icon and a show flag, parsed
 * from server JSON. parseJSONArray turns each element of an array into an entity through
 * parseJSONObject, and toString prints every field for logging. Null input never produces null
 * here. A null array gives an empty list, and a null object gives an entity with default field
 * values. Each missing key prints a stack trace and leaves its field at the default.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencyChildDetailEntity {

    private int albumChildId;
    private int albumParentId;
    private String albumParentName;
    private String createTime;
    private String creater;
    private String modifyTime;
    private String updater;
    private String agencyName;
    private String agencyDesp;
    private String agencyIcon;
    /**
     * Kept as the integer the server sends; no mapping to a boolean is applied.
     */
    private int isAgencyShow;

    /**
     * Used by parseJSONObject; every field starts at 0 or null until a setter runs.
     */
    public AgencyChildDetailEntity(){

    }

    /**
     * Takes all eleven fields in declaration order; the two ids and the show flag are ints, and
     * the rest are strings.
     */
    public AgencyChildDetailEntity(int albumChildId, int albumParentId, String albumParentName, String createTime,
                                   String creater, String modifyTime, String updater, String agencyName, String agencyDesp,
                                   String agencyIcon, int isAgencyShow) {
        this.albumChildId = albumChildId;
        this.albumParentId = albumParentId;
        this.albumParentName = albumParentName;
        this.createTime = createTime;
        this.creater = creater;
        this.modifyTime = modifyTime;
        this.updater = updater;
        this.agencyName = agencyName;
        this.agencyDesp = agencyDesp;
        this.agencyIcon = agencyIcon;
        this.isAgencyShow = isAgencyShow;
    }

    public int getAlbumChildId() {
        return albumChildId;
    }

    public void setAlbumChildId(int albumChildId) {
        this.albumChildId = albumChildId;
    }

    public int getAlbumParentId() {
        return albumParentId;
    }

    public void setAlbumParentId(int albumParentId) {
        this.albumParentId = albumParentId;
    }

    public String getAlbumParentName() {
        return albumParentName;
    }

    public void setAlbumParentName(String albumParentName) {
        this.albumParentName = albumParentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyDesp() {
        return agencyDesp;
    }

    public void setAgencyDesp(String agencyDesp) {
        this.agencyDesp = agencyDesp;
    }

    public String getAgencyIcon() {
        return agencyIcon;
    }

    public void setAgencyIcon(String agencyIcon) {
        this.agencyIcon = agencyIcon;
    }

    public int getIsAgencyShow() {
        return isAgencyShow;
    }

    public void setIsAgencyShow(int isAgencyShow) {
        this.isAgencyShow = isAgencyShow;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null ones print as null inside the
        // quotes.
        return "AgencyChildDetailEntity{" +
                "albumChildId=" + albumChildId +
                ", albumParentId=" + albumParentId +
                ", albumParentName='" + albumParentName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", creater='" + creater + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", updater='" + updater + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", agencyDesp='" + agencyDesp + '\'' +
                ", agencyIcon='" + agencyIcon + '\'' +
                ", isAgencyShow=" + isAgencyShow +
                '}';
    }

    /**
     * Never returns null: a null array gives an empty list.
     */
    public static List<AgencyChildDetailEntity> parseJSONArray(JSONArray jsonArray) {
        List<AgencyChildDetailEntity> list = new ArrayList<>();
        if (jsonArray != null) {
            // One try wraps the whole loop, so the first element that is not an object stops
            // parsing. Entities parsed before it are kept. For example, [{…}, "x", {…}] returns a
            // list with one entity and prints a stack trace.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childDetailObject = jsonArray.getJSONObject(i);
                    AgencyChildDetailEntity entity = parseJSONObject(childDetailObject);
                    // parseJSONObject always returns an entity, so each object element adds
                    // exactly one item, even if none of its keys are present.
                    list.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    public static AgencyChildDetailEntity parseJSONObject(JSONObject jsonObject) {
        // A new entity is returned even for null input, with every field left at 0 or null.
        AgencyChildDetailEntity entity = new AgencyChildDetailEntity();
        if (jsonObject != null) {
            // Each key is read separately, so one missing key costs only that field. For example,
            // an object holding only agencyName sets the name, leaves the other ten fields at
            // defaults, and prints ten stack traces.
            try {
                entity.setAlbumChildId(jsonObject.getInt("albumChildId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                entity.setAlbumParentId(jsonObject.getInt("albumParentId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                entity.setAlbumParentName(jsonObject.getString("albumParentName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                entity.setCreateTime(jsonObject.getString("createTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setCreater(jsonObject.getString("creater"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setModifyTime(jsonObject.getString("modifyTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setUpdater(jsonObject.getString("updater"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setAgencyName(jsonObject.getString("agencyName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setAgencyDesp(jsonObject.getString("agencyDesp"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setAgencyIcon(jsonObject.getString("agencyIcon"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Read with getInt, so a numeric string is converted. A value that is not numeric
                // leaves the flag at 0.
                entity.setIsAgencyShow(jsonObject.getInt("isAgencyShow"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return entity;
    }
}
