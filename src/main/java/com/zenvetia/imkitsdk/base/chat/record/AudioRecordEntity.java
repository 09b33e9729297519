/*
 * Describes one audio recording, with its duration, file size and file name. The JSON keys are
 * snake_case while the fields are camelCase, and the annotations map between them for Gson; the
 * class is also Serializable.
 */
package com.zenvetia.imkitsdk.base.chat.record;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioRecordEntity implements Serializable {


    @SerializedName("record_time")
    public int recordTime;
    @SerializedName("record_size")
    public long recordSize;
    @SerializedName("record_file_name")
    public String recordFileName;

    /**
     * Leaves recordTime and recordSize at 0 and recordFileName null until the setters or Gson fill
     * them.
     */
    public AudioRecordEntity() {

    }

    /**
     *
     * @param recordTime 录音时长
     * @param recordSize 文件大小
     * @param recordFileName 文件名称
     */
    public AudioRecordEntity(int recordTime, long recordSize, String recordFileName) {
        // Stores the arguments as given without range or null checks, so a negative size or a null
        // name passes through.
        this.recordTime = recordTime;
        this.recordSize = recordSize;
        this.recordFileName = recordFileName;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public long getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(long recordSize) {
        this.recordSize = recordSize;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }
}
