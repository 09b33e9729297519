/*
 * Buffers each recorded HTTP call as a JSON object under the class lock until the buffer holds
 * BATCH_SIZE records. It then swaps the full array out and hands it to a single background thread,
 * which uploads it with type=net through CollectDataSyncUpload. The context comes from Client, so
 * a batch that fills before startWork has set it is dropped.
 */
package com.renbelia.android.core.job.net.i;

import android.content.Context;

import com.renbelia.android.api.Client;
import com.renbelia.android.network.upload.CollectDataSyncUpload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the recorded HTTP calls and uploads them in batches of BATCH_SIZE.
 */
public class QOKHttp {
    private static final int BATCH_SIZE = 20;
    /**
     * One worker thread, so batches upload one at a time in the order they filled.
     */
    private static final Executor UPLOADER = Executors.newSingleThreadExecutor();
    private static JSONArray sPending = new JSONArray();

    public static void recordUrlRequest(String url, int code, long requestSize, long responseSize,
                                        long startTime, long costTime) {
        JSONArray batch = null;
        synchronized (QOKHttp.class) {
            try {
                JSONObject record = new JSONObject();
                record.put("url", url);
                record.put("code", code);
                record.put("requestSize", requestSize);
                record.put("responseSize", responseSize);
                record.put("startTime", startTime);
                record.put("costTime", costTime);
                sPending.put(record);
            } catch (Exception e) {
                // A record that fails to build is skipped, and no flush happens on that call.
                return;
            }
            if (sPending.length() >= BATCH_SIZE) {
                // Swapping in a fresh array inside the lock lets the upload run outside it while
                // new records go to the new array; e.g. the 20th record moves all 20 into batch.
                batch = sPending;
                sPending = new JSONArray();
            }
        }
        if (batch != null) {
            upload(batch);
        }
    }

    private static void upload(final JSONArray batch) {
        final Context context = Client.getContext();
        if (context == null) {
            return;
        }
        UPLOADER.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "net");
                new CollectDataSyncUpload().upload(context, batch.toString(), params);
            }
        });
    }
}
