/*
 * Plain data holder for one downloaded course item, mapped by greenDAO to a table row and
 * Serializable so it can be passed as a whole object. It records what the item is (path, name,
 * bundle, type) and how far its download has got (status, endPos, size, addTime). Three numeric
 * getters replace null with 0, which decides what DownloadCoursewareDaoUtil copies between a
 * stored entity and an incoming one.
 */
package com.zenvetia.core.greendao.dao;

import java.io.Serializable;

public class DownloadCoursewareEntity implements Serializable {
    /**
     * Row key used by greenDAO; the DAO utils look rows up by filePath or bundleId instead of by
     * id.
     */
    private Long id;
    /**
     * Stored as text, unlike addTime, and taken from the stored row by updateEntityFromNet.
     */
    private String createTime;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 课包id
     */
    private Integer bundleId;
    /**
     * 课包名称
     */
    private String bundleName;
    /**
     * 描述
     */
    private String dsc;
    /**
     * Taken from the stored row on a network refresh, like the other progress fields.
     */
    private String dir;
    /**
     * 文件下载状态
     */
    private Integer status;
    /**
     * 当前已下载完成的位置(用于断点下载)
     */
    private Long endPos;
    /**
     * 添加入库时间
     */
    private Long addTime;
    /**
     * 文件大小
     */
    private Long size;
    /**
     * 是否被打开
     */
    private Boolean hasOpen;
    /**
     * 课程类别，audio：声音，courseware：课件
     */
    private String courseType;
    /**
     * updateEntity leaves the stored value unchanged, while updateEntityFromNet writes the
     * incoming value.
     */
    private String liveProvider;

    public DownloadCoursewareEntity() {
    }

    public DownloadCoursewareEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments must follow this order of fifteen fields; several share a type (endPos, addTime
     * and size are all Long), so swapped arguments still compile.
     */
    public DownloadCoursewareEntity(Long id, String createTime, String filePath,
                                    String fileName, Integer bundleId, String bundleName,
                                    String dsc, String dir, Integer status,
                                    Long endPos, Long addTime, Long size, Boolean hasOpen, String courseType, String liveProvider) {
        this.id = id;
        this.createTime = createTime;
        this.filePath = filePath;
        this.fileName = fileName;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.dsc = dsc;
        this.dir = dir;
        this.status = status;
        this.endPos = endPos;
        this.addTime = addTime;
        this.size = size;
        this.hasOpen = hasOpen;
        this.courseType = courseType;
        this.liveProvider = liveProvider;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public Integer getBundleId() {
        return this.bundleId;
    }

    public void setBundleId(Integer bundleId) {
        this.bundleId = bundleId;
    }


    public String getBundleName() {
        return this.bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }


    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getDir() {
        return this.dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }


    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    public Long getEndPos() {
        // Null becomes 0, so a new record reads as resuming from position 0 instead of failing
        // when unboxed.
        if (endPos == null) {
            return 0L;
        }
        return endPos;
    }

    public void setEndPos(Long endPos) {
        this.endPos = endPos;
    }


    public Long getAddTime() {
        // Null reads as 0 here, but the column may still hold NULL, so the SQL ordering by addTime
        // sees NULL, not 0.
        if (addTime == null) {
            return 0L;
        }
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getSize() {
        // Null reads as 0, so callers can use the size without a null check.
        if (size == null) {
            return 0L;
        }
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * Unlike the numeric getters, this can return null, so unboxing it to boolean needs a check.
     */
    public Boolean getHasOpen() {
        return hasOpen;
    }

    public void setHasOpen(Boolean hasOpen) {
        this.hasOpen = hasOpen;
    }

    /**
     * The DAO util compares this with the literals audio and courseware, and any other value fits
     * neither typed list.
     */
    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getLiveProvider() {
        return liveProvider;
    }

    public void setLiveProvider(String liveProvider) {
        this.liveProvider = liveProvider;
    }
}
