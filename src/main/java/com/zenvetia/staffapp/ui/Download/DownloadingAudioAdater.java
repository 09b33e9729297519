/*
 * Binds DownloadCoursewareEntity downloads to DownloadingAudioItemView rows in the audio
 * downloading list owned by a DownloadingAudioFragment. The owner replaces the rows with setItems,
 * turns edit mode on or off, and shares a set of checked entities. In edit mode each bound row
 * shows its checkbox, closes any open swipe, and takes its checked state from that set. A
 * registered check listener is passed to each row so checkbox changes flow back to the owner.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadingAudioAdater extends BaseAdapter{
    /**
     * Copies the entries into the adapter's own list and notifies immediately, so this must run on
     * the UI thread; the fragment's refreshItems posts it there.
     */
    public void setItems(List<DownloadCoursewareEntity> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    private Activity activity;
    private DownloadingAudioFragment fragment;

    private List<DownloadCoursewareEntity> items = new ArrayList<DownloadCoursewareEntity>();

    public DownloadingAudioAdater(DownloadingAudioFragment fragment) {
        this.fragment = fragment;
        // Null when the fragment is not attached yet; the edit-mode and checked-set setters then
        // update their field but post no refresh.
        this.activity = fragment.getActivity();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View view;
        // Only new rows receive the fragment; a recycled row keeps the one it was given when it
        // was created.
        if(contentView == null) {
            view = new DownloadingAudioItemView(activity);
            ((DownloadingAudioItemView)view).setFragment(fragment);
        }else {
            view = contentView;
        }

        DownloadCoursewareEntity entity = (DownloadCoursewareEntity) getItem(position);
        if (entity == null) {
            view = null;
        }else {
            ((DownloadingAudioItemView)view).setEntity(entity);

            // Closing the swipe keeps the delete button hidden while rows are being selected.
            if(editMode) {
                ((DownloadingAudioItemView)view).showCheckbox();
                ((DownloadingAudioItemView)view).closeSwipe();
                ((DownloadingAudioItemView)view).setInitialChecked(isChecked(entity));

            }else {
                ((DownloadingAudioItemView)view).hideCheckbox();
            }
            if(checkStateListener != null) {
                ((DownloadingAudioItemView)view).setOnCheckStateChangeListner(checkStateListener);
            }
        }

        return view;
    }

    private boolean editMode = false;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioAdater.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The caller's set is used directly, not copied, so adding or removing entries there is
     * reflected after the next notify.
     */
    private Set<DownloadCoursewareEntity> checkedEntities;

    public void setCheckedEntities(Set<DownloadCoursewareEntity> checkedEntities) {
        this.checkedEntities = checkedEntities;
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioAdater.this.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * With no set shared yet, every row binds unchecked.
     */
    private boolean isChecked(DownloadCoursewareEntity entity) {
        if (checkedEntities == null) {
            return false;
        }

        return checkedEntities.contains(entity);
    }

    private OnCheckStateChangeListner checkStateListener;


    public void setOnCheckStateChangeListner3(OnCheckStateChangeListner checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    public interface OnCheckStateChangeListner {
        public void onItemChecked(DownloadCoursewareEntity entity);
        public void onItemUnchecked(DownloadCoursewareEntity entity);
    }

    private boolean notifyLocked = false;

    @Override
    public void notifyDataSetChanged() {
        // The base notification runs only while notifyLocked is false.
        if(!notifyLocked) {
            super.notifyDataSetChanged();
        }
    }
}
