package com.melsanor.melsanor_live_sdk.download.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO工具类
 */
public class IoUtils {

    /**
     * 关闭输入、输出设备
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                // A class-wide lock means only one close runs at a time across all callers.
                synchronized (IoUtils.class) {
                    closeable.close();
                }
            }
        } catch (IOException ignored) {
            // A failure from close is dropped, so it cannot mask the caller's own error.
        }
    }

}
