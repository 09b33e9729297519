package com.zenvetia.course.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.core.greendao.entity.IxtaVanVideoDetailsEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;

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
     * These hold the ids returned by start() on the video and file tasks. stopCurrent passes one of
     * them to fileDownloader.pause, and uses fileSoFar once the video has completed.
     */
    private int videoSoFar;
    private int fileSoFar;
    private String downStatus;
    /**
     * Set when the .mp4 task completes and cleared when the .file task completes or the item is
     * removed. It decides which stored value stopCurrent uses and which start() result startDownload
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
        observable = SimpleObservable.getSimpleObservable();
        fileDownloader = FileDownloader.getImpl();
        fileDownloader.setMaxNetworkThreadCount(6);
    }

    /**
     * The intent carries a serialized VodDownLoadMyEntity, keyed by download id, and an optional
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

        VodDownLoadMyEntity entity = daoUtil.getEntity(currentEntity
                .getDownLoadId());

        // An entity not yet in the database is stored and queued with status 1, whatever
        // downStatus says.
        if (entity == null) {
            VodDownLoadMyEntity entity1 = currentEntity;

            entity1.setNStatus(1);
            daoUtil.addEntity(currentEntity);
            downloadQueue.add(entity1);
            L.d("wxb", "第一次下载");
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
                        fileDownloader.pauseAll();
                        videoCompleted = false;
                        ready = true;
                        if (downloadQueue.size() > 0) {
                            downloadQueue.remove(0);
                        }
                        // 停止下载更改状态
                        entity.setNStatus(2);
                        daoUtil.updateEntity(entity);
                }
            } else {
                // isQueued matches on course id, so resuming an item that is already waiting does
                // not add it twice. processQueue still runs, and does nothing while another item
                // is active.
                if (!isQueued(entity.getCourseId())) {
                    entity.setNStatus(1);
                    daoUtil.updateEntity(entity);
                    downloadQueue.add(entity);
                }
                L.d("wxb", "暂停后下载");
                processQueue(downloadQueue);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Removes the folder zenvetia/<courseId> and the database row.
     */
    private void deleteEntity(VodDownLoadMyEntity downLoadEntity) {
        removeFromQueue(downLoadEntity);
        if (downLoadEntity != null) {
            File base = new File(Utils.getSDPath(), "zenvetia");
            File file = new File(Utils.getSDPath(),
                    "zenvetia/" + downLoadEntity.getCourseId());
            // The canonical check keeps a course id such as "../x" from deleting anything outside
            // the zenvetia directory.
            if (file.exists() && isInsideDir(base, file)) {
                deleteRecursively(file);
            }
            daoUtil.deleteEntity(downLoadEntity);
        }

    }

    /**
     * If the current entity's path matches the active head, this passes the stored value to
     * fileDownloader.pause, records status 2 and moves on. Otherwise it only drops the waiting
     * copy from the queue. An empty queue does nothing.
     */
    private void stopCurrent() {
        if (downloadQueue.size() == 0) {
            return;
        }
        if (currentEntity.getCourseId().equals(
                downloadQueue.get(0).getCourseId())) {

            if (videoCompleted) {
                fileDownloader.pause(fileSoFar);
            } else {
                fileDownloader.pause(videoSoFar);
            }
            currentEntity.setNStatus(2);
            daoUtil.updateEntity(currentEntity);
            playNext();

        } else {
            for (VodDownLoadMyEntity entity : downloadQueue) {
                if (entity.getCourseId().equals(currentEntity.getCourseId())) {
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
        if (currentEntity.getCourseId().equals(
                downloadQueue.get(0).getCourseId())) {
            fileDownloader.pause(videoCompleted ? fileSoFar : videoSoFar);
            videoCompleted = false;
            playNext();

        } else {
            for (VodDownLoadMyEntity entity : downloadQueue) {
                if (entity.getCourseId().equals(currentEntity.getCourseId())) {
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
        videoCompleted = false;
        ready = true;
        if (downloadQueue.size() >= 1) {
            downloadQueue.remove(0);
            processQueue(downloadQueue);
        }
    }

    private boolean isQueued(String callid) {
        boolean found = false;
        for (VodDownLoadMyEntity localRecording : downloadQueue) {
            if (localRecording.getCourseId().equals(callid)) {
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
     * The folder is storage + "zenvetia/" + courseId, and the video is <downLoadId>.mp4 inside it.
     * Both are checked canonically, so a course id or download id containing ".." is refused. Such
     * an item gets status 5 and is skipped.
     */
    private void startDownload(VodDownLoadMyEntity entity) {
        L.d("wxb", "startdownload");
        File path = new File(Utils.getSDPath()
                + "zenvetia/" + entity.getCourseId());
        File base = new File(Utils.getSDPath(), "zenvetia");
        if (!isInsideDir(base, path)
                || !isInsideDir(path, new File(path, entity.getDownLoadId() + ".mp4"))) {
            entity.setNStatus(5);
            daoUtil.updateEntity(entity);
            playNext();
            return;
        }
        if (!path.exists()) {
            // mkdir creates only one level, so the zenvetia directory has to exist already.
            path.mkdir();
        }

        // The video URL comes from the video link and the .file URL from the signal link.
        downloadVideo(entity.getVideoLDownloadLink(), entity, path);
        downloadFile(entity.getSignalDownloadlink(), entity, path);
        entity.setNStatus(3);
        if (!videoCompleted) {
            videoSoFar = videoTask.start();
        } else {
            fileSoFar = fileTask.start();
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
        File file = new File(path.getPath() + "/" + entity.getDownLoadId() + ".mp4");
        entity.setLocalPath(path.toString() + "/" + entity.getDownLoadId() + ".mp4");
        daoUtil.updateEntity(entity);
        videoTask = (DownloadTask) fileDownloader.create(url);

        videoTask.setPath(file.getPath()).setMinIntervalUpdateSpeed(400).setForceReDownload(true);


        videoTask.setListener(new FileDownloadLargeFileListener() {

            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes,
                              long totalBytes) {
                L.d("wxb", "pend");
                entity.setNStatus(3);
                entity.setNPercent(0);
                daoUtil.updateEntity(entity);
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                // Example: 30000 bytes so far with a total length of 120000 logs 25.
                L.d("wxb", "progess1:" + 100 * soFarBytes / entity.getNLength());
                observable.setData(soFarBytes, entity.getCourseId());

            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                L.d("febmaple", "paused1");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //下载完成下载文件任务
                L.d("febmaple", "completed1");
                // The queue is not advanced here. Only the .file completion ends the item.
                videoCompleted = true;
                entity.setWhetherVideoDownload(true);
                daoUtil.addEntity(entity);
                fileSoFar = fileTask.start();

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //出错重新获取播放地址
                L.d("wxb", "error" + e.toString());
                // A full disk is recognised by the message text. The queue stays on this item.
                if (e.toString().contains("The file is too large to store")) {
                    Toast.makeText(getApplicationContext(), "空间不足", Toast.LENGTH_SHORT).show();
                    videoTask.pause();
                } else {
                    // Once the video is finished, an error moves to the next item. Otherwise a new
                    // link is fetched and startDownload runs again for this entity.
                    if (entity.getWhetherVideoDownload()) {
                        playNext();
                    } else {
                        ready = true;
                        fetchPlaybackUrl(entity);
                    }
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                L.d("wxb", "warn");


            }
        });


    }

    private void downloadFile(String url, final VodDownLoadMyEntity entity, File path) {
        File file = new File(path.getPath() + "/" + entity.getDownLoadId() + ".file");
        entity.setSignalFilePath(path.toString() + "/" + entity.getDownLoadId() + ".file");
        daoUtil.updateEntity(entity);
        fileTask = (DownloadTask) fileDownloader.create(url);

        fileTask.setPath(file.getPath()).setMinIntervalUpdateSpeed(400).setForceReDownload(true);

        fileTask.setListener(new FileDownloadLargeFileListener() {

            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes,
                              long totalBytes) {
                L.d("febmaple", "pend");
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                // Here the video size is added first. Example: 10000 bytes plus a video size of
                // 30000, over 80000, logs 50.
                L.d("febmaple", "progess2:" + 100 * (soFarBytes + entity.getVideoSizes()) / entity.getNLength());
                observable.setData(soFarBytes, entity.getCourseId());

            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes,
                             long totalBytes) {
                L.d("febmaple", "paused2");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //下载完成下载文件任务
                L.d("febmaple", "completed2");
                // Ends the item: status 4, flags reset, head removed and the next item
                // started.
                entity.setNStatus(4);
                daoUtil.updateEntity(entity);
                videoCompleted = false;
                ready = true;
                downloadQueue.remove(0);
                processQueue(downloadQueue);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //出错重新获取播放地址
                if (e.toString().contains("The file is too large to store")) {
                    Toast.makeText(getApplicationContext(), "空间不足", Toast.LENGTH_SHORT).show();
                    fileTask.pause();
                } else {
                    if (entity.getWhetherVideoDownload()) {
                        playNext();
                    } else {
                        ready = true;
                        fetchPlaybackUrl(entity);
                    }
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                L.d("wxb", "warn");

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
     * Sends the course id as roomIds. Unless the result code is 1, the returned link becomes the
     * video link and both downloads restart. A network error writes status 5, and a JSON
     * error leaves the entity unchanged.
     */
    public void fetchPlaybackUrl(final VodDownLoadMyEntity entity) {

        ZenvetiaOkHttp.post()
                .url("mobile_uc/live/getIxtavanPlaybackUrlBatch.action")
                .putParams("roomIds", entity.getCourseId())
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("shengong", "getIxtaVanVideoLink :" + e.toString());
                        entity.setNStatus(5);
                        daoUtil.updateEntity(entity);
                    }

                    public void handleResponse(JSONObject response, int id) {
                        if (response != null) {
                            try {
                                IxtaVanVideoDetailsEntity detailsEntity = IxtaVanVideoDetailsEntity
                                        .parseFromJsonObject(response.getJSONObject("resultMessage"), entity
                                                .getCourseId());
                                if (detailsEntity.getCode() != 1) {
                                    entity.setVideoLDownloadLink(detailsEntity.getVideoLink());
                                    ready = false;
                                    startDownload(entity);
                                    daoUtil.updateEntity(entity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });

    }


}
