package com.zenvetia.core.net.security;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs trade parameters: the non-empty parameters except "sign", sorted by name and joined as
 * name=value&..., followed directly by the secret key, then MD5 as lower-case hex.
 */
public class TradeSignUtils {

    private TradeSignUtils() {
    }

    public static String signByMd5(Map<String, String> params, String secretKey, String charset) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || value.isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(value);
        }
        content.append(secretKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(content.toString().getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
