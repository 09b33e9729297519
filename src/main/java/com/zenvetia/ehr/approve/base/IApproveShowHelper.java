/*
 * Callbacks a host offers approval screens: toasts, a loading indicator and hiding the keyboard.
 */
package com.zenvetia.ehr.approve.base;

public interface IApproveShowHelper {
    void showApproveToast(String message);

    void showApproveToast(String message, long time);

    void showApproveLoading();

    void hideKeyboard();
}
