package com.zenvetia.staffapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.entity.IxtaVanVideoDetailsEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a queue of VodDownLoadMyEntity items and downloads only the head. Each item gets two
 * tasks, an .mp4 and a .file, in one folder under the zenvetia storage directory. The ready flag
 * stops a second item from starting while one is in progress.
 */
public class DownloadIxtaVanVideoService extends Service {

    private VodDownloadEntityDaoUtil daoUtil;
    private VodDownLoadMyEntity currentEntity;
    private SimpleObservable observable;


    /**
     * The head is the item being downloaded. It leaves the list only through playNext, the .file
     * completion callback or the loop in stopCurrent and removeFromQueue.
     */
    private List<VodDownLoadMyEntity> downloadQueue = new ArrayList<>();
    /**
     * True when no item is in progress. processQueue clears it, while playNext and the callbacks
     * set it back. It starts true so the first request begins at once.
     */
    private boolean ready = true;
    private boolean pending = true;
    private boolean paused = true;
    private DownloadTask videoTask;
    private DownloadTask fileTask;
    private FileDownloader fileDownloader;
    /**
     * These hold values returned by K() on the video and file tasks. stopCurrent passes one of
     * them to fileDownloader.a, and uses fileSoFar once the video has completed.
     */
    private int videoSoFar;
    private int fileSoFar;
    private String downStatus;
    /**
     * Set when the .mp4 task completes and cleared when the .file task completes or the item is
     * removed. It decides which stored value stopCurrent uses and which K() result startDownload
     * records.
     */
    private boolean videoCompleted = false;


    public DownloadIxtaVanVideoService(String name) {
    }

    public DownloadIxtaVanVideoService() {
        this("DownloadIxtaVanVideoService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    private void initComponents() {
        daoUtil = new VodDownloadEntityDaoUtil(this);
        observable = SimpleObservable.getInstance();
        fileDownloader = FileDownloader.a();
        fileDownloader.b(6);
    }

    /**
     * The intent carries a serialized VodDownLoadMyEntity, keyed by course id, and an optional
     * downStatus of "stop", "delete" or "stopAll". A null intent, or an entity without a course
     * id, is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        currentEntity = (VodDownLoadMyEntity) intent
                .getSerializableExtra("VodDownLoadMyEntity");
        if (currentEntity == null || currentEntity.getCourseId() == null) {
            return super.onStartCommand(intent, flags, startId);

        }

        downStatus = intent.getStringExtra("downStatus");

        VodDownLoadMyEntity entity = daoUtil.findByDownloadId(currentEntity
                .getCourseId());

        // An entity not yet in the database is stored and queued with play position 1, whatever
        // downStatus says.
        if (entity == null) {
            VodDownLoadMyEntity entity1 = currentEntity;

            entity1.setPlayPosition(1);
            daoUtil.saveOrUpdate(currentEntity);
            downloadQueue.add(entity1);
            L.log("wxb", "第一次下载");
            processQueue(downloadQueue);
        } else {


            // For a known entity, any downStatus other than the three cases does nothing, since
            // the switch has no default. Without downStatus the entity is resumed.
            if (downStatus != null) {
                switch (downStatus) {
                    case "stop":
                        stopCurrent();
                        break;
                    case "delete":
                        deleteEntity(entity);
                        break;
                    case "stopAll":
                        fileDownloader.b();
                        // 停止下载更改状态
                        entity.setPlayPosition(2);
                        daoUtil.replaceEntity(entity);
                }
            } else {
                // isQueued matches on local path, so resuming an item that is already waiting does
                // not add it twice. processQueue still runs, and does nothing while another item
                // is active.
                if (!isQueued(entity.getLocalPath())) {
                    entity.setPlayPosition(1);
                    daoUtil.replaceEntity(entity);
                    downloadQueue.add(entity);
                }
                L.log("wxb", "暂停后下载");
                processQueue(downloadQueue);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Removes the folder zenvetia/<localPath> and the database row.
     */
    private void deleteEntity(VodDownLoadMyEntity downLoadEntity) {
        removeFromQueue(downLoadEntity);
        if (downLoadEntity != null) {
            File base = new File(Utils.getStoragePath(), "zenvetia");
            File file = new File(Utils.getStoragePath(),
                    "zenvetia/" + downLoadEntity.getLocalPath());
            // The canonical check keeps a local path such as "../x" from deleting anything outside
            // the zenvetia directory.
            if (file.exists() && isInsideDir(base, file)) {
                deleteRecursively(file);
            }
            daoUtil.delete(downLoadEntity);
        }

    }

    /**
     * If the current entity's path matches the active head, this passes the stored value to
     * fileDownloader.a, records play position 2 and moves on. Otherwise it only drops the waiting
     * copy from the queue. An empty queue does nothing.
     */
    private void stopCurrent() {
        if (downloadQueue.size() == 0) {
            return;
        }
        if (currentEntity.getLocalPath().equals(
                downloadQueue.get(0).getLocalPath())) {

            if (videoCompleted) {
                fileDownloader.a(fileSoFar);
            } else {
                fileDownloader.a(videoSoFar);
            }
            currentEntity.setPlayPosition(2);
            daoUtil.replaceEntity(currentEntity);
            playNext();

        } else {
            for (VodDownLoadMyEntity entity : downloadQueue) {
                if (entity.getLocalPath().equals(currentEntity.getLocalPath())) {
                    // Removing inside the for-each works only because of the immediate break.
                    // Continuing the loop would throw ConcurrentModificationException.
                    downloadQueue.remove(entity);
                    break;
                }
            }
        }
    }

    private void removeFromQueue(VodDownLoadMyEntity downLoadEntity) {
        if (downloadQueue.size() == 0) {
            return;
        }
        if (currentEntity.getLocalPath().equals(
                downloadQueue.get(0).getLocalPath())) {
            videoCompleted = false;
            playNext();

        } else {
            for (VodDownLoadMyEntity entity : downloadQueue) {
                if (entity.getLocalPath().equals(currentEntity.getLocalPath())) {
                    downloadQueue.remove(entity);
                    break;
                }
            }
        }


    }


    /**
     * Resets ready, drops the head and starts the new head if there is one. On an empty queue it
     * only resets ready.
     */
    private void playNext() {
        ready = true;
        if (downloadQueue.size() >= 1) {
            downloadQueue.remove(0);
            processQueue(downloadQueue);
        }
    }

    private boolean isQueued(String callid) {
        boolean found = false;
        for (VodDownLoadMyEntity localRecording : downloadQueue) {
            if (localRecording.getLocalPath().equals(callid)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Processes the download queue, if possible.
     *
     * @param queue the download queue
     */
    private void processQueue(List<VodDownLoadMyEntity> queue) {
        // Because of the ready check, a call made while an item is in progress is a no-op. Callers
        // can therefore call this after every addition.
        if (ready && queue.size() > 0) {
            ready = false;
            startDownload(queue.get(0));
        }
    }

    /**
     * The folder is storage + "zenvetia/" + localPath, and the video is <streamUrl>.mp4 inside it.
     * Both are checked canonically, so a local path or stream URL containing ".." is refused. Such
     * an item gets play position 5 and is skipped.
     */
    private void startDownload(VodDownLoadMyEntity entity) {
        L.log("wxb", "startdownload");
        File path = new File(Utils.getStoragePath()
                + "zenvetia/" + entity.getLocalPath());
        File base = new File(Utils.getStoragePath(), "zenvetia");
        if (!isInsideDir(base, path)
                || !isInsideDir(path, new File(path, entity.getStreamUrl() + ".mp4"))) {
            entity.setPlayPosition(5);
            daoUtil.replaceEntity(entity);
            playNext();
            return;
        }
        if (!path.exists()) {
            // mkdir creates only one level, so the zenvetia directory has to exist already.
            path.mkdir();
        }

        // The video URL comes from the secret key and the .file URL from the cache key.
        downloadVideo(entity.getSecretKey(), entity, path);
        downloadFile(entity.getCacheKey(), entity, path);
        entity.setPlayPosition(3);
        if (!videoCompleted) {
            videoSoFar = videoTask.K();
        } else {
            fileSoFar = fileTask.K();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downloadVideo(String url, final VodDownLoadMyEntity entity, File path) {
        File file = new File(path.getPath() + "/" + entity.getStreamUrl() + ".mp4");
        entity.setDescription(path.toString() + "/" + entity.getStreamUrl() + ".mp4");
        daoUtil.replaceEntity(entity);
        videoTask = (DownloadTask) fileDownloader.a(url);

        videoTask.a(file.getPath()).a(400).a(true);


        videoTask.a(new FileDownloadLargeFileListener() {

            @Override
            protected void a(BaseDownloadTask task, long soFarBytes,
                              long totalBytes) {
                L.log("wxb", "pend");
                entity.setPlayPosition(3);
                entity.setRepeatCount(0);
                daoUtil.replaceEntity(entity);
            }

            @Override
            protected void b(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                // Example: 30000 bytes so far with a watch offset of 120000 logs 25.
                L.log("wxb", "progess1:" + 100 * soFarBytes / entity.getWatchOffset());
                observable.setProgressAndMessage(soFarBytes, entity.getLocalPath());

            }

            @Override
            protected void c(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                L.log("febmaple", "paused1");
            }

            @Override
            protected void c(BaseDownloadTask task) {
                //下载完成下载文件任务
                L.log("febmaple", "completed1");
                // The queue is not advanced here. Only the .file completion ends the item.
                videoCompleted = true;
                entity.setFinished(true);
                daoUtil.saveOrUpdate(entity);
                fileSoFar = fileTask.K();

            }

            @Override
            protected void a(BaseDownloadTask task, Throwable e) {
                //出错重新获取播放地址
                L.log("wxb", "error" + e.toString());
                // A full disk is recognised by the message text. The queue stays on this item.
                if (e.toString().contains("The file is too large to store")) {
                    Toast.makeText(getApplicationContext(), "空间不足", Toast.LENGTH_SHORT).show();
                    videoTask.c();
                } else {
                    // Once the video is finished, an error moves to the next item. Otherwise a new
                    // link is fetched and startDownload runs again for this entity.
                    if (entity.getFinished()) {
                        playNext();
                    } else {
                        ready = true;
                        fetchPlaybackUrl(entity);
                    }
                }
            }

            @Override
            protected void d(BaseDownloadTask task) {
                L.log("wxb", "warn");


            }
        });


    }

    private void downloadFile(String url, final VodDownLoadMyEntity entity, File path) {
        File file = new File(path.getPath() + "/" + entity.getStreamUrl() + ".file");
        entity.setNote(path.toString() + "/" + entity.getStreamUrl() + ".file");
        daoUtil.replaceEntity(entity);
        fileTask = (DownloadTask) fileDownloader.a(url);

        fileTask.a(file.getPath()).a(400).a(true);

        fileTask.a(new FileDownloadLargeFileListener() {

            @Override
            protected void a(BaseDownloadTask task, long soFarBytes,
                              long totalBytes) {
                L.log("febmaple", "pend");
            }

            @Override
            protected void b(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                // Here the file size is added first. Example: 10000 bytes plus a file size of
                // 30000, over 80000, logs 50.
                L.log("febmaple", "progess2:" + 100 * (soFarBytes + entity.getFileSize()) / entity.getWatchOffset());
                observable.setProgressAndMessage(soFarBytes, entity.getLocalPath());

            }

            @Override
            protected void c(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                L.log("febmaple", "paused2");
            }

            @Override
            protected void c(BaseDownloadTask task) {
                //下载完成下载文件任务
                L.log("febmaple", "completed2");
                // Ends the item: play position 4, flags reset, head removed and the next item
                // started.
                entity.setPlayPosition(4);
                daoUtil.replaceEntity(entity);
                videoCompleted = false;
                ready = true;
                downloadQueue.remove(0);
                processQueue(downloadQueue);
            }

            @Override
            protected void a(BaseDownloadTask task, Throwable e) {
                //出错重新获取播放地址
                if (e.toString().contains("The file is too large to store")) {
                    Toast.makeText(getApplicationContext(), "空间不足", Toast.LENGTH_SHORT).show();
                    fileTask.c();
                } else {
                    if (entity.getFinished()) {
                        playNext();
                    } else {
                        ready = true;
                        fetchPlaybackUrl(entity);
                    }
                }
            }

            @Override
            protected void d(BaseDownloadTask task) {
                L.log("wxb", "warn");

            }


        });

    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling such
     * as "zenvetia2" from matching, and the base itself does not count as inside. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory.
     */
    public void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                f.delete();
            } else {
                f.delete();
            }
        }
    }

    /**
     * Sends the local path as roomIds. Unless the result code is 1, the returned link becomes the
     * secret key and both downloads restart. A network error writes play position 5, and a JSON
     * error leaves the entity unchanged.
     */
    public void fetchPlaybackUrl(final VodDownLoadMyEntity entity) {

        ZenvetiaOkHttp.post()
                .url("mobile_uc/live/getIxtavanPlaybackUrlBatch.action")
                .addParam("roomIds", (Object) entity.getLocalPath())
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("shengong", "getIxtaVanVideoLink :" + e.toString());
                        entity.setPlayPosition(5);
                        daoUtil.replaceEntity(entity);
                    }

                    public void handleResponse(JSONObject response, int id) {
                        if (response != null) {
                            try {
                                IxtaVanVideoDetailsEntity detailsEntity = IxtaVanVideoDetailsEntity
                                        .parseFromJsonObject(response.getJSONObject("resultMessage"), entity
                                                .getLocalPath());
                                if (detailsEntity.getCode() != 1) {
                                    entity.setSecretKey(detailsEntity.getVideoLink());
                                    startDownload(entity);
                                    daoUtil.replaceEntity(entity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });

    }


}
