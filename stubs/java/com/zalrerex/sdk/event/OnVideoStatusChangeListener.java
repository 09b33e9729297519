/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event;

/** Player status: the STATUS_* values of HtSdk. */
public interface OnVideoStatusChangeListener {
    void onVideoStatusChange(int status, String msg);
}
