/*
 * Converts a stream of server result envelopes into a stream of their payloads, reporting business
 * failures as errors.
 */
package com.zenvetia.imkitsdk.base.lcemvp;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;
import com.zenvetia.core.net.rx.ServerException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 请求服务器相关辅助工具
 *
 */

public class RxRetrofitHelper {

    /**
     * 集中处理请求的业务层错误
     */
    public static <T> Observable.Transformer<ZenvetiaBaseResult<T>, T> resultTransformer() {
        // The returned transformer subscribes on the IO scheduler and delivers on the Android main
        // thread, so subscribers can update views directly.
        return new Observable.Transformer<ZenvetiaBaseResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<ZenvetiaBaseResult<T>> observable) {
                // Any flag other than "1", null included, becomes a ServerException carrying the
                // flag and getError. For example, flag "0" reaches onError with code "0".
                return observable.flatMap(new Func1<ZenvetiaBaseResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(ZenvetiaBaseResult<T> result) {
                        //1为请求成功
                        if ("1".equals(result.getFlag())) {
                            return Observable.just(result.getResultMessage());
                        } else {
                            return Observable.error(new ServerException(result.getFlag(), result.getError()));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }
}
