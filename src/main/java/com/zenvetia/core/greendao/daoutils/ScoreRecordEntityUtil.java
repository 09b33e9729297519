/*
 * Builds ScoreRecordEntity objects from JSON. The list method maps each array element in order
 * through parseEntity, which is also public so that a single object can be parsed on its own. Each
 * field is read in a separate try block, so one bad key skips only that field.
 */
package com.zenvetia.core.greendao.daoutils;

import com.zenvetia.core.greendao.entity.ScoreRecordEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRecordEntityUtil {

    /**
     * A null or empty array yields an empty list. A non-object element makes getJSONObject throw,
     * and the whole call fails without returning a list.
     */
    public static ArrayList<ScoreRecordEntity> parseFromJsonArray(JSONArray objArr) throws JSONException {
        ArrayList<ScoreRecordEntity> result = new ArrayList<ScoreRecordEntity>();
        if (objArr != null && objArr.length() >= 1) {
            for (int i = 0; i < objArr.length(); i++) {
                ScoreRecordEntity entity = parseEntity(objArr.getJSONObject(i));
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Returns null when obj is null. A failed lookup prints a stack trace and leaves the field at
     * the entity's default; relId is the one exception.
     */
    public static ScoreRecordEntity parseEntity(JSONObject obj) {
        ScoreRecordEntity result = null;
        if (obj != null) {
            result = new ScoreRecordEntity();
            try {
                result.setId(obj.getInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setRelId(obj.getInt("relId"));
            } catch (JSONException e) {
                // getInt throws before the setter inside the try can run, so this is the only
                // place relId gets a value on failure. A missing or non-numeric relId is therefore
                // stored as -1 instead of the entity's default.
                result.setRelId(-1);
                e.printStackTrace();
            }
            try {
                result.setRuleCode(obj.getString("ruleCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setRuleName(obj.getString("ruleName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setRuleType(obj.getString("ruleType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setExperience(obj.getInt("experience"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setZenvetiaAmount(obj.getInt("zenvetiaAmount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.setChannelSource(obj.getString("channelSource"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                result.setCreateTime(obj.getString("createTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

}
