/*
 * Downloads offline content for entries keyed by id and reports progress to observers. An entry is
 * registered in the shared map with addDownLoadInfo, and download then queues a DownloadTask on a
 * thread pool. That task fetches the entry's plain files first and its MP4 files second over
 * HttpURLConnection, saves them to disk and records progress through DBManager. Each state change
 * is posted to the main-thread Handler, so observers run on the UI thread while the downloads run
 * on pool threads. Pause and cancel only change the entry's state and remove its queued task; the
 * read loops check that state and stop.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.ErrorEvent;
import com.zalrerex.sdk.http.HttpTaskManager;
import com.zalrerex.sdk.offline.OfflineConfig;
import com.zalrerex.sdk.offline.OfflineFileUtils;
import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.utils.LogUtil;
import com.zalrerex.utils.NetMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile DownLoadManager instance;
    /**
     * Static and concurrent because pool threads, the main thread and callers all read and change
     * it. It holds one entry per DownloadInfoMode.id, and adding the same id again replaces the
     * old entry.
     */
    public static Map<String, DownloadInfoMode> mDownLoadInfoMaps = new ConcurrentHashMap<>();
    /**
     * These codes go into DownloadInfoMode.state and are passed to DBManager. Both download loops
     * stop as soon as they see STATE_PAUSEDOWNLOAD or STATE_DOWNLOADFAILED.
     */
    public static final int STATE_UNDOWNLOAD = 0,
            STATE_DOWNLOADING = 1,
            STATE_PAUSEDOWNLOAD = 2,
            STATE_WAITINGDOWNLOAD = 3,
            STATE_DOWNLOADFAILED = 4,
            STATE_DOWNLOADED = 5;
    private Context mContext;
    /**
     * Read on each TaskExecutor.getInstance call in download, pause and cancel; initDownLoadThread
     * changes it.
     */
    public int Default_CorePoolSize = 3;
    /**
     * Holds one observer per id; adding another observer with the same id replaces the first.
     */
    Map<String, DownLoadObserver> observers = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so every notifyObserver call is delivered on the UI thread,
     * whichever thread calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownLoadManager(Context context) {
        mContext = context;
    }

    public static DownLoadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    // Stores the application context so the singleton does not keep a caller's
                    // activity alive. Later calls ignore their context argument.
                    instance = new DownLoadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public interface DownLoadObserver {
        void onDownLoadInfoChange(DownloadInfoMode info);
    }

    public void addDownLoadInfo(DownloadInfoMode info) {
        // Must run before download, pause or cancel, because those look the entry up here and
        // silently do nothing when it is missing.
        mDownLoadInfoMaps.put(info.id, info);

    }

    public void addObserver(String id, DownLoadObserver observer) {
        // A null observer is rejected here rather than failing later when a notification is
        // delivered.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // Locks on this, the same lock deleteObserver takes.
        synchronized (this) {
            observers.put(id, observer);
        }
    }

    public void pauseAllTask() {
        for (Iterator<Map.Entry<String, DownloadInfoMode>> it = mDownLoadInfoMaps.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, DownloadInfoMode> entry = it.next();
            DownloadInfoMode mode = entry.getValue();
            // Progress is written before pause changes the state, so the stored state is the one
            // the entry had before pausing.
            DBManager.getInstance(mContext).updateDownLoadInfo(mode.id, mode.finishNum + "", mode.finishSize + "", mode.state);
            pause(mode.id);
        }
    }

    public void removeAllTask() {
        // Pausing first saves each entry's progress while the database is still open; the database
        // is closed only after the maps are cleared.
        pauseAllTask();
        mDownLoadInfoMaps.clear();
        observers.clear();
        DBManager.getInstance(mContext).closeDatabase();
    }

    /**
     * 下载之前需要先添加进列表
     *
     * @param id
     */
    public void download(String id) {
        // An id that was never added is ignored.
        DownloadInfoMode mode = mDownLoadInfoMaps.get(id);
        if (mode != null) {
            // Marked as waiting and announced before queueing, because the pool may not start the
            // task at once.
            mode.state = STATE_WAITINGDOWNLOAD;
            notifyObserver(mode);
            // The task is kept on the entry so that pause and cancel can take it back out of the
            // executor.
            mode.task = new DownloadTask(mode);
            TaskExecutor.getInstance(Default_CorePoolSize).execute(mode.task);
            HttpTaskManager.getInstance().addTask(mode);
        }
    }

    /**
     * 下载单个MP4文件
     *
     * @param url
     */
    public void downLoadMp4(String url, DownloadInfoMode mode) {
        // The file name is the text after the last '/', cut at the last '?' when that comes after
        // the slash. For a URL ending in ".../b/v.mp4?t=1" the name is "v.mp4"; without a '?' the
        // name runs to the end of the URL.
        int index = url.lastIndexOf("?");
        int startIndex = url.lastIndexOf('/') + 1;
        String fileName = url.substring(startIndex, index > startIndex ? index : url.length());

        int comIndex = url.indexOf(".com");
        // Takes the text between the first ".com" and the last '/', so ".com/a/b/v.mp4" gives
        // "/a/b".
        String tempPath = url.substring(comIndex + 4, url.lastIndexOf('/'));//回放资源文件路径

        String path = "/zalrerex/" + mode.id + tempPath;
        File file = new File(path);
        // mkdirs also creates any missing parent directories; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtil.e("保存MP4的路径", " path : " + path + " uri : " + url);

        File destFile = OfflineFileUtils.getVideoFile(mContext, url, mode.id);
        // A download starts only when getVideoFile returns null. An existing file is only logged,
        // and a non-null file that does not exist leads to no action.
        if (destFile == null) {
            MediaDownloader.getInstance(mContext).download(path, fileName, Uri.parse(url));
            MediaDownloader.getInstance(mContext);
            // The callback is set through a static setter after download has been called.
            MediaDownloader.setDownloadCallback(new Mp4DownloadCallback(DownLoadManager.this, mode));
        } else if (destFile.exists()) {
            Log.e("tip", "视频文件存在不需要再下载");
        }
    }

    /**
     * 下载mp4文件
     *
     * @param mode
     */
    public boolean downloadMp4File(DownloadInfoMode mode) {
        // Walks every URL in mp4Urllist and resumes partial files with a Range header. It returns
        // false on pause, a failing status or an exception, and true once the list has been
        // walked; an empty list returns true at once.
        mode.state = STATE_DOWNLOADING;
        notifyObserver(mode);
        boolean isTableFailed = false;
        for (int t = 0; t < mode.mp4Urllist.size(); t++) {
            String _temp_Mp4Url = mode.mp4Urllist.get(t);

            HttpURLConnection httpclient = null;
            InputStream is = null;
            RandomAccessFile randomAccessFile = null;
            // Reset for each URL so that one file's length never becomes the next file's resume
            // offset.
            mode.currentLenth = 0;
            try {
                File saveFile = OfflineFileUtils.getSaveFile(_temp_Mp4Url, mode.id);

                if (saveFile != null && saveFile.exists()) {
                    // The length of the file already on disk becomes the resume point; 4096 bytes
                    // on disk gives the header "bytes=4096-".
                    mode.currentLenth = saveFile.length();
                }

                LogUtil.e("downloadMp4File--->>", "" + _temp_Mp4Url);
                String sdpath = Environment.getExternalStorageState();
                // When storage is not mounted an IOException is thrown, and the catch block marks
                // the entry failed.
                if (sdpath.equals(Environment.MEDIA_MOUNTED)) {
                    httpclient = (HttpURLConnection) new URL(_temp_Mp4Url).openConnection();
                } else {
                    throw new IOException("external storage not mounted");
                }

                httpclient.setRequestProperty("User-Agent", MtConfig.userAgent);
                httpclient.setRequestProperty("range", "bytes=" + mode.currentLenth + "-");//从上次下载的位置开始
                httpclient.setConnectTimeout(OfflineConfig.TIMEOUT);//连接超时
                httpclient.setReadTimeout(OfflineConfig.TIMEOUT);//读取超时
                httpclient.setRequestMethod("GET");
                httpclient.connect();

                int length = httpclient.getContentLength();
                if (length == 206 && httpclient.getResponseCode() == 416) {
                    continue;
                }
                // Checked after connect, so a pause made while connecting stops the download
                // before the body is read.
                if (mode.state == STATE_PAUSEDOWNLOAD || mode.state == STATE_DOWNLOADFAILED) {//停止
                    return false;
                }
                int _temp_ResponseCode = httpclient.getResponseCode();
                if (_temp_ResponseCode == 200 || _temp_ResponseCode == 206) {//200全部下载 206 部分下载
                    is = httpclient.getInputStream();

                    StringBuilder builder = new StringBuilder();
                    Iterator<String> it = httpclient.getHeaderFields().keySet().iterator();
                    while (it.hasNext()) {
                        String headkey = it.next();
                        String value = httpclient.getHeaderField(headkey) + ",";
                        builder.append(headkey + ":" + value);
                    }

                    // Mode "rw" keeps existing content, so for a 206 answer the seek below appends
                    // after the partial file instead of overwriting it.
                    randomAccessFile = new RandomAccessFile(saveFile, "rw");
                    LogUtil.e("保存MP4文件的路径", "" + saveFile.getAbsolutePath());
                    OfflineFileUtils.writeHeaderInfo(saveFile, builder.toString());
                    if (_temp_ResponseCode == 200) {
                        // A 200 answer carries the whole file, so it is written from the start.
                        mode.currentLenth = 0;
                    }
                    // After a 206 answer this is the old file length, so new bytes are appended
                    // after it.
                    randomAccessFile.seek(mode.currentLenth);//跳过已经下载好的部分

                    byte[] buf = new byte[1024];
                    int len;
                    int generalHandleCount = 0;
                    // Each read fills at most the 1024-byte buffer. finishSize adds up bytes
                    // across all files of the entry, not just this one.
                    while ((len = is.read(buf)) != -1) {
                        if (mode.state == STATE_PAUSEDOWNLOAD || mode.state == STATE_DOWNLOADFAILED) {//停止
                            notifyObserver(mode);
                            return false;
                        }
                        generalHandleCount++;
                        randomAccessFile.write(buf, 0, len);
                        mode.finishSize += len;

                        // Observers are told every 200 reads, at most about 200 KB with full
                        // buffers, which limits how many posts reach the main thread.
                        if (generalHandleCount >= 200) {//更新回调
                            mode.state = STATE_DOWNLOADING;
                            notifyObserver(mode);
                            generalHandleCount = 0;
                        }

                    }


                    randomAccessFile.close();
                    if (is != null) {
                        is.close();
                    }
                    LogUtil.e("info.finishNum", mode.finishNum + ":info.totalNum" + mode.totalNum);
                    // Keeps finishNum from going past totalNum. Counts and sizes are stored in the
                    // database as strings.
                    if (mode.finishNum < mode.totalNum) {//只自增一次
                        mode.finishNum++;
                        DBManager.getInstance(mContext).updateDownLoadInfo(mode.id, mode.finishNum + "", mode.finishSize + "", mode.state);
                    }
                    notifyObserver(mode);
                } else if (_temp_ResponseCode == 416 && mode.currentLenth > 0) {
                    // A 416 answer while bytes already exist is taken to mean the file is
                    // complete. Its bytes are added to finishSize, nothing is written, and the
                    // loop moves to the next URL.
                    mode.finishSize += mode.currentLenth;
                } else {//下载失败
                    // Any other status sends an error event and marks the entry failed; the
                    // isTableFailed check below then ends the loop.
                    ErrorEvent.sendError(10005, _temp_Mp4Url + "下载失败");
                    isTableFailed = true;

                    mode.state = STATE_DOWNLOADFAILED;
                    notifyObserver(mode);

                }

            } catch (Exception e) {
                // Catches everything, including the unmounted-storage IOException and URL or
                // connection errors. Each one marks the entry failed and reports an error.
                e.printStackTrace();
                mode.state = STATE_DOWNLOADFAILED;
                notifyObserver(mode);

                ErrorEvent.sendError(10005, e.toString());
                isTableFailed = true;
            } finally {
                // Runs on every exit from the try, including the early returns and continue, so
                // the file, the stream and the connection are always released.
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpclient != null) {
                    httpclient.disconnect();
                }
            }
            // Stops at the first failed URL, so the later URLs in the list are not tried.
            if (isTableFailed) {
                return false;
            }
        }
        return true;
    }

    /**
     * 同步下载简单类型的文件
     *
     * @param mode
     */
    public boolean downloadSimpleFile(DownloadInfoMode mode) {
        // Downloads each URL in simpleFileUrlList as a whole file, with no Range header. It
        // returns false on pause, failure or an exception, and true once the list is done.
        mode.state = STATE_DOWNLOADING;
        notifyObserver(mode);
        boolean isTableFailed = false;
        for (int t = 0; t < mode.simpleFileUrlList.size(); t++) {
            // The first finishNum URLs count as done; with finishNum 2 the loop starts at index 2.
            if (t < mode.finishNum) {
                continue;
            }
            String _temp_Mp4Url = mode.simpleFileUrlList.get(t);
            HttpURLConnection httpclient = null;
            mode.currentLenth = 0;
            InputStream is = null;
            FileOutputStream _temp_OutputStream = null;
            try {
                LogUtil.e("downloadFile下载简单文件", "" + _temp_Mp4Url);
                File saveFile = OfflineFileUtils.getSaveFile(_temp_Mp4Url, mode.id);
                String sdpath = Environment.getExternalStorageState();

                if (sdpath.equals(Environment.MEDIA_MOUNTED)) {
                    httpclient = (HttpURLConnection) new URL(_temp_Mp4Url).openConnection();
                } else {
                    throw new IOException("external storage not mounted");
                }

                httpclient.setRequestProperty("User-Agent", MtConfig.userAgent);
                httpclient.setConnectTimeout(OfflineConfig.TIMEOUT);//连接超时
                httpclient.setReadTimeout(OfflineConfig.TIMEOUT);//读取超时
                httpclient.setRequestMethod("GET");
                httpclient.connect();
                // HttpURLConnection gives -1 here when the server sends no Content-Length.
                int length = httpclient.getContentLength();

                // An existing file is kept only when its size equals Content-Length; otherwise it
                // is deleted and fetched again. A 5000-byte file with a 5000-byte header is
                // skipped, and the skip does not increment finishNum.
                if (saveFile != null && saveFile.exists()) {
                    mode.currentLenth = saveFile.length();
                    if ((length == mode.currentLenth) && mode.currentLenth > -1) {
                        LogUtil.e("存在的saveFile", "" + saveFile.getAbsolutePath());
                        continue;//文件已经下载好了，不需要下载了
                    } else {
                        saveFile.delete();
                    }
                }
                // Checked after the existing-file test, so a file that is already complete is
                // skipped even while the entry is paused.
                if (mode.state == STATE_PAUSEDOWNLOAD) {
                    return false;
                }
                if (mode.state == STATE_DOWNLOADFAILED) {
                    return false;
                }

                int _temp_ResponseCode = httpclient.getResponseCode();
                if (_temp_ResponseCode == 200 || _temp_ResponseCode == 206) {//200全部下载 206 部分下载
                    is = httpclient.getInputStream();

                    StringBuilder builder = new StringBuilder();
                    Iterator<String> it = httpclient.getHeaderFields().keySet().iterator();
                    while (it.hasNext()) {
                        String headkey = it.next();
                        String value = httpclient.getHeaderField(headkey) + ",";
                        builder.append(headkey + ":" + value);
                    }

                    // FileOutputStream starts the file empty, so a 206 body is also written from
                    // the start.
                    _temp_OutputStream = new FileOutputStream(saveFile);
                    LogUtil.e("保存简单文件的路径", saveFile.getAbsolutePath());
                    OfflineFileUtils.writeHeaderInfo(saveFile, builder.toString());

                    byte[] buf = new byte[1024];
                    int len;
                    int generalHandle = 0;

                    while ((len = is.read(buf)) != -1) {
                        if (mode.state == STATE_PAUSEDOWNLOAD || mode.state == STATE_DOWNLOADFAILED) {//停止
                            notifyObserver(mode);
                            return false;
                        }
                        _temp_OutputStream.write(buf, 0, len);
                        generalHandle++;
                        mode.finishSize += len;
                        if (generalHandle >= 200) {//更新回调
                            mode.state = STATE_DOWNLOADING;
                            notifyObserver(mode);
                            generalHandle = 0;
                        }
                    }
                    LogUtil.e("Simpleinfo.finishNum", mode.finishNum + ":info.totalNum" + mode.totalNum);
                    // The count goes up only for files actually downloaded, and is capped at
                    // totalNum.
                    if (mode.finishNum < mode.totalNum) {//只自增一次
                        mode.finishNum++;
                        DBManager.getInstance(mContext).updateDownLoadInfo(mode.id, mode.finishNum + "", mode.finishSize + "", mode.state);
                    }

                } else {//下载失败
                    // Any status other than 200 or 206 fails the entry; the isTableFailed check
                    // below stops the loop.
                    ErrorEvent.sendError(10005, _temp_Mp4Url + "下载失败");
                    isTableFailed = true;
                    mode.state = STATE_DOWNLOADFAILED;

                    notifyObserver(mode);
                }

            } catch (Exception e) {
                // Any exception fails the entry; the finally block still closes the stream and the
                // connection.
                isTableFailed = true;
                mode.state = STATE_DOWNLOADFAILED;
                notifyObserver(mode);
                e.printStackTrace();

                ErrorEvent.sendError(10005, e.toString());
            } finally {
                // Also runs for continue and for the early returns, so the connection is
                // disconnected on every path.
                if (_temp_OutputStream != null) {
                    try {
                        _temp_OutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpclient != null) {
                    httpclient.disconnect();
                }
            }
            // Ends the list at the first failure.
            if (isTableFailed) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the state that the running loops poll, and removes the task from the executor if it has
     * not started yet. HttpTaskManager.removeTask runs even when the id is unknown.
     */
    public void pause(String id) {
        DownloadInfoMode mode = mDownLoadInfoMaps.get(id);
        if (mode != null) {
            mode.state = STATE_PAUSEDOWNLOAD;
            Runnable task = mode.task;
            TaskExecutor.getInstance(Default_CorePoolSize).remove(task);
            notifyObserver(mode);
        }
        HttpTaskManager.getInstance().removeTask(id);
    }

    /**
     * Stops the task in the same way pause does, then deletes the entry's files and database row.
     * Unlike pause, it notifies no observer, and it does nothing at all for an unknown id.
     */
    public void cancel(String id) {
        DownloadInfoMode mode = mDownLoadInfoMaps.get(id);
        if (mode != null) {
            mode.state = STATE_PAUSEDOWNLOAD;
            Runnable task = mode.task;
            TaskExecutor.getInstance(Default_CorePoolSize).remove(task);
            deleteFile(id);

            DBManager.getInstance(mContext).deleteData(id);
            HttpTaskManager.getInstance().removeTask(id);
        }
    }

    public void initDownLoadThread(int num) {
        // Changes only the size passed to later TaskExecutor.getInstance calls.
        Default_CorePoolSize = num;
    }

    public boolean deleteFile(String id) {
        // Removes the whole directory DOWNLOAD_PATH/id and returns what deleteDir reports.
        String path = OfflineConfig.DOWNLOAD_PATH + "/" + id;
        return OfflineFileUtils.deleteDir(path);
    }

    /**
     * Locks on this, the same lock addObserver takes.
     */
    public synchronized void deleteObserver(String observerId) {
        if (observers.containsKey(observerId)) {
            observers.remove(observerId);
        }
    }

    public void removeAllObserver() {
        observers.clear();
    }

    public void notifyObserver(DownloadInfoMode mode) {
        // The entry object itself is posted, not a copy. Because delivery comes later on the main
        // thread, the observer sees the entry's fields as they are at that time.
        mainHandler.post(new ObserverNotifyTask(this, mode));
    }

    public void downloadThumbnailImage(final DownloadInfoMode mode) {
        String url = mode.thumbnailImageUrl;
        // Nothing is queued when the URL is null or empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.getInstance().execute(new ThumbnailDownloadTask(this, url, mode));
    }

    public void reloadPlaybackRes(String id, String minute) {//允许重新加载回放资源
        // Returns silently when no network is available, so nothing is reloaded.
        if (!NetMonitor.isNetworkAvailable(mContext)) {
            return;
        }
        TaskExecutor.getInstance().execute(new PlaybackReloadTask(this, id, minute));
    }

    /**
     * Runs the plain files first and the MP4 files second. If either step returns false, the run
     * ends and the entry is not marked as downloaded.
     */
    final class DownloadTask implements Runnable {
        private DownloadInfoMode mode;
        private boolean cancelled = false;

        public DownloadTask(DownloadInfoMode mode) {
            this.mode = mode;
        }

        @Override
        public final void run() {
            LogUtil.e("线程开始", mode.id + "任务开始");
            if (!downloadSimpleFile(mode)) {
                return;
            }

            if (!downloadMp4File(mode)) {
                return;
            }

            // finishSize is set to totalSize so that a finished entry reports full progress,
            // whatever byte count the loops reached.
            mode.finishSize = mode.totalSize;
            mode.state = STATE_DOWNLOADED;
            DBManager.getInstance(mContext).updateDownLoadInfo(mode.id, mode.finishNum + "", mode.finishSize + "", mode.state);
            DownLoadManager.this.notifyObserver(mode);
            // HttpTaskManager is told the task finished before its id is removed.
            HttpTaskManager.getInstance().finishTask(mode);
            HttpTaskManager.getInstance().removeTask(mode.id);
        }
    }
}
