package com.renbelia.android;

/**
 * Settings of the APM monitor.
 */
public class ApmConfig {
    public static final boolean DEBUG = false;
    public static final String TAG = "renbelia";
    public static final String CLOUD_RULE_TAG = "renbelia_cloudrule";
    /** Where collected data is sent: the netconfig.properties entry APM_UPLOAD_URL. */
    public static final String KEY_UPLOAD_URL = "APM_UPLOAD_URL";
}
