/*
 * A cached usage-limit record that `AppEntity.checkHasPermission` parses from the "LIMIT_APPS"
 * preference. It is matched by `appId`, and its `permission` and `number` are copied into the
 * matching `AppEntity`.
 */
package com.zenvetia.staffapp.main.store.entity;

/**
 * 有次数限制的APP
 */
public class LimitApp {
    private int appId;

    /**
     有权限
     */
    private boolean permission = false;

    /**
     剩余次数
     */
    private int number = 0;

    /**
     * Leaves the defaults `appId` 0, `permission` false and `number` 0.
     */
    public LimitApp(){}

    public LimitApp(int appId, boolean permission, int number){
        this.appId = appId;
        this.permission = permission;
        this.number = number;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public boolean isPermission() {
        return permission;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
