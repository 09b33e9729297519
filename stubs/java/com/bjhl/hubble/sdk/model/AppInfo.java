// A stand-in for the Hubble analytics SDK's app description, not the SDK itself.
package com.bjhl.hubble.sdk.model;

public class AppInfo {
    public String channel;
    public String version;
    public DevicePlatform devicePlatform;
    public String type;
}
