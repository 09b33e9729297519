package com.zenvetia.usercenter.material.adpage.entity;

/**
 * A project manager of the recommendation list filter, with how many recommended pages he has.
 */
public class PmEntity {
    private String projectManager;
    private int pageNumber;

    public String getProjectManager() {
        return projectManager;
    }

    public void setProjectManager(String projectManager) {
        this.projectManager = projectManager;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
