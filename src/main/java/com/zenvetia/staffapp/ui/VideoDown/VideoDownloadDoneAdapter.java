/*
 * Supplies list rows for downloaded videos, one VideoDownloadDoneItemView per VodDownLoadMyEntity.
 * The owning fragment hands in the entity list through setEntities, toggles edit mode with
 * showCheckBoxes and hideCheckBoxes, and passes in the selected set; each change triggers
 * notifyDataSetChanged. getView then pushes edit mode, checked state, data and both listeners into
 * the possibly recycled row. Listeners should be set before rows are built, since rows only
 * receive them during getView.
 */
package com.zenvetia.staffapp.ui.VideoDown;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideoDownloadDoneAdapter extends BaseAdapter {
    /**
     * The adapter's own list of rows; setEntities replaces its contents, so later changes to the
     * caller's list are not seen until setEntities is called again.
     */
    private List<VodDownLoadMyEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean editMode = false;
    /**
     * Held by reference, not copied; null means nothing is selected.
     */
    private Set<VodDownLoadMyEntity> selectedEntities;
    private VideoDownloadDoneResourceFragment fragment;
    // Listners
    private OnCheckStateChangeListner checkStateListener;
    private OnDeleteFileListner deleteFileListener;
    private Activity activity;

    public VideoDownloadDoneAdapter(VideoDownloadDoneResourceFragment fragment) {
        this.fragment = fragment;
        // Relies on the fragment's getContext override returning its host activity; if the
        // fragment is not yet attached the activity is null and no new rows are built.
        activity = (Activity)fragment.getContext();
        inflater = LayoutInflater.from(activity);
    }

    public void setEntities(List<VodDownLoadMyEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(convertView, position);
    }

    /**
     * Reuses convertView when given, otherwise builds a new row. Every row property is reset on
     * each call, because a recycled row still carries the previous entity's state.
     */
    private View getItemView(View view, int position) {
        if (view == null) {
            if (activity != null) {
                view = new VideoDownloadDoneItemView(activity);
            }
        }
        VodDownLoadMyEntity entity = (VodDownLoadMyEntity)getItem(position);
        if (entity == null) {
            return null;
        }
        if (editMode)
            ((VideoDownloadDoneItemView)view).enterEditMode();
        else {
            ((VideoDownloadDoneItemView)view).exitEditMode();
        }
        ((VideoDownloadDoneItemView)view).setInitialChecked(isSelected(entity));
        // The tag records the row's current position in the list.
        view.setTag(Integer.valueOf(position));
        ((VideoDownloadDoneItemView)view).setEntity(entity);
        ((VideoDownloadDoneItemView)view).resetScroll();
        if (this.checkStateListener != null)
            ((VideoDownloadDoneItemView)view).setOnCheckStateChangeListner(this.checkStateListener);
        if (this.deleteFileListener != null)
            ((VideoDownloadDoneItemView)view).setOnDeleteFileListner(this.deleteFileListener);
        return view;
    }

    public void showCheckBoxes()
    {
        this.editMode = true;
        // The refresh is posted to the UI thread, so these setters can be called from a background
        // thread; the flag itself changes at once.
        if (this.activity != null)
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneAdapter.this.notifyDataSetChanged();
                }
            });
    }

    public void hideCheckBoxes()
    {
        this.editMode = false;
        if (this.activity != null)
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneAdapter.this.notifyDataSetChanged();
                }
            });
    }

    public void setSelectedEntities(Set<VodDownLoadMyEntity> selectedEntities) {
        this.selectedEntities = selectedEntities;
        if (this.activity != null)
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneAdapter.this.notifyDataSetChanged();
                }
            });
    }

    private boolean isSelected(VodDownLoadMyEntity entity) {
        if (selectedEntities == null)
            return false;
        // Membership uses the set's contains, so it depends on how VodDownLoadMyEntity defines
        // equality.
        return selectedEntities.contains(entity);
    }

    public void setOnCheckStateChangeListner(OnCheckStateChangeListner checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    public void setOnDeleteFileListner(OnDeleteFileListner deleteFileListener) {
        this.deleteFileListener = deleteFileListener;
    }

    public static abstract interface OnDeleteFileListner {
    }

    public static abstract interface OnCheckStateChangeListner {
        public abstract void onItemChecked(VodDownLoadMyEntity entity);

        public abstract void onItemUnchecked(VodDownLoadMyEntity entity);

        public abstract void onItemLongPressed(VodDownLoadMyEntity entity);
    }
}
