/*
 * Backs the in-progress download list. setData replaces the rows and records which download id and
 * progress value are current, and getView builds or reuses a VideoDownloadingItemVIew for each
 * row. Only the row matched to that id is bound with the progress. Check boxes and checked state
 * follow editMode and a selection set supplied from outside, and the check listener is attached to
 * each bound row view.
 */
package com.zenvetia.staffapp.ui.VideoDown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideoDownloadingAdapter extends BaseAdapter {

    private Activity activity;
    private List<VodDownLoadMyEntity> entities = new ArrayList<>();
    private Set<VodDownLoadMyEntity> selectedEntities;
    private boolean editMode = false;
    private boolean notifyBlocked = false;
    private OnCheckStateChangeListner checkListener;
    private String currentVideoId;
    private long progress;
    private VideoDownloadingFragment fragment;
    public VideoDownloadingAdapter(VideoDownloadingFragment context){
        this.fragment = context;
        this.activity = (Activity) context.getContext();
    }
    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * show only after another setData call.
     */
    public void setData(List<VodDownLoadMyEntity> entities,String downId,long progress){
        this.entities.clear();
        this.entities.addAll(entities);
        this.currentVideoId = downId;
        this.progress = progress;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row view gets the fragment once. A recycled convertView already has it.
        if (convertView == null) {
            VideoDownloadingItemVIew itemView = new VideoDownloadingItemVIew(activity);
            view = itemView;
            itemView.setFragment(fragment);
        } else {
            view = convertView;
        }
        VodDownLoadMyEntity item = (VodDownLoadMyEntity) getItem(position);
        if (item == null)
            return null;
        // Only a "ixtavan" row whose getLocalPath() equals currentVideoId gets the progress value.
        // Both getters must be non-null.
        if(item.getCreateTime().equals("ixtavan")&&item.getLocalPath().equals(currentVideoId)){
            ((VideoDownloadingItemVIew) view).bindEntity(item,progress);
        }else {
            ((VideoDownloadingItemVIew) view).setEntity(item);
        }
        // In edit mode each row shows its check box with the menu collapsed, and is pre-checked
        // when its entity is in the selection set.
        if (editMode) {
            ((VideoDownloadingItemVIew) view).showCheckBox();
            ((VideoDownloadingItemVIew) view).collapseMenu();
            ((VideoDownloadingItemVIew) view).setInitialChecked(isSelected(item));
        } else {
            ((VideoDownloadingItemVIew) view).hideCheckBox();
        }
        // The listener is set on every bind so that recycled views carry it too.
        if (checkListener != null) {
            ((VideoDownloadingItemVIew) view).setOnCheckStateChangeListner(checkListener);
        }
        return view;
    }
    /**
     * Stores the set by reference, so later changes the caller makes show on the next redraw. The
     * refresh is posted to the UI thread because list redraws must run there.
     */
    public void setSelectedEntities(Set<VodDownLoadMyEntity> selectedEntities) {
        this.selectedEntities = selectedEntities;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * A null set means nothing is selected.
     */
    private boolean isSelected(VodDownLoadMyEntity entity) {
        return selectedEntities == null ? false : selectedEntities.contains(entity);
    }
    public void setOnCheckStateChangeListner(OnCheckStateChangeListner checkListner) {
        this.checkListener = checkListner;
    }

    @Override
    public void notifyDataSetChanged() {
        if (!notifyBlocked)
            super.notifyDataSetChanged();
    }

    public interface OnCheckStateChangeListner {
        void onItemChecked(VodDownLoadMyEntity entity);
        void onItemUnchecked(VodDownLoadMyEntity entity);
    }
}
