/*
 * Runs a single file download for ChatFileDownloadActivity. Records are read and written through
 * DownloadIndexDaoUtil. Requests go to DownloadService as startService intents carrying the
 * record, with a "stop" flag for pauses. A Timer reloads the record of currentEntity every second
 * on a one-thread executor and posts each result to activity.updateDownloadState on the UI thread.
 * The public methods and the poll share currentEntity, so each starting path sets it before the
 * timer. Polling stops at status 4 or when the activity calls stopRefreshTimer.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.service.DownloadService;
import com.zenvetia.staffapp.util.Utils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatFileDownloadPresenter {
    private ChatFileDownloadActivity activity;
    private DownloadIndexDaoUtil daoUtil;
    private Timer refreshTimer;
    private ExecutorService executor;
    /**
     * Record the poll reloads by bundle id. It is written on the UI thread and read on the
     * executor thread.
     */
    private DownloadIndexEntity currentEntity;

    public ChatFileDownloadPresenter(ChatFileDownloadActivity activity){
        this.activity = activity;
        daoUtil = new DownloadIndexDaoUtil(activity);
        // A single thread, so poll reads run one at a time in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * 控制下载中，已暂停，等待下载状态
     */
    public void openOrDownload(DownloadIndexEntity indexEntity) {
        if (indexEntity == null) {
            return;
        }

        DownloadIndexEntity entity = daoUtil.findByFilePath(indexEntity.getFilePath());
        // A stored record that is finished (status 4) is only re-displayed, and nothing is sent
        // to the service.
        if (entity != null && entity.getStatus() != null && entity.getStatus() == 4) {
            activity.updateDownloadState(entity);
        }else{

            this.currentEntity = indexEntity;
            if (indexEntity.getStatus() == null){ // 未开始下载
                // A record that was never started gets status 1 and a plain start request, then
                // polling begins.
                indexEntity.setStatus(1);

                Intent intent = new Intent();
                intent.setClass(activity, DownloadService.class);
                intent.putExtra("DownloadIndexEntity", indexEntity);
                activity.startService(intent);
                startRefreshTimer();
            }else{
                // With isStop true, status 1 and 5 start, 2 resumes, 3 pauses and other codes send
                // nothing. This branch starts no timer.
                dispatchByStatus(indexEntity,true);
            }
        }
    }

    public void startDownload(DownloadIndexEntity indexEntity) {
        if (indexEntity == null) {
            return;
        }

        // Without mounted storage, only a toast is shown and the method returns.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "该设备没有SD卡，请插入SD卡再使用下载功能！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The local file is <external storage>/zenvetia/<fileName>. While incomplete it also
        // carries a ".zenvetia" suffix, which is checked below and removed in openFile.
        String dir = Environment.getExternalStorageDirectory().toString() + "/zenvetia/"
                + indexEntity.getFileName();
        // Fetches the record stored by saveEntity. It is used below without a null check, so
        // saveEntity must run first.
        DownloadIndexEntity entity = daoUtil.findByFilePath(indexEntity.getFilePath());
        if (Utils.isFileDownloaded(indexEntity.getFileName())) {
            if (entity.getStatus() != null && entity.getStatus() == 4 ) {
                notifyActivity(entity);
            } else {
                // A file on disk with an unfinished record is marked done: status 4, endPos equal
                // to size, hasOpen false and dir set to the path without the suffix. It is then
                // shown and saved.
                entity.setBundleName(indexEntity.getBundleName());
                entity.setStatus(4);
                entity.setEndPos(indexEntity.getSize());
                entity.setHasOpen(false);
                entity.setDir(dir);
                notifyActivity(entity);
                daoUtil.update(entity);
            }
        } else {
            File file = new File(dir + ".zenvetia");
            if (file.exists()) {
                // A partial file with a stored status resumes with isStop false: 1, 3 and 5 send a
                // start, 2 sends a pause, then polling begins.
                if (entity.getStatus() != null) {
                    currentEntity = entity;
                    notifyActivity(entity);
                    dispatchByStatus(entity,false);
                    startRefreshTimer();
                    return;
                } else {
                    // A partial file with no stored status is deleted, and the download restarts
                    // below.
                    file.delete();
                }
            }

            // Fresh start from byte 0, saved before the service request. dir is not set on this
            // path.
            entity.setStatus(1);
            entity.setEndPos(0L);
            entity.setHasOpen(false);
            daoUtil.update(entity);
            currentEntity = entity;
            notifyActivity(entity);
            startDownloadService(entity);
            startRefreshTimer();
        }
    }
    public void saveEntity(DownloadIndexEntity entity){
        daoUtil.save(entity);
    }
    private void startRefreshTimer() {
        // A cancelled java.util.Timer takes no new tasks, so any old one is cancelled and a new
        // one made. This keeps at most one timer per presenter.
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshEntityStatus();
            }
        }, 1000, 1000);
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            // The field is not cleared. Cancelling an already cancelled Timer has no further
            // effect, so repeat calls change nothing.
            refreshTimer.cancel();
        }
    }

    private void refreshEntityStatus() {

        // The timer thread only submits, and the database read runs on the executor thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadIndexEntity downloadEntity = daoUtil.findByBundleId(currentEntity.getBundleId());

                // Stops polling at status 4 but still posts this last record, so the finished
                // state is shown.
                if (downloadEntity.getStatus() == 4) {
                    // 下载完成，关闭定时刷新
                    stopRefreshTimer();
                }
                notifyActivity(downloadEntity);
            }
        });
    }

    private void notifyActivity(final DownloadIndexEntity entity) {
        if (activity != null) {
            // Callers run on timer and executor threads, so the view update is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateDownloadState(entity);
                }
            });
        }
    }

    /**
     * The parameter holds a record, not a path. isStop true is the user's toggle from
     * openOrDownload, and false is the resume path from startDownload. Status 4 or any unlisted
     * code matches no case and sends nothing.
     */
    private void dispatchByStatus(DownloadIndexEntity dir,boolean isStop){
        if (dir == null){
            return;
        }
        switch (dir.getStatus()){
            case 1:
                startDownloadService(dir);
                break;
            case 2:
                if (isStop){
                    startDownloadService(dir);
                }else {
                    pauseDownload(dir);
                }
                break;
            case 3:
                if (isStop){
                    pauseDownload(dir);
                }else {
                    startDownloadService(dir);
                }
                break;
            case 5:
                startDownloadService(dir);
                break;
        }
    }

    /**
     * 开始下载文件
     */
    private void startDownloadService(DownloadIndexEntity indexEntity) {
        if (indexEntity == null) {
            return;
        }

        // An intent without the "stop" extra is a start or resume request.
        Intent intent = new Intent();
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", indexEntity);
        activity.startService(intent);
    }

    /**
     * 暂停下载文件
     */
    private void pauseDownload(DownloadIndexEntity dir) {
        if (dir == null){
            return;
        }
        Intent intent = new Intent();//android开启service方法    flag代表开启或暂停 存储数据库
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", dir);
        // The stop flag marks a pause. Status 2 is then saved so later polls and clicks see it
        // paused.
        intent.putExtra("stop", true);
        activity.startService(intent);
        dir.setStatus(2);
        getDaoUtil().update(dir);
    }

    private DownloadIndexDaoUtil getDaoUtil() {
        if (daoUtil == null){
            daoUtil = new DownloadIndexDaoUtil(activity);
        }
        return daoUtil;
    }

    public void openFile(DownloadIndexEntity downloadEntity) {
        if (downloadEntity == null || downloadEntity.getDir() == null || downloadEntity.getDir().length() < 1){
            return;
        }
        // A null hasOpen becomes the string "null" and counts as not opened. The first open sets
        // it to true and saves it.
        String hasOpen = downloadEntity.getHasOpen() == null ? "" + downloadEntity.getHasOpen() : downloadEntity.getHasOpen().toString();
        if (!"true".equalsIgnoreCase(hasOpen)) {
            downloadEntity.setHasOpen(true);
            daoUtil.update(downloadEntity);
        }
        // A dir still ending in ".zenvetia" points at a partial file. It is repointed to the name
        // without that suffix only when endPos equals size and that file exists. Otherwise the
        // download is reset.
        if (downloadEntity.getDir().endsWith(".zenvetia")){
            if (!downloadEntity.getEndPos().equals(downloadEntity.getSize())){
                resetDownload(downloadEntity);
                return;
            }

            String path = downloadEntity.getDir();
            // Cuts at the last dot, so "/x/zenvetia_ab12#report.pdf.zenvetia" becomes
            // "/x/zenvetia_ab12#report.pdf".
            int i = path.lastIndexOf(".");
            String source = path.substring(0, i);
            File file = new File(source);
            if (!file.exists()){
                resetDownload(downloadEntity);
                return;
            }
            downloadEntity.setDir(source);
            daoUtil.update(downloadEntity);
        }

        // Every dir, with or without the suffix, needs endPos equal to size, or the download
        // restarts.
        if (!downloadEntity.getEndPos().equals(downloadEntity.getSize())){
            resetDownload(downloadEntity);
            return;
        }

        // A null intent from Utils.getOpenFileIntent opens nothing and shows no message.
        Intent intent = Utils.getOpenFileIntent(downloadEntity.getDir());
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "无对应可用应用", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }
    /**
     * Deletes the local file and restarts from byte 0: status 1, dir null, a service request and a
     * new poll timer. If the file exists but cannot be deleted, a toast is shown and nothing is
     * reset.
     */
    public void resetDownload(DownloadIndexEntity downloadEntity) {
        File file = new File(downloadEntity.getDir());
        if (file.exists()) {
            if (file.delete()){
                downloadEntity.setEndPos(0L);
                downloadEntity.setHasOpen(false);
                downloadEntity.setStatus(1);
                downloadEntity.setDir(null);
                daoUtil.update(downloadEntity);
                currentEntity = downloadEntity;
                notifyActivity(downloadEntity);
                //继续去服务重新下载
                startDownloadService(downloadEntity);
                startRefreshTimer();
                return;
            } else {
                // The record keeps its status, dir and endPos, and no request is sent.
                Toast.makeText(activity, "请在sunland目录下删除该文件，再尝试下载该文件！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // With no file on disk, the same reset runs without a delete.
        downloadEntity.setEndPos(0L);
        downloadEntity.setHasOpen(false);
        downloadEntity.setStatus(1);
        downloadEntity.setDir(null);
        daoUtil.update(downloadEntity);
        currentEntity = downloadEntity;
        notifyActivity(downloadEntity);
        //继续去服务重新下载
        startDownloadService(downloadEntity);
        startRefreshTimer();
    }
}
