/*
 * Deserializes a response body with Gson into the subclass's result type T, then routes it by its
 * flag. "1" goes to onSuccess, and any other flag goes to onFailure with the result's error text
 * and flag. Errors and null results also end in onFailure, with a fixed network-failure message
 * and the request id as the code. The constructor works out the target type once, from the
 * subclass's generic superclass.
 */
package com.zenvetia.core.net.OkHttp.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.util.L;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 使用泛型返回实体类
 * <T>
 */
public abstract class ZenvetiaResultCallback<T extends ZenvetiaBaseResult> extends Callback<T> {
    private static final String TAG = ZenvetiaResultCallback.class.getSimpleName();
    private Type tClass = Object.class;

    public ZenvetiaResultCallback() {
        // Example: for FooCallback extends ZenvetiaResultCallback<FooResult>, tClass becomes
        // FooResult. If the direct superclass has no type argument, as with a subclass of
        // FooCallback, tClass stays Object.class.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] ts = ((ParameterizedType) superclass).getActualTypeArguments();
            if (ts != null && ts.length > 0) {
                tClass = ts[0];
            }

        }
    }

    @CatchException
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String rspStr = response.body().string();
        if (response.request() != null) {
            L.d(TAG, response.request().toString());
        }
        L.d(TAG, "response: " + rspStr);
        return new Gson().fromJson(rspStr, tClass);
    }

    @Override
    public void onResponse(T response, int id) {

        // A null result, which Gson returns for an empty body, is reported as a connection failure
        // with the id as the code.
        if (response != null) {
            if ("1".equals(response.getFlag())) {
                onSuccess(response);
            } else {
                onFailure(response.getError(), response.getFlag());
            }
        } else {
            onFailure("连接失败，请检查您的网络设置", String.valueOf(id));
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        L.d(TAG, "onError: " + (e == null ? "" : e.getMessage()));
        if (e != null) {
            if (e instanceof JsonSyntaxException) {

            }
            if (e instanceof IOException) {

            }

        }

        // The message means "connection failed, please check your network settings", and it is
        // sent whatever the exception type.
        onFailure("连接失败，请检查您的网络设置", String.valueOf(id));
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String error, String code);
}
