/*
 * Returns the MD5 digest of the input's UTF-8 bytes as 32 lowercase hex characters. MD5_TIMES is
 * 1, so the loop hashes exactly once.
 */
package com.zenvetia.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final int MD5_TIMES = 1;
    public static String genSignature(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte nesk[] = input.getBytes("utf-8");
        for (int i=0; i<MD5_TIMES;i++) {
            nesk = md.digest(nesk);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b: nesk) {
            // Masking gives 0 to 255, and values below 0x10 get a leading zero so every byte is
            // two digits; for example 0x0a becomes "0a".
            int d = b&0xff;
            if (d < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(d));
        }
        return sb.toString();
    }
}
