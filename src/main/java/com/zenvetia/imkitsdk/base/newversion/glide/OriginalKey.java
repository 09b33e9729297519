/*
 * A cache key made of a string and a signature key. Equality, hash and disk-cache digest all
 * combine both parts, so two keys match only when both parts match.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * @description 唯一key
 */

public class OriginalKey implements Key {

    public final String key;
    public final Key signature;

    public OriginalKey(String key, Key signature) {
        this.key = key;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OriginalKey that = (OriginalKey) o;
        return key.equals(that.key) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // The string's bytes go in first, then the signature's own bytes, so the same string
            // under a different signature gives a different digest. UTF-8 is always available in
            // Java, so the catch is not expected to run.
            messageDigest.update(key.getBytes("UTF-8"));
            signature.updateDiskCacheKey(messageDigest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
