/*
 * getListForJSONArray takes the result object, reads its labels array and builds one entity per
 * element via parseJSONObject, each carrying an id, a label and a rank range. A missing key inside
 * an element only leaves that field at its default, while a failure on the array itself ends the
 * loop.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 客服反馈标签实体
 */
public class FeedBackLabelsEntity implements Serializable {
    private int id;
    private String label;
    private int rankEnd;
    private int rankStart;

    public int getRankEnd() {
        return rankEnd;
    }

    public void setRankEnd(int rankEnd) {
        this.rankEnd = rankEnd;
    }

    public int getRankStart() {
        return rankStart;
    }

    public void setRankStart(int rankStart) {
        this.rankStart = rankStart;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "FeedBackLabelsEntity{" +
                "id=" + id +
                ", label='" + label + '\'' +
                '}';
    }

    /**
     * 从后台返回的JSON对象中取出List
     *
     * @param jsonObject result中的json对象
     */
    public static List<FeedBackLabelsEntity> getListForJSONArray(JSONObject jsonObject) {
        List<FeedBackLabelsEntity> list = new ArrayList<>();
        // A null or key-less object returns an empty list, so callers never receive null.
        if (jsonObject == null || jsonObject.length() == 0) {
            return list;
        }
        JSONArray array;
        try {
            array = jsonObject.getJSONArray("labels");
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws here and exits the whole loop: entries already added
                // are kept and later ones are lost; e.g. labels [{..},{..},5,{..}] gives two
                // entries.
                JSONObject jsonObjectValue = array.getJSONObject(i);
                FeedBackLabelsEntity entity = parseJSONObject(jsonObjectValue);
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike the other parsers in these files, a null argument yields a blank entity (id 0, label
     * null) rather than null.
     */
    public static FeedBackLabelsEntity parseJSONObject(JSONObject jsonObject) {
        FeedBackLabelsEntity entity = new FeedBackLabelsEntity();
        if (jsonObject == null) {
            return entity;
        }
        try {
            entity.setId(jsonObject.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setLabel(jsonObject.getString("label"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setRankEnd(jsonObject.getInt("rankEnd"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setRankStart(jsonObject.getInt("rankStart"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
