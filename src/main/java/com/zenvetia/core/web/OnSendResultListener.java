/*
 * Reports whether a send succeeded or failed, through two separate calls.
 */
package com.zenvetia.core.web;

public interface OnSendResultListener {

    void onSendSucceed();

    void onSendFailed();
}
