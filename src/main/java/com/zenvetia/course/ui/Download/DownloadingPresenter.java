/*
 * Feeds DownloadingFragment the unfinished downloads read from DownloadIndexDaoUtil and runs its
 * select-all and delete buttons. Reloads come from the constructor, a one-second Timer and any
 * received broadcast. Each reload replaces entityList and either installs a new DownloadingAdapter
 * or passes it the fresh list through the fragment, which moves view work to the UI thread. Ticks
 * reported by the adapter and button clicks edit deleteSet and the delete label. Deleting asks
 * DownloadService to stop each selected download, removes its file and then its database row, and
 * clears the selection.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.router.course.DownloadIndexEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载前端控制类
 */

public class DownloadingPresenter extends BroadcastReceiver implements DownloadingAdapter.OnCheckStateChangeListner, View.OnClickListener {

    //data
    private volatile List<DownloadIndexEntity> entityList = new ArrayList<>();
    /**
     * Passed by reference to the adapter on every reload and kept across reloads, so presenter and
     * adapter work on one selection.
     */
    private Set<DownloadIndexEntity> deleteSet = new HashSet<>();
    private DownloadingAdapter adapter;
    private DownloadingFragment fragment;
    private Activity act;
    /**
     * Set only by selectAll and cleared by any unticking or clearing; onClick uses it to toggle
     * the select button.
     */
    private boolean isSelectAll = false;
    private DownloadIndexDaoUtil util;
    private ExecutorService pool;

    public DownloadingPresenter(DownloadingFragment fragment) {
        this.fragment = fragment;
        this.act = fragment.getActivity();
        util = new DownloadIndexDaoUtil(act);
        // A single worker thread means reloads never overlap. entityList is only built and
        // replaced on that thread.
        pool = Executors.newFixedThreadPool(1);
        initData();
        // Polling runs every second until stopTimer is called, which DownloadingFragment does in
        // onDestroy and before a new view gets a new presenter.
        startTimer();
    }

    /**
     * Synchronized with stopTimer, so the shutdown check and the submit cannot interleave with a
     * shutdown; submit on a shut-down executor throws RejectedExecutionException.
     */
    private synchronized void initData() {
        if (pool.isShutdown()) {
            return;
        }
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // Copying the DAO result gives entityList a list owned here; the volatile swap
                // lets selectAll on the UI thread see the latest full list.
                List<DownloadIndexEntity> list = new ArrayList<>(util.getUnDoneList());
                entityList = list;
                handleList(list);
            }
        });
    }

    /**
     * Runs on the executor thread; the first call also registers this presenter as the adapter's
     * tick listener.
     */
    private void handleList(List<DownloadIndexEntity> list) {
        if (adapter == null) {
            //设置适配器
            adapter = new DownloadingAdapter(fragment);
            adapter.setEntityList(list);
            adapter.setOnCheckStateChangeListner(DownloadingPresenter.this);
            fragment.getListSize(deleteSet.size());
            adapter.setDeleteSet(deleteSet);
            fragment.setAdapter(adapter);
        } else {
            fragment.getListSize(deleteSet.size());
            adapter.setDeleteSet(deleteSet);
            fragment.refreshAdapter(adapter, list);
        }
    }

    public void vanishCheck() {
        if (adapter != null) {
            adapter.setShowCheckBox(false);
        }
        fragment.vanishControl();
    }

    public void showCheck() {
        if (adapter != null) {
            adapter.setShowCheckBox(true);
        }
        fragment.showControl();
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // Any broadcast, whatever its action, causes one reload.
        initData();
    }

    public void stopBroadCastReceiver() {
        if (act == null) {
            return;
        }

        // Unregistering a receiver that is not registered throws; every exception is swallowed, so
        // repeated calls do not throw.
        try {
            act.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    Timer timer;

    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                initData();
            }
        }, 1000, 1000);
    }

    /**
     * A cancelled Timer cannot be rescheduled. shutdown lets queued reloads finish but refuses new
     * ones, which initData checks for.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        pool.shutdown();
    }

    @Override
    public void onAddItem(DownloadIndexEntity entity) {
        if (entity == null) {
            return;
        }
        deleteSet.add(entity);
        fragment.getListSize(deleteSet.size());
        fragment.setDeleteCount(deleteSet.size());
    }

    /**
     * A null entity, an empty selection or an entity that is not selected only resets the shown
     * count to 0 and leaves deleteSet unchanged.
     */
    @Override
    public void onDeleteItem(DownloadIndexEntity entity) {
        if (entity == null) {
            fragment.setDeleteCount(0);
            return;
        }

        if (deleteSet.size() < 1 || !deleteSet.contains(entity)) {
            fragment.setDeleteCount(0);
            return;
        }

        deleteSet.remove(entity);
        fragment.setDeleteCount(deleteSet.size());
        fragment.getListSize(deleteSet.size());
        isSelectAll = false;
        checkSelectState();
    }

    /**
     * Example: 5 loaded rows with 2 ticked leave 5 in deleteSet; getListSize(5) runs first, so
     * showDeleteAll labels the button 删除(5).
     */
    private void selectAll() {
        if (entityList == null) {
            return;
        }
        for (DownloadIndexEntity entity : entityList) {
            deleteSet.add(entity);
        }

        isSelectAll = true;
        fragment.getListSize(deleteSet.size());
        checkSelectState();
        if (adapter != null) {//刷新显示
            adapter.setDeleteSet(deleteSet);
        }
    }

    private void deleteAll() {
        if (deleteSet != null) {
            deleteSet.clear();
        }
        isSelectAll = false;
        fragment.getListSize(deleteSet == null ? 0 : deleteSet.size());
        checkSelectState();
        if (adapter != null) {//刷新显示
            adapter.setDeleteSet(deleteSet);
        }
    }

    private void checkSelectState() {
        if (isSelectAll) {
            fragment.showDeleteAll();
        } else {
            fragment.showSelectAll();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_downloading_btn_selectall) {//全选
            if (isSelectAll) {
                deleteAll();
            } else {
                selectAll();
            }
        } else if (id == R.id.activity_downloading_btn_delete) {//删除
            if (deleteSet == null || deleteSet.size() < 1) {
                return;
            }
            for (DownloadIndexEntity entity : deleteSet) {
                deleteEntity(entity);
            }
            // Clearing after the loop keeps the for-each from changing the set it walks, which
            // would throw ConcurrentModificationException.
            deleteAll();
            fragment.setDeleteCount(0);
        }
    }

    /**
     * Stop goes first, so the download is told to end before its file and record are removed;
     * deleteFile and deleteData skip a null entity.
     */
    private void deleteEntity(final DownloadIndexEntity entity) {
        //1 stop
        stopDownload(entity);
        //2 delete file
        deleteFile(entity);
        //3 delete data
        deleteData(entity);
    }


    private DownloadIndexDaoUtil getDaoUtil() {
        if (util == null) {
            util = new DownloadIndexDaoUtil(act);
        }
        return util;
    }

    private void deleteData(DownloadIndexEntity entity) {
        if (entity == null) {
            return;
        }
        getDaoUtil().deleteEntity(entity);
    }

    /**
     * File.delete removes a file or an empty directory; a path that does not exist is skipped.
     */
    private void deleteFile(DownloadIndexEntity entity) {
        if (entity == null || entity.getDir() == null) {
            return;
        }
        File file = new File(entity.getDir());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * While LifecycleHandler reports the app not in the foreground, no stop request is sent, yet
     * the file and row are still deleted. The service gets the entity under "DownloadIndexEntity"
     * with "stop" set to true.
     */
    private void stopDownload(DownloadIndexEntity entity) {
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(act, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", entity);
        intent.putExtra("stop", true);
        act.startService(intent);
    }

    /**
     * 是否正在滑动
     */
    public void setScrolling(boolean isScrolling) {
        if (adapter != null) {
            adapter.setScrolling(isScrolling);
        }
    }
}
