/*
 * Keeps the attached view between onAttach and onDetach, and gathers the Rx subscriptions the
 * presenter starts so that onDetach can end them together.
 */
package com.zenvetia.core.ui.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the presenter's running Rx subscriptions, which end when the view
 * detaches.
 */
public class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

    private V mMvpView;
    /**
     * Created on the first add and set back to null after unSubscribe. An unsubscribed
     * CompositeSubscription also ends anything added to it later, so a new one is made instead.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onAttach(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // Subscriptions end before the view is dropped, so no running stream is left holding the
        // detached view.
        unSubscribe();
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    /**
     * Throws MvpViewNotAttachedException while no view is attached.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.onAttach(MvpView) before requesting data to the Presenter");
        }
    }

    public void addSubscription(Subscription subscription) {
        // A subscription added after onDetach goes into a new composite and stays live until the
        // next unSubscribe.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Ends every subscription added so far.
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
