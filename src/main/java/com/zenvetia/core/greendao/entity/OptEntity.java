/*
 * Holds one record of 23 public fields read from a JSON object. parseJsonObject creates an empty
 * instance and runs one private helper per field. Each helper reads a single key; if the key is
 * missing or its value cannot be read as the needed type, it stores 0 for an int field or an empty
 * string for a text field. parseJsonArray applies parseJsonObject to each element of a JSON array
 * and skips elements that are not JSON objects.
 */
package com.zenvetia.core.greendao.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptEntity implements Serializable {

    /**
     * Fields are public and are written directly by the helpers; a missing text key gives an empty
     * string rather than null.
     */
    public int infoId;
    public int infoType;
    public String name;
    public String content;
    public String infoImage;
    public int position;
    public int skipType;
    public int skipId;
    public String skipName;
    public String startTime;
    public String endTime;
    public String depart;
    public int userType;
    public String college;
    public String family;
    public String businessUnit;
    public String Corps;
    public int state;
    public String createTime;
    public String operateTime;
    public String Creater;
    public String Updater;
    public int deleteFlag;

    /**
     * Each helper assigns its field on both success and failure, so calling one on an already
     * filled instance always overwrites the old value. Only JSONException is caught.
     */
    private void jsonInfoId(JSONObject json) {
        try {
            infoId = json.getInt("infoId");
        } catch (JSONException e) {
            infoId = 0;
        }
    }

    private void jsonInfoType(JSONObject json) {
        try {
            infoType = json.getInt("infoType");
        } catch (JSONException e) {
            infoType = 0;
        }
    }

    /**
     * Text fields fall back to an empty string, so code reading name cannot tell a missing key
     * from a key whose value is empty.
     */
    private void jsonName(JSONObject json) {
        try {
            name = json.getString("name");
        } catch (JSONException e) {
            name = "";
        }
    }

    private void jsonContent(JSONObject json) {
        try {
            content = json.getString("content");
        } catch (JSONException e) {
            content = "";
        }
    }

    private void jsonInfoImage(JSONObject json) {
        try {
            infoImage = json.getString("infoImage");
        } catch (JSONException e) {
            infoImage = "";
        }
    }

    private void jsonPosition(JSONObject json) {
        try {
            position = json.getInt("position");
        } catch (JSONException e) {
            position = 0;
        }
    }

    private void jsonSkipType(JSONObject json) {
        try {
            skipType = json.getInt("skipType");
        } catch (JSONException e) {
            skipType = 0;
        }
    }

    private void jsonSkipId(JSONObject json) {
        try {
            skipId = json.getInt("skipId");
        } catch (JSONException e) {
            skipId = 0;
        }
    }

    private void jsonSkipName(JSONObject json) {
        try {
            skipName = json.getString("skipName");
        } catch (JSONException e) {
            skipName = "";
        }
    }

    private void jsonStartTime(JSONObject json) {
        try {
            startTime = json.getString("startTime");
        } catch (JSONException e) {
            startTime = "";
        }
    }

    private void jsonEndTime(JSONObject json) {
        try {
            endTime = json.getString("endTime");
        } catch (JSONException e) {
            endTime = "";
        }
    }

    private void jsonDepart(JSONObject json) {
        try {
            depart = json.getString("depart");
        } catch (JSONException e) {
            depart = "";
        }
    }

    private void jsonUserType(JSONObject json) {
        try {
            userType = json.getInt("userType");
        } catch (JSONException e) {
            userType = 0;
        }
    }

    private void jsonCollege(JSONObject json) {
        try {
            college = json.getString("college");
        } catch (JSONException e) {
            college = "";
        }
    }

    private void jsonFamily(JSONObject json) {
        try {
            family = json.getString("family");
        } catch (JSONException e) {
            family = "";
        }
    }

    private void jsonBusinessUnit(JSONObject json) {
        try {
            businessUnit = json.getString("businessUnit");
        } catch (JSONException e) {
            businessUnit = "";
        }
    }

    /**
     * JSON keys are case-sensitive: this reads the key "Corps" with a capital C, and a key spelled
     * "corps" would leave the field empty.
     */
    private void jsonCorps(JSONObject json) {
        try {
            Corps = json.getString("Corps");
        } catch (JSONException e) {
            Corps = "";
        }
    }

    private void jsonState(JSONObject json) {
        try {
            state = json.getInt("state");
        } catch (JSONException e) {
            state = 0;
        }
    }

    private void jsonCreateTime(JSONObject json) {
        try {
            createTime = json.getString("createTime");
        } catch (JSONException e) {
            createTime = "";
        }
    }

    private void jsonOperateTime(JSONObject json) {
        try {
            operateTime = json.getString("operateTime");
        } catch (JSONException e) {
            operateTime = "";
        }
    }

    /**
     * Likewise, the keys "Creater" and "Updater" are matched exactly as spelled here, capitals
     * included.
     */
    private void jsonCreater(JSONObject json) {
        try {
            Creater = json.getString("Creater");
        } catch (JSONException e) {
            Creater = "";
        }
    }

    private void jsonUpdater(JSONObject json) {
        try {
            Updater = json.getString("Updater");
        } catch (JSONException e) {
            Updater = "";
        }
    }

    private void jsonDeleteFlag(JSONObject json) {
        try {
            deleteFlag = json.getInt("deleteFlag");
        } catch (JSONException e) {
            deleteFlag = 0;
        }
    }

    /**
     * Returns null for null input, whereas parseJsonArray returns an empty list for null. The
     * helper calls are independent and each writes only its own field, so their order does not
     * change the result. A new field needs both a helper and a call here.
     */
    public static OptEntity parseJsonObject(JSONObject json) {
        if (null == json) {
            return null;
        }
        OptEntity optEntity = new OptEntity();
        optEntity.jsonInfoId(json);
        optEntity.jsonInfoType(json);
        optEntity.jsonName(json);
        optEntity.jsonContent(json);
        optEntity.jsonInfoImage(json);
        optEntity.jsonPosition(json);
        optEntity.jsonSkipType(json);
        optEntity.jsonSkipId(json);
        optEntity.jsonSkipName(json);
        optEntity.jsonStartTime(json);
        optEntity.jsonEndTime(json);
        optEntity.jsonDepart(json);
        optEntity.jsonUserType(json);
        optEntity.jsonCollege(json);
        optEntity.jsonFamily(json);
        optEntity.jsonBusinessUnit(json);
        optEntity.jsonCorps(json);
        optEntity.jsonState(json);
        optEntity.jsonCreateTime(json);
        optEntity.jsonOperateTime(json);
        optEntity.jsonCreater(json);
        optEntity.jsonUpdater(json);
        optEntity.jsonDeleteFlag(json);
        return optEntity;
    }

    /**
     * Returns a list that is never null. Each element is parsed in its own try, so a non-object
     * element is skipped and the loop carries on. For an array of three whose element 1 is a
     * number, the result holds two entities, built from elements 0 and 2. The list can therefore
     * be shorter than the array, and positions in it need not match array indexes.
     */
    public static ArrayList<OptEntity> parseJsonArray(JSONArray jrry) {
        ArrayList<OptEntity> optList = new ArrayList<>();
        if (null == jrry) {
            return optList;
        }
        int count = jrry.length();
        for (int i = 0; i < count; i++) {
            try {
                optList.add(parseJsonObject(jrry.getJSONObject(i)));
            } catch (JSONException e) {
                continue;
            }
        }
        return optList;
    }

}
