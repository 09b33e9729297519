/*
 * Downloads attachments that a web page asks for and reports each finished or failed download back
 * to that page by running a JavaScript callback in a WebView. One shared instance keeps two maps
 * keyed by the id that a started task returns: one holds the task and the other its source URL.
 * start stores the WebView reference that endDownload later reads, so callbacks only reach a page
 * after start has run. release pauses every task and drops the reference and both maps, and pause,
 * isDownloading and pauseAll only see tasks whose ids are still in the maps.
 */
package com.zenvetia.core.web;

import android.util.SparseArray;
import android.webkit.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.lang.ref.WeakReference;

public class H5AttachDownloader {
    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once.
     */
    public static H5AttachDownloader getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final H5AttachDownloader INSTANCE = new H5AttachDownloader();
    }

    private SparseArray<BaseDownloadTask> mTasks = new SparseArray<>();
    private SparseArray<String> mDownloadIds = new SparseArray<>();
    /**
     * Only the WebView from the latest start is kept, so callbacks for earlier downloads go to
     * whichever page started the most recent one.
     */
    private WeakReference<WebView> mWebViewWeakReference;

    private H5AttachDownloader() {

    }

    /**
     * The listener captures this entity, so each task reports with its own callback name, DOM id
     * and path.
     */
    private BaseDownloadTask createDownloadTask(final H5AttachEntity entity) {
        return FileDownloader.getImpl()
                .create(entity.getUrl())
                .setPath(entity.getPath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // The page receives 1 as the second callback argument here and 0 from the
                        // error branch below.
                        endDownload(entity, task, 1);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        endDownload(entity, task, 0);
                    }
                });
    }

    public void start(WeakReference<WebView> mWebViewWeakReference, H5AttachEntity entity) {
        this.mWebViewWeakReference = mWebViewWeakReference;
        BaseDownloadTask task = createDownloadTask(entity);
        // The id returned by start is the key in both maps and is what pause and pauseAll pass
        // back to FileDownloader.
        int id = task.start();
        mTasks.put(id, task);
        mDownloadIds.put(id, entity.getUrl());
    }

    private void endDownload(H5AttachEntity entity, BaseDownloadTask task, int result) {
        // When no page is alive the method returns before removing the entries, so the task and
        // URL stay in both maps until release clears them.
        if (mWebViewWeakReference == null || mWebViewWeakReference.get() == null) {
            return;
        }
        mWebViewWeakReference.get()
                .loadUrl("javascript:" + entity.getCallback()  + "('" + entity.getDomId() + "', '" + result + "', '" + entity.getPath() + "')");
        mDownloadIds.remove(task.getId());
        mTasks.remove(task.getId());
    }

    public void pause(String url) {
        int size = mDownloadIds.size();
        for (int i = 0; i < size; i++) {
            // Every entry with a matching URL is paused, so two downloads of the same URL are both
            // paused.
            if (mDownloadIds.valueAt(i).equals((url))) {
                int key = mDownloadIds.keyAt(i);
                FileDownloader.getImpl().pause(key);
            }
        }
    }

    public boolean isDownloading() {
        int size = mTasks.size();
        for (int i = 0; i < size; i++) {
            // Returns on the first task whose status counts as in progress; an empty map gives
            // false.
            if (FileDownloadStatus.isIng(mTasks.valueAt(i).getStatus())) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // Pausing must come before clearing because pauseAll reads its ids from mTasks.
        pauseAll();
        mWebViewWeakReference = null;
        mDownloadIds.clear();
        mTasks.clear();
    }

    private void pauseAll() {
        int size = mTasks.size();
        for (int i = 0; i < size; i++) {
            FileDownloader.getImpl().pause(mTasks.keyAt(i));
        }
    }

}
