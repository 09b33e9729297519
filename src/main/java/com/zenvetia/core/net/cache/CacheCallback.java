/*
 * Callback that receives previously cached data as a JSON string through onGetCache.
 */
package com.zenvetia.core.net.cache;

public interface CacheCallback {

    void onGetCache(String json);
}
