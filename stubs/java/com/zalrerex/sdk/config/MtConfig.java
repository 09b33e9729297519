/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.config;

/** SDK settings. */
public class MtConfig {
    public static String userAgent = "zalrerex-android";
    public static boolean isPlayOffline = false;
}
