/*
 * A stand-in for AndroidUtilCode (com.blankj.utilcode.util), not that library: only the members
 * this app calls, written from its callers.
 */
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

/** Logs its arguments joined by spaces under the global tag (or the given tag). */
public final class LogUtils {
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, CONFIG.globalTag, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, CONFIG.globalTag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    private static void log(int priority, String tag, Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        String msg;
        if (contents == null) {
            msg = "null";
        } else if (contents.length == 1) {
            msg = text(contents[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object content : contents) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(text(content));
            }
            msg = sb.toString();
        }
        if (CONFIG.logHeadSwitch) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            int index = 2 + CONFIG.stackOffset;
            if (index < stack.length) {
                StackTraceElement caller = stack[index];
                msg = caller.getFileName() + ":" + caller.getLineNumber() + " " + msg;
            }
        }
        // With an empty tag this stub falls back to the fixed tag LogUtils, while the library uses
        // the caller's file name without its extension.
        Log.println(priority, tag == null || tag.isEmpty() ? "LogUtils" : tag, msg);
    }

    private static String text(Object content) {
        if (content instanceof Throwable) {
            return Log.getStackTraceString((Throwable) content);
        }
        if (content instanceof Object[]) {
            return Arrays.deepToString((Object[]) content);
        }
        return String.valueOf(content);
    }

    /** The log settings. */
    public static final class Config {
        private boolean logSwitch = true;
        private boolean logHeadSwitch = true;
        /**
         * Stored but never read in this stub, so no border is drawn, unlike the library, which
         * frames each message in a border while this switch is on.
         */
        private boolean borderSwitch = true;
        private boolean singleTagSwitch = true;
        private int stackOffset = 0;
        private String globalTag = "";

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        public Config setStackOffset(int stackOffset) {
            this.stackOffset = stackOffset;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag == null ? "" : globalTag;
            return this;
        }
    }
}
