/*
 * Holds a manager's monthly team figures, which PercentagePresenter builds with Gson from the
 * resultMessage object of the manager reply. Every figure, the target included, is a string, so
 * the reply's text reaches the view unparsed. A key missing from the reply leaves its field null.
 */
package com.zenvetia.usercenter.mypercentage.entity;

/**
 * A manager's monthly commission figures. month is "yyyy-MM"; target is the whole-number share of
 * the team target reached.
 */
public class ManagerPercentageEntity {
    /**
     * Passed through as sent; it is not sent back in any request shown.
     */
    private String orgId;
    private String orgName;
    private String month;
    /** 预估绩效 */
    private String pay;
    /** 绩效流水 */
    private String flow;
    /** 距离下一档的流水差 */
    private String limit;
    /** 升档后提成增加 */
    private String up;
    /** 距离完成度流水的差额 */
    private String disparity;
    /** 目标完成度 */
    private String target;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getDisparity() {
        return disparity;
    }

    public void setDisparity(String disparity) {
        this.disparity = disparity;
    }

    /**
     * A string here, unlike the int percent of PercentageEntity.PercentageBean, so drawing it as a
     * number needs a parse, and that parse throws on text that is not a whole number.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
