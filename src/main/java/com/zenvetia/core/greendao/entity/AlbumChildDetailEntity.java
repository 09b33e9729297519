/*
 * Models a second-level category in the add-V section and builds it from server JSON. It carries
 * follower and master counts, a per-user follow flag and a list of AlbumTag entries.
 * parseJsonObject reads each key in its own try block and swallows failures silently, so any
 * missing key just leaves its field at the default. Serializing an instance also serializes the
 * albumChilds list, so that list and its AlbumTag elements must be serializable too.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加V--二级分类实体
 */
public class AlbumChildDetailEntity implements Serializable {
    //父分类Id
    private int albumParentId;
    //子分类Id
    private int albumChildId;
    //分类图标地址
    private String albumIcon;
    //分类名
    private String albumName;
    //分类的简称
    private String albumShortName;
    //分类描述
    private String albumDesp;
    //是否在加V显示(0:否,1:是)
    private int isAgencyShow;
    //关注这个分类的人数
    private int albumConcernedPersonNum;
    //该分类下大V的总数
    private int albumMasterTotalNum;
    //该分类下新大V的数量
    private int albumNewMasterNum;
    //当前用户是否已经关注了此分类
    private boolean albumFavFlag;
    //二级分类list集合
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
     * Named with the is prefix because the field is a boolean; parseJsonObject sets it from the
     * JSON integer.
     */
    public boolean isAlbumFavFlag() {
        return albumFavFlag;
    }

    public void setAlbumFavFlag(boolean albumFavFlag) {
        this.albumFavFlag = albumFavFlag;
    }

    public int getAlbumChildId() {
        return albumChildId;
    }

    public void setAlbumChildId(int albumChildId) {
        this.albumChildId = albumChildId;
    }

    public List<AlbumTag> getAlbumChilds() {
        return albumChilds;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setAlbumChilds(List<AlbumTag> albumChilds) {
        this.albumChilds = albumChilds;
    }

    @Override
    public String toString() {
        // albumChilds prints through the list's toString, so its text depends on AlbumTag's own
        // toString.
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
     * Null input gives null. No key failure is logged anywhere in this method: a missing key or a
     * wrong type leaves the field at 0, false or null without a trace.
     */
    public static AlbumChildDetailEntity parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumChildDetailEntity albumChildDetailEntity = new AlbumChildDetailEntity();
        try {
            // Both ids default to 0 when absent, which cannot be told apart from a real id of 0.
            albumChildDetailEntity.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumChildId(jsonObject.getInt("albumChildId"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumIcon(jsonObject.getString("albumIcon"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumName(jsonObject.getString("albumName"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumDesp(jsonObject.getString("albumDesp"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setIsAgencyShow(jsonObject.getInt("isAgencyShow"));
        } catch (JSONException e) {
        }
        try {
            // The three counts default to 0 when missing, the same as a real count of zero.
            albumChildDetailEntity.setAlbumConcernedPersonNum(jsonObject.getInt("albumConcernedPersonNum"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumMasterTotalNum(jsonObject.getInt("albumMasterTotalNum"));
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumNewMasterNum(jsonObject.getInt("albumNewMasterNum"));
        } catch (JSONException e) {
        }
        try {
            // Only 1 means the current user follows the category; 0 or any other number gives
            // false, and a missing key leaves false.
            albumChildDetailEntity.setAlbumFavFlag(jsonObject.getInt("albumFavFlag") == 1 ? true : false);
        } catch (JSONException e) {
        }
        try {
            albumChildDetailEntity.setAlbumShortName(jsonObject.getString("albumShortName"));
        } catch (JSONException e) {
        }
        try {
            // The JSON key is the singular albumChild, while the field is albumChilds. A missing
            // key leaves the list null. Otherwise AlbumTag.parseJsonArray builds the list, and any
            // JSONException raised during that call is also swallowed, leaving the field null.
            albumChildDetailEntity.setAlbumChilds(AlbumTag.parseJsonArray(jsonObject.getJSONArray("albumChild")));
        } catch (JSONException e) {
        }
        // Returned even when no key could be read.
        return albumChildDetailEntity;
    }
}
