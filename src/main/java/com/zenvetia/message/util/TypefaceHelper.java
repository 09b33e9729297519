/*
 * Caches typefaces loaded from assets by path, so a font file is created once while it stays among
 * the eight most recently used.
 */
package com.zenvetia.message.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.LruCache;

/**
 * 用函数来获取Typeface
 */

public class TypefaceHelper {
    private static final LruCache<String, Typeface> sDynamicTypefaceCache
            = new LruCache<>(8);

    public static Typeface createTypeface(AssetManager mgr, String path) {
        // Locking the cache makes get, create and put one step, so concurrent callers never load
        // the same path twice.
        synchronized (sDynamicTypefaceCache) {
            Typeface typeface = sDynamicTypefaceCache.get(path);
            if (typeface != null) {
                return typeface;
            }

            Typeface t = Typeface.createFromAsset(mgr, path);
            sDynamicTypefaceCache.put(path, t);
            return t;
        }
    }
}
