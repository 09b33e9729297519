package com.zenvetia.core.util;

/**
 * Null checks in the style of java.util.Objects, usable on every API level.
 */
public class ObjectsUtil {

    private ObjectsUtil() {
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
