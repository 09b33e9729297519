package com.zenvetia.core.greendao.entity;

/**
 * The evaluation prompt shown on the home page; read with Gson from the dialog's "data" argument.
 */
public class EvaluateEntity {

    private String title;
    private String description;
    private String url;
    private int isCanClose;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getIsCanClose() {
        return isCanClose;
    }

}
