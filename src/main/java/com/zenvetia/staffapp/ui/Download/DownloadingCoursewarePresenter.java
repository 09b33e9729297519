/*
 * Holds the downloading list's data and its selection for DownloadingCoursewareFragment. Entities
 * are read through DownloadCoursewareDaoUtil on a single-thread executor: once at construction,
 * then every second from a Timer, and on each broadcast received. Each load hands the list to the
 * adapter through the fragment. Checkbox callbacks and the select-all button maintain
 * selectedEntities and allSelected, which drive the fragment's count and labels. The delete button
 * stops each selected entity, removes its file and deletes its row. cancelTimer and unregister end
 * the timed and broadcast-driven reloads.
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
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadingCoursewarePresenter extends BroadcastReceiver implements View.OnClickListener, DownloadingCoursewareAdapter.OnCheckStateChangeListner {
    /**
     * Cleared and refilled on the executor thread, and the same list reference is passed to the
     * adapter and to the fragment on every load.
     */
    private List<DownloadCoursewareEntity> entities;
    private DownloadingCoursewareFragment fragment;
    private DownloadingCoursewareAdapter adapter;
    private Activity activity;

    /**
     * Membership depends on the entity's equals and hashCode. Reloads do not clear it, and the
     * same set is passed to the adapter.
     */
    private Set<DownloadCoursewareEntity> selectedEntities = new HashSet<>();

    private DownloadCoursewareDaoUtil daoUtil;
    /**
     * One thread, so loads run one at a time in the order they are submitted.
     */
    private ExecutorService executor;

    /**
     * Becomes true only in selectAll; deselectAll and any uncheck of a selected entity set it back
     * to false.
     */
    private boolean allSelected = false;

    Timer refreshTimer;

    /**
     * The fragment must already be attached, since its activity is used for the DAO. The first
     * load is queued before the timer's first tick at 1000 ms.
     */
    public DownloadingCoursewarePresenter(DownloadingCoursewareFragment fragment) {
        entities = new ArrayList<DownloadCoursewareEntity>();
        this.fragment = fragment;
        activity = fragment.getActivity();
        daoUtil = new DownloadCoursewareDaoUtil(activity);
        executor = Executors.newFixedThreadPool(1);
        loadEntities();
        startRefreshTimer();
    }

    private void loadEntities() {
        if (executor != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    entities.clear();
                    entities.addAll(daoUtil.getEntities());
                    showEntities(entities);
                }
            });
        }
    }

    /**
     * Runs on the executor thread. The first call builds the adapter and installs it with
     * setAdapter, and later calls only push the selection and the new list.
     */
    private void showEntities(List<DownloadCoursewareEntity> entities) {
        if (adapter == null) {
            adapter = new DownloadingCoursewareAdapter(fragment);
            adapter.setEntities(entities);
            adapter.setOnCheckStateChangeListner(this);
            fragment.setSelectedCount(selectedEntities.size());
            adapter.setSelectedEntities(selectedEntities);
            fragment.setAdapter(adapter);
        } else {
            fragment.setSelectedCount(selectedEntities.size());
            adapter.setSelectedEntities(selectedEntities);
            fragment.updateAdapterData(adapter, entities);
        }
    }

    public void exitEditMode() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        fragment.hideBottomBar();
    }

    public void enterEditMode() {
        if (adapter != null) {
            adapter.setEditMode(true);
        }
        fragment.showBottomBar();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast reaching this receiver triggers a reload, whatever the intent holds.
        loadEntities();
    }

    public void unregister() {
        if (activity != null) {
            try {
                // Any exception is swallowed, so calling this when the receiver is not registered
                // does not throw.
                activity.unregisterReceiver(this);
            } catch (Exception e) {}
        }
    }

    /**
     * The first run comes after 1000 ms and then one every 1000 ms. Each run only queues a load on
     * the executor.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadEntities();
            }
        }, 1000L, 1000L);
    }

    public void cancelTimer() {
        if (refreshTimer != null) {
            // Stops future ticks; loads already queued on the executor still run.
            refreshTimer.cancel();
        }
    }

    @Override
    public void onChecked(DownloadCoursewareEntity entity) {
        // Adding an entity already in the set leaves the count unchanged.
        if (entity != null) {
            selectedEntities.add(entity);
            fragment.setSelectedCount(selectedEntities.size());
            fragment.updateDeleteButton(selectedEntities.size());
        }
    }

    @Override
    public void onUnchecked(DownloadCoursewareEntity entity) {
        // A null entity, an empty selection or an entity not in the set only resets the delete
        // button. Only a real removal updates the count and drops the all-selected state.
        if (entity == null) {
            fragment.updateDeleteButton(0);
            return;
        }
        if (selectedEntities.size() < 1) {
            fragment.updateDeleteButton(0);
            return;
        }
        if (selectedEntities.contains(entity)) {
            selectedEntities.remove(entity);
            fragment.updateDeleteButton(selectedEntities.size());
            fragment.setSelectedCount(selectedEntities.size());
            allSelected = false;
            updateSelectionUi();
        } else {
            fragment.updateDeleteButton(0);
        }
    }

    /**
     * Adds every loaded entity and switches the select-all button to its deselect label before the
     * adapter gets the set.
     */
    private void selectAll() {
        if (entities != null) {
            for (DownloadCoursewareEntity entity: entities) {
                selectedEntities.add(entity);
            }
            allSelected = true;
            fragment.setSelectedCount(selectedEntities.size());
            updateSelectionUi();
            if (adapter != null) {
                adapter.setSelectedEntities(selectedEntities);
            }
        }
    }

    /**
     * Empties the selection and shows the count as 0 before the adapter gets the emptied set.
     */
    private void deselectAll() {
        if (selectedEntities != null) {
            selectedEntities.clear();
        }
        allSelected = false;
        fragment.setSelectedCount(selectedEntities == null ? 0 : selectedEntities.size());
        updateSelectionUi();
        if (adapter != null) {
            adapter.setSelectedEntities(selectedEntities);
        }
    }

    private void updateSelectionUi() {
        if (allSelected) {
            fragment.showDeselectAll();
        } else {
            fragment.resetSelectionUi();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_downloading_btn_selectall:
                Log.e("lumen", "onEmojiClick: activity_downloading_btn_selectall");
                // The select-all button toggles between selectAll and deselectAll according to
                // allSelected.
                if (allSelected) {
                    deselectAll();
                } else {
                    selectAll();
                }
                break;
            case R.id.activity_downloading_btn_delete:
                if (selectedEntities != null) {
                    if (selectedEntities.size() >= 1) {
                        // Each selected entity is stopped, its file removed and its row deleted,
                        // in that order.
                        for (DownloadCoursewareEntity entity: selectedEntities) {
                            deleteSelectedEntity(entity);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void deleteSelectedEntity(DownloadCoursewareEntity entity) {
        stopEntityService(entity);
        deleteEntityFile(entity);
        deleteEntityRecord(entity);
    }

    /**
     * Returns null only when no DAO was built and there is no activity; the constructor normally
     * builds one.
     */
    private DownloadCoursewareDaoUtil getDaoUtil() {
        if (daoUtil == null && activity != null) {
            daoUtil = new DownloadCoursewareDaoUtil(activity);
        }
        return daoUtil;
    }

    private void deleteEntityRecord(DownloadCoursewareEntity entity) {
        if (entity != null) {
            getDaoUtil().deleteEntity(entity);
        }
    }

    /**
     * The path of the file to delete comes from the entity's md5 field; the result of delete is
     * not checked.
     */
    private void deleteEntityFile(DownloadCoursewareEntity entity) {
        if (entity != null && entity.getMd5() != null) {
            File file = new File(entity.getMd5());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sends the service the entity with stop=true. Unlike the row's pause, no status is written
     * here.
     */
    private void stopEntityService(DownloadCoursewareEntity entity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity", entity);
            intent.putExtra("stop", true);
            activity.startService(intent);
        }
    }
}
