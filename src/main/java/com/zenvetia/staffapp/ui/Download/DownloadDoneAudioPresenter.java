/*
 * Drives the downloaded-audio list. It loads completed audio entries through
 * DownloadCoursewareDaoUtil, builds the adapter on the first non-empty load and afterwards only
 * swaps its items. It also keeps the selection set used in edit mode. Row check events, long
 * presses and the select-all and delete buttons all arrive here; each updates selectedEntities and
 * allSelected, then tells the fragment to redraw counts and labels. The DAO is created lazily in
 * loadData, which the fragment's onResume calls before any row is shown.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <ul>
 * <li>工具类名称 :DownloadDoneAudioPresenter</li>
 * <li>文件名称 :DownloadDoneAudioPresenter.java</li>
 * <li>功能描述 :已下载音频presenter</li>
 * </ul>
 */
public class DownloadDoneAudioPresenter implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
        DownloadDoneAudioAdapter.OnCheckStateChangeListner, DownloadDoneAudioAdapter.OnDeleteFileListner {
    private DownloadDoneAudioFragment fragment;
    private List<DownloadCoursewareEntity> entities = new ArrayList<DownloadCoursewareEntity>();
    private DownloadCoursewareDaoUtil daoUtil;
    private DownloadDoneAudioAdapter adapter;
    private boolean editMode = false;
    /**
     * Decides the select-all button label and which action its next press takes.
     */
    private boolean allSelected = false;
    /**
     * Passed by reference to the adapter through setSelectedItems; as a HashSet, membership
     * follows the entity's equals and hashCode.
     */
    private Set<DownloadCoursewareEntity> selectedEntities = new HashSet<DownloadCoursewareEntity>();
    private Activity activity;


    public DownloadDoneAudioPresenter(DownloadDoneAudioFragment fragment) {
        super();
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * An empty result shows the fragment's empty view and returns before touching the adapter.
     * Otherwise the adapter is created once, with this presenter as both listeners; later loads
     * only replace its items.
     */
    public void loadData() {
        if (daoUtil == null) {
            daoUtil = new DownloadCoursewareDaoUtil(activity);
        }
        // Cleared and refilled in place; the adapter keeps its own copy made by setItems.
        entities.clear();
        List<DownloadCoursewareEntity> tmp = daoUtil.listCompletedAudio();
        entities.addAll(tmp);
        if (entities == null || entities.size() < 1) {
            fragment.showEmptyView();
            return;
        }
        if (adapter == null) {
            adapter = new DownloadDoneAudioAdapter(fragment);
            adapter.setCheckStateListener(this);
            adapter.setDeleteFileListener(this);
            adapter.setItems(entities);
            fragment.showListAdapter(adapter);
        } else {
            fragment.updateAdapterItems(adapter, entities);
        }
    }

    /**
     * The set is handed over before the adapter redraws, so rows already in it, such as the
     * long-pressed one, render checked.
     */
    public void enterEditMode() {
        editMode = true;
        if (adapter != null) {
            adapter.setSelectedItems(selectedEntities);
            adapter.enterEditMode();
        }
    }

    /**
     * Resets the select-all flag and label, starts a fresh empty selection set, then tells the
     * adapter to hide the checkboxes.
     */
    public void exitEditMode() {
        editMode = false;
        allSelected = false;
        updateSelectAllState();
        if (selectedEntities != null) {
            selectedEntities = new HashSet<DownloadCoursewareEntity>();
        }
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    @Override
    public void onClick(View v) {
        // Select-all toggles on allSelected; the delete button runs deleteSelected.
        switch (v.getId()) {
            case R.id.downloaded_all_select:
                if (allSelected) {
                    deselectAll();
                } else {
                    selectAll();
                }
                break;
            case R.id.downloaded_select_delete:
                deleteSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Adds every loaded entity, so the count equals entities.size(): 5 rows gives 选中5项 in the
     * title. The button then switches to the deselect label.
     */
    public void selectAll() {
        if (entities != null) {
            for (DownloadCoursewareEntity courseware : entities) {
                selectedEntities.add(courseware);
            }
            fragment.updateSelectionCount(entities.size());
            allSelected = true;
            updateSelectAllState();
            if (adapter != null) {
                adapter.setSelectedItems(selectedEntities);
            }
        }
    }

    /**
     * Empties the same set the adapter holds, so the rebind shows every row unchecked.
     */
    private void deselectAll() {
        if (selectedEntities != null) {
            selectedEntities.clear();
        }
        allSelected = false;
        fragment.updateSelectionCount(0);
        if (adapter != null) {
            adapter.setSelectedItems(selectedEntities);
        }
        updateSelectAllState();
    }

    /**
     * An empty selection does nothing. Otherwise each selected file and its record are removed and
     * the count is zeroed. The fragment then leaves edit mode, which also resets the selection
     * set, and the list reloads from the database.
     */
    public void deleteSelected() {
        if (selectedEntities == null || selectedEntities.size() < 1) {
            return;
        }
        for (DownloadCoursewareEntity en : selectedEntities) {
            deleteEntity(en);
        }
        fragment.updateSelectionCount(0);
        fragment.exitEditMode();
        loadData();
    }

    /**
     * The md5 field is used as the file path; the record is deleted even when the path is empty or
     * the file no longer exists.
     */
    private void deleteEntity(DownloadCoursewareEntity entity) {
        if (entity != null) {
            if (entity.getMd5() != null && entity.getMd5().length() >0) {
                File f = new File(entity.getMd5());
                if (f.exists()) {
                    f.delete();
                }
            }
            daoUtil.delete(entity);
        }
    }

    /**
     * A repeated check leaves the set and count unchanged; allSelected is not updated here.
     */
    @Override
    public void onItemChecked(DownloadCoursewareEntity entity) {
        if (entity != null) {
            selectedEntities.add(entity);
            fragment.updateSelectionCount(selectedEntities.size());
        }
    }

    /**
     * Only an entity already in the set is removed. Then the remaining size is shown and
     * select-all reverts to its first label, since not every row is selected any more.
     */
    @Override
    public void onItemUnchecked(DownloadCoursewareEntity entity) {
        if (entity == null) {
            fragment.updateSelectionCount(0);
        } else if (selectedEntities.size() < 1
                || !selectedEntities.contains(entity)) {
            fragment.updateSelectionCount(0);
        } else {
            selectedEntities.remove(entity);
            fragment.updateSelectionCount(selectedEntities.size());
            allSelected = false;
            updateSelectAllState();
        }
    }

    /**
     * Outside edit mode a long press first selects the pressed row, then enters edit mode through
     * the fragment, which also changes the activity label. In edit mode it is ignored.
     */
    @Override
    public void onItemLongClick(DownloadCoursewareEntity entity) {
        if (!editMode) {
            onItemChecked(entity);
            fragment.enterEditMode();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions beyond the loaded list are ignored.
        if (entities == null || entities.size() == 0 || entities.size() <= position) {
            return;
        }
        playEntity(entities.get(position));
    }

    /**
     * Mirrors the row view's open path: it needs a non-empty md5, marks the entity finished,
     * starts the intent from the fragment and records an analytics event.
     */
    private void playEntity(DownloadCoursewareEntity entity) {
        if (entity == null || entity.getMd5() == null
                || entity.getMd5().length() < 1) {
            return;
        }
        if (!entity.getFinished()) {
            entity.setFinished(true);
            daoUtil.update(entity);
        }
        Intent intent = Utils.getOpenFileIntent(entity.getMd5());
        if (intent != null) {
            fragment.startActivity(intent);
        }
        if (activity != null) {
            StatService.trackCustomEvent(activity, "radioTAB-playradio");
        }
    }

    /**
     * The label shows what the next press does: the deselect wording while everything is selected.
     */
    private void updateSelectAllState() {
        if (allSelected) {
            fragment.showDeselectAll();
        } else {
            fragment.showSelectAll();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
