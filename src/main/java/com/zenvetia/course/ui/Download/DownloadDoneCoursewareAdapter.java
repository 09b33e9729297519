/*
 * List adapter for finished courseware downloads. It keeps its own copy of the entities and builds
 * a DownloadDoneCoursewareItemView for each row. Each row is bound with the current checkbox
 * visibility, its checked state read from a delete set held by reference, its position as the tag,
 * and the two listeners. showCheckBox, vanishCheckBox and setDeleteSet post notifyDataSetChanged
 * to the activity's UI thread, so callers need not be on that thread. Posting needs the activity
 * taken from the fragment at construction.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadDoneCoursewareAdapter extends BaseAdapter{
    private DownloadDoneCoursewareFragment fragment;
    private Activity act;
    /**
     * setList copies the caller's list into this one, so later changes to the caller's list show
     * only after another setList.
     */
    private List<DownloadCoursewareEntity> entityList = new ArrayList<DownloadCoursewareEntity>();
    private boolean isShowCheckBox = false;
    /**
     * Held by reference, so checks made on the same set elsewhere appear on the next redraw. It is
     * null until setDeleteSet's posted task runs, and null reads as unchecked.
     */
    private Set<DownloadCoursewareEntity> deleteSet;
    private OnCheckStateChangeListner onCheckStateChangeListner;
    private OnDeleteFileListner onDeleteFileListner;
    private LayoutInflater inflater;
    
    public DownloadDoneCoursewareAdapter(DownloadDoneCoursewareFragment fragment){
        this.fragment = fragment;
        this.act = fragment.getActivity();
        this.inflater = LayoutInflater.from(act);
    }

    public void setList(List<DownloadCoursewareEntity> entityList) {
        this.entityList.clear();
        this.entityList.addAll(entityList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return entityList.size() > position ? entityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createHolder(convertView, position);
    }

    /**
     * Reuses convertView when one is given, relying on every view this adapter returns being a
     * DownloadDoneCoursewareItemView. Returns null when the position has no entity.
     */
    private View createHolder(View convertView, int position) {
        View view = null;
        if(convertView != null){
            view = convertView;
        }else{
            view = new DownloadDoneCoursewareItemView(act);
        }
        
        final DownloadCoursewareEntity entity = (DownloadCoursewareEntity) getItem(position);
        if(entity == null){
            return null;
        }
        
        // Visibility and checked state are set on every bind, because a recycled view still
        // carries the previous row's state.
        if(isShowCheckBox){
            ((DownloadDoneCoursewareItemView)view).showCheckBox();
        }else{
            ((DownloadDoneCoursewareItemView)view).vanishCheckBox();
        }

        ((DownloadDoneCoursewareItemView)view).setInitialChecked(getCheckState(entity));
        // The tag changes each time the view is rebound to another row.
        view.setTag(Integer.valueOf(position));
        ((DownloadDoneCoursewareItemView)view).setEntity(entity);
        ((DownloadDoneCoursewareItemView)view).vanishRight();
        
        // A listener is set only when present, so a recycled view otherwise keeps whatever it
        // already had.
        if(onCheckStateChangeListner != null){
            ((DownloadDoneCoursewareItemView)view).setOnCheckStateChangeListner(onCheckStateChangeListner);
        }
        if(onDeleteFileListner != null){
            ((DownloadDoneCoursewareItemView)view).setOnDeleteFileListner(onDeleteFileListner);
        }
        
        return view;
    }
    
    /**
     * The flag is set even without an activity; only the redraw is skipped.
     */
    public void showCheckBox(){
        isShowCheckBox = true; 
        if(act == null){
        	return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void vanishCheckBox() {
        isShowCheckBox = false;
        if(act == null){
        	return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The field is assigned inside the posted task, so getView sees the new set only after that
     * task runs. Without an activity the set is dropped and never stored.
     */
    public void setDeleteSet(final Set<DownloadCoursewareEntity> deleteSet) {
    	if(act == null){
        	return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                DownloadDoneCoursewareAdapter.this.deleteSet = deleteSet;
                notifyDataSetChanged();
            }});
    }

    /**
     * True only when the set exists and contains the entity.
     */
    private boolean getCheckState(DownloadCoursewareEntity entity) {
        return !(deleteSet == null || !deleteSet.contains(entity));
    }

    public void setOnCheckStateChangeListner(OnCheckStateChangeListner onCheckStateChangeListner){
        this.onCheckStateChangeListner = onCheckStateChangeListner;
    }
    
    public void setOnDeleteFileListner(OnDeleteFileListner onDeleteFileListner){
        this.onDeleteFileListner = onDeleteFileListner;
    }
    
    public static interface OnCheckStateChangeListner{
        void onAddItem(DownloadCoursewareEntity entity);
        void onDeleteItem(DownloadCoursewareEntity entity);
        void onEdit(DownloadCoursewareEntity entity);
    }
    
    public static interface OnDeleteFileListner{
        void onDeleteFile(DownloadCoursewareEntity entity);
    }
}
