package com.melsanor.internal.imsdk.http;

/**
 * Error codes the SDK hands to BaseCallback.onFailure and ObjectResponseCallBack.onFailure.
 */
public class HttpConstants {
    public static final int CODE_FAILED = -1;
    public static final int CODE_EMPTY = -2;
    public static final int CODE_CANCELED = -3;
    public static final int CODE_DISCONNECTED = -4;
}
