package com.zenvetia.core.greendao.entity;

/**
 * One entry (icon and name) of the chat "more" panel grid.
 */
public class AppBean {

    private int iconRes;
    private String name;

    public AppBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

}
