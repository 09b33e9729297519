/*
 * Feeds the completed-courseware list with one row view per entity. Rows are rebuilt through
 * notifyDataSetChanged whenever the entity list, the edit mode or the checked set changes. The
 * presenter supplies entities through replaceEntities and shares its selected set through
 * setCheckedEntities, so each row's check state is read from that set at bind time rather than
 * kept in the row. Listeners set here are copied onto each row as it is bound, so a row bound
 * before a listener was set only gets it on its next bind.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 已下载完成课件Fragment列表适配器
 */
public class DownloadDoneCoursewareAdapter extends BaseAdapter {
    /**
     * The adapter's own list of rows; replaceEntities clears and refills it, so the caller's list
     * can change afterwards without affecting what is shown until the next replace.
     */
    private List<DownloadCoursewareEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    private DownloadDoneCoursewareFragment fragment;
    private boolean editMode = false;
    /**
     * Held by reference, not copied: the presenter changes this set and the adapter checks
     * membership per row at bind time. Null means no row is checked.
     */
    private Set<DownloadCoursewareEntity> checkedEntities;
    private OnCheckStateChangeListner checkStateListener;
    private OnDeleteFileListner deleteFileListener;

    public DownloadDoneCoursewareAdapter(DownloadDoneCoursewareFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        inflater = LayoutInflater.from(activity);
    }

    public void replaceEntities(List<DownloadCoursewareEntity> list) {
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
        // A position past the end yields null, which bindItemView treats as having no row to fill.
        return entities.size() > position ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = bindItemView(convertView, i);
        return view;
    }

    /**
     * Reuses convertView as a courseware row, since this adapter only ever creates that type. Edit
     * mode, check state, tag, entity and scroll are all reapplied on every bind, because a
     * recycled view still carries the previous row's state.
     */
    private View bindItemView(View convertView, int position) {
        DownloadDoneCoursewareItemView itemView = null;
        if (convertView == null) {
            itemView = new DownloadDoneCoursewareItemView(activity);
        } else {
            itemView = (DownloadDoneCoursewareItemView) convertView;
        }
        DownloadCoursewareEntity entity = (DownloadCoursewareEntity) getItem(position);
        if (entity == null) {
            itemView = null;
        } else {
            if (editMode) {
                itemView.enterEditMode();
            } else {
                itemView.exitEditMode();
            }
            // Check state comes from the shared set, so a recycled row shows this entity's
            // selection and not the last one's.
            itemView.setInitialChecked(isEntityChecked(entity));
            itemView.setTag(position);
            itemView.setEntity(entity);
            itemView.resetScroll();
            if (checkStateListener != null) {
                itemView.setOnCheckStateChangeListner(checkStateListener);
            }
            if (deleteFileListener != null) {
                itemView.setOnDeleteFileListner(deleteFileListener);
            }
        }
        return itemView;
    }

    /**
     * 编辑模式
     */
    public void enterEditMode() {
        // The flag is set first, so the refresh posted to the UI thread rebinds every visible row
        // in edit mode. With no activity, nothing is redrawn until the next notify.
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

    public void setCheckedEntities(Set<DownloadCoursewareEntity> checkedEntities) {
        // Replacing the reference and redrawing lets rows pick up selections the presenter has
        // made in the set.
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

    private boolean isEntityChecked(DownloadCoursewareEntity entity) {
        if (checkedEntities == null) {
            return false;
        }
        return checkedEntities.contains(entity);
    }

    public void setCheckStateChangeListener(OnCheckStateChangeListner listener) {
        checkStateListener = listener;
    }

    public void setDeleteFileListener(OnDeleteFileListner listener) {
        deleteFileListener = listener;
    }

    /**
     * Callbacks raised by a row's check box and by a long press; the presenter implements them to
     * maintain its selection.
     */
    public static interface OnCheckStateChangeListner {
        void onItemChecked(DownloadCoursewareEntity entity);
        void onItemUnchecked(DownloadCoursewareEntity entity);
        void onItemLongClick(DownloadCoursewareEntity entity);//长按
    }

    public static interface OnDeleteFileListner {

    }
}
