/*
 * Drives the finished-courseware list. initData loads the finished entries from the DAO and then
 * shows the empty view, creates the adapter once and hands it to the fragment, or refreshes the
 * existing adapter. In edit mode the selections are kept in deleteSet, which the adapter gets by
 * reference, and isSelectAll decides whether the fragment shows its select-all or deselect-all
 * control. Row check events arrive through onAddItem and onDeleteItem, and a long press enters
 * edit mode through onEdit. Deleting removes each selected file from disk and from the DAO, leaves
 * edit mode through the fragment and reloads the list.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadDoneCoursewarePresenter implements View.OnClickListener, DownloadDoneCoursewareAdapter.OnCheckStateChangeListner, DownloadDoneCoursewareAdapter.OnDeleteFileListner, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Captured once at construction from the fragment.
     */
    private Activity act;
    /**
     * The same list instance is cleared and refilled on every load.
     */
    private List<DownloadCoursewareEntity> entityList = new ArrayList<>();
    private DownloadDoneCoursewareAdapter adapter;
    private DownloadCoursewareDaoUtil util;
    private boolean isEditing = false;
    private boolean isSelectAll = false;
    /**
     * Passed to the adapter by reference through setDeleteSet, so the row check states read this
     * set when the rows are redrawn.
     */
    private Set<DownloadCoursewareEntity> deleteSet = new HashSet<>();
    private DownloadDoneCoursewareFragment fragment;

    public DownloadDoneCoursewarePresenter(DownloadDoneCoursewareFragment fragment) {
        this.fragment = fragment;
        act = fragment.getActivity();
    }

    public void initData() {
        // The DAO helper is created lazily on the first load.
        if (util == null) util = new DownloadCoursewareDaoUtil(fragment.getActivity());
        entityList.clear();
        entityList.addAll(util.getDoneCoursewareList());
        // On an empty result the method returns before creating the adapter, so while adapter is
        // null showEdit and vanishEdit only change flags.
        if (entityList == null || entityList.size() < 1) {
            fragment.showEmptyView();
            return;
        }
        if (adapter == null) {
            adapter = new DownloadDoneCoursewareAdapter(fragment);
            adapter.setOnCheckStateChangeListner(this);
            adapter.setOnDeleteFileListner(this);
            adapter.setList(entityList);
            fragment.setAdapter(adapter);
        } else {
            fragment.refreshAdapter(adapter, entityList);
        }
    }

    /**
     * The current set is handed over before the checkboxes are shown, so the rebound rows show the
     * right check state.
     */
    public void showEdit() {
        isEditing = true;
        if (adapter != null) {
            adapter.setDeleteSet(deleteSet);
            adapter.showCheckBox();
        }
    }

    /**
     * deleteSet is replaced by a new set, not cleared; the adapter keeps the old reference until
     * the next setDeleteSet call.
     */
    public void vanishEdit() {
        isEditing = false;
        isSelectAll = false;
        checkSelectState();
        if (deleteSet != null) {
            deleteSet = new HashSet<>();
        }
        if (adapter != null) {
            adapter.vanishCheckBox();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The select-all button toggles: when everything is already selected it clears the
        // selection, otherwise it selects all.
        if (id == R.id.fragment_download_done_btn_select_all) {
            if (isSelectAll) {
                deleteAll();
            } else {
                selectAll();
            }
        } else if (id == R.id.fragment_download_done_btn_delete) {
            deleteFile();
        }
    }

    //全选
    public void selectAll() {
        if (entityList == null) return;
        // With 5 entries, all 5 go into the set and the fragment is told a count of 5.
        for (DownloadCoursewareEntity entity : entityList) {
            deleteSet.add(entity);
        }

        fragment.setDeleteCount(entityList.size());
        isSelectAll = true;
        checkSelectState();
        if (adapter != null) {
            adapter.setDeleteSet(deleteSet);
        }
    }

    //取消全选
    private void deleteAll() {
        if (deleteSet != null) deleteSet.clear();
        fragment.setDeleteCount(0);
        isSelectAll = false;
        if (adapter != null) {
            adapter.setDeleteSet(deleteSet);
        }
        checkSelectState();
    }

    //删除被选中的文件
    public void deleteFile() {
        // With nothing selected this does nothing; otherwise each entry is removed, edit mode ends
        // through the fragment and the list reloads.
        if (deleteSet == null || deleteSet.size() < 1) return;
        for (DownloadCoursewareEntity entity : deleteSet) {
            deleteFile(entity);
        }
        fragment.setDeleteCount(0);
        fragment.vanishEdit();
        initData();
    }

    private void deleteFile(DownloadCoursewareEntity entity) {
        if (entity == null) return;
        // The disk file is removed only when its path is non-empty and the file exists; the DAO
        // record is deleted either way.
        if (entity.getDir() != null && entity.getDir().length() > 0) {
            File file = new File(entity.getDir());
            if (file.exists()) file.delete();
        }
        util.deleteEntity(entity);
    }

    @Override
    public void onAddItem(DownloadCoursewareEntity entity) {
        if (entity == null) return;
        // Because it is a set, adding the same entity twice leaves the count unchanged.
        deleteSet.add(entity);
        fragment.setDeleteCount(deleteSet.size());
    }

    @Override
    public void onDeleteItem(DownloadCoursewareEntity entity) {
        if (entity == null) {
            fragment.setDeleteCount(0);
            return;
        }
        // For an entity that is not in the set, the count shown becomes 0 and the set is left as
        // it is.
        if (deleteSet.size() < 1 || !deleteSet.contains(entity)) {
            fragment.setDeleteCount(0);
            return;
        }
        deleteSet.remove(entity);
        fragment.setDeleteCount(deleteSet.size());
        // Any removal ends the all-selected state and switches the button back to select-all.
        isSelectAll = false;
        checkSelectState();
    }

    //点击编辑
    @Override
    public void onEdit(DownloadCoursewareEntity entity) {
        // Only outside edit mode: the long-pressed entry is selected first, then the fragment
        // enters edit mode.
        if (!isEditing) {
            onAddItem(entity);
            fragment.showEdit();
        }
    }

    @Override
    public void onDeleteFile(DownloadCoursewareEntity entity) {
        // A single-entry delete that reloads the list straight after.
        deleteFile(entity);
        initData();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        initData();
    }

    //列表项的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the loaded list are ignored.
        if (entityList == null || entityList.size() == 0 || entityList.size() <= position) {
            return;
        }
        openFile(entityList.get(position));
    }

    //打开文件
    private void openFile(DownloadCoursewareEntity entity) {
        if (entity == null || entity.getDir() == null
                || entity.getDir().length() < 1) {
            return;
        }
        // The opened flag is saved before launch, so the unopened marker is hidden on the next
        // bind.
        if (!entity.getHasOpen()) {
            entity.setHasOpen(true);
            util.updateEntity(entity);
        }

        Intent openFileIntent = Utils.getOpenFileIntent(entity.getDir());
        if (openFileIntent != null) {
            fragment.startActivity(openFileIntent);
        }
        if (act == null) {
            return;
        }
        // The statistics event is recorded whenever act is set, even when no intent was built.
        StatService.trackCustomEvent(act, "coursewareTAB-opencourseware");
    }

    /**
     * Keeps the fragment's select-all or deselect-all control in step with isSelectAll.
     */
    private void checkSelectState() {
        if (isSelectAll) {
            fragment.showDeleteAll();
        } else {
            fragment.showSelectAll();
        }
    }
}
