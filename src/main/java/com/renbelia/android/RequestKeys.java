package com.renbelia.android;

/**
 * Header names and values of the monitor's requests.
 */
public class RequestKeys {
    /** Header carrying the request option byte. */
    public static final String OPTION = "X-Apm-Option";
    /** Flag sent with every request. */
    public static final String FLAG = "apm";
}
