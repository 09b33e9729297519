/*
 * Shared helpers for the aspects. They join permission names into a comma-separated label for the
 * denial message, resolve an Android Context from whatever object an advised method runs on, check
 * login status through that context, and log stack traces at info level.
 */
package com.zenvetia.core.aop;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class AopUtil {
    private static final String TAG = "Zenvetia AOP";

    /**
     * Maps permission names to display labels. Both storage permissions share one label, so
     * getTipsWithPermission must remove duplicates.
     */
    private static final HashMap<String, String> sTipsWithPermission;

    static {
        sTipsWithPermission = new HashMap<>();
        sTipsWithPermission.put(Manifest.permission.CAMERA, "相机");
        sTipsWithPermission.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        sTipsWithPermission.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        sTipsWithPermission.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位/位置");
        sTipsWithPermission.put(Manifest.permission.SYSTEM_ALERT_WINDOW, "悬浮窗");
        sTipsWithPermission.put(Manifest.permission.RECORD_AUDIO, "录音");
        sTipsWithPermission.put(Manifest.permission.CALL_PHONE, "拨打电话");
        sTipsWithPermission.put(Manifest.permission.SEND_SMS, "短信");
    }

    @CatchException
    public static String getTipsWithPermission(@NonNull String... permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            // Unmapped permissions are skipped, and indexOf on the builder drops labels already
            // appended, so CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE yields two
            // labels, not three.
            if (sTipsWithPermission.get(permission) != null && sb.indexOf(sTipsWithPermission.get(permission)) == -1) {
                sb.append(sTipsWithPermission.get(permission)).append(", ");
            }
        }
        if (sb.length() > 0) {
            // Cuts the two-character ", " separator left after the last label.
            return sb.substring(0, sb.length() - 2);
        } else {
            // Fallback label, returned when no permission matched the map, including an empty
            // argument list.
            return "必要";
        }
    }

    public static boolean isLogin(Object target) {
        Context context = getContext(target);
        return AccountUtils.getLoginStatus(context);
    }

    /**
     * Application and Activity are tested before the fragment types, and both are already
     * Contexts. A detached fragment yields a null activity. Any other object, including null,
     * falls back to BaseApplication.getContext().
     */
    public static Context getContext(Object target) {
        if (target instanceof Application) {
            return (Application) target;
        } else if (target instanceof Activity) {
            return (Activity) target;
        } else if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        } else if (target instanceof View) {
            return ((View) target).getContext();
        } else {
            return BaseApplication.getContext();
        }
    }

    public static void printTrace(Throwable throwable, String desc) {
        StringWriter out = new StringWriter();
        if (!TextUtils.isEmpty(desc)) {
            out.append(desc);
        }
        (throwable == null ? new Throwable() : throwable).printStackTrace(new PrintWriter(out));
        String s = out.toString();
        L.i(TAG, s);
    }
}
