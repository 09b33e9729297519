/*
 * Plain data holder for one recommended ad entry, the type RecCallback delivers in lists. It
 * carries a business unit id and name, a site id, a page type, a collect flag, like and dislike
 * counts, and recommendation text. It has only getters, setters and toString, with no equals or
 * Parcelable support. Instances therefore compare by reference, and passing one between components
 * needs another route.
 */
package com.zenvetia.staffapp.ui.material.adpage.entity;

public class AdRecEntity {
    /**
     * buId : 2
     * buName : 编程学院
     * corpName : sss
     * dislikeNumbers : 1
     * isCollect : 1
     * likeNumbers : 1
     * pageType : 1
     * projectManager : 项目经理
     * recommendReason : 推荐理由
     * recommender : 推荐人
     * siteId : 12354565
     * title : afdaf
     * url : baidu.com
     */

    private int buId;
    private String buName;
    private String corpName;
    /**
     * Counts are plain ints that start at 0; no range is enforced, so negative values are stored
     * as given.
     */
    private int dislikeNumbers;
    /**
     * Kept as an int rather than a boolean. The class does not limit it to 0 and 1, so any value
     * set is stored as is.
     */
    private int isCollect;
    private int likeNumbers;
    private int pageType;
    private String projectManager;
    private String recommendReason;
    private String recommender;
    /**
     * A String while buId is an int, so a site id keeps its exact text, including leading zeros,
     * and needs no parsing.
     */
    private String siteId;
    private String title;
    private String url;

    public int getBuId() {
        return buId;
    }

    public void setBuId(int buId) {
        this.buId = buId;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public int getDislikeNumbers() {
        return dislikeNumbers;
    }

    public void setDislikeNumbers(int dislikeNumbers) {
        this.dislikeNumbers = dislikeNumbers;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getLikeNumbers() {
        return likeNumbers;
    }

    public void setLikeNumbers(int likeNumbers) {
        this.likeNumbers = likeNumbers;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getProjectManager() {
        return projectManager;
    }

    public void setProjectManager(String projectManager) {
        this.projectManager = projectManager;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints every field for logging; string fields are quoted and show as 'null' when unset.
        return "AdRecEntity{" +
                "buId=" + buId +
                ", buName='" + buName + '\'' +
                ", corpName='" + corpName + '\'' +
                ", dislikeNumbers=" + dislikeNumbers +
                ", isCollect=" + isCollect +
                ", likeNumbers=" + likeNumbers +
                ", pageType=" + pageType +
                ", projectManager='" + projectManager + '\'' +
                ", recommendReason='" + recommendReason + '\'' +
                ", recommender='" + recommender + '\'' +
                ", siteId='" + siteId + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
