/*
 * A fragment base that implements MvpView by forwarding each call to the hosting BaseActivity
 * captured in onAttach. When the host is not a BaseActivity, those calls do nothing and
 * isNetworkConnected returns false. isActivityAlive checks both the host's state and the fragment
 * manager's.
 */
package com.zenvetia.imkitsdk.base.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.core.ui.base.BaseActivity;

public class BaseFragment extends Fragment implements MvpView {

    public BaseActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This class never clears the reference on detach, so it keeps the last BaseActivity host.
        if (context instanceof BaseActivity) {
            this.mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (mActivity != null) {
            mActivity.onError(errorMsg);
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        if (mActivity != null) {
            mActivity.onError(resId);
        }
    }

    @Override
    public boolean isNetworkConnected() {
        if (mActivity != null) {
            return mActivity.isNetworkConnected();
        }
        // Without a BaseActivity host, the fragment reports no network.
        return false;
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) {
            mActivity.hideKeyboard();
        }
    }

    /**
     * API 17 is needed because isDestroyed appears at that level.
     */
    @RequiresApi(api = 17)
    public boolean isActivityAlive() {
        if (mActivity == null) {
            return false;
        }
        if (this.mActivity.isDestroyed()) {
            return false;
        }
        if (this.mActivity.isFinishing()) {
            return false;
        }
        // With no fragment manager, as when the fragment is not added, the result falls through to
        // true once the activity checks pass.
        if (this.getFragmentManager() != null) {
            return !this.getFragmentManager().isDestroyed();
        }
        return true;
    }
}
