/*
 * Produces the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes; SecurityInterceptor
 * uses it to sign encrypted request data.
 */
package com.zenvetia.core.net.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Signature {

    public static final String TAG = "Md5Signature";

    private static final int MD5_TIMES = 1;

    /**
     * Md5 签名算法
     * @param str 待签名字符串
     * */
    public static String genSignature(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");

        byte[] data = str.getBytes("utf-8");
        for(int i = 0; i < MD5_TIMES; i++){
            data = md5.digest(data);
        }

        StringBuilder buffer = new StringBuilder();
        for(byte b : data){
            // Masking turns the signed byte into 0–255, and the zero pad keeps two digits per
            // byte: byte 0x0A gives "0a" and byte -1 gives "ff", so 16 digest bytes give 32
            // characters.
            int i = b & 0xff;
            if(i < 0x10)
                buffer.append('0');
            buffer.append(Integer.toHexString(i));
        }
        return buffer.toString();
    }
}
