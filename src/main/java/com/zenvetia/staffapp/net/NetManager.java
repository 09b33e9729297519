/*
 * Runs stream fetches on a shared pool of background threads and reports each outcome to a
 * callback. getInstance creates the single NetManager on its first call. fetchStream queues a task
 * that makes a new NetCall and requests the stream from start with no Content-Type. That task then
 * calls the callback on the pool thread.
 */
package com.zenvetia.staffapp.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class NetManager
{

    private static NetManager instance;

    private ExecutorService executor;

    private NetManager()
    {
        // Caps concurrent fetches at three; any further tasks wait in the pool's queue until a
        // thread frees up.
        executor = Executors.newFixedThreadPool(3);
    }

    public static NetManager getInstance()
    {
        if (instance == null)
        {
            instance = new NetManager();
        }
        return instance;
    }

    public void fetchStream( final String url,final long start,final NetCall.NetCallBack<ResponseBody> callback)
    {

        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {

                NetCall netCall = new NetCall();
                try
                {
                    ResponseBody stream = netCall.getStream(url,start ,null);
                    callback.onSuccess(stream);
                }
                catch (NetCall.NetCallException e)
                {
                    e.printStackTrace();
                    if (callback != null)
                    {
                        // -99997 marks any failure other than 404, including an empty url.
                        callback.onFailure(-99997);
                    }
                }
                catch (NetCall.Net404Exception e)
                {
                    e.printStackTrace();
                    if (callback != null)
                    {
                        callback.onFailure(404);
                    }
                }
            }
        });
    }


}
