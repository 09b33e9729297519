/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.utils.checkNetUtil;

/** Measures the speed of the lines a live can be watched on; release stops a measurement. */
public class CheckNetSpeed {
    private static final CheckNetSpeed INSTANCE = new CheckNetSpeed();
    private volatile boolean running;

    public static CheckNetSpeed getInstance() {
        return INSTANCE;
    }

    public void release() {
        running = false;
    }
}
