/*
 * Holds one sign-card rule and builds such rules from org.json data: its id, code, name and type,
 * an operation flag with a formula string, and experience, amount and maximum-experience values.
 * parseJsonArray walks an array and hands each element to parseJsonObject, which fills one entity
 * key by key through the setters. Numbers are kept as float, and nothing here evaluates
 * operationFormula.
 */
package com.zenvetia.core.greendao.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignCardInfoEntity {

    private int    ruleId;
    private String ruleCode;
    private String ruleName;
    private String ruleType;

    private boolean isOperation;
    private String operationFormula;

    private float  experience;
    private float  zenvetiaAmount;

    private float maxExperience;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public boolean getIsOperation() {
        return isOperation;
    }

    /**
     * Turns the text flag into a boolean by exact, case-sensitive match: "YES" gives true, while
     * "yes", "NO" or any other text gives false. The argument must not be null.
     */
    public void setIsOperation(String isOperation) {
        this.isOperation = isOperation.equals("YES");
    }

    public String getOperationFormula() {
        return operationFormula;
    }

    public void setOperationFormula(String operationFormula) {
        this.operationFormula = operationFormula;
    }

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public float getZenvetiaAmount() {
        return zenvetiaAmount;
    }

    public void setZenvetiaAmount(float zenvetiaAmount) {
        this.zenvetiaAmount = zenvetiaAmount;
    }

    public float getMaxExperience() {
        return maxExperience;
    }

    public void setMaxExperience(float maxExperience) {
        this.maxExperience = maxExperience;
    }

    public static SignCardInfoEntity parseJsonObject(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }
        SignCardInfoEntity signCardInfoEntity = new SignCardInfoEntity();

        // Each key is read in its own try, so a missing or mistyped key leaves that field at its
        // default (0, null or false) and the remaining keys are still read.
        try {
            signCardInfoEntity.setRuleId(jsonObject.getInt("ruleId"));
        } catch (JSONException e) {
        }
        try {
            signCardInfoEntity.setRuleCode(jsonObject.getString("ruleCode"));
        } catch (JSONException e) {
        }
        try {
            signCardInfoEntity.setRuleName(jsonObject.getString("ruleName"));
        } catch (JSONException e) {
        }
        try {
            signCardInfoEntity.setRuleType(jsonObject.getString("ruleType"));
        } catch (JSONException e) {
        }
        try {
            signCardInfoEntity.setIsOperation(jsonObject.getString("isOperation"));
        } catch (JSONException e) {
        }
        try {
            signCardInfoEntity.setOperationFormula(jsonObject.getString("operationFormula"));
        } catch (JSONException e) {
        }
        try {
            // getDouble accepts a number or a numeric string, and the result is narrowed to float,
            // so for example 0.1 is kept as the nearest float value.
            signCardInfoEntity.setExperience((float) jsonObject.getDouble("experience"));
        } catch (JSONException e) {
        }
        try {
            signCardInfoEntity.setZenvetiaAmount((float) jsonObject.getDouble("zenvetiaAmount"));
        } catch (JSONException e) {
        }

        try {
            signCardInfoEntity.setMaxExperience((float) jsonObject.getDouble("maxExperience"));
        } catch (JSONException e) {
        }

        return signCardInfoEntity;
    }

    public static ArrayList<SignCardInfoEntity> parseJsonArray(JSONArray jsonArray) {
        // Unlike the Topic parsers, a null or empty array yields null rather than an empty list,
        // so callers must check for null.
        if(jsonArray == null || jsonArray.length() < 1){
            return null;
        }
        int number = jsonArray.length();
        ArrayList<SignCardInfoEntity> signCardInfoEntities = new ArrayList<>();
        for(int i= 0;i < number;i++){
            try {
                SignCardInfoEntity signCardInfoEntity = parseJsonObject(jsonArray.getJSONObject(i));
                if(signCardInfoEntity != null){
                    signCardInfoEntities.add(signCardInfoEntity);
                }
            } catch (JSONException e) {
                // The first element that is not a JSON object ends the loop, and only the entities
                // parsed before it are returned; for [obj, "x", obj] the result holds one entity.
                break;
            }
        }
        return signCardInfoEntities;
    }
}
