/*
 * Holds the values of one interest row as a plain bean. It has a no-argument constructor, a
 * constructor that sets all nine fields in declaration order, and a getter and setter for each
 * field with no checks. Every field is boxed and may be null, except isSelected, a primitive that
 * defaults to false.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "INTEREST_ENTITY". A course channel the user follows.
 */
public class InterestEntity {

    /**
     * Boxed Integer, so an entity that has not been given an id holds null rather than 0.
     */
    private Integer id;
    private Integer courseId;
    private Integer position;
    private String courseName;
    /**
     * Dates are kept by reference, so a caller that later changes a Date it passed in also changes
     * this entity.
     */
    private java.util.Date createTime;
    private java.util.Date modifyTime;
    private Boolean deleteFlag;
    private Integer userId;
    /**
     * A primitive, so it can never be unset; the no-argument constructor leaves it false.
     */
    private boolean isSelected;

    public InterestEntity() {
    }

    /**
     * Arguments are positional and several share the type Integer, so swapping courseId, position
     * or userId still compiles.
     */
    public InterestEntity(Integer id, Integer courseId, Integer position, String courseName, java.util.Date createTime, java.util.Date modifyTime, Boolean deleteFlag, Integer userId, boolean isSelected) {
        this.id = id;
        this.courseId = courseId;
        this.position = position;
        this.courseName = courseName;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.deleteFlag = deleteFlag;
        this.userId = userId;
        this.isSelected = isSelected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
