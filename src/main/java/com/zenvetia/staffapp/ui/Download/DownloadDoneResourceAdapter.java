/*
 * Feeds the completed-resource list with DownloadIndexEntity rows shown by
 * DownloadDoneResourceItemView. It keeps its own copy of the entities, an edit-mode flag and a
 * reference to a caller-owned checked set. Rows are rebuilt with notifyDataSetChanged, which is
 * posted to the UI thread for mode and selection changes. Each bind resets the recycled row's
 * check box visibility, check state, tag, entity and scroll, and copies onto the row any listeners
 * set here.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.dao.DownloadIndexEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 *已下载完成资源界面适配器
 */

public class DownloadDoneResourceAdapter extends BaseAdapter {
    /**
     * The adapter's own list; replaceEntities clears and refills it from the caller's list.
     */
    private List<DownloadIndexEntity> entities = new ArrayList<>();
    private boolean editMode = false;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Read by reference at bind time; null means no row is checked.
     */
    private Set<DownloadIndexEntity> checkedEntities;
    private OnCheckStateChangeListner checkStateListener;
    private OnDeleteFileListner deleteFileListener;
    private DownloadDoneResourceFragment fragment;

    public DownloadDoneResourceAdapter(DownloadDoneResourceFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        inflater = LayoutInflater.from(activity);
    }

    public void replaceEntities (List<DownloadIndexEntity> list) {
        entities.clear();
        entities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount, because ArrayList.get throws
        // IndexOutOfBoundsException otherwise.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindItemView(convertView, position);
        return view;
    }

    /**
     * Reuses convertView as a resource row. Every per-row property is reapplied, because a
     * recycled row keeps the last entity's state.
     */
    private View bindItemView(View convertView, int position) {
        DownloadDoneResourceItemView view = null;
        if (convertView == null) {
            view = new DownloadDoneResourceItemView(activity);
        } else {
            view = (DownloadDoneResourceItemView) convertView;
        }
        DownloadIndexEntity entity = (DownloadIndexEntity) getItem(position);
        if (entity == null) {
            view = null;
        } else {
            if (editMode) {
                // showCheckBox or hideCheckBox is chosen from the adapter's flag on each bind.
                view.showCheckBox();
            } else {
                view.hideCheckBox();
            }
            // Check state comes from the shared set, so selections survive scrolling and view
            // recycling.
            view.setInitialChecked(isEntityChecked(entity));
            view.setTag(position);
            view.setEntity(entity);
            view.resetScroll();
            if (checkStateListener != null) {
                view.setOnCheckStateChangeListner(checkStateListener);
            }
            if (deleteFileListener != null) {
                view.setOnDeleteFileListner(deleteFileListener);
            }
        }
        return view;
    }

    public void enterEditMode() {
        // The flag is set immediately; the posted refresh redraws the rows with their check boxes
        // shown.
        editMode = true;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void exitEditMode() {
        editMode = false;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setCheckedEntities(Set<DownloadIndexEntity> checkedEntities) {
        // Replacing the reference and redrawing lets rows show the caller's current selection.
        this.checkedEntities = checkedEntities;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private boolean isEntityChecked(DownloadIndexEntity entity) {
        if (checkedEntities == null) {
            return false;
        }
        return checkedEntities.contains(entity);
    }

    public void setCheckStateChangeListener(DownloadDoneResourceAdapter.OnCheckStateChangeListner listener) {
        checkStateListener = listener;
    }

    public void setDeleteFileListener(DownloadDoneResourceAdapter.OnDeleteFileListner listener) {
        deleteFileListener = listener;
    }

    /**
     * Row callbacks for checking, unchecking and long-pressing a resource entity.
     */
    public static interface OnCheckStateChangeListner {
        void onItemChecked(DownloadIndexEntity entity);
        void onItemUnchecked(DownloadIndexEntity entity);
        void onItemLongClick(DownloadIndexEntity entity);
    }

    public static interface OnDeleteFileListner {

    }

}
