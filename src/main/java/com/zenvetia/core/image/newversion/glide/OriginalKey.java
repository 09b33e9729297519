/*
 * Combines a url with a second Glide key. Equality and hash compare both parts, and the disk-cache
 * digest takes the url's bytes and then whatever the signature adds, so one url under two
 * signatures is cached twice.
 */
package com.zenvetia.core.image.newversion.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The disk-cache key Glide stores an image's original data under: its url and a signature.
 */
public class OriginalKey implements Key {

    private final String url;
    private final Key signature;

    public OriginalKey(String url, Key signature) {
        this.url = url;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OriginalKey)) {
            return false;
        }
        OriginalKey other = (OriginalKey) o;
        // Both fields must be non-null, as neither the constructor nor this comparison checks
        // them.
        return url.equals(other.url) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return 31 * url.hashCode() + signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(url.getBytes(Charset.forName("UTF-8")));
        signature.updateDiskCacheKey(messageDigest);
    }
}
