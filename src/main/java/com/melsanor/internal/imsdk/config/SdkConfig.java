package com.melsanor.internal.imsdk.config;

/**
 * Holds one token for the whole process. It is null until setToken is first called.
 */
public class SdkConfig {
    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        SdkConfig.token = token;
    }
}
