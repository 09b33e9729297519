/*
 * Routes the info, debug and error shortcuts to the matching level method under the fixed tag. As
 * shown, the level methods do nothing with their arguments.
 */
package com.melsanor.melsanor_live_sdk.download.util;

public class Logger2 {
    private static final String TAG = "MultiThreadDownload";


    public static void logInfo(String tag, String msg) {

    }

    public static void logDebug(String tag, String msg) {

    }

    public static void logWarn(String tag, String msg) {

    }

    public static void logError(String tag, String msg) {

    }

    public static void info(String text) {
        logInfo(TAG, text);
    }

    public static void debug(String text) {
        logDebug(TAG, text);
    }

    public static void error(String text) {
        logError(TAG, text);
    }

}
