/*
 * Holds one course package category record, with an id, icon, category id and name, create and
 * modify times, a delete flag and receiveAdvice. It is a plain bean with no parceling or
 * validation. Unlike the other entities here, every getter returns its field exactly as stored, so
 * unset Integer fields come back null and must be null-checked before unboxing.
 */
package com.zenvetia.core.greendao.dao;

public class CoursePackageCategoryEntity {
    private Long id;
    private String cateagoryIcon;
    private Integer cateagoryId;
    private String cateagoryName;
    private String createTime;
    private Integer deleteFlag;
    private String modifyTime;
    private String receiveAdvice;

    public CoursePackageCategoryEntity() {
    }

    public CoursePackageCategoryEntity(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument unchanged, nulls included.
     */
    public CoursePackageCategoryEntity(Long id, String cateagoryIcon, Integer cateagoryId, String cateagoryName, String createTime, Integer deleteFlag, String modifyTime, String receiveAdvice) {
        this.id = id;
        this.cateagoryIcon = cateagoryIcon;
        this.cateagoryId = cateagoryId;
        this.cateagoryName = cateagoryName;
        this.createTime = createTime;
        this.deleteFlag = deleteFlag;
        this.modifyTime = modifyTime;
        this.receiveAdvice = receiveAdvice;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCateagoryIcon() {
        return cateagoryIcon;
    }

    public void setCateagoryIcon(String cateagoryIcon) {
        this.cateagoryIcon = cateagoryIcon;
    }

    public Integer getCateagoryId() {
        return cateagoryId;
    }

    public void setCateagoryId(Integer cateagoryId) {
        this.cateagoryId = cateagoryId;
    }

    public String getCateagoryName() {
        return cateagoryName;
    }

    public void setCateagoryName(String cateagoryName) {
        this.cateagoryName = cateagoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * May return null. Auto-unboxing it to int throws NullPointerException when the flag was never
     * set.
     */
    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getReceiveAdvice() {
        return receiveAdvice;
    }

    public void setReceiveAdvice(String receiveAdvice) {
        this.receiveAdvice = receiveAdvice;
    }
}
