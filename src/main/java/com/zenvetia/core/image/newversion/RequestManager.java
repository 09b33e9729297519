/*
 * Holds the context, the uri set by load() and an optional per-request strategy. load() overwrites
 * the uri, and loadImage reads it from the manager at into() time, so reusing a manager for a
 * second load() changes the uri earlier builders will load.
 */
package com.zenvetia.core.image.newversion;

import android.content.Context;
import android.net.Uri;

public class RequestManager {
    Context context;

    Uri uri;

    ImageRequestStrategy strategy;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Uri uri) {
        this.uri = uri;
        return new RequestBuilder(this);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * 参数是否有效
     *
     * @return
     */
    public boolean isValid() {
        if (context == null)
            return false;
        return true;
    }

    public RequestManager setStrategy(ImageRequestStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public Context getContext() {
        return context;
    }

    ImageRequestStrategy getStrategy() {
        return strategy;
    }
}
