// A stand-in for Tencent MTA analytics (com.tencent.stat), not the MTA SDK: only the members the
// app calls. It keeps the settings; nothing is reported anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    private static boolean enableSmartReporting;
    private static boolean debugEnable;
    private static String installChannel;
    private static String customUserId;

    public static void setEnableSmartReporting(boolean enable) {
        enableSmartReporting = enable;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    static boolean isDebugEnable() {
        return debugEnable;
    }
}
