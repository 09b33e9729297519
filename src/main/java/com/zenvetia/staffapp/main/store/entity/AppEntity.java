/*
 * Holds one app as Gson maps it from JSON, plus the local fields `iconRes`, `permission` and
 * `number`. The manager type steers how the adapters draw icons and edit badges. The path type and
 * the limit type decide whether a permission lookup is needed. `checkHasPermission` reads a cached
 * JSON list of `LimitApp` under the key "LIMIT_APPS". On a matching `appId` it copies that
 * record's permission and remaining count into this object. `isPermission` and `getNumber` reflect
 * the cache only after that call.
 */
package com.zenvetia.staffapp.main.store.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.util.PreferenceUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * APP
 */
public class AppEntity implements Serializable {
    //应用模块路径类型
    public static final int PATH_TYPE_1 = 1;
    public static final int PATH_TYPE_2 = 2;
    public static final int PATH_TYPE_3 = 3;

    public final static int MANAGER_TYPE_1           = 1;
    public final static int MANAGER_TYPE_2           = 2;//能删除
    public final static int MANAGER_TYPE_3           = 3;//能添加
    public final static int MANAGER_TYPE_4           = 4;
    public final static int MANAGER_TYPE_5           = 5;
    /**
     * `Integer.MAX_VALUE` marks apps with a built-in drawable; `AppStoreAdapter` uses `iconRes`
     * for these instead of `iconUrl`.
     */
    public final static int MANAGER_TYPE_DEV   = Integer.MAX_VALUE;//默认的图标（项目内置的）


    public final static int LIMIT_TYPE_0 = 0; //没有使用次数限制
    public final static int LIMIT_TYPE_1 = 1; //有使用次数限制

    @SerializedName("appId")
    private int appId;

    @SerializedName("appName")
    private String appName;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("appManagerType")
    private int appManagerType;

    @SerializedName("appPathType")
    private int appPathType;

    @SerializedName("appPathAndroid")
    private String appPathAndroid;

    @SerializedName("actionKey")
    private String actionKey;

    @SerializedName("appPathIOS")
    private String appPathIOS;

    /**
     * A local drawable id. `MyAppAdapter` treats 0 as "no drawable" and loads `iconUrl` instead.
     */
    private int iconRes;

    /**
     是否有权限
     */
    private boolean permission = false;

    /**
     剩余次数
     */
    private int number = 0;

    public String getActionKey(){ return  actionKey; }
    public void setActionKey(String actionKey){ this.actionKey = actionKey; }

    public String getAppPathAndroid() {
        return appPathAndroid;
    }

    public void setAppPathAndroid(String appPathAndroid) {
        this.appPathAndroid = appPathAndroid;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getAppManagerType() {
        return appManagerType;
    }

    public void setAppManagerType(int appManagerType) {
        this.appManagerType = appManagerType;
    }

    public int getAppPathType() {
        return appPathType;
    }

    public void setAppPathType(int appPathType) {
        this.appPathType = appPathType;
    }

    public String getAppPathIOS() {
        return appPathIOS;
    }

    public void setAppPathIOS(String appPathIOS) {
        this.appPathIOS = appPathIOS;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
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

    /**
     * 获取次数限制
     * @return 次数限制，appId 为 5 时返回 LIMIT_TYPE_1（有限制），否则返回 LIMIT_TYPE_0（无限制）
     */
    public int getLimitType(){
        // Only `appId` 5 has a usage limit; every other id reports `LIMIT_TYPE_0`.
        if(5 == appId)
            return LIMIT_TYPE_1;
        return LIMIT_TYPE_0;
    }

    /**
     * 检查是否有权限，并从本地保存的限制列表中同步权限和剩余次数
     * @param ctx 上下文对象
     * @return 有权限返回true
     */
    public boolean checkHasPermission(Context ctx){
        //不需要次数限制或路径类型为3时，认为有权限
        if(getLimitType() == LIMIT_TYPE_0 || getAppPathType()==PATH_TYPE_3)
            return true;

        // Getting here means `appId` is 5 and the path type is not 3, for example `appId` 5 with
        // path type 1. An empty or absent "LIMIT_APPS" entry means no permission.
        try{
            String loacalStr = PreferenceUtil.getInstance(ctx).getString("LIMIT_APPS","");
            if(TextUtils.isEmpty(loacalStr)){
                return false;
            }

            Gson gson = new Gson();
            Type type = new TypeToken<List<LimitApp>>(){}.getType();
            // Malformed JSON throws inside the try and ends in `false`.
            List<LimitApp> limitApps = gson.fromJson(loacalStr,type);
            if(limitApps==null || limitApps.size()==0){
                return false;
            }

            // The first record with the same `appId` wins. With no match the method returns
            // `false` and leaves `number` and `permission` unchanged.
            for(LimitApp app : limitApps){
                if(app.getAppId()==getAppId()){
                    // This side effect is what updates `getNumber()` and `isPermission()` for
                    // later callers.
                    this.number = app.getNumber();
                    this.permission = app.isPermission();
                    return permission;
                }
            }
        }catch (Exception ex){
            // 解析失败视为无权限
        }

        return false;
    }
}
