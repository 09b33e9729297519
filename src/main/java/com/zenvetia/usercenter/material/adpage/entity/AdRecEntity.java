/*
 * Plain data holder for one recommended ad item, delivered in lists through RecCallback.onSuccess,
 * with getter and setter pairs and a toString that dumps every field. Unlike AdCollectEntity it
 * does not implement Parcelable, so it cannot be written into a Parcel as it is.
 */
package com.zenvetia.usercenter.material.adpage.entity;

public class AdRecEntity {

    /**
     * An int id, while siteId below is kept as a String.
     */
    private int buId;
    private String buName;
    private String corpName;
    /**
     * Both count fields are plain ints that stay 0 unless a setter is called.
     */
    private int dislikeNumbers;
    /**
     * An int rather than a boolean; this class assigns no meaning to its values, and it defaults
     * to 0.
     */
    private int isCollect;
    private int likeNumbers;
    private int pageType;
    private String projectManager;
    private String recommendReason;
    private String recommender;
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

    /**
     * Lists all thirteen fields in declaration order, with string fields in single quotes so null
     * prints as 'null'.
     */
    @Override
    public String toString() {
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
