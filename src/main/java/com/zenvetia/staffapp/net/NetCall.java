/*
 * Fetches a resource from a byte offset and returns the open response body so it can be read as a
 * stream. getStream checks the url, builds a client with a 20000 millisecond setting on first use,
 * adds an open-ended Range header and an optional Content-Type, and runs the call on the calling
 * thread. Net404Exception signals a 404 or an address ending in isLiveIdError=. NetCallException
 * covers an empty url, an IOException or any other result.
 */
package com.zenvetia.staffapp.net;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 从服务器上分段获取数据流
 */

public class NetCall
{

    // okhttpclient
    private OkHttpClient client;

    public interface NetCallBack<T>
    {
        void onSuccess(T data);

        void onFailure(int code);
    }


    /**
     * 从指定位置开始以流的形式获取资源，请求头中带Range字段
     * 请主动捕获异常
     *
     * @param url         文件地址
     * @param rangeBegin  传了range之后希望从服务器获得的文件起点
     * @param contentType 请求的Content-Type，为null时不设置
     * @return 以流的形式返回结果
     * @throws Net404Exception  资源不存在
     * @throws NetCallException 网络访问异常
     */
    public ResponseBody getStream( String url, long rangeBegin, String contentType)
            throws Net404Exception, NetCallException
    {

        // A null or empty url fails before any client is built or request is sent.
        if (url == null || url.length() < 1)
        {
            throw new NetCallException("网络访问异常:url不能为空");
        }
        // The client is created once per NetCall and reused by later getStream calls on the same
        // instance.
        if (client == null)
        {
            client = new OkHttpClient.Builder()//创建OkHttpClientBuilder
                    .a(20000, TimeUnit.MILLISECONDS).build();//创建OkHttpClient
        }

        Request.Builder rb = new Request.Builder();

        // Get请求
        rb.a(url);
        rb.a();


        // 设置Range字段
        rb.b("Range", "bytes=" + rangeBegin + "-");

        if (contentType != null)
        {
            rb.a("Content-Type", contentType);
        }

        Request request = rb.build();

        Response response = null;

        try
        {
            response = client.newCall(request).execute();

            // 日志跟踪
            ResponseBody responseBody = response.body();
            responseBody.contentLength();
            Log.e("NetCall", "doGetCallForStream range:" + response.a("Range"));

        }
        catch (IOException e)
        {
            throw new NetCallException("网络访问异常: Unexpected code " + response);
        }
        if (response.d())// 请求成功
        {

            // 请求地址以isLiveIdError=结尾时按404处理
            String path = response.j().a().a().toString();
            // Compares the last 14 characters, the length of isLiveIdError=, so a success whose
            // address ends that way is still reported as missing.
            if (path.substring(path.length() - 14).equals("isLiveIdError="))
            {
                response.body().close();
                throw new Net404Exception();
            }

            // Returned open: the caller owns the body and must close it after reading, whereas the
            // failure branches close it themselves.
            return response.body();
        }
        else if (response.c() == 404)
        {
            response.body().close();
            throw new Net404Exception();
        }
        else
        {
            response.body().close();
            throw new NetCallException("网络访问异常: Unexpected code " + response);
        }
    }

    /**
     * 网络访问异常
     */
    public class NetCallException extends Exception
    {
        public NetCallException(String msg)
        {
            super(msg);
        }
    }

    public class Net404Exception extends Exception
    {

    }


}
