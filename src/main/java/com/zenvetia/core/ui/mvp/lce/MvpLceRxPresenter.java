/*
 * Runs a request for an LCE screen and routes its result to the attached view as a loading, empty,
 * content or error state. subscribe first shows loading and drops earlier subscriptions. It then
 * unwraps the result, runs the request on the IO scheduler and delivers it on the main thread.
 * Each callback checks that the view is still attached before touching it.
 */
package com.zenvetia.core.ui.mvp.lce;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;
import com.zenvetia.core.net.rx.RxRetrofitHelper;
import com.zenvetia.core.net.rx.RxRetrofitSubscribe;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.ui.mvp.model.EmptyEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @param <V> View Interface
 * @param <M> RxObservable Model
 * @param <S> Model
 */
public abstract class MvpLceRxPresenter<V extends MvpLceView<S>, M extends ZenvetiaBaseResult<S>, S> extends BaseMvpPresenter<V> {

    public void subscribe(Observable<M> observable, final boolean pullToRefresh) {
        if (isViewAttached()) {
            getMvpView().showLoading(pullToRefresh);
        }
        // unSubscribe runs before addSubscription below, so it releases earlier subscriptions and
        // not the one created here.
        unSubscribe();
        RxRetrofitSubscribe<S> subscriber = new RxRetrofitSubscribe<S>() {
            @Override
            protected void _onNext(S s) {
                if (isViewAttached()) {
                    // The view decides what counts as empty. A non-null EmptyEntity shows the
                    // empty page, and setData is not called.
                    EmptyEntity emptyEntity = getMvpView().emptyData(s);
                    if (emptyEntity != null) {
                        getMvpView().showEmpty(emptyEntity);
                    } else {
                        getMvpView().setData(s);
                        // For pull-to-refresh, showContent is not called, and the view receives
                        // the new data only through setData.
                        if (!pullToRefresh) {
                            getMvpView().showContent();
                        }
                    }
                }
            }

            @Override
            protected void _onError(String message, String code) {
                if (isViewAttached()) {
                    getMvpView().showError(message,code,pullToRefresh);
                }
            }
        };

        // handleResult turns the stream of results of type M into their payload S, which is the
        // type the subscriber takes.
        observable.compose(RxRetrofitHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        addSubscription(subscriber);

    }
}
