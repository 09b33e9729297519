/*
 * Gates blankj LogUtils output behind a process-wide level. The static block configures LogUtils
 * once when the class loads, setLevel stores the level, and the debug and error methods forward to
 * LogUtils only when that level passes their check.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.blankj.utilcode.util.LogUtils;

public class AppLog {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    /**
     * As an unassigned static int this starts at 0, which is LEVEL_VERBOSE, so both debug and
     * error output pass until setLevel is called.
     */
    public static int logLevel;

    static {
        LogUtils.getConfig()
                .setLogHeadSwitch(true)
                .setBorderSwitch(true)
                .setSingleTagSwitch(false)
                .setStackOffset(1);
    }

    public static void setLevel(int level) {
        logLevel = level;
    }

    public static void setGlobalTag2(final String globalTag) {
        LogUtils.getConfig().setGlobalTag(globalTag);
    }

    public static void debug(Object... contents) {
        if (isDebugEnabled()) {
            LogUtils.d(contents);
        }
    }


    public static void debugTagged(String tag, Object... contents) {
        if (isDebugEnabled()) {
            LogUtils.dTag(tag, contents);
        }
    }

    public static void error(Object... contents) {
        if (isErrorEnabled()) {
            LogUtils.e(contents);
        }
    }

    public static void errorTagged(String tag, Object... contents) {
        if (isErrorEnabled()) {
            LogUtils.eTag(tag, contents);
        }
    }

    private static boolean isDebugEnabled() {
        // Debug output passes only at VERBOSE (0) or DEBUG (1); INFO, WARN and any other value
        // suppress it.
        return logLevel == LEVEL_DEBUG || logLevel == LEVEL_VERBOSE;
    }


    private static boolean isErrorEnabled() {
        // Error output passes only when the level is exactly INFO (2) or VERBOSE (0); DEBUG (1)
        // and WARN (3) both suppress it.
        return logLevel == LEVEL_INFO || logLevel == LEVEL_VERBOSE;
    }
}
