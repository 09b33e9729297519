/*
 * Holds one child agency category record and builds it from server JSON. parseJSONArray loops over
 * a JSON array and delegates each element to parseJSONObject. That method fills fields key by key,
 * so a missing key leaves only that field unset. Time values are kept as the raw strings from the
 * JSON, not parsed into dates, and isAgencyShow is an int flag copied as given.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencyChildDetailEntity {

    /**
     * albumParentId links this record to the parent whose id it carries, and albumParentName
     * repeats that parent's name.
     */
    private int albumChildId;
    private int albumParentId;
    /**
     * Kept exactly as the JSON string; no date format is applied here or to modifyTime.
     */
    private String createTime;
    private String creater;
    private String modifyTime;
    private String updater;
    private String agencyName;
    private String agencyDesp;
    private String agencyIcon;
    private String albumParentName;
    /**
     * Read with getInt, so a missing key leaves it at 0, the same as an explicit 0.
     */
    private int isAgencyShow;

    public AgencyChildDetailEntity() {
    }

    /**
     * Argument order differs from field order: albumParentName comes third, right after the two
     * ids, so positional calls must follow this signature.
     */
    public AgencyChildDetailEntity(int albumChildId, int albumParentId, String albumParentName, String createTime, String creater, String modifyTime, String updater, String agencyName, String agencyDesp, String agencyIcon, int isAgencyShow) {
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
        // Includes every field; string fields are wrapped in single quotes, and null ones print as
        // null.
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

    public static List<AgencyChildDetailEntity> parseJSONArray(JSONArray jsonArray) {
        List<AgencyChildDetailEntity> agencyChildDetailEntityList = new ArrayList<AgencyChildDetailEntity>();
        // A null array yields an empty list, so this method never returns null.
        if (jsonArray == null) {
            return agencyChildDetailEntityList;
        }
        // The try wraps the whole loop, so the first element that is not a JSON object ends
        // parsing and the entries already added are returned. For [object, 5, object] the list
        // holds one entity.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                agencyChildDetailEntityList.add(parseJSONObject(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return agencyChildDetailEntityList;
    }

    /**
     * A null object gives a blank entity with ids of 0 and null strings rather than null, unlike
     * the parent entity's parser, so list entries are never null.
     */
    public static AgencyChildDetailEntity parseJSONObject(JSONObject jsonObject) {
        AgencyChildDetailEntity agencyChildDetailEntity = new AgencyChildDetailEntity();
        if (jsonObject == null) {
            return agencyChildDetailEntity;
        }
        try {
            // Each key sits in its own try block. A missing key or wrong type prints a stack trace
            // and leaves the field at its default, while later keys are still read.
            agencyChildDetailEntity.setAlbumChildId(jsonObject.getInt("albumChildId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setAlbumParentName(jsonObject.getString("albumParentName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setCreateTime(jsonObject.getString("createTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setCreater(jsonObject.getString("creater"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setModifyTime(jsonObject.getString("modifyTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setUpdater(jsonObject.getString("updater"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setAgencyName(jsonObject.getString("agencyName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setAgencyDesp(jsonObject.getString("agencyDesp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyChildDetailEntity.setAgencyIcon(jsonObject.getString("agencyIcon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Read last; a missing key leaves the flag at 0, which cannot be told apart from an
            // explicit 0.
            agencyChildDetailEntity.setIsAgencyShow(jsonObject.getInt("isAgencyShow"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return agencyChildDetailEntity;
    }
}
