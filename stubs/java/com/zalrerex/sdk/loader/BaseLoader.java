/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.loader;

/** Fetches one document of a replay and hands it on under its key. */
public abstract class BaseLoader {
    protected final String key;
    protected final String url;

    public BaseLoader(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public abstract void fetch(LoadCallback callback);
}
