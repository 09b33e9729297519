// A stand-in for the BaiJia SDK's request call, not the SDK itself: one OkHttp call, run now or in
// the background; a download call writes the body into a file of the target folder.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BJNetCall {
    private final BJNetworkClient client;
    private final Request request;
    private final File downloadTarget;

    BJNetCall(BJNetworkClient client, Request request, File downloadTarget) {
        this.client = client;
        this.request = request;
        this.downloadTarget = downloadTarget;
    }

    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(client.okHttpClient.newCall(request.newBuilder().tag(tag).build()).execute());
    }

    public void executeAsync(Object tag, final BJNetCallback callback) {
        client.okHttpClient.newCall(request.newBuilder().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(new BJResponse(response));
            }
        });
    }

    public void executeAsync(Object tag, final BJDownloadCallback callback) {
        client.okHttpClient.newCall(request.newBuilder().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                BJResponse bjResponse = new BJResponse(response);
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFailure(new HttpException(bjResponse));
                    return;
                }
                File file = targetFile(response);
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        callback.onProgress(done, total);
                    }
                } catch (IOException e) {
                    callback.onFailure(new HttpException(e));
                    return;
                }
                callback.onDownloadFinish(bjResponse, file);
            }
        });
    }

    private File targetFile(Response response) {
        if (!downloadTarget.isDirectory()) {
            return downloadTarget;
        }
        String name = response.request().url().encodedPath();
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = Integer.toHexString(response.request().url().toString().hashCode());
        }
        return new File(downloadTarget, name);
    }
}
