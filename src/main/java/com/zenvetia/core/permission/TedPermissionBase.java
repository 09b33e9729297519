package com.zenvetia.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks shared by TedPermission and its request screen.
 */
public class TedPermissionBase {

    /**
     * Granted in the permission table and, from Android M on, not switched off in app ops (as some
     * vendor systems do while the table still says granted).
     */
    public static boolean isPermissionGrantedStrict(Context context, String... permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean isGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (op != null && AppOpsManagerCompat.noteProxyOpNoThrow(context, op,
                    context.getPackageName()) != AppOpsManagerCompat.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }
}
