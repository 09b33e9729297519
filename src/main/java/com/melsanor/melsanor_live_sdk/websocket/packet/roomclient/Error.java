/*
 * Holds an error of the room or replay replies: its message, code and operation. Files that import
 * this class see it in place of java.lang.Error, so the two must not be confused there.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * 10010: an error of the room; operation tells what the client does (1 stop, 2 retry, 3 disconnect).
 */
public class Error {
    private String sError;
    private int iCode;
    private int operation;

    /**
     * The empty constructor leaves the message null and the code and operation 0.
     */
    public Error() {
    }

    public Error(String sError, int iCode, int operation) {
        this.sError = sError;
        this.iCode = iCode;
        this.operation = operation;
    }

    public String getsError() {
        return sError;
    }

    public void setsError(String sError) {
        this.sError = sError;
    }

    public int getiCode() {
        return iCode;
    }

    public void setiCode(int iCode) {
        this.iCode = iCode;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
