/*
 * Models one tag under a module and converts JSON into tags, either singly or as a list.
 * parseJsonArray walks the array and calls parseJsonObject for each element. parseJsonObject
 * creates an empty tag and fills each field through its setter, skipping keys that are absent or
 * of the wrong type. Both album entity parsers use parseJsonArray to fill their tag lists.
 */
package com.zenvetia.staffapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块标签
 */
public class AlbumTag implements Serializable {
    /** 模块父类Id */
    private int albumParentId;
    /** 图标 */
    private String albumIcon;
    /** 模块名称 */
    private String albumName;
    /** 描述 */
    private String albumDesp;
    /** 关注人数 */
    private int albumConcernedPersonNum;
    /** 总师资量 */
    private int albumMasterTotalNum;
    /** 最新师资量 */
    private int albumNewMasterNum;
    /** 模块子类Id */
    private int albumChildId;

    /**
     * Chains to the no-argument constructor, then sets only the parent id; the other fields stay 0
     * or null.
     */
    public AlbumTag(int albumParentId) {
        this();

        setAlbumParentId(albumParentId);
    }

    public AlbumTag() {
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

    /**
     * Returns null only for a null jsonObject; a non-null object always yields a tag.
     * JSONExceptions from individual keys are swallowed without logging.
     */
    public static AlbumTag parseJsonObject(JSONObject jsonObject) {
        final String KEY_PARENT_ID = "albumParentId";
        final String KEY_ICON = "albumIcon";
        final String KEY_ALBUM_NAME = "albumName";
        final String KEY_DESP = "albumDesp";
        final String KEY_CONCERN_PERSON_NUM = "albumConcernedPersonNum";
        final String KEY_TOTAL_NUM = "albumMasterTotalNum";
        final String KEY_NEW_MASTER_NUM = "albumNewMasterNum";
        final String KEY_CHILD_ID = "albumChildId";
        final String SECOND_KEY_CHILD_ID = "albumId";

        AlbumTag albumTag = null;

        if (jsonObject != null) {
            albumTag = new AlbumTag();

            try {
                albumTag.setAlbumParentId(jsonObject.getInt(KEY_PARENT_ID));
            } catch (JSONException e) {
            }

            // The child id can arrive under either of two keys, read in this order so that
            // "albumId" wins when both exist. {"albumChildId":5,"albumId":9} gives 9, while
            // {"albumChildId":5} gives 5, because the second getInt throws and the first value
            // stays.
            try {
                albumTag.setAlbumChildId(jsonObject.getInt(KEY_CHILD_ID));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumChildId(jsonObject.getInt(SECOND_KEY_CHILD_ID));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumIcon(jsonObject.getString(KEY_ICON));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumName(jsonObject.getString(KEY_ALBUM_NAME));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumDesp(jsonObject.getString(KEY_DESP));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumConcernedPersonNum(jsonObject.getInt(KEY_CONCERN_PERSON_NUM));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumMasterTotalNum(jsonObject.getInt(KEY_TOTAL_NUM));
            } catch (JSONException e) {
            }

            try {
                albumTag.setAlbumNewMasterNum(jsonObject.getInt(KEY_NEW_MASTER_NUM));
            } catch (JSONException e) {
            }
        }

        return albumTag;
    }

    /**
     * Returns null for a null array and an empty list for an empty one. An element that isn't a
     * JSON object makes getJSONObject throw; its stack trace is printed and the element is left
     * out, so [{...},"x",{...}] yields two tags. The remaining elements keep their order.
     */
    public static List<AlbumTag> parseJsonArray(JSONArray jsonArray) {
        List<AlbumTag> albumTags = null;

        if (jsonArray != null) {
            albumTags = new ArrayList<AlbumTag>();

            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                AlbumTag albumTag = null;

                try {
                    albumTag = parseJsonObject(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // parseJsonObject returns null only for null input, so this check mainly drops
                // elements whose getJSONObject call threw.
                if (albumTag != null) {
                    albumTags.add(albumTag);
                }
            }
        }

        return albumTags;
    }
}
