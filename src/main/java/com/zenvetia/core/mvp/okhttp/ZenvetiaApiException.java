/*
 * Checked exception carrying a flag string and an error text; the error text is also the exception
 * message.
 */
package com.zenvetia.core.mvp.okhttp;

public class ZenvetiaApiException extends Exception {
    String flag;
    String error;
    public ZenvetiaApiException(String flag, String error) {
        super(error);
        this.flag = flag;
        this.error =error ;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getError() {
        return this.error;
    }
}
