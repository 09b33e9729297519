/*
 * Serializable record for one courseware or audio download: where it comes from, where it is
 * saved, its size and progress, and its state. The DAO and DownloadCoursewareDaoUtil read and
 * write it through the getters and setters; the helper keys rows by url or, for audio, by resource
 * id.
 */
package com.zenvetia.staffapp.dao;

import java.io.Serializable;

/**
 * 课件资源的下载表
 */

public class DownloadCoursewareEntity implements Serializable{

    /**
     * Row key; null on a new object, and DownloadCoursewareDaoUtil.update does not copy it, so the
     * stored row keeps its own.
     */
    private Long id;

    /**
     * 课件名
     */
    private String title;


    /**
     * 下载课件前面的地址
     */
    private String url;

    /**
     * Copied by update like the other fields, but the download helper never queries by it; its
     * lookups use url or resource id.
     */
    private String path;


    /**
     * 课件id
     */
    private Integer resourceId;

    /**
     * 文件保存路径
     */
    private String savePath;


    private String fileName;

    /**
     * MD5信息
     */
    private String md5;

    /**
     * 下载状态
     */
    private Integer status;

    /**
     * 已经下载的文件大小
     */
    private Long downloadedSize;

    /**
     * 下载创建的时间
     */
    private Long createTime;

    /**
     * 文件总大小
     */
    private Long totalSize;

    /**
     * 下载是否完成
     */
    private Boolean finished;

    /**
     *  下载类型 课件or音频
     */
    private String type;

    /**
     * 备用
     */
    private String extra;


    public DownloadCoursewareEntity() {
    }

    /**
     * Fifteen arguments, several of the same type, so swapping savePath and fileName, for example,
     * compiles but mixes up the values.
     */
    public DownloadCoursewareEntity(Long id, String title, String url, String path, Integer resourceId, String savePath,
            String fileName, String md5, Integer status, Long downloadedSize, Long createTime, Long totalSize, Boolean finished,
            String type, String extra) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.path = path;
        this.resourceId = resourceId;
        this.savePath = savePath;
        this.fileName = fileName;
        this.md5 = md5;
        this.status = status;
        this.downloadedSize = downloadedSize;
        this.createTime = createTime;
        this.totalSize = totalSize;
        this.finished = finished;
        this.type = type;
        this.extra = extra;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returned as stored and may be null; the helper's lists treat 4 as finished.
     */
    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Never returns null: a missing size reads as 0, so a row copied through replace or update
     * stores 0 where it held null.
     */
    public Long getDownloadedSize() {
        return this.downloadedSize == null ? 0L : this.downloadedSize;
    }

    public void setDownloadedSize(Long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Same null-to-0 rule, applied only in Java; the column itself can still hold null.
     */
    public Long getCreateTime() {
        return this.createTime == null ? 0L : this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getTotalSize() {
        return this.totalSize == null ? 0L : this.totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Returned as is and may be null; it is separate from status, and the helper's queries filter
     * on status only.
     */
    public Boolean getFinished() {
        return this.finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    /**
     * The helper compares it with audio and courseware, and update calls equals on it, so it must
     * not be null there.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
