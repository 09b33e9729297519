/*
 * Subscriber base that hands each item to onResult and turns every error, null included, into an
 * onFailure call with a code and a message.
 */
package com.zenvetia.imkitsdk.base.lcemvp;

import retrofit2.HttpException;

import com.zenvetia.core.net.rx.ServerException;

import rx.Subscriber;

/**
 * 集中统一处理网络层的请求错误
 *
 */

public abstract class RxRetrofitSubscribe<T> extends Subscriber<T> {

    public static final String DEFAULT_ERROR_CODE = "1000";
    public static final String DEFAULT_ERROR_MESSAGE = "连接失败，请检查您的网络设置";

    /**
     * Left empty, so subclasses learn of results only through onResult.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T returnObject) {
        onResult(returnObject);
    }

    public abstract void onResult(T returnObject);

    @Override
    public void onError(Throwable e) {
        if (e != null) {

            // 取最内层异常的直接外层（无嵌套时为异常本身）
            Throwable innerEx = e;
            Throwable cause = e;
            while (cause.getCause() != null) {
                innerEx = cause;
                cause = cause.getCause();
            }

            //获取使用retrofit请求接口出错的异常,进行处理
            if (innerEx instanceof HttpException) {
                // A bare HttpException with status 404 reaches the callback as code "404" and
                // message "404网络错误".
                HttpException httpException = (HttpException) innerEx;
                onFailure(String.valueOf(httpException.code()), httpException.code() + "网络错误");
            } else if (innerEx instanceof ServerException) {
                //获取服务器返回错误，包括状态码和错误信息
                ServerException serverException = (ServerException) innerEx;
                // For errors produced by RxRetrofitHelper.resultTransformer, these are the
                // server's flag and error text.
                onFailure(serverException.code, serverException.msg);

            } else {
                // Any other exception type falls back to code "1000" and the generic connection
                // message.
                onFailure(DEFAULT_ERROR_CODE, DEFAULT_ERROR_MESSAGE);
            }
        } else {
            onFailure(DEFAULT_ERROR_CODE, DEFAULT_ERROR_MESSAGE);
        }
    }

    public abstract void onFailure(String errorCode, String errorMessage);
}
