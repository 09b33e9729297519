/*
 * Receives the MobPush registration id once it has been fetched.
 */
package com.zenvetia.push;

public interface PushTokenCallback {
    void onTokenReceived(String token);
}
