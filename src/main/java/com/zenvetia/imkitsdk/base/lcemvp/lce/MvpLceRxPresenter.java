/*
 * Presenter base that runs one network request through the LCE view. subscribeWithLoading shows
 * loading and unwraps the result envelope through RxRetrofitHelper. It then routes the payload to
 * showEmpty or to setData and showContent, and sends failures to showError. isKeepContent marks a
 * reload that keeps the current content: the loading view is skipped, content is not re-animated,
 * and errors are shown as light.
 */
package com.zenvetia.imkitsdk.base.lcemvp.lce;

import com.zenvetia.imkitsdk.base.lcemvp.RxRetrofitHelper;
import com.zenvetia.imkitsdk.base.lcemvp.RxRetrofitSubscribe;
import com.zenvetia.core.ui.mvp.model.EmptyEntity;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理请求网络相关的Presenter
 *
 */

public abstract class MvpLceRxPresenter<V extends MvpLceView<S>, M extends ZenvetiaBaseResult<S>, S> extends BaseMvpPresenter<V> {


    public void subscribeWithLoading(Observable<M> observable, final boolean isKeepContent) {
        if (isViewAttached()) {
            getMvpView().showLoading(isKeepContent);
        }
        unSubscribe();
        RxRetrofitSubscribe<S> subscriber = new RxRetrofitSubscribe<S>() {
            @Override
            public void onResult(S returnObject) {
                // The response can arrive after the view has detached, so each callback checks
                // isViewAttached before touching the view.
                if (isViewAttached()) {
                    // A non-null EmptyEntity from the view takes precedence, and setData is then
                    // skipped.
                    EmptyEntity emptyEntity = getMvpView().emptyData(returnObject);
                    if (emptyEntity != null) {
                        getMvpView().showEmpty(emptyEntity);
                    } else {
                        getMvpView().setData(returnObject);
                        if (!isKeepContent) {
                            getMvpView().showContent();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isViewAttached()) {
                    getMvpView().showError(errorCode, errorMessage, isKeepContent);
                }
            }
        };
        observable.compose(RxRetrofitHelper.<S>resultTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscriber);
    }
}
