package com.zenvetia.core.net;

/**
 * Carries an integer error code; NETEXCEPTION_NONET is the only code defined here.
 */
public class NetException extends Exception {

    public int exception;
    public static final int NETEXCEPTION_NONET = 1;

    public NetException(int ex) {
        exception = ex;
    }
}
