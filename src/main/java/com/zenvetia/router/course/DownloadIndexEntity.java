/*
 * Serializable record of one course download: id, file location, bundle and chapter text, status,
 * bytes downloaded, total size and an open flag. It is the value handed to the
 * CourseDownloadService start calls. All fields are boxed, so any field can be null. getEndPos and
 * getSize turn null into 0, while every other getter returns null as stored. Only the status
 * accessors are synchronized.
 */
package com.zenvetia.router.course;

import java.io.Serializable;

public class DownloadIndexEntity implements Serializable {

    /**
     * 索引ID
     **/
    private Long id;
    /**
     * 创建时间
     **/
    private String createTime;
    /**
     * 文件路径
     **/
    private String filePath;
    /**
     * 文件名称
     **/
    private String fileName;
    /**
     * 套餐ID
     **/
    private Integer bundleId;
    /**
     * 套餐名称
     **/
    private String bundleName;
    /**
     * 章节名
     **/
    private String dsc;
    /**
     * 目录
     **/
    private String dir;
    /**
     * 下载状态
     **/
    private Integer status;
    /**
     * 已下载大小
     **/
    private Long endPos;
    /**
     * 添加时间
     **/
    private Long addTime;
    /**
     * 文件大小
     **/
    private Long size;
    /**
     * 是否打开
     **/
    private Boolean hasOpen;

    /**
     * Leaves every field null. getEndPos and getSize still report 0 for such an entity.
     */
    public DownloadIndexEntity() {
    }

    /**
     * Sets only the id. Status, endPos, size and the rest stay null until set.
     */
    public DownloadIndexEntity(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument into its field unchecked. A null endPos or size is stored as null and
     * only masked later by those getters.
     */
    public DownloadIndexEntity(Long id, String createTime, String filePath,
                               String fileName, Integer bundleId, String bundleName, String dsc,
                               String dir, Integer status, Long endPos, Long addTime,
                               Long size, Boolean hasOpen) {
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
    }

    /**
     * 索引ID
     **/
    public Long getId() {
        return id;
    }

    /**
     * 索引ID
     **/
    public void setId(Long id) {
        this.id = id;
    }


    /**
     * 创建时间
     **/
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 创建时间
     **/
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 文件路径
     **/
    public String getFilePath() {
        return filePath;
    }

    /**
     * 文件路径
     **/
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    /**
     * 文件名称
     **/
    public String getFileName() {
        return fileName;
    }

    /**
     * 文件名称
     **/
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * 套餐ID
     **/
    public Integer getBundleId() {
        return bundleId;
    }

    /**
     * 套餐ID
     **/
    public void setBundleId(Integer bundleId) {
        this.bundleId = bundleId;
    }


    /**
     * 套餐名称
     **/
    public String getBundleName() {
        return bundleName;
    }

    /**
     * 套餐名称
     **/
    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }


    /**
     * 章节
     **/
    public String getDsc() {
        return dsc;
    }

    /**
     * 章节名
     **/
    public void setDsc(String dsc) {
        this.dsc = dsc;
    }


    /**
     * 目录
     **/
    public String getDir() {
        return dir;
    }

    /**
     * 目录
     **/
    public void setDir(String dir) {
        this.dir = dir;
    }


    /**
     * 下载状态
     **/
    public synchronized Integer getStatus() {
        // Shares the instance lock with setStatus, so a status written on one thread is visible to
        // a reader on another. The other fields get no such visibility guarantee.
        return status;
    }

    /**
     * 下载状态
     **/
    public synchronized void setStatus(Integer status) {
        this.status = status;
    }


    /**
     * 已下载大小
     **/
    public Long getEndPos() {
        // Returns 0 when nothing is recorded, so progress can be computed directly: endPos 512
        // over size 2048 gives 25%. The field itself stays null, which toString shows.
        return (endPos == null) ? 0L : endPos;
    }

    /**
     * 已下载大小
     **/
    public void setEndPos(Long endPos) {
        this.endPos = endPos;
    }


    /**
     * 添加时间
     **/
    public Long getAddTime() {
        return addTime;
    }

    /**
     * 添加时间
     **/
    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }


    /**
     * 文件大小
     **/
    public Long getSize() {
        // Same null-to-0 rule as getEndPos. A caller dividing by this must still handle 0, which
        // means either an unknown size or an empty file.
        return (size == null) ? 0L : size;
    }

    /**
     * 文件大小
     **/
    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * 是否打开
     **/
    public Boolean getHasOpen() {
        // Returns the boxed flag as stored, so it may be null. Unboxing it to boolean without a
        // check throws NullPointerException.
        return hasOpen;
    }

    /**
     * 是否打开
     **/
    public void setHasOpen(Boolean hasOpen) {
        this.hasOpen = hasOpen;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so a null endPos or size prints as null
        // here even though the getters report 0. String fields appear wrapped in single quotes.
        return "DownloadIndexEntity{" +
                "id=" + id +
                ", createTime='" + createTime + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", bundleId=" + bundleId +
                ", bundleName='" + bundleName + '\'' +
                ", dsc='" + dsc + '\'' +
                ", dir='" + dir + '\'' +
                ", status=" + status +
                ", endPos=" + endPos +
                ", addTime=" + addTime +
                ", size=" + size +
                ", hasOpen=" + hasOpen +
                '}';
    }
}
