/*
 * Wraps the HTTP calls for playback: fetching play info for a class and downloading files. Both
 * run asynchronously through one request manager built at construction. Each result, success or
 * failure, reaches the caller's Callback2 by being scheduled through DispatchAsync with an empty
 * background step, so callbacks run from onPostExecute rather than inside the network callback. A
 * null callback is accepted and simply receives nothing.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.Data;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPJsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PlaybackApiClient {

    /**
     * Three alternative play-info endpoints. getPlayInfo uses its ip argument directly as the
     * index, so it must be 0, 1 or 2.
     */
    private final String[] apiUrls = new String[]{
            "http://test-api.vendor.example/appapi/playback/getPlayInfo",
            "http://beta-api.vendor.example/appapi/playback/getPlayInfo",
            "http://api.vendor.example/appapi/playback/getPlayInfo"
    };

    private BJNetRequestManager requestManager;
    private String token;

    public PlaybackApiClient(String token) {
        this.token = token;

        BJNetworkClient client = new BJNetworkClient.Builder()
                .setEnableLog(false)
                .build();
        requestManager = new BJNetRequestManager(client);
    }

    public String getToken() {
        return token;
    }

    /**
     * Progress reports are ignored. A finished download passes the saved file to onSuccess, and an
     * HTTP failure becomes an LPError carrying the exception's code and message.
     */
    public void downloadFile(String fileUrl, File savePath, final Callback2<File> callback) {
        requestManager.newDownloadCall(fileUrl, savePath, null).executeAsync(this, new BJDownloadCallback() {
            @Override
            public void onProgress(long key, long total) {

            }

            @Override
            public void onDownloadFinish(BJResponse bjResponse, File file) {
                notifySuccess(file, callback);
            }

            @Override
            public void onFailure(HttpException e) {
                notifyFailure(new LPError(e.getCode(), e.getMessage()), callback);
            }
        });
    }

    public void getPlayInfo(String classId, int ip, final Callback2<PBRoomData> callback) {

        // Posts a form-encoded body with the class id, the stored token, and type and skip_verify
        // both sent as "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("token", token);
        params.put("type", String.valueOf(1));
        params.put("skip_verify", String.valueOf(1));
        BJRequestBody body = BJRequestBody.createWithFormEncode(params);
        requestManager.newPostCall(apiUrls[ip], body).executeAsync(this, new BJNetCallback() {
            @Override
            public void onResponse(BJResponse bjResponse) {
                try {
                    // A body code of 0 means success and yields the embedded room data; any other
                    // code becomes an LPError with the server's code and message. If parsing
                    // throws an IOException, the HTTP status code is used instead.
                    Data data = LPJsonUtils.parseString(bjResponse.getResponseString(), Data.class);
                    if (data.code == 0) {
                        notifySuccess(data.roomData, callback);
                    } else {
                        notifyFailure(new LPError(data.code, data.message), callback);
                    }
                } catch (IOException e) {
                    notifyFailure(new LPError(bjResponse.code(), e.getMessage()), callback);
                }
            }

            @Override
            public void onFailure(HttpException e) {

                notifyFailure(new LPError(e.getCode(), e.getMessage()), callback);
            }
        });
    }

    /**
     * Receives either the result or an LPError for a request made through this client.
     */
    public interface Callback2<T> {
        void onSuccess(T model);

        void onFailure2(LPError error);
    }

    /**
     * Defers the failure report to onPostExecute, so it follows the same delivery path as
     * notifySuccess.
     */
    private <T> void notifyFailure(final LPError error, final Callback2<T> c) {
        DispatchAsync.dispatchAsync(new DispatchAsync.AsyncTask2() {
            @Override
            public void doInBackground() {

            }

            @Override
            public void onPostExecute() {
                if (c != null) {
                    c.onFailure2(error);
                }
            }
        });
    }

    private <T> void notifySuccess(final T d, final Callback2<T> c) {
        DispatchAsync.dispatchAsync(new DispatchAsync.AsyncTask2() {
            @Override
            public void doInBackground() {

            }

            @Override
            public void onPostExecute() {
                if (c != null) {
                    c.onSuccess(d);
                }
            }
        });
    }
}
