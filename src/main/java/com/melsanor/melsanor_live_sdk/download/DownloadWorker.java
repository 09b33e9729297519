/*
 * Downloads one URL into a file on a fixed pool of three threads that every instance shares, so at
 * most three downloads run at once and the rest wait in the queue. start looks up the saved parts
 * of the tag; with none, it asks the server for the size with a HEAD request, then runs a
 * resumable part when the size is known or a FreshDownloadWorker when it is not. The part worker
 * runs on the same pool thread and calls back onWorkerProgress and onWorkerCompleted, which keep
 * the running byte count and clear the saved parts. pause only sets a flag that the part worker
 * reads.
 */
package com.melsanor.melsanor_live_sdk.download;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.download.core.callback.DownloadCallback;
import com.melsanor.melsanor_live_sdk.download.db.DownloadDao;
import com.melsanor.melsanor_live_sdk.download.db.ThreadInfo;
import com.melsanor.melsanor_live_sdk.download.worker.FreshDownloadWorker;
import com.melsanor.melsanor_live_sdk.download.worker.ResumeDownloadWorker;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file (url) into dir/name. A file whose size the server tells is downloaded in
 * ranged parts that are kept in the database, so a paused download goes on where it stopped;
 * otherwise it is fetched whole.
 */
public class DownloadWorker {

    /**
     * One client serves every size request of every download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final DownloadDao dao;
    private final String url;
    private final File dir;
    private final String name;
    private final String tag;
    private final DownloadCallback callback;
    /**
     * Bytes done so far for the whole file: the part worker adds to it on the pool thread while
     * getters read it from other threads.
     */
    private final AtomicLong finished = new AtomicLong();
    private volatile long total;
    /**
     * The part worker reads this after each buffer it writes, so a pause takes effect only once
     * the next read returns.
     */
    private volatile boolean paused;

    public DownloadWorker(Context context, String url, File dir, String name, String tag, DownloadCallback callback) {
        this.dao = DownloadDao.getInstance(context);
        this.url = url;
        this.dir = dir;
        this.name = name;
        this.tag = tag;
        this.callback = callback;
    }

    public void start() {
        paused = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (!dir.exists() && !dir.mkdirs()) {
                    callback.onFailed(new IllegalStateException("cannot create " + dir));
                    return;
                }
                List<ThreadInfo> parts = dao.getThreads(tag);
                if (parts.isEmpty()) {
                    total = contentLength();
                    // The end is inclusive, so the part ends at total - 1: a 1000-byte file gives
                    // bytes 0..999. An unknown size (-1 or 0) gives end 0.
                    ThreadInfo part = new ThreadInfo(0, tag, url, 0, total > 0 ? total - 1 : 0, 0);
                    finished.set(0);
                    callback.onStarted(total);
                    if (total > 0) {
                        new ResumeDownloadWorker(DownloadWorker.this, part, dao, callback).run();
                    } else {
                        // No dao is passed here, unlike the resumable branch.
                        new FreshDownloadWorker(DownloadWorker.this, part, callback).run();
                    }
                } else {
                    // Only the first saved part, the one with the lowest id, is used, and total is
                    // rebuilt from its inclusive end: end 999 gives 1000.
                    ThreadInfo part = parts.get(0);
                    total = part.getEnd() + 1;
                    finished.set(part.getFinished());
                    callback.onStarted(total);
                    // A part saved as fully done completes at once, without a request, and its
                    // rows are deleted.
                    if (part.getFinished() >= total) {
                        onWorkerCompleted();
                    } else {
                        new ResumeDownloadWorker(DownloadWorker.this, part, dao, callback).run();
                    }
                }
            }
        });
    }

    private long contentLength() {
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).head().build()).execute();
            // A HEAD response body may report no length, so the Content-Length header is read too.
            // A malformed header makes parseLong throw, which turns into -1 like any other
            // failure.
            long length = response.isSuccessful() && response.body() != null ? response.body().contentLength() : -1;
            String header = response.header("Content-Length");
            response.close();
            if (length <= 0 && header != null) {
                length = Long.parseLong(header);
            }
            return length;
        } catch (Exception e) {
            return -1;
        }
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public File getDir() {
        return dir;
    }

    public String getName() {
        return name;
    }

    public long getFinished() {
        return finished.get();
    }

    public long getTotal() {
        return total;
    }

    public void onWorkerProgress(long length) {
        // Reports the new running total: a download resumed at 4096 bytes that receives a
        // 2000-byte chunk reports 6096.
        callback.onProgress(finished.addAndGet(length), total);
    }

    public void onWorkerCompleted() {
        // Deleting the rows means the next start of this tag downloads from scratch.
        dao.deleteThreads(tag);
        callback.onCompleted(new File(dir, name).getAbsolutePath());
    }
}
