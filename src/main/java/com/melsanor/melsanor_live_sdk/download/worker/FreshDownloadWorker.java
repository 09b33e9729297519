/*
 * Gives BaseDownloadWorker a restart-from-zero behaviour. The target file is opened for writing at
 * offset 0 and no Range header is sent. Thread progress is neither saved nor updated, so each run
 * rewrites the file from its first byte and expects the full-content status 200.
 */
package com.melsanor.melsanor_live_sdk.download.worker;

import com.melsanor.melsanor_live_sdk.download.DownloadWorker;
import com.melsanor.melsanor_live_sdk.download.core.callback.DownloadCallback;
import com.melsanor.melsanor_live_sdk.download.db.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 从头开始的下载实现，每次启动都从下载的头开始
 */
public class FreshDownloadWorker extends BaseDownloadWorker {
    public FreshDownloadWorker(DownloadWorker downloader, ThreadInfo threadInfo,
                                DownloadCallback downloadCallback) {
        super(downloader, threadInfo, downloadCallback);
    }

    @Override
    protected void saveThreadInfo(ThreadInfo threadInfo) {

    }

    @Override
    protected RandomAccessFile openFile(File dir, String name, long downLength) {
        File file = new File(dir, name);
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            // downLength is ignored here, so bytes from any earlier run are overwritten rather
            // than appended to.
            raf.seek(0);
            return raf;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected Map<String, String> getRequestHeader(ThreadInfo threadInfo) {
        return null;
    }

    @Override
    protected void updateFinish(ThreadInfo threadInfo) {

    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getCode() {
        // 200 is HTTP OK for a whole-body response, which fits a request sent without a Range
        // header.
        return 200;
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the IOException leave openFile unwrapped, even though openFile
        // declares no checked exception.
        throw (T) thrown;
    }
}
