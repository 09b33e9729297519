package com.zenvetia.core.net.OkHttp.callback;

/**
 * The common reply of the servers: flag "1" means success, error holds the server's message
 * otherwise, and resultMessage carries the payload.
 */
public class ZenvetiaBaseResult<T> {

    private String flag;
    private String error;
    private T resultMessage;

    public String getFlag() {
        return flag;
    }

    public String getError() {
        return error;
    }

    public T getResultMessage() {
        return resultMessage;
    }
}
