/*
 * Holds one parent album's details and builds it from a JSON object. parseJsonObject reads each
 * key in its own try block, so a missing or wrongly typed key leaves only that field at its
 * default (0, null or false) while the rest still load. The albumChilds array is handed to
 * AlbumTag.parseJsonArray, which turns each element into an AlbumTag. The entity is Serializable,
 * so its child tags must be too, and AlbumTag is.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumParentDetailEntity implements Serializable {
    private int albumParentId;
    private String albumIcon;
    private String albumName;
    private String albumDesp;
    /**
     * Kept as the raw int from the isAgencyShow key; unlike albumFavFlag it is not turned into a
     * boolean.
     */
    private int isAgencyShow;
    private int albumConcernedPersonNum;
    private int albumMasterTotalNum;
    private int albumNewMasterNum;
    /**
     * Null until parsing finds an albumChilds array; an empty array gives an empty list rather
     * than null.
     */
    private List<AlbumTag> albumChilds;
    /**
     * True only when the JSON int was exactly 1 (see parseJsonObject); a missing key leaves it
     * false.
     */
    private boolean albumFavFlag;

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

    public boolean isAlbumFavFlag() {
        return albumFavFlag;
    }

    public void setAlbumFavFlag(boolean albumFavFlag) {
        this.albumFavFlag = albumFavFlag;
    }

    /**
     * albumChilds is printed last through the list's toString, and AlbumTag has no toString
     * override, so each tag appears as its class name and hash.
     */
    @Override
    public String toString() {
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
     * Returns null only for a null argument; otherwise it always returns an entity, even when no
     * key matched, so a null check cannot tell an empty object from a filled one.
     */
    public static AlbumParentDetailEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumParentDetailEntity entity = new AlbumParentDetailEntity();
        // Exceptions in these blocks are swallowed without logging, so a bad key leaves no trace.
        try {
            entity.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumIcon(jsonObject.getString("albumIcon"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumName(jsonObject.getString("albumName"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumDesp(jsonObject.getString("albumDesp"));
        } catch (JSONException e) {
        }

        try {
            entity.setIsAgencyShow(jsonObject.getInt("isAgencyShow"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumConcernedPersonNum(jsonObject.getInt("albumConcernedPersonNum"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumMasterTotalNum(jsonObject.getInt("albumMasterTotalNum"));
        } catch (JSONException e) {
        }

        try {
            entity.setAlbumNewMasterNum(jsonObject.getInt("albumNewMasterNum"));
        } catch (JSONException e) {
        }

        try {
            // If the key is missing or not an array, getJSONArray throws and albumChilds stays
            // null; a non-object element inside the array is dropped by AlbumTag.parseJsonArray
            // instead of failing the whole list.
            List<AlbumTag> tags = AlbumTag.parseJsonArray(jsonObject.getJSONArray("albumChilds"));
            entity.setAlbumChilds(tags);
        } catch (JSONException e) {
        }

        try {
            // Example: albumFavFlag 1 gives true, 0 or 2 gives false; a JSON boolean true makes
            // getInt throw, leaving false.
            int favFlag = jsonObject.getInt("albumFavFlag");
            entity.setAlbumFavFlag(favFlag == 1);
        } catch (JSONException e) {
        }
        return entity;
    }
}
