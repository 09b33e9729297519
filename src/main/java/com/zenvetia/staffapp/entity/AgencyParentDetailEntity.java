/*
 * Models one top-level agency module decoded from a JSON object, along with its list of child
 * modules. parseJSONObject creates an empty instance with the no-argument constructor and fills it
 * through the setters one key at a time. The getters then return whatever keys were present, and
 * the defaults (0 or null) for the rest. The child list is handed to
 * AgencyChildDetailEntity.parseJSONArray, which builds it from the "agencyChilds" array. Every
 * field can still be replaced through its setter after parsing.
 */
package com.zenvetia.staffapp.entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述: 机构一级模块数据
 */

public class AgencyParentDetailEntity {
    /** 一级模块Id */
    private int albumParentId;
    /** 一级模块名称 */
    private String albumParentName;
    /** 创建时间 */
    private String createTime;
    /** 创建人 */
    private String creater;
    /** 修改时间 */
    private String modifyTime;
    /** 描述 */
    private String agencyDesp;
    /** 图标 */
    private String agencyIcon;
    /** 是否展示 */
    private int isAgencyShow;
    /** 修改人 */
    private String updater;
    /** 子模块 */
    private List<AgencyChildDetailEntity> childList;

    public AgencyParentDetailEntity() {
        super();
    }

    /**
     * Sets every field in one step. The list argument is stored as the same reference, so later
     * changes the caller makes to that list show through getChildList.
     */
    public AgencyParentDetailEntity(int albumParentId, String albumParentName, String createTime, String creater,
                                    String modifyTime, String agencyDesp, String agencyIcon, int isAgencyShow, String updater,
                                    List<AgencyChildDetailEntity> childList) {
        super();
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

    public List<AgencyChildDetailEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<AgencyChildDetailEntity> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        // Renders all fields for logging. childList is appended through the list's own toString,
        // so a null list prints as "null".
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
     * Returns null only when object is null; otherwise it returns an instance even if every key is
     * missing. Each key is read in its own try block, so a JSONException from one absent or
     * mistyped key prints its stack trace and leaves only that field at its default, while the
     * remaining keys are still read. For example, {"albumParentId":3} gives id 3, albumParentName
     * null and isAgencyShow 0.
     */
    public static AgencyParentDetailEntity parseJSONObject(JSONObject object) {
        AgencyParentDetailEntity entity = null;

        if (object != null) {
            entity = new AgencyParentDetailEntity();

            try {
                // getInt throws JSONException when the key is absent or its value can't be read as
                // an int; the catch keeps the id at 0.
                entity.setAlbumParentId(object.getInt("albumParentId"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setAlbumParentName(object.getString("albumParentName"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setCreateTime(object.getString("createTime"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setCreater(object.getString("creater"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setModifyTime(object.getString("modifyTime"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setAgencyDesp(object.getString("agencyDesp"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setAgencyIcon(object.getString("agencyIcon"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Kept as an int flag; a missing key leaves it at 0.
                entity.setIsAgencyShow(object.getInt("isAgencyShow"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                entity.setUpdater(object.getString("updater"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The JSON key is "agencyChilds", not "childList". If it is missing or not an
                // array, getJSONArray throws before parseJSONArray is called, and childList stays
                // null rather than empty.
                entity.setChildList(AgencyChildDetailEntity.parseJSONArray(object.getJSONArray("agencyChilds")));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return entity;
    }

}
