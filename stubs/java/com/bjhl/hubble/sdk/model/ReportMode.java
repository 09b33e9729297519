// A stand-in for the Hubble analytics SDK's report modes, not the SDK itself.
package com.bjhl.hubble.sdk.model;

public enum ReportMode {
    realTime, wifiRealTime
}
