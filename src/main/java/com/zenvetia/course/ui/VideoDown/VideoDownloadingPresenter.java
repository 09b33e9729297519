/*
 * Drives the list of unfinished video downloads. A one-thread executor reads them from the local
 * store and hands the rows to the UI thread, where the fragment's adapter is built on the first
 * pass and refreshed afterwards. Reloads come from a one-second timer and from any broadcast this
 * receiver gets. A shared selection set feeds the delete button, which asks the matching download
 * service to stop and then delete each chosen entry. It is filled through the adapter's check
 * callbacks or through select-all. stopTimer cancels the timer and shuts the executor, after which
 * initData does nothing.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadIxtaVanVideoService;
import com.zenvetia.course.service.VideoDownloadService;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDownloadingPresenter extends BroadcastReceiver implements VideoDownloadingAdapter.OnCheckStateChangeListner, View.OnClickListener{
    private VideoDownloadingFragment fragment;
    /**
     * Rows shown by the adapter; cleared and refilled only on the UI thread inside handleList.
     */
    private List<VodDownLoadMyEntity> entityList = new ArrayList<>();
    private VideoDownloadingAdapter adapter;
    /**
     * Entries ticked for deletion; the same set is handed to the adapter on each refresh, and its
     * size drives the fragment's counters.
     */
    private Set<VodDownLoadMyEntity> deleteSet = new HashSet<>();
    private Activity act;
    private VodDownloadEntityDaoUtil util;
    private ExecutorService pool;
    /**
     * True after select-all; any single uncheck resets it, and it decides what the select-all
     * button does on its next press.
     */
    private boolean isSelectAll = false;

    public VideoDownloadingPresenter(Fragment fragment){
        this.fragment = (VideoDownloadingFragment) fragment;
        act = this.fragment.getActivity();
        util = new VodDownloadEntityDaoUtil(act);
        // One worker thread, so store queries run one after another and never overlap.
        pool = Executors.newFixedThreadPool(1);
        initData();
        startTimer();
    }

    /**
     * Synchronized together with stopTimer so the shutdown check and the submit cannot interleave
     * with a shutdown; submitting to a shut-down executor throws RejectedExecutionException.
     */
    private synchronized void initData(){
        if(pool == null || pool.isShutdown()){
            return;
        }
        pool.submit(new Runnable() {
            @Override
            public void run() {
                List<VodDownLoadMyEntity> lists = util.getUnDoneList();
                handleList(lists);
            }
        });
    }

    private void handleList(final List<VodDownLoadMyEntity> lists){
        if(act == null){
            return;
        }
        // Views and the shared row list are touched only on the main thread, so the query result
        // is applied there rather than on the worker.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               entityList.clear();
                entityList.addAll(lists);
                // The first result builds the adapter and wires this presenter as its check
                // listener; later results only push the current selection set and refresh.
                if(adapter == null) {
                    adapter = new VideoDownloadingAdapter(fragment);
                    adapter.setEntityList(entityList,fragment.getCourseId(),fragment.getVideoFinish());
                    adapter.setOnCheckStateChangeListner(VideoDownloadingPresenter.this);
                    fragment.getListSize(deleteSet.size());
                    adapter.setDeleteSet(deleteSet);
                    fragment.setAdapter(adapter);
                }else{
                    fragment.getListSize(deleteSet.size());
                    adapter.setDeleteSet(deleteSet);
                    fragment.refreshAdapter(adapter,entityList);
                }
            }
        });
    }
    public void vanishCheck(){
        if(adapter != null){
            adapter.setShowCheckBox(false);
        }
        fragment.vanishControl();
    }
    public void showCheck(){
        if(adapter != null){
            adapter.setShowCheckBox(true);
        }
        fragment.showControl();
    }

    /**
     * Any failure to unregister, such as the receiver not being registered, is ignored.
     */
    public void stopBroadCastReceiver(){
        if(act == null){
            return;
        }
        try{
            act.unregisterReceiver(this);
        }catch (Exception e){
        }
    }

    public synchronized void stopTimer(){
        if(timer != null){
            timer.cancel();
        }
        if(pool != null){
            pool.shutdown();
        }
    }

    Timer timer;
    /**
     * Reloads once a second, the first after a one-second delay; the task runs on the Timer's own
     * thread and initData passes the query on to the executor.
     */
    private void startTimer(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                initData();
            }
        },1000,1000);
    }

    //item被选中,加入管理列表
    @Override
    public void onAddItem(VodDownLoadMyEntity id) {
        if (id == null){
            return;
        }
        // A set keeps one copy of equal entries, so re-adding an already selected entry leaves the
        // count unchanged.
        deleteSet.add(id);
        fragment.getListSize(deleteSet.size());
        fragment.setDeleteCount(deleteSet.size());
    }

    //item不再被选中,从管理列表删除
    @Override
    public void onDeleteItem(VodDownLoadMyEntity id) {
        if(id == null){
            fragment.setDeleteCount(0);
            return;
        }
        // An empty set, or an entry that is not in it, reports a count of 0 to the fragment and
        // leaves the set untouched.
        if(deleteSet.size() < 1){
            fragment.setDeleteCount(0);
        }else if(deleteSet.contains(id)){
            deleteSet.remove(id);
            fragment.setDeleteCount(deleteSet.size());
            fragment.getListSize(deleteSet.size());
            // After any uncheck not everything is selected, so the button goes back to its
            // select-all state.
            isSelectAll=false;
            checkSelectState();
        }else{
            fragment.setDeleteCount(0);
        }
    }

    private void selectAll(){
        if(entityList == null){
            return;
        }
        // Adds only the rows loaded right now; rows arriving in later refreshes are not added.
        for(VodDownLoadMyEntity entity:entityList){
            deleteSet.add(entity);
        }
        isSelectAll = true;
        fragment.getListSize(deleteSet.size());
        checkSelectState();
        if(adapter != null){
            adapter.setDeleteSet(deleteSet);
        }
    }

    /**
     * Clears only the selection, not stored downloads; the adapter is then given the emptied set.
     */
    private void deleteAll(){
        if(deleteSet != null){
            deleteSet.clear();
        }
        isSelectAll = false;
        fragment.getListSize(deleteSet != null ? deleteSet.size() : 0);
        checkSelectState();
        if(adapter != null){
            adapter.setDeleteSet(deleteSet);
        }
    }

    private void checkSelectState(){
        // Picks which of the fragment's two button states to show from isSelectAll.
        if(isSelectAll == true){
            fragment.showDeleteAll();
        }else{
            fragment.showSelectAll();
        }
    }




    /**
     * 处理数据
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast received triggers the same reload as the timer, whatever the intent
        // contains.
        initData();
    }

    /**
     * 删除实体
     * @param entity
     */
    private void deleteEntity(VodDownLoadMyEntity entity){
        // The stop request is sent before the delete request for the same entry.
        stopDownload(entity);
        deleteData(entity);
    }

    private VodDownloadEntityDaoUtil getDaoUtil(){
        if(util == null && act != null){
            util = new VodDownloadEntityDaoUtil(act);
        }
        return util;
    }

    /**
     * 通知下载服务删除数据
     * @param entity
     */
    private void deleteData(VodDownLoadMyEntity entity){
        if(entity == null || act == null){
            return;
        }
        // While the app is not in the foreground both the stop and the delete request are skipped
        // without notice.
        if(!LifecycleHandler.getInstance().isForeground()){
            return;
        }
        Intent intent = new Intent();
        // entity.getLiveProvider() must not be null. "ixtavan" goes to DownloadIxtaVanVideoService
        // and any other value goes to VideoDownloadService.
        if(entity.getLiveProvider().equals("ixtavan")){
            intent.setClass(act,DownloadIxtaVanVideoService.class);
        }else{
            intent.setClass(act,VideoDownloadService.class);
        }
        // The service receives the entity itself plus an action word in downStatus: this method
        // sends delete, stopDownload sends stop.
        intent.putExtra("VodDownLoadMyEntity",entity);
        intent.putExtra("downStatus","delete");
        act.startService(intent);
    }

    private void stopDownload(VodDownLoadMyEntity entity){
        if(act == null){
            return;
        }
        if(!LifecycleHandler.getInstance().isForeground()){
            return;
        }
        Intent intent = new Intent();
        if(entity.getLiveProvider().equals("ixtavan")){
            intent.setClass(act,DownloadIxtaVanVideoService.class);
        }else{
            intent.setClass(act,VideoDownloadService.class);
        }
        intent.putExtra("VodDownLoadMyEntity",entity);
        intent.putExtra("downStatus","stop");
        act.startService(intent);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The button toggles: a press after selecting everything clears the selection instead.
        if (i == R.id.activity_downloading_btn_selectall) {
            if (isSelectAll == true)
                deleteAll();
            else
                selectAll();
        } else if (i == R.id.activity_downloading_btn_delete) {
            // With nothing selected the press is ignored and the screen stays open.
            if (deleteSet == null || deleteSet.size() < 1)
                return;
            for (VodDownLoadMyEntity vod : deleteSet) {
                deleteEntity(vod);
            }
            if (act == null)
                return;
            // Once requests for every selected entry have gone out, the hosting activity is
            // closed.
            act.finish();
        } else if (i == R.id.activity_download_return_image) {      //返回
            if (act == null)
                return;
            act.finish();
        }
  }

}
