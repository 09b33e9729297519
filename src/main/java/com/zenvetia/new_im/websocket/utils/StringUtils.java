package com.zenvetia.new_im.websocket.utils;

/**
 * Text helpers of the IM.
 */
public class StringUtils {

    /** "" for null, else s. */
    public static String avoidNull(String s) {
        return s == null ? "" : s;
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
