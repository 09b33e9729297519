/*
 * Drives the list of unfinished courseware downloads in DownloadingCoursewareFragment and the
 * select-and-delete controls under it. Reloads run on a one-thread executor: the constructor
 * submits one, a one-second Timer submits one per tick, and every received broadcast submits one.
 * Each reload reads DownloadCoursewareDaoUtil, replaces entityList, and either builds the adapter
 * or passes it the new list through the fragment. Ticks from the adapter and button clicks edit
 * deleteSet, which the adapter holds by reference. Deleting stops each selected download, removes
 * its file and its row, then clears the selection.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadCoursewareService;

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
 * 下载课件前端控制类
 */

public class DownloadingCoursewarePresenter extends BroadcastReceiver implements View.OnClickListener , DownloadingCoursewareAdapter.OnCheckStateChangeListner {
    private final static String TAG = DownloadingCoursewarePresenter.class
            .getSimpleName();
    //data
    private volatile List<DownloadCoursewareEntity> entityList = new ArrayList<>();
    /**
     * Ticked entities, kept across reloads. The same set object goes to the adapter on each
     * reload, so ticks made through the adapter and by selectAll land in one place.
     */
    private Set<DownloadCoursewareEntity> deleteSet = new HashSet<>();
    private DownloadingCoursewareAdapter adapter;
    private DownloadingCoursewareFragment fragment;
    private Activity act;
    private boolean isSelectAll = false;
    private DownloadCoursewareDaoUtil util;
    private ExecutorService pool;

    public DownloadingCoursewarePresenter(DownloadingCoursewareFragment fragment){
        this.fragment = fragment;
        this.act = fragment.getActivity();
        util = new DownloadCoursewareDaoUtil(act);
        // A single worker thread means reloads run one at a time, in submission order. entityList
        // is only replaced on this thread.
        pool = Executors.newFixedThreadPool(1);
        initData();
        startTimer();
    }

    /**
     * Shares the instance lock with stopTimer, so the shutdown check and the submit cannot
     * interleave with a shutdown. Submitting to a shut-down executor would throw
     * RejectedExecutionException.
     */
    private synchronized void initData(){
        if(pool == null || pool.isShutdown()){
            return;
        }
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // The DAO result is copied into a list this presenter owns, then swapped whole
                // into the volatile entityList, so selectAll on the UI thread reads the newest
                // complete list.
                List<DownloadCoursewareEntity> list = new ArrayList<>(util.getUnDoneCoursewareList());
                entityList = list;
                handleList(list);
            }
        });
    }

    /**
     * Runs on the executor thread. The first call creates and fills the adapter and hands it to
     * the fragment; later calls reuse it and pass the new list through refreshAdapter.
     */
    private void handleList(final List<DownloadCoursewareEntity> list){
                if(adapter == null) {
                    //设置适配器
                    adapter = new DownloadingCoursewareAdapter(fragment);
                    adapter.setEntityList(list);
                    adapter.setOnCheckStateChangeListner(DownloadingCoursewarePresenter.this);
                    fragment.getListSize(deleteSet.size());
                    adapter.setDeleteSet(deleteSet);
                    fragment.setAdapter(adapter);
                }else{
                    fragment.getListSize(deleteSet.size());
                    adapter.setDeleteSet(deleteSet);
                    fragment.refreshAdapter(adapter,list);
                }
    }

    public void vanishCheck(){
        if(adapter != null) {
            adapter.setShowCheckBox(false);
        }
        fragment.vanishControl();
    }

    public void showCheck(){
        if(adapter != null) {
            adapter.setShowCheckBox(true);
        }
        fragment.showControl();
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // Any broadcast, whatever its action, triggers one reload.
        initData();
    }

    public void stopBroadCastReceiver(){
        if(act == null){
            return;
        }

        // unregisterReceiver throws when the receiver is not registered; that and any other
        // exception is ignored, so calling this more than once does not throw.
        try {
            act.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    Timer timer ;
    private void startTimer(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                initData();
            }
        }, 1000, 1000);
    }

    /**
     * Cancelling is final: startTimer runs only from the constructor, so polling never resumes for
     * this instance. The reload pool is shut down as well.
     */
    public synchronized void stopTimer(){
        if(timer != null){
            timer.cancel();
        }
        if(pool != null){
            pool.shutdown();
        }
    }

    /**
     * Called by the adapter for a ticked row; adding an entity already in the set leaves the count
     * the same. isSelectAll is not set here, even when every row ends up ticked.
     */
    @Override
    public void onAddItem(DownloadCoursewareEntity entity) {
        if(entity == null){
            return;
        }
        deleteSet.add(entity);
        fragment.getListSize(deleteSet.size());
        fragment.setDeleteCount(deleteSet.size());
    }

    /**
     * A null entity, an empty selection or an entity not in deleteSet only sets the shown count to
     * 0 and leaves deleteSet unchanged. A real removal always leaves select-all mode.
     */
    @Override
    public void onDeleteItem(DownloadCoursewareEntity entity) {
        if(entity == null){
            fragment.setDeleteCount(0);
            return;
        }

        if(deleteSet.size() < 1 || !deleteSet.contains(entity)){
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
     * Adds every entity of the latest reload on top of what is already ticked. Example: 4 loaded
     * rows with 1 ticked leave 4 in deleteSet, and getListSize(4) runs before checkSelectState
     * takes its select-all branch.
     */
    private void selectAll(){
        if(entityList == null){
            return;
        }
        for(DownloadCoursewareEntity entity : entityList){
            deleteSet.add(entity);
        }

        isSelectAll = true;
        fragment.getListSize(deleteSet.size());
        checkSelectState();
        if(adapter != null){//刷新显示
            adapter.setDeleteSet(deleteSet);
        }
    }

    private void deleteAll(){
        if(deleteSet != null){
            deleteSet.clear();
        }
        isSelectAll = false;
        fragment.getListSize(deleteSet == null?0:deleteSet.size());
        checkSelectState();
        if(adapter != null){//刷新显示
            adapter.setDeleteSet(deleteSet);
        }
    }

    private void checkSelectState(){
        if(isSelectAll){
            fragment.showDeleteAll();
        }else{
            fragment.showSelectAll();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.activity_downloading_btn_selectall) {//全选
            L.d(TAG,"onEmojiClick: activity_downloading_btn_selectall");
            if (isSelectAll) {
                deleteAll();
            } else {
                selectAll();
            }
        }else if(id == R.id.activity_downloading_btn_delete){//删除
            if(deleteSet == null || deleteSet.size() < 1){
                return;
            }
            // Each selected entity is stopped, its file removed and its row deleted. The shown
            // list changes only when a later reload reads the database again.
            for (DownloadCoursewareEntity entity : deleteSet) {
                deleteEntity(entity);
            }
            // Clearing after the loop, not inside it, keeps the for-each from changing the set it
            // walks, which would throw ConcurrentModificationException.
            deleteAll();
            fragment.setDeleteCount(0);
        }
    }

    /**
     * Steps run in this order, so the download is asked to stop before its file and record go;
     * deleteFile and deleteData skip a null entity.
     */
    private void deleteEntity(final DownloadCoursewareEntity entity){
        //1 stop
        stopDownload(entity);
        //2 delete file
        deleteFile(entity);
        //3 delete data
        deleteData(entity);
    }


    private DownloadCoursewareDaoUtil getDaoUtil(){
        if(util == null && act != null){
            util = new DownloadCoursewareDaoUtil(act);
        }
        return util;
    }

    private void deleteData(DownloadCoursewareEntity entity){
        if(entity == null){
            return;
        }
        getDaoUtil().deleteEntity(entity);
    }

    private void deleteFile(DownloadCoursewareEntity entity){
        if(entity == null || entity.getDir() == null){
            return;
        }
        File file = new File(entity.getDir());
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * No stop request is sent without an Activity, or while LifecycleHandler reports the app not
     * in the foreground; the file and row are still deleted afterwards. The service gets the
     * entity under "DownloadCoursewareEntity" with "stop" set to true.
     */
    private void stopDownload(DownloadCoursewareEntity entity){
        if(act == null){
            return;
        }
        if(!LifecycleHandler.getInstance().isForeground()){
            return;
        }

        Intent intent = new Intent();
        intent.setClass(act, DownloadCoursewareService.class);
        intent.putExtra("DownloadCoursewareEntity", entity);
        intent.putExtra("stop", true);
        act.startService(intent);
    }

    /**
     * 是否正在滑动
     */
    public void setScrolling(boolean isScrolling) {
        // Forwarded only once an adapter exists, so before the first reload finishes the call has
        // no effect.
        if (adapter != null) {
            adapter.setScrolling(isScrolling);
        }
    }
}
