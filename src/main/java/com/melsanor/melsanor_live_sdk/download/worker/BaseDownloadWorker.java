/*
 * Fetches one part of a file and writes it into the downloader's target file. Subclasses choose
 * the request headers, the expected status code, how the file is opened and how the part's
 * progress is stored. run saves the part, sends the request, then copies the body in 8 KB buffers;
 * after every write it reports to the downloader and checks the downloader's pause flag. It ends
 * with completion, pause or failure, each after the progress has been stored.
 */
package com.melsanor.melsanor_live_sdk.download.worker;

import com.melsanor.melsanor_live_sdk.download.DownloadWorker;
import com.melsanor.melsanor_live_sdk.download.core.callback.DownloadCallback;
import com.melsanor.melsanor_live_sdk.download.db.ThreadInfo;
import com.melsanor.melsanor_live_sdk.download.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one part (ThreadInfo) of a file into the downloader's folder; subclasses decide how
 * the part is asked for, where writing starts and whether progress is kept.
 */
public abstract class BaseDownloadWorker implements Runnable {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadWorker downloader;
    private final ThreadInfo threadInfo;
    private final DownloadCallback downloadCallback;

    public BaseDownloadWorker(DownloadWorker downloader, ThreadInfo threadInfo, DownloadCallback downloadCallback) {
        this.downloader = downloader;
        this.threadInfo = threadInfo;
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        saveThreadInfo(threadInfo);
        Request.Builder builder = new Request.Builder().url(threadInfo.getUri());
        Map<String, String> headers = getRequestHeader(threadInfo);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        Response response = null;
        RandomAccessFile raf = null;
        InputStream in = null;
        try {
            response = CLIENT.newCall(builder.build()).execute();
            // The status must match getCode() exactly; any other code, or a missing body, goes to
            // the catch below as a failure.
            if (response.code() != getCode() || response.body() == null) {
                throw new IOException(getName() + ": unexpected response " + response.code());
            }
            File dir = downloader.getDir();
            // Writing starts after what is already done: a part with start 0 and finished 4096
            // opens the file at offset 4096.
            raf = openFile(dir, downloader.getName(), threadInfo.getStart() + threadInfo.getFinished());
            in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                threadInfo.setFinished(threadInfo.getFinished() + len);
                downloader.onWorkerProgress(len);
                // Progress is stored before onPaused so a later start can resume from the last
                // written byte; the return still runs the finally block.
                if (downloader.isPaused()) {
                    updateFinish(threadInfo);
                    downloadCallback.onPaused(downloader.getFinished(), downloader.getTotal());
                    return;
                }
            }
            updateFinish(threadInfo);
            downloader.onWorkerCompleted();
        } catch (Exception e) {
            // Bytes written before the error are stored as well, through the same subclass hook.
            updateFinish(threadInfo);
            downloadCallback.onFailed(e);
        } finally {
            // Closing runs on every path, including pause and failure.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(raf);
            if (response != null) {
                response.close();
            }
        }
    }

    protected abstract void saveThreadInfo(ThreadInfo threadInfo);

    protected abstract RandomAccessFile openFile(File dir, String name, long downLength);

    protected abstract Map<String, String> getRequestHeader(ThreadInfo threadInfo);

    protected abstract void updateFinish(ThreadInfo threadInfo);

    protected abstract String getName();

    protected abstract int getCode();
}
