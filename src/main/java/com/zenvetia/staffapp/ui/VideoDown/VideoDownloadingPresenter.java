/*
 * Loads the unfinished downloads for the downloading screen and keeps the list, the selection and
 * the delete actions in step with them. Database reads run on a single-thread executor and their
 * results are posted to the UI thread, where the first load builds the adapter and later loads
 * rebind it. A Timer repeats the load every second, and any received broadcast triggers one too. A
 * set of selected entities is handed to the adapter and updated by the check callbacks and the
 * select-all button. stopRefresh ends the timer and the executor, after which loads are skipped.
 */
package com.zenvetia.staffapp.ui.VideoDown;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.service.DownloadIxtaVanVideoService;
import com.zenvetia.staffapp.service.VideoDownloadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Must be constructed with a VideoDownloadingFragment that is attached to an activity, since the
 * cast and getActivity run in the constructor; loading starts immediately.
 */
public class VideoDownloadingPresenter extends BroadcastReceiver implements View.OnClickListener, VideoDownloadingAdapter.OnCheckStateChangeListner {

    private List<VodDownLoadMyEntity> entities = new ArrayList<>();
    private VideoDownloadingAdapter adapter;
    private VideoDownloadingFragment fragment;
    private Activity activity;
    private VodDownloadEntityDaoUtil daoUtil;
    /**
     * One worker thread, so database loads run one at a time in submission order.
     */
    private ExecutorService executor;
    /**
     * Handed to the adapter on every load and changed by the check callbacks and by select-all.
     */
    private Set<VodDownLoadMyEntity> selectedEntities = new HashSet<>();
    /**
     * Decides the select-all button text; any uncheck clears it.
     */
    private boolean allSelected = false;

    public VideoDownloadingPresenter(Fragment fragment) {
        this.fragment = (VideoDownloadingFragment) fragment;
        this.activity = fragment.getActivity();
        daoUtil = new VodDownloadEntityDaoUtil(activity);
        executor = Executors.newFixedThreadPool(1);
        loadEntities();
        startRefresh();
    }

    private void loadEntities() {
        // Skipped once stopRefresh has shut the executor down.
        if (executor != null && !executor.isShutdown()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // A fresh list is filled here and handed to the UI thread, which keeps it
                    // and gives it to the adapter.
                    List<VodDownLoadMyEntity> loaded = new ArrayList<>(daoUtil.findUnfinished());
                    updateAdapter(loaded);
                }
            });
        }
    }

    private void updateAdapter(final List<VodDownLoadMyEntity> entities) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is replaced only on the UI thread, where selectAll reads it.
                    VideoDownloadingPresenter.this.entities = entities;
                    // The first load creates the adapter and gives it to the fragment; later loads
                    // only rebind data and pass the same selection set again.
                    if (adapter == null) {
                        adapter = new VideoDownloadingAdapter(fragment);
                        adapter.setData(entities,fragment.getVideoId(),fragment.getProgress());
                        adapter.setOnCheckStateChangeListner(VideoDownloadingPresenter.this);
                        fragment.setSelectedCount(selectedEntities.size());
                        adapter.setSelectedEntities(selectedEntities);
                        fragment.setListAdapter(adapter);
                    } else {
                        fragment.setSelectedCount(selectedEntities.size());
                        adapter.setSelectedEntities(selectedEntities);
                        fragment.bindAdapterData(adapter,entities);
                    }
                }
            });
        }
    }



    public void unregister() {
        if (activity != null) {
            try {
                activity.unregisterReceiver(this);
            } catch (Exception e) {
                // receiver may not have been registered
            }
        }
    }

    Timer refreshTimer;

    /**
     * Cancels the timer and shuts the executor down; a load already queued still runs.
     */
    public void stopRefresh(){
        if (refreshTimer!=null){
            refreshTimer.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * The first reload comes after one second and then one follows each second on the timer's own
     * thread; each reload only queues work on the executor.
     */
    private void startRefresh() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadEntities();
            }
        }, 1000, 1000);
    }

    @Override
    public void onItemChecked(VodDownLoadMyEntity entity) {
        if (entity != null) {
            selectedEntities.add(entity);
            fragment.setSelectedCount(selectedEntities.size());
            fragment.updateDeleteText(selectedEntities.size());
        }
    }

    @Override
    public void onItemUnchecked(VodDownLoadMyEntity entity) {
        // A null entity, an empty set or an entity not in the set only resets the delete text to
        // 0, leaving the set and count alone.
        if (entity == null){
            fragment.updateDeleteText(0);
        }else if (selectedEntities.size()<1||!selectedEntities.contains(entity)){
            fragment.updateDeleteText(0);
        } else {
            selectedEntities.remove(entity);
            fragment.updateDeleteText(selectedEntities.size());
            fragment.setSelectedCount(selectedEntities.size());
            allSelected = false;
            updateSelectAllState();
        }
    }

    /**
     * Adds every loaded entity and keeps any already selected.
     */
    private void selectAll() {
        if (entities != null) {
            for (VodDownLoadMyEntity e : entities) {
                selectedEntities.add(e);
            }
            allSelected = true;
            fragment.setSelectedCount(selectedEntities.size());
            updateSelectAllState();
            if (adapter != null) {
                adapter.setSelectedEntities(selectedEntities);
            }
        }
    }

    /**
     * Clears the set in place rather than replacing it, then passes it to the adapter again.
     */
    private void deselectAll() {

        if (selectedEntities != null) {
            selectedEntities.clear();
        }
        allSelected = false;
        fragment.setSelectedCount(selectedEntities != null ? selectedEntities.size() : 0);
        updateSelectAllState();
        if (adapter != null) {
            adapter.setSelectedEntities(selectedEntities);
        }
    }

    private void updateSelectAllState() {
        if (allSelected) {
            fragment.showCancelAllText();
        } else {
            fragment.showSelectAllText();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loadEntities();
    }

    /**
     * Stop is sent before delete, both to the service chosen by createTime.
     */
    private void deleteEntity(VodDownLoadMyEntity entity) {
        sendStopIntent(entity);
        sendDeleteIntent(entity);
    }

    private void sendDeleteIntent(VodDownLoadMyEntity entity) {
        if (entity != null && activity != null) {
            Intent intent = new Intent();
            if (entity.getCreateTime().equals("ixtavan")){
                intent.setClass(activity, DownloadIxtaVanVideoService.class);
            }else {
                intent.setClass(activity, VideoDownloadService.class);
            }
            // Unlike the row view, which passes the whole entity, these intents carry only
            // getCourseId() under the same extra key.
            intent.putExtra("VodDownLoadMyEntity", entity.getCourseId());
            intent.putExtra("downStatus", "delete");
            activity.startService(intent);
        }
    }

    private void sendStopIntent(VodDownLoadMyEntity entity) {
        if (activity != null) {
            Intent intent = new Intent();
            if (entity.getCreateTime().equals("ixtavan")){
                intent.setClass(activity, DownloadIxtaVanVideoService.class);
            }else {
                intent.setClass(activity, VideoDownloadService.class);
            }
            intent.putExtra("VodDownLoadMyEntity", entity.getCourseId());
            intent.putExtra("downStatus", "stop");
            activity.startService(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_downloading_btn_back:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.activity_downloading_btn_selectall:
                Log.e("duoduo", "onEmojiClick: activity_downloading_btn_selectall");
                if (allSelected) {
                    deselectAll();
                } else {
                    selectAll();
                }
                break;
            case R.id.activity_downloading_btn_delete:
                // With no selection nothing happens; otherwise each selected entity is stopped and
                // deleted, and then the activity closes.
                if (selectedEntities != null && selectedEntities.size() >= 1) {
                    for (VodDownLoadMyEntity entity : selectedEntities) {
                        deleteEntity(entity);
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }
                break;
        }
    }
}
