/*
 * Backs the list of courseware download entries, with one DownloadingCoursewareItemView per row,
 * and has an edit mode that shows checkboxes and ticks rows found in the set given to
 * setDeleteSet. Refreshes can be held back: after setScrolling(true), notifyDataSetChanged only
 * records that a refresh is pending, and setScrolling(false) then runs one refresh.
 * setShowCheckBox and setDeleteSet post their refresh to the UI thread through the activity
 * captured in the constructor. setEntityList calls the base notification directly, so it is never
 * held back. The check listener is passed on to each row as it is bound.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadingCoursewareAdapter extends BaseAdapter{
    private List<DownloadCoursewareEntity> items;
    /**
     * Read from the fragment once, in the constructor; if it is null then, setShowCheckBox and
     * setDeleteSet still change state but never trigger a refresh.
     */
    private Activity activity;
    private DownloadingCoursewareFragment fragment;
    private boolean editMode = false;
    private OnCheckStateChangeListner checkListener;
    /**
     * Stored by reference, so later changes the caller makes to this set show on the next refresh.
     */
    private Set<DownloadCoursewareEntity> selected;
    private boolean notifyBlocked = false;
    /**
     * Set when at least one refresh was skipped while notifyBlocked was true.
     */
    private boolean notifyPending = false;
    public DownloadingCoursewareAdapter(DownloadingCoursewareFragment fragment){
        items = new ArrayList<DownloadCoursewareEntity>();
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * Copies the rows, so later changes to the caller's list show only after the next call. This
     * notifies directly, even while scrolling, so it must run on the UI thread.
     */
    public void setEntityList(List<DownloadCoursewareEntity> items){
        this.items.clear();
        this.items.addAll(items);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return items.size()>position?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Only new views get the fragment; recycled views already have it.
            convertView = new DownloadingCoursewareItemView(activity);
            ((DownloadingCoursewareItemView)convertView).setFragment(fragment);
        }

        DownloadCoursewareEntity item = (DownloadCoursewareEntity) getItem(position);

        if(item == null){
            return null;
        } else{
            ((DownloadingCoursewareItemView)convertView).setEntity(item);
            // In edit mode the tick comes from the shared set on every bind, so it stays correct
            // when views are recycled.
            if(editMode){
                ((DownloadingCoursewareItemView)convertView).showCheckBox();
                ((DownloadingCoursewareItemView)convertView).vanishRightButton();
                ((DownloadingCoursewareItemView)convertView).setInitialChecked(isSelected(item));
            }else{
                ((DownloadingCoursewareItemView)convertView).vanishCheckBox();
            }
            // Not set when the listener is null, so a recycled view keeps whatever listener it had
            // before.
            if(checkListener!=null) ((DownloadingCoursewareItemView)convertView).setOnCheckStateChangeListner(checkListener);
        }



        return convertView;
    }

    public void setShowCheckBox(boolean editMode){
        this.editMode = editMode;
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Goes through the overridden notifyDataSetChanged, so it is held back while
                    // scrolling.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setDeleteSet(Set<DownloadCoursewareEntity> selected){
        this.selected = selected;
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private boolean isSelected(DownloadCoursewareEntity entity){
        // A null set means no row counts as selected.
        return selected==null?false:selected.contains(entity);
    }

    public void setOnCheckStateChangeListner(OnCheckStateChangeListner checkListener){
        this.checkListener = checkListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // While notifyBlocked is true, change notifications are held until scrolling ends.
        if(!notifyBlocked){
            // Clearing the flag here makes any number of held requests end in a single refresh.
            notifyPending = false;
            super.notifyDataSetChanged();
        } else {
            notifyPending = true;
        }
    }

    public void setScrolling(boolean isScrolling) {
        notifyBlocked = isScrolling;
        // For example, two setDeleteSet calls during a scroll give one refresh when
        // setScrolling(false) arrives; without a pending request, unblocking does nothing.
        if(!isScrolling && notifyPending){
            notifyDataSetChanged();
        }
    }

    /**
     * The adapter only passes this listener on to the rows; it never calls it itself.
     */
    public interface OnCheckStateChangeListner{
        void onAddItem(DownloadCoursewareEntity entity);
        void onDeleteItem(DownloadCoursewareEntity entity);
    }
}
