/*
 * Models a child module under a parent module, decoded from a JSON object by parseJsonObject. The
 * parser creates an empty instance and fills each field through its setter, reading one key per
 * try block, so a bad key only leaves that field at its default. Its nested tag list is built by
 * AlbumTag.parseJsonArray, which turns each object of the "albumChild" array into an AlbumTag. The
 * class is Serializable, and its fields are primitives, Strings and a List of AlbumTag, which is
 * also Serializable.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述: 模块子类数据
 */

public class AlbumChildDetailEntity implements Serializable {
    /** 模块父类Id */
    private int albumParentId;
    /** 模块子类Id */
    private int albumChildId;
    /** 图标 */
    private String albumIcon;
    /** 模块名称 */
    private String albumName;
    /** 模块简称 */
    private String albumShortName;
    /** 描述 */
    private String albumDesp;
    /** 是否展示 */
    private int isAgencyShow;
    /** 关注人数 */
    private int albumConcernedPersonNum;
    /** 总师资量 */
    private int albumMasterTotalNum;
    /** 最新师资量 */
    private int albumNewMasterNum;
    /** 是否已关注:1.是 0.否 */
    private boolean albumFavFlag;
    /** 二级标签内容 */
    private List<AlbumTag> albumChilds;

    public int getAlbumParentId() {
        return albumParentId;
    }

    public void setAlbumParentId(int albumParentId) {
        this.albumParentId = albumParentId;
    }

    public String getAlbumIcon() {
        return albumIcon;
    }

    public void setAlbumIcon(String albumIcon) {
        this.albumIcon = albumIcon;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumShortName() {
        return albumShortName;
    }

    public void setAlbumShortName(String albumShortName) {
        this.albumShortName = albumShortName;
    }

    public String getAlbumDesp() {
        return albumDesp;
    }

    public void setAlbumDesp(String albumDesp) {
        this.albumDesp = albumDesp;
    }

    public int getIsAgencyShow() {
        return isAgencyShow;
    }

    public void setIsAgencyShow(int isAgencyShow) {
        this.isAgencyShow = isAgencyShow;
    }

    public int getAlbumConcernedPersonNum() {
        return albumConcernedPersonNum;
    }

    public void setAlbumConcernedPersonNum(int albumConcernedPersonNum) {
        this.albumConcernedPersonNum = albumConcernedPersonNum;
    }

    public int getAlbumMasterTotalNum() {
        return albumMasterTotalNum;
    }

    public void setAlbumMasterTotalNum(int albumMasterTotalNum) {
        this.albumMasterTotalNum = albumMasterTotalNum;
    }

    public int getAlbumNewMasterNum() {
        return albumNewMasterNum;
    }

    public void setAlbumNewMasterNum(int albumNewMasterNum) {
        this.albumNewMasterNum = albumNewMasterNum;
    }

    /**
     * Stored as a boolean although the JSON carries an integer; parseJsonObject does the
     * conversion.
     */
    public boolean isAlbumFavFlag() {
        return albumFavFlag;
    }

    public void setAlbumFavFlag(boolean albumFavFlag) {
        this.albumFavFlag = albumFavFlag;
    }

    /**
     * parseJsonObject reads this id from "albumChildId" only, whereas AlbumTag also accepts
     * "albumId".
     */
    public int getAlbumChildId() {
        return albumChildId;
    }

    public void setAlbumChildId(int albumChildId) {
        this.albumChildId = albumChildId;
    }

    public List<AlbumTag> getAlbumChilds() {
        return albumChilds;
    }

    public void setAlbumChilds(List<AlbumTag> albumChilds) {
        this.albumChilds = albumChilds;
    }


    /**
     * Lists every field including the tag list, whose elements print with Object's default
     * toString because AlbumTag defines none.
     */
    @Override
    public String toString() {
        return "AlbumChildDetailEntity{" +
                "albumParentId=" + albumParentId +
                ", albumChildId=" + albumChildId +
                ", albumIcon='" + albumIcon + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumShortName='" + albumShortName + '\'' +
                ", albumDesp='" + albumDesp + '\'' +
                ", isAgencyShow=" + isAgencyShow +
                ", albumConcernedPersonNum=" + albumConcernedPersonNum +
                ", albumMasterTotalNum=" + albumMasterTotalNum +
                ", albumNewMasterNum=" + albumNewMasterNum +
                ", albumFavFlag=" + albumFavFlag +
                ", albumChilds=" + albumChilds +
                '}';
    }

    /**
     * Returns null only for a null jsonObject; any non-null object yields an instance, even {}.
     * Each JSONException is swallowed without logging, so a missing or mistyped key fails silently
     * and leaves 0, false or null. For example, {"albumChildId":7,"albumName":"A"} gives id 7,
     * name "A", parent id 0 and albumChilds null.
     */
    public static AlbumChildDetailEntity parseJsonObject(JSONObject jsonObject) {
        final String KEY_PARENT_ID = "albumParentId";
        final String KEY_CHILD_ID = "albumChildId";
        final String KEY_ALBUM_ICON = "albumIcon";
        final String KEY_ALBUM_NAME = "albumName";
        final String KEY_ALBUM_DESP = "albumDesp";
        final String KEY_IS_AGENCY_SHOW = "isAgencyShow";
        final String KEY_CONCERND_PERSON_NUM = "albumConcernedPersonNum";
        final String KEY_MASTER_TOTAL_NUM = "albumMasterTotalNum";
        final String KEY_NEW_MASTER_NUM = "albumNewMasterNum";
        final String KEY_FAV_FLAG = "albumFavFlag";
        final String KEY_SHORT_NAME = "albumShortName";
        // Singular "albumChild", unlike the "albumChilds" key read by AlbumParentDetailEntity.
        final String KEY_ALBUM_CHILD = "albumChild";

        AlbumChildDetailEntity detailEntity = null;

        if (jsonObject != null) {
            detailEntity = new AlbumChildDetailEntity();

            try {
                detailEntity.setAlbumParentId(jsonObject.getInt(KEY_PARENT_ID));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumChildId(jsonObject.getInt(KEY_CHILD_ID));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumIcon(jsonObject.getString(KEY_ALBUM_ICON));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumName(jsonObject.getString(KEY_ALBUM_NAME));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumDesp(jsonObject.getString(KEY_ALBUM_DESP));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setIsAgencyShow(jsonObject.getInt(KEY_IS_AGENCY_SHOW));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumConcernedPersonNum(jsonObject.getInt(KEY_CONCERND_PERSON_NUM));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumMasterTotalNum(jsonObject.getInt(KEY_MASTER_TOTAL_NUM));
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumNewMasterNum(jsonObject.getInt(KEY_NEW_MASTER_NUM));
            } catch (JSONException e) {
            }

            try {
                // Only the integer 1 maps to true: 1 gives true, 0 or 2 give false, and a missing
                // or non-numeric value leaves the default false.
                detailEntity.setAlbumFavFlag(jsonObject.getInt(KEY_FAV_FLAG) == 1);
            } catch (JSONException e) {
            }

            try {
                detailEntity.setAlbumShortName(jsonObject.getString(KEY_SHORT_NAME));
            } catch (JSONException e) {
            }

            try {
                // If "albumChild" is absent or not an array, getJSONArray throws first and
                // albumChilds stays null; an empty array gives an empty list instead.
                detailEntity.setAlbumChilds(
                        AlbumTag.parseJsonArray(jsonObject.getJSONArray(KEY_ALBUM_CHILD))
                );
            } catch (JSONException e) {
            }
        }

        return detailEntity;
    }
}
