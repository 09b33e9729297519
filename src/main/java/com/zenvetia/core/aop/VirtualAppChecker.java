package com.zenvetia.core.aop;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.List;

/**
 * Finds out whether the app runs inside a virtual container (an app cloner or "dual app" host):
 * there the app's data lies under another package's folder, or other packages' processes share
 * the app's user id. The outcome and its reasons stay in the static fields.
 */
public class VirtualAppChecker {

    public static boolean isInVirtualEnv;
    /**
     * Which check found the container: "dataDir" or "sharedUid".
     */
    public static String virtualReason = "";
    /**
     * What that check saw: the data path or the foreign process names.
     */
    public static String virtualReasonDetail = "";

    private VirtualAppChecker() {
    }

    public static synchronized void check(Context context) {
        String packageName = context.getPackageName();
        String filesDir = context.getFilesDir().getAbsolutePath();
        if (hasForeignPackage(context.getApplicationInfo().dataDir, packageName)
                || hasForeignPackage(filesDir, packageName)) {
            isInVirtualEnv = true;
            virtualReason = "dataDir";
            virtualReasonDetail = filesDir;
            return;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am == null ? null : am.getRunningAppProcesses();
        StringBuilder foreign = new StringBuilder();
        if (processes != null) {
            int uid = Process.myUid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == uid && info.processName != null
                        && !info.processName.startsWith(packageName)) {
                    if (foreign.length() > 0) {
                        foreign.append(',');
                    }
                    foreign.append(info.processName);
                }
            }
        }
        if (foreign.length() > 0) {
            isInVirtualEnv = true;
            virtualReason = "sharedUid";
            virtualReasonDetail = foreign.toString();
            return;
        }
        isInVirtualEnv = false;
        virtualReason = "";
        virtualReasonDetail = "";
    }

    /**
     * Whether the path runs through another app's folder: a segment named like a package
     * (a.b.c) that is not this app's, as in /data/data/<host>/virtual/data/user/0/<package>.
     */
    private static boolean hasForeignPackage(String path, String packageName) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split(File.separator)) {
            if (segment.matches("[a-zA-Z]\\w*(\\.\\w+)+") && !segment.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
