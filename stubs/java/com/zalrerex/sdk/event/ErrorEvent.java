/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.utils.LogUtil;

/** Reports SDK errors; here they go to the log. */
public class ErrorEvent {
    public static void sendError(int code, String msg) {
        LogUtil.e("ErrorEvent", code + ":" + msg);
    }
}
