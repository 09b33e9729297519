/*
 * Actions a presenter can ask of its view: loading state, errors, connectivity and keyboard.
 */
package com.zenvetia.core.ui.base;

import android.support.annotation.StringRes;

public interface MvpView {

    void showLoading();

    void hideLoading();

    void onError(@StringRes int resId);

    void onError(String message);

    boolean isNetworkConnected();

    void hideKeyboard();
}
