/*
 * A stand-in for the MobPush SDK (com.mob), not that SDK: it registers nothing outside the device
 * and only offers the members this app calls.
 */
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
