/*
 * Presenter for the finished-downloads list. It reloads finished entries from the DAO on the UI
 * thread, builds the adapter on the first non-empty load and later pushes new data through the
 * fragment. A selection set is shared with the adapter; check callbacks, select-all and long-press
 * change it, and the fragment is told the counts and which button label to show. Deleting sends a
 * "delete" intent per entry to one of two services, then a one-shot timer reloads the list about a
 * second later. Until refreshList has built the adapter, edit-mode and selection calls change only
 * the presenter's own state.
 */
package com.zenvetia.staffapp.ui.VideoDown;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.service.DownloadIxtaVanVideoService;
import com.zenvetia.staffapp.service.VideoDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDownloadDoneResourcePresenter implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,
        AdapterView.OnItemClickListener,
        VideoDownloadDoneAdapter.OnCheckStateChangeListner,
        VideoDownloadDoneAdapter.OnDeleteFileListner{
    private VideoDownloadDoneResourceFragment fragment;
    private Activity activity;
    private VodDownloadEntityDaoUtil daoUtil;
    /**
     * Refilled in place by refreshList and passed to the adapter on the first non-empty load.
     */
    private List<VodDownLoadMyEntity> entities = new ArrayList<>();
    private VideoDownloadDoneAdapter adapter;
    /**
     * Being a HashSet, entries equal by equals/hashCode count once. exitEditMode swaps in a new
     * set rather than clearing it, and enterEditMode hands the current set to the adapter again.
     */
    private Set<VodDownLoadMyEntity> selectedEntities = new HashSet<VodDownLoadMyEntity>();
    /**
     * True between enterEditMode and exitEditMode; while true, long-presses are ignored.
     */
    private boolean selectAllMode = false;
    public VideoDownloadDoneResourcePresenter(VideoDownloadDoneResourceFragment fragment){
        this.fragment = fragment;
        activity = (Activity) fragment.getContext();
    }

    /**
     * The DAO is created on the first call that has an activity. With no activity nothing happens.
     * The reload is posted to the UI thread because startTimer also calls this from a Timer
     * thread.
     */
    public void refreshList(){
        if(daoUtil == null && activity !=null)
            daoUtil = new VodDownloadEntityDaoUtil(activity);
        if(activity !=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    entities.clear();
                    entities.addAll(daoUtil.findFinished());
                    // An empty result shows the empty state and leaves the adapter untouched.
                    if(entities == null || entities.size()<1){
                        fragment.showEmptyState();
                    }
                    else {
                        // The first non-empty load creates the adapter, registers this presenter
                        // for both check and delete callbacks and binds it. Later loads go through
                        // updateAdapterData.
                        if(adapter == null){
                            adapter = new VideoDownloadDoneAdapter(fragment);
                            adapter.setOnCheckStateChangeListner(VideoDownloadDoneResourcePresenter.this);
                            adapter.setOnDeleteFileListner(VideoDownloadDoneResourcePresenter.this);
                            adapter.setEntities(entities);
                            fragment.bindAdapter(adapter);
                        } else {
                            fragment.updateAdapterData(adapter,entities);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set by selectAllItems. Cleared by cancelSelection, by unchecking a selected item and by
     * exitEditMode. It decides both the label updateButtons shows and what the select-all button
     * does next.
     */
    private boolean editing = false;
    public void enterEditMode(){
        selectAllMode = true;
        if(adapter != null){
            adapter.setSelectedEntities(selectedEntities);
            adapter.showCheckBoxes();
        }
    }
    /**
     * The flags and button label are reset before the selection is dropped and the check boxes are
     * hidden.
     */
    public void exitEditMode(){
        selectAllMode = false;
        editing = false;
        updateButtons();
        if(selectedEntities != null)
            selectedEntities = new HashSet<VodDownLoadMyEntity>();
        if(adapter != null)
            adapter.hideCheckBoxes();
    }

    @Override
    public void onClick(View v) {
        // The select-all button toggles: while editing it clears the selection, otherwise it
        // selects every entry.
        switch (v.getId()){
            case 2131690951: // select all button
                if(editing){
                    cancelSelection();
                }
                else {
                    selectAllItems();
                }
                break;
            case 2131690952: // delete button
                deleteSelected();
                break;
        }
    }
    /**
     * Does nothing when nothing is selected. Otherwise each selected entry is deleted, the set is
     * emptied, the count drops to 0 and a reload is scheduled.
     */
    public void deleteSelected(){
        //删除
        if(selectedEntities != null && selectedEntities.size()>=1){
            for(VodDownLoadMyEntity i:selectedEntities){
                deleteEntity(i);
            }
            selectedEntities.clear();
            fragment.updateSelectionCount(0);
            fragment.showEditState();
            // The list is not reloaded here; the reload happens about one second after the delete
            // intents are sent.
            startTimer();
        }
    }


    /**
     * Holds the timer most recently started by startTimer; cancelTimer stops only that one.
     */
    Timer timer;

    public void cancelTimer() {
        if (timer != null)
            timer.cancel();

    }

    /**
     * First run after 1000 ms. The task cancels its own timer after that run, so it fires once
     * despite the 1000 ms period.
     */
    private void startTimer() {
        final Timer t = new Timer();
        timer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshList();// 刷新适配器数据
                t.cancel();
            }
        }, 1000, 1000);
    }

    private void deleteEntity(VodDownLoadMyEntity entity) {
        if (entity != null) {
            Intent intent = new Intent();
            // A getCreateTime() value of "ixtavan" routes the delete to DownloadIxtaVanVideoService,
            // and everything else goes to VideoDownloadService. getCreateTime() must not be null.
            if(entity.getCreateTime().equals("ixtavan")){
                intent.setClass(fragment.getContext(), DownloadIxtaVanVideoService.class);
            }else {
                intent.setClass(fragment.getContext(), VideoDownloadService.class);
            }
            intent.putExtra("VodDownLoadMyEntity", entity);
            intent.putExtra("downStatus", "delete");
            fragment.getContext().startService(intent);
            // non-IxtaVan downloads also have their local file removed here
            if (!entity.getCreateTime().equals("ixtavan")) {
                // The path is the fixed download directory plus getDescription(); a file that does
                // not exist is skipped.
                File file = new File("/storage/emulated/0/GSVod/DownLoad/0/" + entity.getDescription());
                if (file.exists()) file.delete();
            }

        }
    }
    @Override
    public void onRefresh() {
        //刷新
        refreshList();
    }
    /**
     * Adds every entry and reports entities.size() as the count. For example, with 5 entries and 2
     * already checked, the set still ends with 5 and the count shown is 5.
     */
    public void selectAllItems(){
        if(entities!=null) {
            for (VodDownLoadMyEntity i : entities) {
                selectedEntities.add(i);
            }
            fragment.updateSelectionCount(entities.size());
            editing = true;
            updateButtons();
            if (adapter != null) {
                adapter.setSelectedEntities(selectedEntities);
            }
        }
    }
    /**
     * The set is cleared in place, so the adapter, which holds the same set, sees it empty on its
     * next redraw.
     */
    private void cancelSelection(){
        if(selectedEntities != null)
            selectedEntities.clear();
        editing = false;
        if(adapter != null){
            adapter.setSelectedEntities(selectedEntities);
        }
        updateButtons();
    }

    private void updateButtons(){
        if(editing){
            fragment.showDeselectAll();
        } else {
            fragment.showSelectAll();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards the index: with 3 entries, position 3 is ignored.
        if(entities!=null && entities.size() !=0 && entities.size() > position)
            openEntity(entities.get(position));
    }

    private void openEntity(VodDownLoadMyEntity entity) {
    }

    @Override
    public void onItemChecked(VodDownLoadMyEntity entity) {
        if(entity != null ){
            selectedEntities.add(entity);
            fragment.updateSelectionCount(selectedEntities.size());
        }
    }

    /**
     * A null or unselected entity reports a count of 0. Removing a selected one reports the new
     * size, for example 3 selected then 1 unchecked gives 2, and drops the select-all state so the
     * button shows select-all again.
     */
    @Override
    public void onItemUnchecked(VodDownLoadMyEntity entity) {
        //移除被取消选择的
        if(entity == null)
            fragment.updateSelectionCount(0);
        else if(selectedEntities.size()<1 || !selectedEntities.contains(entity)){
            fragment.updateSelectionCount(0);
        } else {
            selectedEntities.remove(entity);
            fragment.updateSelectionCount(selectedEntities.size());
            editing = false;
            updateButtons();
        }
    }

    @Override
    public void onItemLongPressed(VodDownLoadMyEntity entity) {
        if(!selectAllMode) {
            onItemChecked(entity);
            fragment.startDeleting();
        }
    }
}
