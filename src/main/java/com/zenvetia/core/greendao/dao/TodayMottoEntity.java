/*
 * Holds one TODAY_MOTTO_ENTITY row as a plain mutable bean: a constructor taking all eighteen
 * values, a no-argument constructor, and a getter and setter for each field with no logic between
 * them. Nullable wrappers (Long, Integer, Boolean) and Strings sit beside two primitive ints,
 * bannerType and linkType, which cannot be null and default to 0. The four time fields are
 * java.util.Date objects held by reference.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "TODAY_MOTTO_ENTITY". A motto banner of the day.
 */
public class TodayMottoEntity {

    /**
     * A boxed Long, so it can be null, which the no-argument constructor leaves it as.
     */
    private Long id;
    private Integer bannerId;
    private Integer position;
    private String bannerContent;
    private String bannerAuthor;
    private String bannerImage;
    private String bannerLink;
    /**
     * bannerType and linkType are primitive, so unlike the Integer fields around them they read as
     * 0 rather than null when never set.
     */
    private int bannerType;
    private int linkType;
    /**
     * Date fields store and return the same instances that were passed in, so changing a Date
     * after setting it also changes this entity.
     */
    private java.util.Date startTime;
    private java.util.Date endTime;
    private String creater;
    private java.util.Date createTime;
    private java.util.Date modifyTime;
    /**
     * A Boolean wrapper, so besides true and false it can also be null.
     */
    private Boolean deleteFlag;
    private Integer skipType;
    private String skipName;
    private Integer skipId;

    public TodayMottoEntity() {
    }

    /**
     * Parameters are in field declaration order. Several neighbours share a type, such as the four
     * Dates and the four Integer fields, so a swapped argument still compiles and goes unnoticed.
     */
    public TodayMottoEntity(Long id, Integer bannerId, Integer position, String bannerContent, String bannerAuthor, String bannerImage, String bannerLink, int bannerType, int linkType, java.util.Date startTime, java.util.Date endTime, String creater, java.util.Date createTime, java.util.Date modifyTime, Boolean deleteFlag, Integer skipType, String skipName, Integer skipId) {
        this.id = id;
        this.bannerId = bannerId;
        this.position = position;
        this.bannerContent = bannerContent;
        this.bannerAuthor = bannerAuthor;
        this.bannerImage = bannerImage;
        this.bannerLink = bannerLink;
        this.bannerType = bannerType;
        this.linkType = linkType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.creater = creater;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.deleteFlag = deleteFlag;
        this.skipType = skipType;
        this.skipName = skipName;
        this.skipId = skipId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBannerId() {
        return bannerId;
    }

    public void setBannerId(Integer bannerId) {
        this.bannerId = bannerId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public String getBannerAuthor() {
        return bannerAuthor;
    }

    public void setBannerAuthor(String bannerAuthor) {
        this.bannerAuthor = bannerAuthor;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public java.util.Date getStartTime() {
        return startTime;
    }

    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    public java.util.Date getEndTime() {
        return endTime;
    }

    public void setEndTime(java.util.Date endTime) {
        this.endTime = endTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(java.util.Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Returns the Boolean as held, so unboxing it in a condition throws NullPointerException when
     * it is null.
     */
    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Integer getSkipType() {
        return skipType;
    }

    public void setSkipType(Integer skipType) {
        this.skipType = skipType;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public Integer getSkipId() {
        return skipId;
    }

    public void setSkipId(Integer skipId) {
        this.skipId = skipId;
    }

}
