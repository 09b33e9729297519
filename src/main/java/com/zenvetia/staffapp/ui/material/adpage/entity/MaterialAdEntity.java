/*
 * Describes one ad material row, the element type of the list that AdCallBack.onSuccess delivers.
 * It carries site, channel, legion, promotion and staff fields, traffic metrics and free text,
 * plus a collect flag, a page type and like and dislike counts. Every field except those four ints
 * is a String, metrics included, so the class does no parsing or validation and stores whatever it
 * is given. It has only getters, setters and toString, with no equals or Parcelable support.
 */
package com.zenvetia.staffapp.ui.material.adpage.entity;

public class MaterialAdEntity {
    /**
     * siteUrl : baidu.com baidu.com baidu.com baidu.com
     * siteId : 2 2 2 2
     * siteName :  百度
     * devicePut : 22 0.81
     * adChannel: 百度KE
     * legionId : 14 14 14 14
     * legionName : 黄石军团 黄石军团
     * pv : 22 0.81
     * promoteType : XX
     * promoteProvinceId : XXX
     * chatPVRatio : 10
     * oppPVRatio : 12
     * projectLeader : 41232
     * avgStaySecond : 57.00
     * avgCostSecond : 43
     * descp: xmxxx
     * sellingPoint : 关于xx的
     * revision : 备注
     * isCollect:1
     * pageType:1
     * likeNumbers: 点赞数量
     * dislikeNumbers: 点踩数量
     */

    private String siteUrl;
    /**
     * siteId is a String, as in AdRecEntity, so ids from the two types can be matched with
     * String.equals without parsing.
     */
    private String siteId;
    private String siteName;
    private String devicePut;
    private String adChannel;
    private String legionId;
    private String legionName;
    private String sitePM;
    /**
     * pv is text, not a number, so any sum or comparison must parse it first and handle null or
     * non-numeric content.
     */
    private String pv;
    private String promoteType;
    private String promoteProvinceId;
    /**
     * Ratios are stored as text, such as "10" for chatPVRatio. Reading one as a number needs
     * parsing, and a null value would throw in Integer.parseInt.
     */
    private String chatPVRatio;
    private String oppPVRatio;
    private String projectLeader;
    /**
     * Kept as text so a value keeps its format. For example, avgStaySecond "57.00" keeps its two
     * decimals, which parsing to a double and printing it back would turn into "57.0".
     */
    private String avgStaySecond;
    private String avgCostSecond;
    private String descp;
    private String sellingPoint;
    private String revision;
    /**
     * The four int fields default to 0 until set; isCollect and pageType are not limited to any
     * range here.
     */
    private int isCollect;
    private int pageType;
    /**
     * Like and dislike counts are independent ints; nothing keeps them non-negative or in any
     * relation to each other.
     */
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

    @Override
    public String toString() {
        // Lists every field for logging, including sitePM; string fields are quoted and print as
        // 'null' when unset.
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
