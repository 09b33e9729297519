/*
 * Callback whose failure and success handlers both discard their input.
 */
package com.melsanor.internal.imsdk.http.callback;

public class DefaultCallback extends BaseCallback{
    @Override
    public void onFailure(int errCode, String msg) {

    }

    @Override
    public void onSuccess(String response) {

    }
}
