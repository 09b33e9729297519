/*
 * Holds a group QR code result that Gson fills from the fields qrCodeUrl, groupImId, generateTime
 * and endDate. The presenter reads the URL to build the code image and passes endDate to the view.
 * Times and dates stay as raw strings.
 */
package com.zenvetia.new_im.ui.group.entity;

import com.google.gson.annotations.SerializedName;

public class GetGroupQrCodeEntity {

    @SerializedName("qrCodeUrl")
    private String qrCodeUrl;

    /**
     * If the response has no groupImId, the field stays at its default of 0.
     */
    @SerializedName("groupImId")
    private long groupImId;

    @SerializedName("generateTime")
    private String generateTime;

    @SerializedName("endDate")
    private String endDate;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public long getGroupImId() {
        return groupImId;
    }

    public void setGroupImId(long groupImId) {
        this.groupImId = groupImId;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
