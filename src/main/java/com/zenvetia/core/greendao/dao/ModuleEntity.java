/*
 * Plain bean that holds one module row. It has a no-argument constructor, a constructor that sets
 * all five fields in declaration order, and getters and setters with no checks. Every field is a
 * boxed type or a String, so any of them may be null.
 */
package com.zenvetia.core.greendao.dao;

/**
 * Entity mapped to table "MODULE_ENTITY". A module of a course package.
 */
public class ModuleEntity {

    private Integer moduleId;
    private String moduleType;
    private String moduleName;
    /**
     * A boxed Boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean isPresent;
    /**
     * Kept as a single String; nothing here splits or checks it.
     */
    private String classIds;

    public ModuleEntity() {
    }

    public ModuleEntity(Integer moduleId, String moduleType, String moduleName, Boolean isPresent, String classIds) {
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        this.moduleName = moduleName;
        this.isPresent = isPresent;
        this.classIds = classIds;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Boolean getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(Boolean isPresent) {
        this.isPresent = isPresent;
    }

    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

}
