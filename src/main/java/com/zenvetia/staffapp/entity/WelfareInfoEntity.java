/*
 * Holds one welfare announcement. parseJSONArray turns a JSON array of announcement objects into
 * entities by writing the fields directly, and the class exposes getters only. The status and
 * linkType codes from the class comment are stored as read, and the caller branches on them.
 */
package com.zenvetia.staffapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One welfare announcement. status 0 marks a new one. linkType says what linkAddress opens: 1 a
 * post id, 2 a section id, 3 a web address.
 */
public class WelfareInfoEntity {
    /**
     * There are no setters, so outside this class parseJSONArray is the only code shown that fills
     * these fields.
     */
    private String annSubject;
    private String annDescription;
    private String startTime;
    private String endTime;
    private int status;
    private int linkType;
    private String linkAddress;

    /**
     * Entries that are not objects are skipped; missing keys give "" or 0.
     */
    public static List<WelfareInfoEntity> parseJSONArray(JSONArray array) {
        List<WelfareInfoEntity> list = new ArrayList<>();
        // A null array gives an empty list, so callers can loop without a null check.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // optJSONObject yields null for an entry that is not an object, and the loop skips
            // that entry.
            if (json == null) {
                continue;
            }
            WelfareInfoEntity entity = new WelfareInfoEntity();
            entity.annSubject = json.optString("annSubject");
            entity.annDescription = json.optString("annDescription");
            entity.startTime = json.optString("startTime");
            entity.endTime = json.optString("endTime");
            // optInt returns 0 for a missing or non-numeric "status", so an announcement without
            // one counts as new.
            entity.status = json.optInt("status");
            // A missing "linkType" reads as 0, which matches none of the codes 1 to 3.
            entity.linkType = json.optInt("linkType");
            entity.linkAddress = json.optString("linkAddress");
            list.add(entity);
        }
        return list;
    }

    public String getAnnSubject() {
        return annSubject;
    }

    public String getAnnDescription() {
        return annDescription;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkAddress() {
        return linkAddress;
    }
}
