// A stand-in for the Hubble analytics SDK's platform names, not the SDK itself.
package com.bjhl.hubble.sdk.model;

public enum DevicePlatform {
    AndroidPhone, AndroidPad
}
