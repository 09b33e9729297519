/*
 * Gives BaseDownloadWorker resumable downloads, with per-thread progress kept through DownloadDao.
 * A thread's row is stored once, and the request uses Range to ask for bytes from start plus
 * finished through end. The file is written from the offset already downloaded, and each progress
 * update is written back with updateFinished, so a later run can continue where this one stopped.
 */
package com.melsanor.melsanor_live_sdk.download.worker;

import com.melsanor.melsanor_live_sdk.download.DownloadWorker;
import com.melsanor.melsanor_live_sdk.download.core.callback.DownloadCallback;
import com.melsanor.melsanor_live_sdk.download.db.DownloadDao;
import com.melsanor.melsanor_live_sdk.download.db.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 断点续传下载实现
 */
public class ResumeDownloadWorker extends BaseDownloadWorker {
    private DownloadDao db;

    public ResumeDownloadWorker(DownloadWorker downloader, ThreadInfo threadInfo,
                                DownloadDao db, DownloadCallback downloadCallback) {
        super(downloader, threadInfo, downloadCallback);
        this.db = db;
    }

    @Override
    protected void saveThreadInfo(ThreadInfo threadInfo) {
        // 保存线程信息
        if (!db.exists(threadInfo.getTag(), threadInfo.getId())) {
            // Only the first run for a tag and thread id inserts a row, and later runs keep the
            // existing row with its progress.
            db.saveThreadInfo(threadInfo);
        }
    }

    @Override
    protected RandomAccessFile openFile(File dir, String name, long downLength) {
        File file = new File(dir, name);
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            // The write cursor goes to downLength so new bytes follow those already on disk, and
            // rwd mode writes each content update through to storage.
            raf.seek(downLength);
            return raf;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Asks only for the rest of this thread's slice: with start 1000, finished 200 and end 1999
     * the header is Range: bytes=1200-1999, whose bounds HTTP treats as inclusive.
     */
    @Override
    protected Map<String, String> getRequestHeader(ThreadInfo threadInfo) {
        // 设置HTTP请求头Range的内容
        Map<String, String> headers = new HashMap<>();
        // 下载的起点：起始位置加上已完成的长度
        long startPos = threadInfo.getStart() + threadInfo.getFinished();
        // 设置文件下载位置
        headers.put("Range", "bytes=" + startPos + "-" + threadInfo.getEnd());
        return headers;
    }

    @Override
    protected void updateFinish(ThreadInfo threadInfo) {
        // Stores the current finished count under the tag and thread id, so the next run builds
        // its Range from it.
        db.updateFinished(threadInfo.getTag(), threadInfo.getId(), threadInfo.getFinished());
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getCode() {
        // 206 is HTTP Partial Content, the status a server sends when it honours the Range header.
        return 206;
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
