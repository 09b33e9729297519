/*
 * Fragment counterpart of MvpActivity, tied to the view lifecycle rather than the fragment's. A
 * new presenter is created and attached in each onViewCreated and detached in onDestroyView.
 * presenter is therefore null before the first view exists and is replaced whenever the view is
 * recreated; no subscriptions are tracked here.
 */
package com.zenvetia.imkitsdk.base.lcemvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;

/**
 * 集成Mvp架构，在Fragment中加载Presenter
 *
 */

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends SwipeBackFragment
        implements MvpView, MvpDelegateCallback<V, P> {

    public P presenter;

    @Override
    @NonNull
    public abstract P createPresenter();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.onAttach(getMvpView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @NonNull
    @Override
    public V getMvpView() {
        // This is an unchecked cast, so each subclass must itself implement V.
        return (V) this;
    }

    @NonNull
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }
}
