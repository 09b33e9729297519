package com.zenvetia.core.poll.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

/**
 * Network traffic of an app.
 */
public class NetUtils {

    /** The uid the package runs under, or -1 when it is not installed. */
    public static int getUidByPackageName(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The bytes the uid has received since boot, in KB; 0 when unknown. */
    public static double getInOctets(int uid, String packageName) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        if (bytes == TrafficStats.UNSUPPORTED || bytes < 0) {
            return 0;
        }
        return bytes / 1024.0;
    }
}
