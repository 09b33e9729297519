/*
 * A stand-in for toolsfinal's MD5Coder (cn.finalteam.toolsfinal.coder), not that library: only
 * the members this app calls, written from its callers.
 */
package cn.finalteam.toolsfinal.coder;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Coder {

    /** The MD5 of the UTF-8 bytes of source as 32 lower-case hex digits. */
    public static String getMD5Code(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
