/*
 * A shared singleton that runs stream downloads on a fixed pool of three threads. Each submitted
 * job builds a fresh NetCall, and therefore a fresh OkHttpClient, and opens the ranged stream. It
 * passes the open body to the callback, or reports 404 or -99997 through onError.
 */
package com.zenvetia.core.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class NetManager {


    private static NetManager manager;
    private ExecutorService downPool = Executors.newFixedThreadPool(3);
    //同一时间下载的最多个数

    private NetManager() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static NetManager getInstance() {

        if (manager == null) {
            manager = new NetManager();
        }
        return manager;
    }

    //下载流
    public void doDownload(final String url, final long start, final NetCall.NetCallBack<ResponseBody> callBack) {


        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    ResponseBody body = new NetCall().doGetCallForStream(url, start, null);
                    // 下载过程需要关闭资源
                    callBack.onCallBack(body);
                } catch (NetCall.NetCallException e) {
                    e.printStackTrace();

                    // NetCallException covers empty URLs, I/O failures and non-404 error statuses,
                    // and all of them map to -99997.
                    if (callBack != null)
                        callBack.onError(-99997);
                } catch (NetCall.Net404Exception e) {
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.onError(404);
                }
            }
        };

        // submit stores any unchecked exception from the job in the returned Future, which is
        // discarded here.
        downPool.submit(runnable);
    }

    /**
     * Equals the pool size, but downPool is built with its own literal 3, not this constant.
     */
    public static final int DOWN_THREAD_MAX = 3;
}
