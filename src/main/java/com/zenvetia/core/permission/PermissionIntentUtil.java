/*
 * Opens a screen where the user can change this app's permissions, choosing a vendor-specific
 * settings activity by device brand. jumpToSysSettings lowercases Build.BRAND, compares it with
 * fixed names and calls one of seven helpers. Each helper tries its vendor's activities in order;
 * when starting one throws, it falls back to the app's system details page and then to the general
 * Settings screen through Utils.startActivity. Every launch uses the context from BaseApplication,
 * which must be available before calling.
 */
package com.zenvetia.core.permission;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.Utils;

/**
 * Function: 设置各厂商修改权限的Intent
 */

public class PermissionIntentUtil {

    public static void jumpToSysSettings() {
        // Without an application context nothing is launched and the call returns silently.
        if (BaseApplication.getContext() == null) {
            return;
        }

        String brand = Build.BRAND;
        // Two pairs of brand names share a helper; any brand not listed goes straight to the app
        // details page, with general Settings as its fallback.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "sony")) {
            gotoSonyPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "oppo")) {
            gotoOppoPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "letv")) {
            gotoLetvPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "vivo")) {
            gotoVivioPermission();
        } else {
            try {
                BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
            } catch (Exception e) {
                Utils.startActivity(getSettingIntent());
            }
        }
    }

    private static void gotoVivioPermission() {

        // The security app is opened by its launcher intent; when that package has no launch
        // intent, the method returns without opening anything and no fallback runs.
        Intent intent = BaseApplication.getContext().getPackageManager()
                .getLaunchIntentForPackage("com.iqoo.secure");
        if (intent != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                // application context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getContext().startActivity(intent);
            } catch (Exception e) {
                try {
                    BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
                } catch (Exception ex) {
                    Utils.startActivity(getSettingIntent());
                }
            }
        }
    }

    private static void gotoLetvPermission(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("packageName", BaseApplication.getContext().getPackageName());
        ComponentName comp = new ComponentName("com.letv.android.letvsafe",
                "com.letv.android.letvsafe.PermissionAndApps");
        // An explicit component targets one activity; if it is absent, startActivity throws
        // ActivityNotFoundException, which drives the fallback below.
        intent.setComponent(comp);

        try{
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
            } catch (Exception e1){
                Utils.startActivity(getSettingIntent());
            }
        }

    }

    private static void gotoOppoPermission(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("packageName", BaseApplication.getContext().getPackageName());
        ComponentName comp = new ComponentName("com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity");
        intent.setComponent(comp);
        // Three components are tried in order on the same intent, with only the component replaced
        // each time; the first one that starts ends the method.
        try {

            BaseApplication.getContext().startActivity(intent);
            return;
        } catch (Exception e) {
            intent.setComponent(new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"));
            try {

                BaseApplication.getContext().startActivity(intent);
                return;
            } catch (Exception e1) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
                try {
                    BaseApplication.getContext().startActivity(intent);
                    return;
                } catch (Exception e2) {
                    // After all three components fail, the same app-details then Settings fallback
                    // as in the other helpers runs.
                    try {
                        BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
                    } catch (Exception e6) {
                        Utils.startActivity(getSettingIntent());
                    }
                    return;
                }
            }
        }
    }

    private static void gotoSonyPermission(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("packageName", BaseApplication.getContext().getPackageName());
        ComponentName comp = new ComponentName("com.sonymobile.cta",
                "com.sonymobile.cta.SomcCTAMainActivity");
        intent.setComponent(comp);

        try{
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
            } catch (Exception e1){
                Utils.startActivity(getSettingIntent());
            }
        }
    }

    private static void gotoMiuiPermission() {
        // The same editor action is tried with two activity class names before falling back.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", BaseApplication.getContext().getPackageName());
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", BaseApplication.getContext().getPackageName());
                BaseApplication.getContext().startActivity(intent);
            } catch (Exception e1) {
                try {
                    BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
                } catch (Exception e2) {
                    Utils.startActivity(getSettingIntent());
                }
            }
        }
    }


    private static void gotoMeizuPermission() {
        try {
            // This helper uses an action with the default category instead of an explicit
            // component, and passes the package name in the packageName extra.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", BaseApplication.getContext().getPackageName());
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
            } catch (Exception e2) {
                Utils.startActivity(getSettingIntent());
            }
        }
    }

    private static void gotoHuaweiPermission() {
        // A throw anywhere in this block, including while building the intent, leads to the same
        // fallback.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                BaseApplication.getContext().startActivity(getAppDetailSettingIntent());
            } catch (Exception e2) {
                Utils.startActivity(getSettingIntent());
            }
        }
    }

    /**
     * 获取应用详情界面intent
     *
     * @return
     */
    private static Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together the two conditions cover every API level. From GINGERBREAD on, the standard
        // details action is used with a URI such as package:com.example.app; on FROYO or earlier,
        // the settings app's older details activity is addressed by class name with the package in
        // an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", BaseApplication.getContext().getPackageName());
        }
        return localIntent;
    }

    /**
     * 如果没有获取到上面的厂商管理界面，就执行该方法，到默认系统的应用管理界面。
     *
     * @return
     */
    private static Intent getSettingIntent() {
        Intent intentPermission = new Intent();
        // ACTION_SETTINGS opens the top-level system settings rather than this app's page, and it
        // is the last step in every fallback chain above.
        intentPermission.setAction(Settings.ACTION_SETTINGS);
        intentPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intentPermission;
    }

    /**
     * Opens a calendar app's notification settings activity through Utils.startActivity; unlike
     * the permission helpers, this method has no fallback chain of its own.
     */
    public static void goMeizuCalendarNotifiaction(){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.calendar", "com.meizu.flyme.calendar.settings.NotificationSettings"));
        Utils.startActivity(intent);
    }

}
