/*
 * Holds one row of the COURSE_PACKAGE_WITH_ICON_ENTITY table as a plain mutable object.
 * CoursePackageWithIconEntityDao fills it from a cursor through the all-fields constructor or the
 * setters, and reads it back through the getters when binding insert and update statements. Every
 * field is a boxed type, so null stands for a NULL column and passes through unchanged in both
 * directions.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "COURSE_PACKAGE_WITH_ICON_ENTITY".
 */
public class CoursePackageWithIconEntity {

    /**
     * Primary key mapped to the _id column. It stays null until the DAO's insert path writes the
     * new row id back through setId. A null id is left unbound, so SQLite's AUTOINCREMENT picks
     * the value.
     */
    private Long id;
    private Integer categoryId;
    private String createTime;
    private Integer deleteFlag;
    private String description;
    private String modifyTime;
    private String packageIcon;
    private Integer packageId;
    private String packageLink;
    private String packageName;
    private Integer packagePrice;

    /**
     * Leaves every field null, so an entity can be filled by setters before insert.
     */
    public CoursePackageWithIconEntity() {
    }

    /**
     * Argument order follows the table's column order, because readEntity passes cursor columns
     * offset+0 through offset+10 by position. Reordering parameters here without changing
     * readEntity would silently swap values of the same type, such as createTime and description.
     */
    public CoursePackageWithIconEntity(Long id, Integer categoryId, String createTime, Integer deleteFlag, String description, String modifyTime, String packageIcon, Integer packageId, String packageLink, String packageName, Integer packagePrice) {
        this.id = id;
        this.categoryId = categoryId;
        this.createTime = createTime;
        this.deleteFlag = deleteFlag;
        this.description = description;
        this.modifyTime = modifyTime;
        this.packageIcon = packageIcon;
        this.packageId = packageId;
        this.packageLink = packageLink;
        this.packageName = packageName;
        this.packagePrice = packagePrice;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getPackageIcon() {
        return packageIcon;
    }

    public void setPackageIcon(String packageIcon) {
        this.packageIcon = packageIcon;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public String getPackageLink() {
        return packageLink;
    }

    public void setPackageLink(String packageLink) {
        this.packageLink = packageLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(Integer packagePrice) {
        this.packagePrice = packagePrice;
    }

}
