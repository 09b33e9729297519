/*
 * Part of the Robolectric host, not of the app: a JVM has no APK native library folder, which
 * SoLoader's init reads from the application info. On the host it runs in SoLoader's own test mode.
 */
package com.zenvetia.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
