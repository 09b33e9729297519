/*
 * Loads unfinished audio download entries from the database on a single background thread. It does
 * this at construction, every second through a Timer, and on every broadcast it receives, then
 * pushes the rows to DownloadingAudioFragment through a DownloadingAudioAdater it creates on the
 * first load. It keeps a set of selected entries, updated by the adapter's check callbacks and by
 * the select-all button, and copies the set's size into the fragment's count and button labels.
 * The delete button tells DownloadCoursewareService to stop each selected entry, deletes its file,
 * and removes its database row. Polling and receiving continue until stopRefreshTimer and
 * unregisterReceiver are called.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.service.DownloadCoursewareService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadingAudioPresenter extends BroadcastReceiver implements View.OnClickListener,DownloadingAudioAdater.OnCheckStateChangeListner {
    private Activity activity;
    private DownloadingAudioFragment fragment;
    private DownloadingAudioAdater adapter;
    /**
     * One worker thread, so queued loads run one after another in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * Cleared and refilled by each load; on the first load this same list object is handed to the
     * adapter.
     */
    private List<DownloadCoursewareEntity> coursewareList = new ArrayList<>();
    /**
     * Passed to the adapter by reference, so the adapter and this presenter share its contents.
     */
    private Set<DownloadCoursewareEntity> selectedCoursewares = new HashSet<>();
    /**
     * Decides whether the select-all button selects every row or clears the set.
     */
    private boolean allSelected = false;
    private DownloadCoursewareDaoUtil daoUtil;
    Timer refreshTimer;

    public DownloadingAudioPresenter(DownloadingAudioFragment fragment){
        this.fragment = fragment;
        activity = fragment.getActivity();
        daoUtil = new DownloadCoursewareDaoUtil(activity);
        executor = Executors.newFixedThreadPool(1);
        // The first load is queued before the timer starts. The first tick comes after 1000 ms,
        // then one every 1000 ms.
        loadCoursewares();
        startRefreshTimer();
    }

    private void loadCoursewares(){
        if(executor!=null){
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    coursewareList.clear();
                    coursewareList.addAll(daoUtil.listUnfinishedAudio());
                    updateAdapter(coursewareList);
                }
            });
        }
    }

    private void updateAdapter(List<DownloadCoursewareEntity> datas){
        // The adapter is built on the first load and installed with setAdapter; later loads reuse
        // it through refreshItems. In both cases the count and the shared set are pushed first.
        if(adapter == null){
            adapter = new DownloadingAudioAdater(fragment);
            adapter.setItems(datas);
            adapter.setOnCheckStateChangeListner(this);
            fragment.setSelectedCount(selectedCoursewares.size());
            adapter.setCheckedEntities(selectedCoursewares);
            fragment.setAdapter(adapter);
        } else{
            fragment.setSelectedCount(selectedCoursewares.size());
            adapter.setCheckedEntities(selectedCoursewares);
            fragment.refreshItems(adapter,datas);
        }
    }

    public void exitEditMode(){
        // The adapter stays null until the first background load ends, so an earlier call only
        // changes the fragment's layout.
        if(adapter!=null){
            adapter.setEditMode(false);
        }
        fragment.hideEmptyLayout();
    }

    public void enterEditMode(){
        if(adapter!=null){
            adapter.setEditMode(true);
        }
        fragment.showEmptyLayout();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast received causes a reload, whatever the intent holds.
        loadCoursewares();
    }

    public void unregisterReceiver(){
        // Exceptions are swallowed, so unregistering twice, or before registering, does not throw.
        try{
            activity.unregisterReceiver(this);
        }catch(Exception e){}

    }

    private void startRefreshTimer(){
        refreshTimer = new Timer();
        // The timer runs on its own thread; each tick only queues a load on the executor.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadCoursewares();
            }
        },1000,1000);
    }

    public void stopRefreshTimer(){
        if(refreshTimer!=null){
            // Cancelling stops future ticks only; a load already queued on the executor still
            // runs.
            refreshTimer.cancel();
        }
    }

    @Override
    public void onItemChecked(DownloadCoursewareEntity entity) {
        // Null is ignored. Adding an entry that is already in the set leaves the size unchanged,
        // and allSelected is not set here.
        if(entity!=null){
            selectedCoursewares.add(entity);
            fragment.setSelectedCount(selectedCoursewares.size());
            fragment.updateDeleteButton(selectedCoursewares.size());
        }
    }

    @Override
    public void onItemUnchecked(DownloadCoursewareEntity entity) {
        if(entity == null){
            fragment.updateDeleteButton(0);
            return;
        }
        // Only removing an entry that is in the set clears allSelected and switches the button
        // back to select-all; otherwise only the delete count is reset to zero.
        if(selectedCoursewares.size()>=1
                && selectedCoursewares.contains(entity)) {
            selectedCoursewares.remove(entity);
            fragment.updateDeleteButton(selectedCoursewares.size());
            fragment.setSelectedCount(selectedCoursewares.size());
            allSelected = false;
            updateSelectAllButton();
        } else{
            fragment.updateDeleteButton(0);
        }
    }

    private void selectAll(){
        if(coursewareList!=null){
            // Adds every loaded row to the set, then updates the count, the label and the
            // adapter's ticks.
            for(DownloadCoursewareEntity entity : coursewareList){
                selectedCoursewares.add(entity);
            }
            allSelected = true;
            fragment.setSelectedCount(selectedCoursewares.size());
            updateSelectAllButton();
            if(adapter!=null) adapter.setCheckedEntities(selectedCoursewares);
        }
    }
    private void deselectAll(){
        if(selectedCoursewares!=null) selectedCoursewares.clear();
        allSelected = false;
        fragment.setSelectedCount(selectedCoursewares==null?0:selectedCoursewares.size());
        updateSelectAllButton();
        if(adapter!=null) adapter.setCheckedEntities(selectedCoursewares);
    }
    private void updateSelectAllButton(){
        if(allSelected){
            fragment.showCancelSelectAll();
        } else{
            fragment.showSelectAll();
        }
    }
    @Override
    public void onClick(View v) {
        // Chooses the action by the id of the clicked button.
        switch(v.getId()){
            case R.id.activity_downloading_btn_selectall:
                Log.e("duoduo","onEmojiClick: activity_downloading_btn_selectall");
                if(allSelected) {
                    deselectAll();
                } else{
                    selectAll();
                }
                break;
            case R.id.activity_downloading_btn_delete:
                if(selectedCoursewares!=null
                        && selectedCoursewares.size()>=1){
                    // Goes through the set without removing anything from it; the list shown is
                    // refreshed by the next timer tick or broadcast.
                    Iterator<DownloadCoursewareEntity> iterator = selectedCoursewares.iterator();
                    while(iterator.hasNext()){
                        deleteCourseware(iterator.next());
                    }

                }
                break;
        }
    }

    private void deleteCourseware(DownloadCoursewareEntity courseware){
        // The service is told to stop the download before the file and the database row are
        // removed.
        stopDownloadService(courseware);
        deleteFile(courseware);
        deleteFromDb(courseware);
    }

    private DownloadCoursewareDaoUtil getDaoUtil(){
        // Rebuilds the DAO helper only if it is null and an activity exists; otherwise it returns
        // the current value, which may be null.
        if(daoUtil == null && activity!=null){
            daoUtil = new DownloadCoursewareDaoUtil(activity);
        }
        return daoUtil;
    }

    private void deleteFromDb(DownloadCoursewareEntity courseware){
        if(courseware!=null){
            getDaoUtil().delete(courseware);
        }
    }

    private void deleteFile(DownloadCoursewareEntity courseware){
        if(courseware!=null
                && courseware.getMd5()!=null){
            // The getMd5 value is used as the file path; a missing file is skipped.
            File file = new File(courseware.getMd5());
            if(file.exists()) file.delete();
        }
    }

    private void stopDownloadService(DownloadCoursewareEntity courseware){
        if(activity!=null){
            // An explicit intent to the service carrying the entity and a stop flag; startService
            // hands it to the service, starting the service if it is not running.
            Intent intent = new Intent();
            intent.setClass(activity, DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity",courseware);
            intent.putExtra("stop",true);
            activity.startService(intent);
        }
    }
}
