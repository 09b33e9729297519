/*
 * Holds one parent agency category with its list of child entries and parses it from server JSON.
 * parseJSONObject fills the scalar fields key by key, each in its own try block. It then hands the
 * nested agencyChilds array to AgencyChildDetailEntity.parseJSONArray. A null JSON object gives
 * null, so callers must check the result before use.
 */
package com.zenvetia.core.greendao.entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyParentDetailEntity {
    private int albumParentId;
    private String albumParentName;
    private String createTime;
    private String creater;
    private String modifyTime;
    private String agencyDesp;
    private String agencyIcon;
    /**
     * Int flag copied from JSON; parsing assigns whatever number the server sends, with no range
     * check.
     */
    private int isAgencyShow;
    private String updater;
    /**
     * Stays null until parsing finds an agencyChilds array; an empty array gives an empty list, so
     * null and empty mean different things.
     */
    private List<AgencyChildDetailEntity> childList;

    public AgencyParentDetailEntity() {
    }

    /**
     * Keeps the given childList reference as is, so later changes to that list show through
     * getChildList.
     */
    public AgencyParentDetailEntity(int albumParentId, String albumParentName, String createTime, String creater, String modifyTime, String agencyDesp,
                                    String agencyIcon, int isAgencyShow, String updater, List<AgencyChildDetailEntity> childList) {
        this.albumParentId = albumParentId;
        this.albumParentName = albumParentName;
        this.createTime = createTime;
        this.creater = creater;
        this.modifyTime = modifyTime;
        this.agencyDesp = agencyDesp;
        this.agencyIcon = agencyIcon;
        this.isAgencyShow = isAgencyShow;
        this.updater = updater;
        this.childList = childList;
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

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this entity.
     */
    public List<AgencyChildDetailEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<AgencyChildDetailEntity> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        // childList is printed through the list's own toString, which includes each child's full
        // toString output.
        return "AgencyParentDetailEntity{" +
                "albumParentId=" + albumParentId +
                ", albumParentName='" + albumParentName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", creater='" + creater + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", agencyDesp='" + agencyDesp + '\'' +
                ", agencyIcon='" + agencyIcon + '\'' +
                ", isAgencyShow=" + isAgencyShow +
                ", updater='" + updater + '\'' +
                ", childList=" + childList +
                '}';
    }

    /**
     * Returns null for null input, unlike AgencyChildDetailEntity.parseJSONObject, which returns a
     * blank entity.
     */
    public static AgencyParentDetailEntity parseJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AgencyParentDetailEntity agencyParentDetailEntity = new AgencyParentDetailEntity();
        try {
            // A missing or non-integer key prints a stack trace and leaves the id at 0; the
            // remaining keys are still read.
            agencyParentDetailEntity.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setAlbumParentName(jsonObject.getString("albumParentName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setCreateTime(jsonObject.getString("createTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setCreater(jsonObject.getString("creater"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setModifyTime(jsonObject.getString("modifyTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setAgencyDesp(jsonObject.getString("agencyDesp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setAgencyIcon(jsonObject.getString("agencyIcon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setIsAgencyShow(jsonObject.getInt("isAgencyShow"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            agencyParentDetailEntity.setUpdater(jsonObject.getString("updater"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The JSON key is agencyChilds, not childList. A missing key throws here and childList
            // stays null. An array that is present is parsed by the child class, which stops at
            // the first non-object element and keeps what it has already parsed.
            agencyParentDetailEntity.setChildList(AgencyChildDetailEntity.parseJSONArray(jsonObject.getJSONArray("agencyChilds")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return agencyParentDetailEntity;
    }
}
