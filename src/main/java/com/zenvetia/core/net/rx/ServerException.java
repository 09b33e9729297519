package com.zenvetia.core.net.rx;

/**
 * A reply whose flag is not "1": code is the flag, msg the server's error text.
 */
public class ServerException extends RuntimeException {

    public final String code;
    public final String msg;

    public ServerException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
