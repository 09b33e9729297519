package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;

import java.util.List;

/**
 * 下载Dao
 */
public class DownloadDao {
    private static DownloadDao downloadDao;
	private final DownloadTable db;

    /**
     * Created on the first call with that context; contexts passed later are ignored.
     */
    public static DownloadDao getInstance(Context context) {
        if (downloadDao == null)
            downloadDao = new DownloadDao(context);
        return downloadDao;
    }

	private DownloadDao(Context context) {
	    db = new DownloadTable(context);
    }

    /**
     * 保存线程信息
     * @param threadInfo 线程信息
     */
    public synchronized void saveThreadInfo(ThreadInfo threadInfo) {
        // Write methods lock this instance, so inserts, updates and deletes run one at a time.
        db.saveThreadInfo(threadInfo);
    }

    /**
     * 删除标识下所有线程
     * @param tag 标识
     */
    public synchronized void deleteThreads(String tag) {
        db.deleteThreads(tag);
    }

    /**
     * 清空所有
     */
    public synchronized void clear(){
        db.clear();
    }

    /**
     * 更新已完成进度
     * @param tag 标识
     * @param threadId 线程id
     * @param finished 已完成进度
     */
    public synchronized void updateFinished(String tag, int threadId, long finished) {
        db.updateFinished(tag, threadId, finished);
    }

    /**
     * 删除一条记录
     * @param tag 标识
     * @param name 文件名
     */
    public synchronized void deleteThread(String tag, String name) {
        db.deleteThread(tag, name);
    }

    /**
     * 获取标识对应的下载信息
     * @param tag 标识
     * @return 标识对应的下载信息
     */
    public List<ThreadInfo> getThreads(String tag) {
        // Reads take no lock and can run alongside a write.
        return db.getThreads(tag);
    }

    /**
     * 获取全部下载信息
     * @return 全部下载信息
     */
    public List<ThreadInfo> getAllThreads() {
        return db.getAllThreads();
    }

    /**
     * 是否存在指定标识
     * @param tag 标识
     * @param threadId 线程ID
     * @return true存在，false不存在
     */
    public boolean exists(String tag, int threadId) {
        // Tells ResumeDownloadWorker whether a row must be inserted before progress is updated.
        return db.exists(tag, threadId);
    }
}
