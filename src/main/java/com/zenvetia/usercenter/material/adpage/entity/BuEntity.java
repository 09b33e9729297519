package com.zenvetia.usercenter.material.adpage.entity;

/**
 * A business unit of the recommendation list filter, with how many recommended pages it has.
 */
public class BuEntity {
    private int buId;
    private String buName;
    private int pageNumber;

    public int getBuId() {
        return buId;
    }

    public void setBuId(int buId) {
        this.buId = buId;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
