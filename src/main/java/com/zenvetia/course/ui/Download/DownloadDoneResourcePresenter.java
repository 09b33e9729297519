/*
 * Holds the data and selection state behind the finished-downloads fragment. initData loads
 * finished entries from the DAO and drops those whose file is gone. It then creates the adapter
 * once, or refreshes it with the same list. In edit mode, checkbox callbacks collect entities in
 * deleteSet and select-all fills it. deleteFile removes each selected file from disk and from the
 * DAO, then leaves edit mode and reloads. UI changes go back through the fragment's public methods
 * and the adapter.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadDoneResourcePresenter implements View.OnClickListener, DownloadDoneResourceAdapter.OnCheckStateChangeListner, DownloadDoneResourceAdapter.OnDeleteFileListner, SwipeRefreshLayout.OnRefreshListener ,AdapterView.OnItemClickListener{
    /**
     * The same list instance is handed to the adapter, and initData refills it in place.
     */
    private List<DownloadIndexEntity> entityList=new ArrayList<>();
    private boolean isEditing=false;
    private DownloadDoneResourceFragment fragment;
    private DownloadDoneResourceAdapter adapter;
    private boolean isSelectAll=false;
    /**
     * Entities chosen for deletion. Because this is a set, choosing an entity twice keeps one
     * copy.
     */
    private Set<DownloadIndexEntity> deleteSet=new HashSet<>();
    private DownloadIndexDaoUtil util;
    private Activity act;

    public DownloadDoneResourcePresenter(DownloadDoneResourceFragment fragment) {
        this.fragment = fragment;
        this.act=fragment.getActivity();

    }
    public  void initData(){
        if (util==null&&act!=null) {
            util = new DownloadIndexDaoUtil(act);
        }
        if(entityList!=null) {
            entityList.clear();
            entityList.addAll(util.getDoneList());
            // Walks backwards so that removing index i does not shift entries not yet visited. For
            // [a, b, c] with b missing: c is kept at i=2, b is removed at i=1, a is kept at i=0.
            for (int i = entityList.size() - 1; i >= 0; i--) {
                if (!Utils.getFileEsxist(entityList.get(i).getFileName())) {
                    entityList.remove(i);
                }
            }
        }
        if(entityList==null||entityList.size()<1){
            fragment.showEmptyView();
        }else {
            // The adapter is created and wired once, and later loads only hand it the refilled
            // list.
            if (adapter == null) {
                adapter = new DownloadDoneResourceAdapter(fragment);
                adapter.setOnCheckStateChangeListner(this);
                adapter.setOnDeleteFileListner(this);
                adapter.setList(entityList);
                fragment.setAdapter(adapter);
            } else {
                fragment.refreshAdapter(adapter,entityList);
            }
        }
    }
    public void showEdit() {
        isEditing = true;
        if (adapter != null) {
            // The current selection goes to the adapter before the checkboxes appear. After a long
            // press it already holds the pressed entity added in onEdit.
            adapter.setDeleteSet(deleteSet);
            adapter.showCheckBox();
        }
    }
    public void vanishEdit() {
        isEditing = false;
        isSelectAll = false;
        checkSelectState();
        if (deleteSet != null) {
            // A fresh empty set replaces the selection, so the next edit session starts with
            // nothing chosen.
            deleteSet = new HashSet<DownloadIndexEntity>();
        }
        if (adapter != null) {
            adapter.vanishCheckBox();
        }
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == R.id.fragment_download_done_btn_select_all){
            // The select-all button toggles: once everything is selected it clears the selection,
            // and otherwise it selects all.
            if(isSelectAll){
                deleteAll();
            }else{
                selectAll();
            }

        }else if (id == R.id.fragment_download_done_btn_delete){
            deleteFile();
        }
    }
    public void selectAll() {
        if (entityList==null){
            return ;
        }
        for (DownloadIndexEntity entity:entityList){
            deleteSet.add(entity);
        }
        // The count shown is the list size, so with 5 rows the subtitle reads 选中5项.
        fragment.setDeleteCount(entityList.size());
        isSelectAll = true;
        checkSelectState();
        if(adapter!=null){
            adapter.setDeleteSet(deleteSet);
        }
    }
    private void deleteAll(){
        if(deleteSet!=null){
            deleteSet.clear();
        }
        fragment.setDeleteCount(0);
        isSelectAll=false;
        if(adapter!=null){
            adapter.setDeleteSet(deleteSet);
        }
        checkSelectState();
    }



    public void deleteFile() {
        if(deleteSet==null||deleteSet.size()<1){
            return ;
        }
        // Every selected file and its DAO record are removed before vanishEdit replaces deleteSet,
        // so the loop sees the full selection.
        for(DownloadIndexEntity entity:deleteSet){
            deleteFile(entity);
        }
        fragment.setDeleteCount(0);
        fragment.vanishEdit();
        initData();

    }
    private void deleteFile(DownloadIndexEntity entity){
        if(entity==null){
            return ;
        }
        if(entity.getDir()!=null&&entity.getDir().length()>0) {
            // The file is deleted by its dir path. The DAO record is deleted even when the path is
            // empty or the file is already gone.
            File file = new File(entity.getDir());
            if (file.exists()) {
                file.delete();
            }
        }
        util.deleteEntity(entity);
    }
    private void checkSelectState(){
        if(isSelectAll){
            fragment.showDeleteAll();
        }else{
            fragment.showSelectAll();
        }
    }
    @Override
    public void onAddItem(DownloadIndexEntity entity) {
        if(entity==null){
            return ;
        }
        deleteSet.add(entity);
        fragment.setDeleteCount(deleteSet.size());
    }
    @Override
    public void onDeleteItem(DownloadIndexEntity entity) {
        if(entity==null){
            fragment.setDeleteCount(0);
            return ;
        }
        // An empty selection, or an entity not in it, resets the shown count to 0 without changing
        // the set.
        if(deleteSet.size()<1||!deleteSet.contains(entity)){
            fragment.setDeleteCount(0);
            return ;
        }
        deleteSet.remove(entity);
        fragment.setDeleteCount(deleteSet.size());
        // Unchecking one entity clears the select-all state. With 3 selected, unchecking one shows
        // a count of 2 and the select-all label again.
        isSelectAll=false;
        checkSelectState();
    }
    @Override
    public void onEdit(DownloadIndexEntity entity) {
        // A long press only starts edit mode when not already editing, and it first selects the
        // pressed entity.
        if(isEditing){
            return ;
        }else{
            onAddItem(entity);
            fragment.showEdit();
        }

    }
    @Override
    public void onDeleteFile(DownloadIndexEntity entity) {
        deleteFile(entity);
        initData();
    }
    @Override
    public void onRefresh() {
        initData();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list are ignored, such as position 4 with 4 entries.
        if(entityList==null||entityList.size()==0||entityList.size()<=position){
            return ;
        }
        openFile(entityList.get(position));
    }

    private void openFile(final DownloadIndexEntity entity) {
        // The open event is tracked before the entity is checked, so it also counts attempts that
        // open nothing.
        StatService.trackCustomEvent(act, "mydownload-opendocument");
        if(entity==null || entity.getDir()==null ||entity.getDir().length()<1){
            return ;
        }
        // The opened flag is saved before launching, and a null intent skips the launch.
        if (!entity.getHasOpen()){
            entity.setHasOpen(true);
            util.updateEntity(entity);
        }

        Intent intent= Utils.getOpenFileIntent(entity.getDir());
        if(intent!=null) {
            fragment.startActivity(intent);
        }
    }


}
