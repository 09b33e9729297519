/*
 * Plain holder for one course-package category's fields, filled either field by field through
 * setters or all at once through the full constructor. Every getter returns the stored value
 * unchanged, null included.
 */
package com.zenvetia.staffapp.dao;

public class CoursePackageCategoryEntity {
    /**
     * 课表分类再本地的ID
     */
    private Long categoryRowId;
    /**
     * 课程分类图标
     */
    private String cateagoryIcon;
    /**
     * 课程分类ID
     */
    private Integer cateagoryId;
    /**
     * 课程分类名字
     */
    private String cateagoryName;
    /**
     * 课程创建时间
     */
    private String createTime;
    /**
     * 删除标记
     */
    private Integer deleteFlag;
    /**
     * 课程最后一次修改时间
     */
    private String modifyTime;
    /**
     * 课程领取方式建议
     */
    private String receiveAdvice;

    /**
     * Leaves every field null until the setters run.
     */
    public CoursePackageCategoryEntity() {
    }

    /**
     * Assigns each argument to the field of the same name, starting with categoryRowId. Callers
     * must pass values in this exact order, because many parameters share the type String or
     * Integer and a swap still compiles.
     */
    public CoursePackageCategoryEntity(Long categoryRowId, String cateagoryIcon, Integer cateagoryId, String cateagoryName, String createTime, Integer deleteFlag, String modifyTime, String receiveAdvice) {
        this.categoryRowId = categoryRowId;
        this.cateagoryIcon = cateagoryIcon;
        this.cateagoryId = cateagoryId;
        this.cateagoryName = cateagoryName;
        this.createTime = createTime;
        this.deleteFlag = deleteFlag;
        this.modifyTime = modifyTime;
        this.receiveAdvice = receiveAdvice;
    }

    /**
     * Returns null until a row ID has been set.
     */
    public Long getCategoryRowId() {
        return categoryRowId;
    }

    public void setCategoryRowId(Long categoryRowId) {
        this.categoryRowId = categoryRowId;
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
     * No default is applied, so unboxing a null flag into an int throws; check for null first.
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
