/*
 * Fetches one window of chat history for a live session over HTTP and hands the outcome to an
 * ImListener on the main thread. startPullRecord puts the time window into the query and queues
 * the call on this object's own OkHttpClient. OkHttp runs the callbacks on its own thread, so each
 * result is posted through a main-looper Handler. A non-zero result reports the server's reason as
 * a failure. A zero result with records delivers them; an empty or null list produces no callback
 * at all. stop cancels every call this client still has queued or running.
 */
package com.melsanor.melsanor_live_sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.utils.JsonParser;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImMsgRecordFetcher {
    private static final String TAG = ImMsgRecordFetcher.class.getSimpleName();

    /**
     * Width of each request window, added to start to give the upper bound: start 120 asks for 120
     * to 130, in whatever units the caller uses for start.
     */
    private static final int INTERVAL = 10;//拉取IM历史消息时间间隔

    private final ImListener listener;

    /**
     * Bound to the main looper, so listener callbacks reach the UI thread whichever thread OkHttp
     * uses.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int liveId;

    private final OkHttpClient mClient;

    public ImMsgRecordFetcher(ImListener listener, int liveId) {
        this.liveId = liveId;
        this.listener = listener;
        // Each fetcher builds its own client, and so its own dispatcher, which is why stop()
        // cancels only this fetcher's requests.
        mClient = new OkHttpClient();
    }

    public void stop() {
        // OkHttp reports a cancelled call through onFailure, so a request still in flight ends
        // with a failure callback after stop().
        mClient.dispatcher().cancelAll();
    }

    public void startPullRecord(final int start) {
        final int end = start + INTERVAL;
        Log.d(TAG, "拉取点播视频聊天记录：start: " + start + "-----end: " + end);
        String imMsgRecordHost = LiveNetEnv.getImHttpsUrl();
        StringBuilder msgRecordUrl = new StringBuilder(imMsgRecordHost);
        msgRecordUrl.append("/get_live_message_history?");
        msgRecordUrl.append("live_id=").append(liveId);
        msgRecordUrl.append("&ts_lower_bound=").append(start);
        msgRecordUrl.append("&ts_upper_bound=").append(end);
        Request request = new Request.Builder().url(msgRecordUrl.toString())
                .build();
        // Returns at once; the request runs on OkHttp's threads and only one of the two callbacks
        // below fires for it.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoMsgRecordFetchFailed(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the whole body as text; a read error or a parse error below falls into
                    // the catch block.
                    String responseBody = response.body().string();
                    final PullVideoMsgRecord videoMsgRecord = JsonParser.parseJsonObject(responseBody, PullVideoMsgRecord.class);
                    // Any non-zero result counts as a failure, and the server's reason is passed
                    // on.
                    if (videoMsgRecord.getResult() != 0) {
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onVideoMsgRecordFetchFailed(videoMsgRecord.getReason());
                                }
                            });
                        }
                    } else {
                        final List<PullVideoMsgRecord.MessageRecord> messageList = videoMsgRecord.getMessage_list();
                        // With a null or empty list nothing is posted, so the caller gets neither
                        // a success nor a failure for this window.
                        if (listener != null && messageList != null && messageList.size() != 0) {
                            for (PullVideoMsgRecord.MessageRecord record : messageList) {
                                // Only non-empty portrait paths get the fixed host prefix, and the
                                // records are changed in place before being posted, so the
                                // listener sees full URLs.
                                if (!TextUtils.isEmpty(record.getUser_portrait())) {
                                    record.setUser_portrait("http://static.cdn.example" + record.getUser_portrait());
                                }
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onVideoMsgRecordFetch(messageList);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Every exception is printed and reported to the listener.
                    if (listener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoMsgRecordFetchFailed(e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }
}
