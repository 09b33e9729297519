/*
 * Holds the state behind the completed-courseware screen: the entity list loaded from the DAO, the
 * edit mode, the select-all toggle and the set of selected entities. loadEntities creates the
 * adapter on the first non-empty load and afterwards only pushes new rows to it. The fragment's
 * button clicks and the rows' check callbacks edit the selection and report counts back to the
 * fragment. The adapter reads the same selected set by reference, and setCheckedEntities is called
 * after bulk changes so rows redraw their check boxes. Deleting removes each selected file from
 * disk along with its record, then leaves edit mode and reloads.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadDoneCoursewarePresenter implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, DownloadDoneCoursewareAdapter.OnCheckStateChangeListner, DownloadDoneCoursewareAdapter.OnDeleteFileListner {
    private DownloadDoneCoursewareFragment fragment;
    private DownloadCoursewareDaoUtil daoUtil;
    private Activity activity;
    private List<DownloadCoursewareEntity> entities = new ArrayList<>();
    private DownloadDoneCoursewareAdapter adapter;
    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Shared with the adapter by reference. exitEditMode swaps in a new empty set, which the
     * adapter only sees at its next setCheckedEntities call.
     */
    private Set<DownloadCoursewareEntity> selectedEntities = new HashSet<>();

    /**
     * 构造器
     */

    public DownloadDoneCoursewarePresenter(DownloadDoneCoursewareFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
    }

    /**
     * 加载课件列表
     */
    public void loadEntities() {
        // The DAO is built on the first load, using the fragment's activity at that moment.
        if (daoUtil == null) {
            daoUtil = new DownloadCoursewareDaoUtil(fragment.getActivity());
        }
        entities.clear();
        entities.addAll(daoUtil.listCompletedCourseware());
        // An empty result shows the empty state and leaves any existing adapter untouched.
        if (entities == null || entities.size() < 1) {
            fragment.showEmptyState();
        } else {
            // The first non-empty load registers this presenter as both listeners and installs the
            // adapter; later loads only replace its rows.
            if (adapter == null) {
                adapter = new DownloadDoneCoursewareAdapter(fragment);
                adapter.setCheckStateChangeListener(this);
                adapter.setDeleteFileListener(this);
                adapter.replaceEntities(entities);
                fragment.showList(adapter);
            } else {
                fragment.updateList(adapter, entities);
            }
        }
    }

    public void enterEditMode() {
        editMode = true;
        if (adapter != null) {
            // Passing the set again before switching mode makes the redraw show current
            // selections, such as an entity just added by a long press.
            adapter.setCheckedEntities(selectedEntities);
            adapter.enterEditMode();
        }
    }

    public void exitEditMode() {
        editMode  = false;
        allSelected = false;
        updateSelectAllText();
        if (selectedEntities != null) {
            // A new set replaces the old one instead of clearing it; the adapter keeps the old
            // reference until it is given the set again.
            selectedEntities = new HashSet<>();
        }
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    public void selectAll() {
        if (entities != null) {
            for (DownloadCoursewareEntity entity : entities) {
                selectedEntities.add(entity);
            }
            // The count reported is the list size. Example: with 5 entities and 2 already
            // selected, adding all gives a set of 5 and reports 5.
            fragment.updateSelectedCount(entities.size());
            allSelected = true;
            updateSelectAllText();
            if (adapter != null) {
                adapter.setCheckedEntities(selectedEntities);
            }
        }
    }

    private void clearSelection() {
        if (selectedEntities != null) {
            selectedEntities.clear();
        }
        allSelected = false;
        fragment.updateSelectedCount(0);
        if (adapter != null) {
            adapter.setCheckedEntities(selectedEntities);
        }
        updateSelectAllText();
    }

    public void deleteSelected() {
        if (selectedEntities == null || selectedEntities.size() < 1) {
            return;
        }
        // Each selected entity is deleted in turn. The set itself is not changed here; the
        // fragment's exitEditMode replaces it when the fragment's activity is set.
        Iterator<DownloadCoursewareEntity> iterator = selectedEntities.iterator();
        while (iterator.hasNext()) {
            DownloadCoursewareEntity entity = iterator.next();
            deleteEntity(entity);
        }
        fragment.updateSelectedCount(0);
        fragment.exitEditMode();
        // Reloading refreshes the list, or switches to the empty state if no entities remain.
        loadEntities();
    }

    private void deleteEntity(DownloadCoursewareEntity entity) {
        if (entity != null) {
            if (entity.getMd5() != null && entity.getMd5().length() > 0) {
                // The md5 field is treated as the file path, as it is when opening. The record is
                // deleted even if the file does not exist.
                File file = new File(entity.getMd5());
                if (file.exists()) {
                    file.delete();
                }
            }
            daoUtil.delete(entity);
        }
    }

    @Override
    public void onItemChecked(DownloadCoursewareEntity entity) {
        if (entity != null) {
            selectedEntities.add(entity);
            fragment.updateSelectedCount(selectedEntities.size());
        }
    }

    @Override
    public void onItemUnchecked(DownloadCoursewareEntity entity) {
        if (entity == null) {
            fragment.updateSelectedCount(0);
        } else {
            // Unchecking an entity that is not in the set reports a count of 0 and leaves the set
            // and the select-all state unchanged.
            if (selectedEntities.size() < 1 || !selectedEntities.contains(entity)) {
                fragment.updateSelectedCount(0);
            } else {
                selectedEntities.remove(entity);
                fragment.updateSelectedCount(selectedEntities.size());
                // Removing any entity clears the all-selected flag, so the button shows the
                // select-all text again.
                allSelected = false;
                updateSelectAllText();
            }
        }
    }

    @Override
    public void onItemLongClick(DownloadCoursewareEntity entity) {
        // A long press only acts outside edit mode: it selects the pressed entity, then switches
        // the fragment, and through it the adapter, into edit mode.
        if (!editMode) {
            onItemChecked(entity);
            fragment.enterEditMode();
        }
    }

    /**
     * 刷新监听
     */

    @Override
    public void onRefresh() {
        loadEntities();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download_done_courseware_select_all :
                // The button toggles between selecting every entity and clearing the selection,
                // depending on allSelected.
                if (!allSelected)
                    selectAll();
                else {
                    clearSelection();
                }
                break;
            case R.id.btn_download_done_courseware_delete:
                deleteSelected();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is checked against the presenter's own list before opening.
        if (entities != null && entities.size() != 0 && entities.size() > position) {
            openEntity(entities.get(position));
        }
    }

    private void openEntity(DownloadCoursewareEntity entity) {
        if (entity != null) {
            if (entity.getMd5() == null || entity.getMd5().length() < 1) {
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
                StatService.trackCustomEvent(activity, "coursewareTAB-opencourseware");
            }
        }
    }

    private void updateSelectAllText() {
        if (allSelected) {
            fragment.showCancelSelectAllText();
        } else {
            fragment.showSelectAllText();
        }
    }
}
