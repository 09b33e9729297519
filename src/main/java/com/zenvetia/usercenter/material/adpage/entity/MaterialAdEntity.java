/*
 * Plain data holder for one ad page record, delivered in lists through AdCallBack.onSuccess, with
 * getter and setter pairs and a toString that dumps every field. Metrics such as pv, the two ratio
 * fields and the two average-seconds fields are kept as Strings, so callers must parse them before
 * doing arithmetic. Only isCollect, pageType and the two count fields are ints. It does not
 * implement Parcelable, so moving it through a Parcel needs a conversion such as AdCollectEntity.
 */
package com.zenvetia.usercenter.material.adpage.entity;

public class MaterialAdEntity {

    private String siteUrl;
    private String siteId;
    private String siteName;
    private String devicePut;
    private String adChannel;
    /**
     * The id is kept as a String alongside legionName, so comparisons must use equals, not ==.
     */
    private String legionId;
    private String legionName;
    private String sitePM;
    /**
     * Stored as text, not a number; for example, Integer.parseInt("120") gives 120. A null or
     * non-numeric value makes parseInt throw NumberFormatException, so callers that compute with
     * it must guard.
     */
    private String pv;
    private String promoteType;
    private String promoteProvinceId;
    /**
     * Kept exactly as set, with no format enforced by this class, so code that displays or sorts
     * by chatPVRatio or oppPVRatio must handle null and non-numeric text itself.
     */
    private String chatPVRatio;
    private String oppPVRatio;
    private String projectLeader;
    /**
     * The average durations are Strings too; parse them with Double.parseDouble or a similar
     * method before comparing, since string order puts "10" before "9".
     */
    private String avgStaySecond;
    private String avgCostSecond;
    private String descp;
    private String sellingPoint;
    private String revision;
    /**
     * The four int fields default to 0 when never set, so 0 cannot be told apart from "not
     * provided".
     */
    private int isCollect;
    private int pageType;
    private int likeNumbers;
    private int dislikeNumbers;

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getDevicePut() {
        return devicePut;
    }

    public void setDevicePut(String devicePut) {
        this.devicePut = devicePut;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public String getLegionId() {
        return legionId;
    }

    public void setLegionId(String legionId) {
        this.legionId = legionId;
    }

    public String getLegionName() {
        return legionName;
    }

    public void setLegionName(String legionName) {
        this.legionName = legionName;
    }

    public String getSitePM() {
        return sitePM;
    }

    public void setSitePM(String sitePM) {
        this.sitePM = sitePM;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getChatPVRatio() {
        return chatPVRatio;
    }

    public void setChatPVRatio(String chatPVRatio) {
        this.chatPVRatio = chatPVRatio;
    }

    public String getOppPVRatio() {
        return oppPVRatio;
    }

    public void setOppPVRatio(String oppPVRatio) {
        this.oppPVRatio = oppPVRatio;
    }

    public String getProjectLeader() {
        return projectLeader;
    }

    public void setProjectLeader(String projectLeader) {
        this.projectLeader = projectLeader;
    }

    public String getAvgStaySecond() {
        return avgStaySecond;
    }

    public void setAvgStaySecond(String avgStaySecond) {
        this.avgStaySecond = avgStaySecond;
    }

    public String getAvgCostSecond() {
        return avgCostSecond;
    }

    public void setAvgCostSecond(String avgCostSecond) {
        this.avgCostSecond = avgCostSecond;
    }

    public String getPromoteType() {
        return promoteType;
    }

    public void setPromoteType(String promoteType) {
        this.promoteType = promoteType;
    }

    public String getPromoteProvinceId() {
        return promoteProvinceId;
    }

    public void setPromoteProvinceId(String promoteProvinceId) {
        this.promoteProvinceId = promoteProvinceId;
    }

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getLikeNumbers() {
        return likeNumbers;
    }

    public void setLikeNumbers(int likeNumbers) {
        this.likeNumbers = likeNumbers;
    }

    public int getDislikeNumbers() {
        return dislikeNumbers;
    }

    public void setDislikeNumbers(int dislikeNumbers) {
        this.dislikeNumbers = dislikeNumbers;
    }

    /**
     * Fields are printed in declaration order, not in the order of the getters, with strings
     * quoted so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "MaterialAdEntity{" +
                "siteUrl='" + siteUrl + '\'' +
                ", siteId='" + siteId + '\'' +
                ", siteName='" + siteName + '\'' +
                ", devicePut='" + devicePut + '\'' +
                ", adChannel='" + adChannel + '\'' +
                ", legionId='" + legionId + '\'' +
                ", legionName='" + legionName + '\'' +
                ", sitePM='" + sitePM + '\'' +
                ", pv='" + pv + '\'' +
                ", promoteType='" + promoteType + '\'' +
                ", promoteProvinceId='" + promoteProvinceId + '\'' +
                ", chatPVRatio='" + chatPVRatio + '\'' +
                ", oppPVRatio='" + oppPVRatio + '\'' +
                ", projectLeader='" + projectLeader + '\'' +
                ", avgStaySecond='" + avgStaySecond + '\'' +
                ", avgCostSecond='" + avgCostSecond + '\'' +
                ", descp='" + descp + '\'' +
                ", sellingPoint='" + sellingPoint + '\'' +
                ", revision='" + revision + '\'' +
                ", isCollect=" + isCollect +
                ", pageType=" + pageType +
                ", likeNumbers=" + likeNumbers +
                ", dislikeNumbers=" + dislikeNumbers +
                '}';
    }
}
