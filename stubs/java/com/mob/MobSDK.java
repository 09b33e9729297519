/*
 * A stand-in for the MobPush SDK (com.mob), not that SDK: it registers nothing outside the device
 * and only offers the members this app calls.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
