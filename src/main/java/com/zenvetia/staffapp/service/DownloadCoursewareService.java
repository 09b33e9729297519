/*
 * Downloads courseware and audio files for database rows passed in by intent, resuming from the
 * stored byte count and tracking progress in the database. onHandleIntent either marks a path as
 * stopped or reloads the row, gives it status 1 and a local target path ending in ".zenvetia",
 * clears its stop flag and hands it to download. download runs the transfer on a shared pool of
 * three threads, so several files can stream at once while the intent worker returns at once. The
 * static stopFlags map, keyed by the entity's path, is the only link between a later stop intent
 * and a running copy loop, which checks it before writing each chunk.
 */
package com.zenvetia.staffapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvetia.staffapp.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.net.GenseeNetUtils;
import com.zenvetia.staffapp.net.NetCall;
import com.zenvetia.staffapp.net.NetManager;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * 下载文件的服务
 */

public class DownloadCoursewareService extends IntentService {

    /**
     * Static, so the three threads are shared by every instance of the service, and jobs beyond
     * three wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    private DownloadCoursewareDaoUtil daoUtil = new DownloadCoursewareDaoUtil(this);
    private boolean running = false;

    /**
     * Instance-wide running total that is only printed; the persisted progress is the entity's
     * downloaded size.
     */
    int totalRead = 0; // 总共读取数据
    int bytesRead = 0; // 本次读取数据
    /**
     * Maps an entity path to whether its download should stop; the copy loop reads it, and both
     * start and stop intents write it.
     */
    private static HashMap<String, Boolean> stopFlags = new HashMap<>();


    /**
     * IntentService uses this name for its worker thread.
     */
    public DownloadCoursewareService(String name) {
        super(name);
    }

    public DownloadCoursewareService() {
        this("DownloadCoursewareService");

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        DownloadCoursewareEntity entity = (DownloadCoursewareEntity) intent
                .getSerializableExtra("DownloadCoursewareEntity");
        if (entity == null) {
            return;
        } else if (entity.getStatus() != null && entity.getStatus() == 4) { // 已完成
            return;
        }

        // A stop intent only raises the flag; the running loop notices it on its next chunk,
        // breaks, and saves status 2 itself.
        boolean stop = intent.getBooleanExtra("stop", false);
        if (stop) {
            setStopFlag(entity.getPath(), stop);
            entity.setStatus(2);
            return;
        }


        // An entity without a type is ignored. The row is reloaded from the database, so the
        // stored downloaded size and path are used rather than the intent's copy.
        if (entity.getType() != null) {
            if (entity.getType().equals("audio")) {
                if (entity.getResourceId() == null) {
                    return;
                } else {
                    // Audio rows are found by resource id, every other type by URL; a missing row
                    // ends the request.
                    entity = daoUtil.findByResourceId(entity.getResourceId().intValue());
                }
            } else {
                entity = daoUtil.findByUrl(entity.getUrl());
            }

            if (entity == null) {
                return;
            }

            entity.setStatus(1);
            entity.setFinished(false);

            if (entity.getCreateTime() == null) {
                entity.setCreateTime(System.currentTimeMillis());
            }

            // The md5 field holds the local file path. While downloading it ends in ".zenvetia",
            // which renameFinishedFile strips on completion.
            if (entity.getMd5() == null || entity.getMd5().length() < 1) {
                entity.setMd5(getTargetPath(entity));
            }
            // Refuses a path outside zenvetia, such as one containing "../", with status 5.
            if (!isInsideDir(new File(Utils.getStoragePath(), "zenvetia"), new File(entity.getMd5()))) {
                entity.setStatus(5);
                daoUtil.update(entity);
                return;
            }
            daoUtil.update(entity);

            // Clearing the flag here keeps a stop left over from an earlier run from ending this
            // one on its first chunk.
            setStopFlag(entity.getPath(), false);


            download(entity);

        }

    }

    private void download(final DownloadCoursewareEntity entity) {

        // The network read and file writes run on the pool thread, not the IntentService worker.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {

                // The request starts at the stored byte count, so a row that stopped at 20480
                // bytes asks for data from 20480 on.
                NetManager.getInstance().fetchStream(entity.getUrl(),
                        (entity.getDownloadedSize() == null || entity.getDownloadedSize() == 0) ? 0 : entity.getDownloadedSize(),
                        new NetCall.NetCallBack<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody response) {

                                try {
                                    entity.setStatus(3);
                                    if (entity.getTotalSize() == 0) {
                                        // Only set when still zero, so a total stored by an
                                        // earlier run is kept.
                                        entity.setTotalSize(response.contentLength());
                                    }
                                    daoUtil.update(entity);
                                    RandomAccessFile out = null;
                                    try {
                                        out = new RandomAccessFile(entity.getMd5(), "rw");
                                        // Seeks to the same offset the request asked for, so
                                        // resumed bytes land after the ones already on disk; with
                                        // 20480 stored, writing starts at byte 20480.
                                        out.seek((entity.getDownloadedSize() == null || entity.getDownloadedSize() == 0) ? 0 : entity.getDownloadedSize());

                                        // Reads up to 10240 bytes at a time; each chunk writes the
                                        // row and sends a broadcast, so a 1048576-byte file causes
                                        // at least 103 of each.
                                        byte data[] = new byte[1024 * 10];
                                        int bytesRead;
                                        try {
                                            while ((bytesRead = response.byteStream().read(data, 0, data.length)) > 0) {
                                                // Checked before writing, so a chunk read after a
                                                // stop is dropped and the saved size still matches
                                                // the bytes in the file.
                                                if (isStopped(entity.getPath())) {
                                                    break;
                                                }
                                                totalRead = totalRead + bytesRead;
                                                System.out.println(totalRead);

                                                out.write(data, 0, bytesRead);
                                                entity.setDownloadedSize((entity.getDownloadedSize() == null ? 0 : entity.getDownloadedSize()) + bytesRead);
                                                daoUtil.update(entity);
                                                sendProgressBroadcast();
                                            }
                                            // The file is finished only if the loop ended by
                                            // running out of data with the status still 3 and no
                                            // stop raised; then the suffix is stripped and status
                                            // 4 saved.
                                            if (entity.getStatus() == 3 && !isStopped(entity.getPath())) {
                                                renameFinishedFile(entity);
                                                entity.setStatus(4);
                                                daoUtil.update(entity);
                                            } else if (isStopped(entity.getPath())) {
                                                entity.setStatus(2);
                                                daoUtil.update(entity);
                                            }
                                        } catch (IOException e) {
                                            // A read or write failure part way leaves the bytes
                                            // and the downloaded size already saved, so a later
                                            // start resumes from there with status 5 meanwhile.
                                            entity.setStatus(5);
                                            daoUtil.update(entity);

                                            e.printStackTrace();
                                        }


                                    } catch (FileNotFoundException e) {
                                        entity.setStatus(5);
                                        daoUtil.update(entity);

                                        e.printStackTrace();
                                    } finally {
                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The body is closed whether copying ended normally, by
                                        // stop or by error.
                                        response.close();
                                    }


                                } catch (IOException e) {
                                    entity.setStatus(5);
                                    daoUtil.update(entity);

                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int errorCode) {
                                // Only a 404 shows the toast and reports the error; every failure
                                // code records status 5.
                                if (errorCode == 404) {
                                    showProblemToast();
                                    showDownloadError(entity.getType(), entity.getResourceId().intValue(),
                                            entity.getPath(), entity.getUrl());
                                }
                                entity.setStatus(5);
                                daoUtil.update(entity);

                            }
                        });
            }
        });
    }

    public void showDownloadError(String type, int resourceId, String name, String url) {
        // Picks one label for audio and another for any other type, and adds it to the reported
        // message.
        String downloadFile = type.equals("audio") ? "\u97F3\u9891" : "\u8BFE\u4EF6";

        GenseeNetUtils.reportError(this, AccountUtils.getUserId(this),
                3, resourceId,
                "Android下载文件失败", downloadFile + "下载失败", name, url, 1);
    }

    private void sendProgressBroadcast() {
        // The broadcast carries only its action; a receiver has to read progress from the rows
        // saved just before it.
        Intent broadcast = new Intent();
        broadcast.setAction("com.zenvetia.staffapp.service.downcoursewareservice.intent_progress_change");
        sendBroadcast(broadcast);
    }

    /**
     * Strips the 9-character ".zenvetia" suffix, so ".../a.mp3.zenvetia" becomes ".../a.mp3".
     * Nothing changes if the file is missing.
     */
    private void renameFinishedFile(DownloadCoursewareEntity entity) {
        if (entity.getMd5().endsWith(".zenvetia")) {
            File org = new File(entity.getMd5());
            if (org.exists()) {
                entity.setMd5(entity.getMd5()
                        .substring(0, entity.getMd5().length() - 9));
                File target = new File(entity.getMd5());
                org.renameTo(target);
                daoUtil.update(entity);
            }
        }
    }

    /**
     * Audio goes to storage/zenvetia/<path>.mp3.zenvetia and everything else to
     * storage/zenvetia/<path>.zenvetia.
     */
    private String getTargetPath(DownloadCoursewareEntity entity) {
        File path = new File(Utils.getStoragePath() + "zenvetia/");
        if (!path.exists()) {
            // mkdir creates a single level, so the storage directory itself has to exist already.
            path.mkdir();
        }
        if (entity.getType().equals("audio")) {
            return Utils.getStoragePath()
                    + "zenvetia/" + entity.getPath() + ".mp3.zenvetia";
        } else {
            return Utils.getStoragePath()
                    + "zenvetia/" + entity.getPath() + ".zenvetia";
        }
    }

    /**
     * Canonical paths resolve ".." and links; the trailing separator keeps a sibling such as
     * "zenvetia2" from matching and the base itself from counting as inside. An IOException counts
     * as outside.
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
     * Keyed by the entity's path, the same key used by stop intents and by the copy loop.
     */
    private synchronized void setStopFlag(String callid, boolean stop) {
        stopFlags.put(callid, stop);
    }

    private synchronized boolean isStopped(String callid) {
        return stopFlags.get(callid);
    }


    private void showProblemToast() {
        // Posts to the main looper because onFailure may run on a background thread, and Toast
        // needs a looper thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownloadCoursewareService.this, "此音频文件有问题，技术人员正在火速排查中！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
