/*
 * Turns a JSON array of daily motto banner records into TodayMottoEntity objects for the greenDAO
 * layer. parseFromJsonArray walks the array and hands each element to parseFromJsonObject. That
 * method reads every key in its own try block, so one missing or malformed key leaves that field
 * at its default while the rest still fill in. The four date keys all go through one shared
 * yyyy-MM-dd formatter.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.dao.TodayMottoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日名言实体工具类
 */
public class TodayMottoEntityUtil {

    /**
     * The pattern holds day precision only. DateFormat.parse reads from the start of the string
     * and ignores trailing text, so a value with a time part after the day keeps just the day, at
     * midnight in the default time zone.
     */
    private static final SimpleDateFormat TODAY_MOTTO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 转换成TodayMottoEntity实例数组
     */
    public static List<TodayMottoEntity> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<TodayMottoEntity> list = new ArrayList<>();
        // Null or empty input gives an empty, modifiable list, never null.
        if (jsonArray == null || jsonArray.length() < 1) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws for an element that is not an object, and that exception leaves
            // this method, so one bad element discards the whole result instead of being skipped.
            list.add(parseFromJsonObject(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    private static TodayMottoEntity parseFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TodayMottoEntity entity = new TodayMottoEntity();

        try {
            // A missing or non-numeric key is logged and the field keeps its Java default, 0 for
            // numbers and null for objects; parsing then goes on with the next key.
            entity.setBannerId(jsonObject.getInt("bannerId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setPosition(jsonObject.getInt("position"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setBannerContent(jsonObject.getString("bannerContent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setBannerAuthor(jsonObject.getString("bannerAuthor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setBannerImage(jsonObject.getString("bannerImage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setBannerLink(jsonObject.getString("bannerLink"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setLinkType(jsonObject.getInt("linkType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            entity.setBannerType(jsonObject.getInt("bannerType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Two failures are possible here: the key is missing, or the text does not match
            // yyyy-MM-dd. Either way startTime stays null, and the same holds for the other three
            // date keys.
            String start = jsonObject.getString("startTime");
            entity.setStartTime(TODAY_MOTTO_DATE_FORMAT.parse(start));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            String end = jsonObject.getString("endTime");
            entity.setEndTime(TODAY_MOTTO_DATE_FORMAT.parse(end));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            entity.setCreater(jsonObject.getString("creater"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String createTime = jsonObject.getString("createTime");
            entity.setCreateTime(TODAY_MOTTO_DATE_FORMAT.parse(createTime));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            String modifyTime = jsonObject.getString("modifyTime");
            entity.setModifyTime(TODAY_MOTTO_DATE_FORMAT.parse(modifyTime));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Only the value 1 marks the record deleted; 0, 2 or any other number gives false, and
            // a missing key leaves the default.
            entity.setDeleteFlag(1 == jsonObject.getInt("deleteFlag") ? true : false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three skip keys are treated as optional: their failures are swallowed without a
        // stack trace, leaving 0 or null.
        try {
            entity.setSkipType(jsonObject.getInt("skipType"));
        } catch (JSONException e) {
        }
        try {
            entity.setSkipName(jsonObject.getString("skipName"));
        } catch (JSONException e) {
        }
        try {
            entity.setSkipId(jsonObject.getInt("skipId"));
        } catch (JSONException e) {
        }

        // A new entity is returned for any non-null input, even if every key failed.
        return entity;
    }
}
