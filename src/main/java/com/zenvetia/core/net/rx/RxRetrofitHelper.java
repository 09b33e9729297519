/*
 * Turns a stream of wrapped server results into a stream of their payloads, for use with compose.
 * A result whose flag is the string "1" passes its resultMessage on. Any other flag, including
 * null, becomes a ServerException carrying the flag and the error text, which RxRetrofitSubscribe
 * later unpacks into a code and message. Work is subscribed on the io scheduler and delivered on
 * the Android main thread.
 */
package com.zenvetia.core.net.rx;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxRetrofitHelper {

    public static <T> Observable.Transformer<ZenvetiaBaseResult<T>, T> handleResult() {   //compose判断结果
        return new Observable.Transformer<ZenvetiaBaseResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<ZenvetiaBaseResult<T>> httpResponseObservable) {
                return httpResponseObservable.flatMap(new Func1<ZenvetiaBaseResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(ZenvetiaBaseResult<T> result) {
                        if ("1".equals(result.getFlag())){//flag等于1是正常的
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
