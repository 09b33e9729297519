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

    /**
     * The token is the address of the discovery request that names the message server, so setting
     * the IM server's address sets the token.
     */
    public static void setServerAddress(String serverAddress) {
        SdkConfig.token = serverAddress;
    }
}
