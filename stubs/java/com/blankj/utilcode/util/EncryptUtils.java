/*
 * A stand-in for AndroidUtilCode (com.blankj.utilcode.util), not that library: only the members
 * this app calls, written from its callers.
 */
package com.blankj.utilcode.util;

import java.security.MessageDigest;

public final class EncryptUtils {
    private EncryptUtils() {
    }

    /** The MD5 of the UTF-8 text, as upper-case hex; "" for null. */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
