/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.offline;

import android.os.Environment;

/** Offline download settings. */
public class OfflineConfig {
    public static int TIMEOUT = 30 * 1000;
    public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalrerex";
    public static String downloadKey;
}
