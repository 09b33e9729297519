/*
 * Creates one logger per class, tagged with that class's simple name, and sends each level to the
 * matching android.util.Log call after formatting.
 */
package com.melsanor.internal.imsdk.utils;

import android.util.Log;

/**
 * Per-class logger of the IM SDK. Messages are String.format patterns; the tag is the class's
 * simple name.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void debug(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a literal % in it is never parsed.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
