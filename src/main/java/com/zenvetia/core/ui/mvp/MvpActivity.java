/*
 * Gives each screen a presenter that lives from onCreate to onDestroy, plus a lazily made
 * CompositeSubscription. onDestroy cancels the subscriptions before the presenter is detached.
 */
package com.zenvetia.core.ui.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen with a presenter: created in onCreate and attached to this screen, detached in
 * onDestroy together with the screen's Rx subscriptions.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends SwipeBackActivity implements MvpView {

    public P presenter;

    private CompositeSubscription mCompositeSubscription;

    @NonNull
    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The screen itself is attached as the view, so every subclass must implement V.
        presenter.onAttach(getMvpView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * This screen as its view type; the subclass implements V.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public V getMvpView() {
        // This cast is unchecked: because of erasure, a screen that does not implement V fails
        // only where the result is used as V.
        return (V) this;
    }

    @NonNull
    public P getPresenter() {
        return presenter;
    }

    public void addSubscription(Subscription subscription) {
        // A new composite is made after unSubscribe, because an unsubscribed CompositeSubscription
        // at once unsubscribes anything later added to it.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
