package com.zenvetia.core.net.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvetia.core.util.AppInstance;

/**
 * The last good response body of each request sent with a "CacheKey" header, kept so a failed
 * request can fall back to it.
 */
public class CacheManager {

    private static final String PREFS_NAME = "zenvetia_http_cache";
    private static volatile CacheManager sInstance;

    private final SharedPreferences mPreferences;

    private CacheManager(Context context) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager(AppInstance.INSTANCE);
                }
            }
        }
        return sInstance;
    }

    public String getCache(String key) {
        return mPreferences.getString(key, null);
    }

    public void saveCache(String key, String response) {
        mPreferences.edit().putString(key, response).apply();
    }
}
