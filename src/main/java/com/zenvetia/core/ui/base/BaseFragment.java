/*
 * Captures the host activity in onAttach and relays MvpView calls for loading, errors, network
 * state and the keyboard to it, so a fragment shares its host's single loading dialog and log
 * output. Calls made before onAttach, or with a host that is not a BaseActivity, find no activity
 * and fall through.
 */
package com.zenvetia.core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

/**
 * Forwards loading and errors to the host when it is a BaseActivity; otherwise these calls do
 * nothing.
 */
public class BaseFragment extends Fragment implements MvpView {

    /**
     * Assigned only in onAttach, so each forwarding method checks it for null first.
     */
    private BaseActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity){
            activity = (BaseActivity) context;
        }
    }

    public void showLoading() {
        if (activity != null){
            activity.showLoading();
        }
    }

    public void hideLoading() {
        if (activity != null){
            activity.hideLoading();
        }
    }

    @Override
    public void onError(@Nullable String message) {
        if (activity != null){
            activity.onError(message);
        }
    }

    /**
     * The activity turns the id into a string and logs it.
     */
    @Override
    public void onError(@StringRes int resId) {
        if (activity != null){
            activity.onError(resId);
        }
    }

    @Override
    public boolean isNetworkConnected() {
        // With no BaseActivity host this reports not connected instead of throwing.
        return activity != null && activity.isNetworkConnected();
    }

    @Override
    public void hideKeyboard() {
        if (activity != null){
            activity.hideKeyboard();
        }
    }

    /**
     * False once the host is gone, finishing or destroyed, or when the fragment is detached.
     */
    public boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded();
    }
}
