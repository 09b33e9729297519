/*
 * Feeds DownloadIndexEntity rows into a list as DownloadingResourceItemView rows for a
 * DownloadingFragment. The owner pushes a fresh list with setItems, switches edit mode with
 * setEditMode and shares its set of checked entities with setCheckedEntities2. getView then binds
 * each row and, in edit mode, shows the row's checkbox checked according to that set. The check
 * listener is handed to each bound row, so row toggles reach the owner.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.dao.DownloadIndexEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadingAdapter extends BaseAdapter{

    /**
     * Copies the given entries into the adapter's own list and notifies at once, so call this on
     * the UI thread. A null argument throws from addAll.
     */
    public void setItems(List<DownloadIndexEntity> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    private Activity activity;
    private DownloadingFragment fragment;

    private List<DownloadIndexEntity> items = new ArrayList<DownloadIndexEntity>();

    public DownloadingAdapter(DownloadingFragment fragment) {
        this.fragment = fragment;
        // The activity is read only once, here. If the fragment is not yet attached it stays null,
        // and setEditMode and setCheckedEntities2 then store their value without refreshing.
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
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View view;
        // A recycled row is reused as it is and must be a DownloadingResourceItemView. Only newly
        // built rows are given the fragment.
        if(contentView == null) {
            view = new DownloadingResourceItemView(activity);
            ((DownloadingResourceItemView)view).setFragment(fragment);
        }else {
            view = contentView;
        }

        DownloadIndexEntity entity = (DownloadIndexEntity) getItem(position);
        if (entity == null) {
            view = null;
        }else {
            ((DownloadingResourceItemView)view).setEntity(entity);

            // Each bind sets the checkbox from the current mode and the checked set, so a recycled
            // row does not keep the previous entry's check state.
            if(editMode) {
                ((DownloadingResourceItemView)view).showCheckBox();
                ((DownloadingResourceItemView)view).hideDeleteButton();
                ((DownloadingResourceItemView)view).setInitialChecked(isChecked(entity));
            }else {
                ((DownloadingResourceItemView)view).hideCheckBox();
            }
            if(checkStateListener != null) {
                ((DownloadingResourceItemView)view).setOnCheckStateChangeListner(checkStateListener);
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
                    DownloadingAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Held by reference, so changes the caller later makes to this set show up on the next
     * refresh.
     */
    private Set<DownloadIndexEntity> checkedEntities;

    public void setCheckedEntities2(Set<DownloadIndexEntity> checkedEntities) {
        this.checkedEntities = checkedEntities;
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


    private boolean isChecked(DownloadIndexEntity entity) {
        if (checkedEntities == null) {
            return false;
        }

        return checkedEntities.contains(entity);
    }

    private OnCheckStateChangeListner checkStateListener;



    public void setOnCheckStateChangeListner2(OnCheckStateChangeListner checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    public interface OnCheckStateChangeListner {
        public void onItemChecked(DownloadIndexEntity entity);
        public void onItemUnchecked(DownloadIndexEntity entity);
    }

    private boolean notifyLocked = false;

    @Override
    public void notifyDataSetChanged() {
        // Refreshes reach the list only while notifyLocked is false.
        if(!notifyLocked) {
            super.notifyDataSetChanged();
        }
    }
}
