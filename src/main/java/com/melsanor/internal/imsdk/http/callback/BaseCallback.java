/*
 * Receives an HTTP result: body text, or error code and message.
 */
package com.melsanor.internal.imsdk.http.callback;

public abstract class BaseCallback {
    public abstract void onSuccess(String data);

    public abstract void onFailure(int code, String msg);
}
