/*
 * Models a parent module with its counters, follow flag and list of second-level tags, decoded
 * from JSON by parseJsonObject. The parser builds an empty instance via the no-argument
 * constructor and sets each field through its setter, one key per try block, so fields whose keys
 * are missing keep 0, false or null. The tag list comes from AlbumTag.parseJsonArray applied to
 * the "albumChilds" array. The class is Serializable, and its fields are primitives, Strings or a
 * List of AlbumTag, which also implements Serializable.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块父类数据
 */
public class AlbumParentDetailEntity implements Serializable{
    /** 模块父类Id */
    private int albumParentId;
    /** 图标 */
    private String albumIcon;
    /** 模块名称 */
    private String albumName;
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
    /** 二级标签列表 */
    private List<AlbumTag> albumChilds;

    /**
     * Leaves every field at its default, which parseJsonObject relies on before filling fields.
     */
    public AlbumParentDetailEntity() {
        super();
    }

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

    public List<AlbumTag> getAlbumChilds() {
        return albumChilds;
    }

    public void setAlbumChilds(List<AlbumTag> albumChilds) {
        this.albumChilds = albumChilds;
    }

    /**
     * Holds the converted form of the JSON integer flag, and is false both when the key held 0 and
     * when it was missing.
     */
    public boolean isAlbumFavFlag() {
        return albumFavFlag;
    }

    public void setAlbumFavFlag(boolean albumFavFlag) {
        this.albumFavFlag = albumFavFlag;
    }

    @Override
    public String toString() {
        // Tags in albumChilds print with Object's default toString because AlbumTag defines none.
        return "AlbumParentDetailEntity{" +
                "albumParentId=" + albumParentId +
                ", albumIcon='" + albumIcon + '\'' +
                ", albumName='" + albumName + '\'' +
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
     * Returns null only for a null jsonObject. Every JSONException is caught and dropped without
     * logging, so parsing never fails for a non-null object; it simply skips keys that are absent
     * or of the wrong type. Unlike AlbumChildDetailEntity, no child id or short name is read here.
     * The order of the blocks doesn't matter, since each one sets a different field.
     */
    public static AlbumParentDetailEntity parseJsonObject(JSONObject jsonObject) {
        final String KEY_PARENT_ID = "albumParentId";
        final String KEY_ALBUM_ICON = "albumIcon";
        final String KEY_ALBUM_NAME = "albumName";
        final String KEY_ALBUM_DESP = "albumDesp";
        final String KEY_IS_AGENCY_SHOW = "isAgencyShow";
        final String KEY_CONCERND_PERSON_NUM = "albumConcernedPersonNum";
        final String KEY_MASTER_TOTAL_NUM = "albumMasterTotalNum";
        final String KEY_NEW_MASTER_NUM = "albumNewMasterNum";
        final String KEY_FAV_FLAG = "albumFavFlag";
        // Plural "albumChilds", where AlbumChildDetailEntity reads "albumChild".
        final String KEY_ALBUM_CHILDS = "albumChilds";

        AlbumParentDetailEntity detailEntity = null;

        if (jsonObject != null) {
            detailEntity = new AlbumParentDetailEntity();

            try {
                detailEntity.setAlbumParentId(jsonObject.getInt(KEY_PARENT_ID));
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
                // Kept as an int, not converted to a boolean like the follow flag.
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
                // A missing or non-array value makes getJSONArray throw and leaves albumChilds
                // null; an empty array gives an empty list.
                detailEntity.setAlbumChilds(
                        AlbumTag.parseJsonArray(jsonObject.getJSONArray(KEY_ALBUM_CHILDS))
                );
            } catch (JSONException e) {
            }

            try {
                // Only an int value of 1 becomes true; for example, 0 and 2 both give false.
                detailEntity.setAlbumFavFlag(jsonObject.getInt(KEY_FAV_FLAG) == 1);
            } catch (JSONException e) {
            }
        }

        return detailEntity;
    }
}
