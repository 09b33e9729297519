/*
 * Base activity that ties a presenter to its lifecycle. onCreate builds the presenter through
 * createPresenter and attaches the activity as its view. onDestroy first unsubscribes everything
 * registered through addSubscription and then detaches the presenter.
 */
package com.zenvetia.imkitsdk.base.lcemvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 集成Mvp架构，在Activity中加载Presenter
 *
 */

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends SwipeBackActivity
        implements MvpView, MvpDelegateCallback<V, P> {

    public P presenter;

    public CompositeSubscription mCompositeSubscription;

    @Override
    @NonNull
    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.onAttach(getMvpView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe();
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

    public void addSubscription(Subscriber s) {
        // The composite is created on first use, so an activity that never subscribes holds none.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    public void unSubscribe() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
        // The field is nulled rather than kept, because an unsubscribed CompositeSubscription
        // unsubscribes anything added to it later. The next addSubscription therefore builds a
        // fresh one.
        mCompositeSubscription = null;
    }
}
