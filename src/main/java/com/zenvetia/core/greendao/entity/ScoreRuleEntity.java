/*
 * Carries one scoring rule's fields. Only ruleName and isOperation have setters, so every other
 * field keeps the value it was deserialized with.
 */
package com.zenvetia.core.greendao.entity;

/**
 * A rule that earns coins or experience; read with Gson.
 */
public class ScoreRuleEntity {

    private int id;
    private String ruleCode;
    private String ruleName;
    private String ruleType;
    /**
     * currentCount and maxCount are stored independently, and nothing here caps currentCount at
     * maxCount.
     */
    private int currentCount;
    private int maxCount;
    /**
     * isOperation holds text rather than a boolean, so its possible values are whatever strings
     * the source sends.
     */
    private String isOperation;
    /**
     * A float keeps fractional amounts but can round decimal values.
     */
    private float zenvetiaAmount;
    private String zenvetiaAmountRemark;
    private int experience;
    /**
     * The formula is stored only as text. Nothing in this class evaluates it.
     */
    private String experienceOperationFormula;
    private String experienceRemark;

    public int getId() {
        return id;
    }

    public String getRuleCode() {
        return ruleCode;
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

    public int getCurrentCount() {
        return currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getIsOperation() {
        return isOperation;
    }

    public void setIsOperation(String isOperation) {
        this.isOperation = isOperation;
    }

    public float getZenvetiaAmount() {
        return zenvetiaAmount;
    }

    public String getZenvetiaAmountRemark() {
        return zenvetiaAmountRemark;
    }

    public int getExperience() {
        return experience;
    }

    public String getExperienceOperationFormula() {
        return experienceOperationFormula;
    }

    public String getExperienceRemark() {
        return experienceRemark;
    }

}
