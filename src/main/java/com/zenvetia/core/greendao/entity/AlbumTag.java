/*
 * Represents one child album tag and parses it from JSON, either singly or from an array.
 * parseJsonArray walks the array, fetches each element as an object and passes it to
 * parseJsonObject, which fills each field in its own try block so a missing key only leaves that
 * field at its default. AlbumParentDetailEntity uses parseJsonArray to fill its child list.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumTag implements Serializable {
    private int albumParentId;
    private String albumIcon;
    private String albumName;
    private String albumDesp;
    private int albumConcernedPersonNum;
    private int albumMasterTotalNum;
    private int albumNewMasterNum;
    /**
     * Filled from albumChildId or, when present, from albumId, which wins because it is read
     * second.
     */
    private int albumChildId;
    private int albumType;

    public AlbumTag() {
    }

    /**
     * Builds a tag tied to a parent id; every other field keeps its default until set.
     */
    public AlbumTag(int parentId){
        this();
        setAlbumParentId(parentId);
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

    public int getAlbumChildId() {
        return albumChildId;
    }

    public void setAlbumChildId(int albumChildId) {
        this.albumChildId = albumChildId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    /**
     * Returns null only for a null argument; an object with none of the keys still yields a tag
     * with all defaults.
     */
    public static AlbumTag parseJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumTag albumTag = new AlbumTag();
        try {
            albumTag.setAlbumParentId(jsonObject.getInt("albumParentId"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumChildId(jsonObject.getInt("albumChildId"));
        } catch (JSONException e) {
        }

        // Runs after the albumChildId read, so if both keys exist the albumId value overwrites it;
        // e.g. albumChildId 5 and albumId 9 leave 9.
        try {
            albumTag.setAlbumChildId(jsonObject.getInt("albumId"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumIcon(jsonObject.getString("albumIcon"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumName(jsonObject.getString("albumName"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumDesp(jsonObject.getString("albumDesp"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumConcernedPersonNum(jsonObject.getInt("albumConcernedPersonNum"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumMasterTotalNum(jsonObject.getInt("albumMasterTotalNum"));
        } catch (JSONException e) {
        }

        try {
            albumTag.setAlbumNewMasterNum(jsonObject.getInt("albumNewMasterNum"));
        } catch (JSONException e) {
        }
        return albumTag;
    }

    /**
     * Returns null for a null array and otherwise a list that may be shorter than the array:
     * elements that are not JSON objects are skipped rather than aborting the loop.
     */
    public static List<AlbumTag> parseJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<AlbumTag> list = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = null;
            try {
                // On failure jsonObject stays null, so parseJsonObject returns null and the
                // element is dropped; e.g. [{...}, 3, {...}] yields two tags.
                jsonObject = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AlbumTag tag = parseJsonObject(jsonObject);
            // This null check is what drops the failed element; without it the list would hold
            // nulls.
            if (tag != null) {
                list.add(tag);
            }
        }
        return list;
    }
}
