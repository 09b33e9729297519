/*
 * Drives the list of finished audio downloads. It loads entities from DownloadCoursewareDaoUtil
 * into entityList and hands them to a DownloadDoneAudioAdapter. It reacts to button clicks, list
 * clicks, pull-to-refresh and the adapter's callbacks. In edit mode the user checks items into
 * deleteSet; deleting removes each checked entity's file from disk and its database row, then
 * reloads through initData. isEditing, isSelectAll and deleteSet are shared by all these handlers,
 * and checkSelectState mirrors isSelectAll onto the fragment's select-all button. initData must
 * run before any delete or open, because it is what creates util.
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

public class DownloadDoneAudioPresenter implements DownloadDoneAudioAdapter.OnDeleteFileListner,
                                                   DownloadDoneAudioAdapter.OnCheckStateChangeListner,
                                                   View.OnClickListener,
                                                   SwipeRefreshLayout.OnRefreshListener,
                                                   AdapterView.OnItemClickListener{
    
    private DownloadDoneAudioFragment fragment;
    /**
     * Created on the first non-empty load; later loads only refresh it through
     * fragment.refreshAdapter.
     */
    private DownloadDoneAudioAdapter adapter;
    private Activity act;
    
    /**
     * The same list instance for the presenter's lifetime: initData clears and refills it, and
     * onItemClick indexes into it by list position.
     */
    private List<DownloadCoursewareEntity> entityList = new ArrayList<DownloadCoursewareEntity>();
    private DownloadCoursewareDaoUtil util;
    /**
     * True between showEdit and vanishEdit; while it is set, onEdit does nothing.
     */
    private boolean isEditing = false;
    /**
     * Set only by selectAll. It is cleared by deleteAll, by vanishEdit and by unchecking any item,
     * so the select-all button goes back to its first state.
     */
    private boolean isSelectAll = false;
    /**
     * Entities checked for deletion; being a HashSet, adding an entity equal to one already
     * present keeps a single entry.
     */
    private Set<DownloadCoursewareEntity> deleteSet = new HashSet<DownloadCoursewareEntity>();
    
    public DownloadDoneAudioPresenter(DownloadDoneAudioFragment fragment){
        this.fragment = fragment;
        this.act = fragment.getActivity();
    }

    /**
     * Reloads the done-audio rows from the database on every call. With no rows it shows the empty
     * view and leaves any existing adapter alone. On the first non-empty load it builds the
     * adapter and registers this presenter as both of its listeners.
     */
    public void initData() {
        if(util == null){
            util = new DownloadCoursewareDaoUtil(act);
        }
        entityList.clear();
        entityList.addAll(util.getDoneAudioList());
        if(entityList == null || entityList.size() < 1){
            fragment.showEmptyView();
        }else{
            if(adapter == null){
                adapter = new DownloadDoneAudioAdapter(fragment);
                adapter.setOnCheckStateChangeListner(this);
                adapter.setOnDeleteFileListner(this);
                adapter.setList(entityList);
                fragment.setAdapter(adapter);
            }else{
                fragment.refreshAdapter(adapter, entityList);
            }
        }
    }

    /**
     * Gives the adapter the current deleteSet before the checkboxes appear, so rows draw their
     * checked state from it.
     */
    public void showEdit() {
        isEditing = true;
        if(adapter != null){
            adapter.setDeleteSet(deleteSet);
            adapter.showCheckBox();
        }
    }

    /**
     * Leaves edit mode: resets the select-all button, drops every selection by swapping in a new
     * set, and hides the checkboxes. The new set reaches the adapter only on the next showEdit.
     */
    public void vanishEdit() {
        isEditing = false;
        isSelectAll = false;
        checkSelectState();
        if(deleteSet != null){
            deleteSet = new HashSet<DownloadCoursewareEntity>();
        }
        if(adapter != null){
            adapter.vanishCheckBox();
        }
    }

    /**
     * The select-all button toggles: when everything is selected it clears the selection,
     * otherwise it selects all.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.fragment_download_done_btn_select_all){
            if(isSelectAll){
                deleteAll();
            }else{
                selectAll();
            }
        }else if(id == R.id.fragment_download_done_btn_delete){
            deleteFile();
        }
    }

    /**
     * Adds every loaded entity and reports the list size as the count. For example, with 5 entries
     * and 2 already checked, the set grows to 5 and the count shows 5.
     */
    public void selectAll() {
        if(entityList == null){
            return;
        }
        for(DownloadCoursewareEntity entity : entityList){
            deleteSet.add(entity);
        }
        fragment.setDeleteCount(entityList.size());
        isSelectAll = true;
        checkSelectState();
        if(adapter != null){
            adapter.setDeleteSet(deleteSet);
        }
    }

    /**
     * Deletes no files; it only empties the selection, zeroes the count and flips the button back.
     */
    private void deleteAll() {
        if(deleteSet != null){
            deleteSet.clear();
        }
        fragment.setDeleteCount(0);
        isSelectAll = false;
        if(adapter != null){
            adapter.setDeleteSet(deleteSet);
        }
        checkSelectState();
    }

    public void deleteFile(){
        // An empty selection makes the delete button do nothing.
        if(deleteSet == null || deleteSet.size() < 1){
            return;
        }        
        for(DownloadCoursewareEntity entity : deleteSet){
            deleteFile(entity);
        }
        
        // Leaves edit mode through the fragment and then reloads, so deleted rows disappear from
        // the list.
        fragment.setDeleteCount(0);
        fragment.vanishEdit();
        
        initData();
    }
    
    /**
     * Deletes the file at getDir when the path is non-empty and the file exists. The database row
     * is deleted whether or not a file was found or removed.
     */
    private void deleteFile(DownloadCoursewareEntity entity){
        if(entity == null){
            return;
        }
        if(entity.getDir() != null && entity.getDir().length() > 0){
            File file = new File(entity.getDir());
            if(file.exists()){
                file.delete();
            }
        }
        util.deleteEntity(entity);
    }
    
    @Override
    public void onAddItem(DownloadCoursewareEntity entity) {
        if(entity == null){
            return;
        }
        deleteSet.add(entity);
        fragment.setDeleteCount(deleteSet.size());        
    }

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
        isSelectAll = false;
        checkSelectState();
    }
    
    @Override
    public void onEdit(DownloadCoursewareEntity entity) {
        if(!isEditing){
            onAddItem(entity);
            fragment.showEdit();
        }
    }

    @Override
    public void onDeleteFile(DownloadCoursewareEntity entity) {
        deleteFile(entity);
        initData();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A position past the end of the list, such as a click left over from before a reload that
        // shrank it, is ignored.
        if(entityList == null || entityList.size() == 0 || entityList.size() <= position){
            return;
        }
        DownloadCoursewareEntity entity = entityList.get(position);
        openFile(entity);
    }

    private void openFile(DownloadCoursewareEntity entity) {
        if(entity == null || entity.getDir() == null || entity.getDir().length() < 1){
            return;
        }
        
        // mark the file as opened the first time it is opened
        if(!entity.getHasOpen()){
            entity.setHasOpen(true);
            util.updateEntity(entity);
        }
        
        // getOpenFileIntent may return null. Any exception from starting the activity, such as no
        // app being able to handle the intent, is swallowed, and the event is still tracked.
        Intent intent = Utils.getOpenFileIntent(entity.getDir());
        if(intent != null){
            try{
                fragment.startActivity(intent);
            }catch(Exception e){}
        }
        if(act == null){
        	return;
        }
        StatService.trackCustomEvent(act, "radioTAB-playradio");
    }

    private void checkSelectState() {
        if(isSelectAll){
            fragment.showDeleteAll();
        }else{
            fragment.showSelectAll();
        }
    }
}
