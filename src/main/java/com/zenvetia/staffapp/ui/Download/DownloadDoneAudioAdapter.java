/*
 * Supplies the rows of the downloaded-audio list. It keeps its own copy of the entity list and
 * builds or reuses a DownloadDoneAudioItemView for each position. Into each row it pushes the
 * adapter-wide edit mode, whether the entity is in the shared selection set, and the two
 * listeners. Edit-mode and selection changes only set fields and post notifyDataSetChanged to the
 * UI thread, so every visible row is rebound through bindItemView. The presenter creates it,
 * registers itself as both listeners and hands it the same selection set it changes.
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
 * <ul>
 * <li>工具类名称 :DownloadDoneAudioAdapter</li>
 * <li>文件名称 :DownloadDoneAudioAdapter.java</li>
 * <li>功能描述 :已下载音频适配器</li>
 * </ul>
 */
public class DownloadDoneAudioAdapter extends BaseAdapter {
    /**
     * An owned copy: setItems clears and refills it, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private List<DownloadCoursewareEntity> items = new ArrayList<DownloadCoursewareEntity>();
    private LayoutInflater inflater;
    private Activity activity;
    private DownloadDoneAudioFragment fragment;

    public DownloadDoneAudioAdapter(DownloadDoneAudioFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the contents instead of keeping the caller's list, then asks the attached list to
     * redraw.
     */
    public void setItems(List<DownloadCoursewareEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift whenever items before a row are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(convertView, position);
    }

    private boolean inEditMode = false;

    /**
     * Reuses convertView when given, and casts it to DownloadDoneAudioItemView, so the list must
     * hold only these rows. Edit mode and check state are applied before setEntity because
     * setEntity rebinds at once and reads the row's edit flag. resetScroll returns a recycled row
     * that was scrolled sideways to its start.
     */
    private View bindItemView(View view, int position) {
        if (view == null) {
            view = new DownloadDoneAudioItemView(activity);
        }
        DownloadCoursewareEntity entity = (DownloadCoursewareEntity) getItem(position);
        if (entity == null) {
            return null;
        }
        if (inEditMode) {
            ((DownloadDoneAudioItemView) view).enterEditMode();
        } else {
            ((DownloadDoneAudioItemView) view).exitEditMode();
        }
        ((DownloadDoneAudioItemView) view).setInitialChecked(isSelected(entity));
        // The tag is refreshed on every bind because rows are recycled across positions.
        view.setTag(position);
        ((DownloadDoneAudioItemView) view).setEntity(entity);
        ((DownloadDoneAudioItemView) view).resetScroll();
        // A listener is only set when present, so when one is null a recycled row keeps whatever
        // it was given before.
        if (checkStateListener != null) {
            ((DownloadDoneAudioItemView) view).setOnCheckStateChangeListner(checkStateListener);
        }
        if (deleteListener != null) {
            ((DownloadDoneAudioItemView) view).setOnDeleteFileListner(deleteListener);
        }
        return view;
    }

    /**
     * Only the flag changes here; rows pick it up when notifyDataSetChanged rebinds them, posted
     * to the UI thread so the call can come from any thread.
     */
    public void enterEditMode() {
        inEditMode = true;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });

        }
    }

    public void exitEditMode() {
        inEditMode = false;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Held by reference, so entities the presenter adds or removes are seen on the next rebind
     * without calling the setter again; null counts as nothing selected.
     */
    private Set<DownloadCoursewareEntity> selectedItems;

    public void setSelectedItems(Set<DownloadCoursewareEntity> selectedItems) {
        this.selectedItems = selectedItems;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });

        }
    }

    private boolean isSelected(DownloadCoursewareEntity entity) {
        if (selectedItems == null) {
            return false;
        }
        return selectedItems.contains(entity);
    }

    private OnCheckStateChangeListner checkStateListener;

    public void setCheckStateListener(OnCheckStateChangeListner listener) {
        this.checkStateListener = listener;
    }


    private OnDeleteFileListner deleteListener;

    public void setDeleteFileListener(OnDeleteFileListner listener) {
        this.deleteListener = listener;
    }

    /**
     * Row events sent to the presenter: checked and unchecked follow the checkbox state, and long
     * click asks to begin selection.
     */
    public interface OnCheckStateChangeListner {
        public void onItemChecked(DownloadCoursewareEntity entity);

        public void onItemUnchecked(DownloadCoursewareEntity entity);

        public void onItemLongClick(DownloadCoursewareEntity entity);
    }

    public interface OnDeleteFileListner {

    }
}
