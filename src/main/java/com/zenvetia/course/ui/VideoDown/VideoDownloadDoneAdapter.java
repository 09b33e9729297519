/*
 * Feeds finished video downloads to a list, building one VideoDownloadDoneItemView per row and
 * binding the row's entity, checkbox visibility and checked state. The owning fragment supplies
 * rows through setList, switches edit mode through showCheckBox and vanishCheckBox, and passes the
 * entities marked for deletion through setDeleteSet; each of these triggers a redraw. Both
 * listener interfaces are handed to every bound row, and the row calls the check listener on check
 * changes and long presses.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideoDownloadDoneAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the rows: setList copies the given list into it, so later changes
     * to the caller's list are not seen until setList runs again.
     */
    private List<VodDownLoadMyEntity> entities = new ArrayList<>();
    private OnCheckStateChangeListner onCheckStateChangeListner;
    private OnDeleteFileListner onDeleteFileListner;
    private boolean isShowCheckBox = false;
    private VideoDownloadDoneResourceFragment fragment;
    private Activity act;
    private LayoutInflater inflater;
    /**
     * Holds the entities currently marked for deletion, and a row shows as checked when this set
     * contains its entity. It stays null until setDeleteSet runs.
     */
    private Set<VodDownLoadMyEntity> deleteSet;

    public VideoDownloadDoneAdapter(VideoDownloadDoneResourceFragment fragment) {
        this.fragment = fragment;
        this.act = (Activity) fragment.getContext();
        inflater = LayoutInflater.from(act);
    }

    public void setList(List<VodDownLoadMyEntity> list) {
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
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createHolder(convertView, position);
    }

    /**
     * Reuses convertView when the list passes one in, and otherwise makes a new row. Every call
     * resets checkbox visibility, checked state, entity and horizontal scroll, so a recycled row
     * shows this position's data.
     */
    private View createHolder(final View convertView, int position) {
        View view = convertView;
        if (view == null) {
            if (act != null) {
                view = new VideoDownloadDoneItemView(act);
            }
        }
        VodDownLoadMyEntity entity = (VodDownLoadMyEntity) getItem(position);
        if (entity == null) {
            return null;
        }
        if (isShowCheckBox) {
            ((VideoDownloadDoneItemView) view).showCheckBox();
        } else {
            ((VideoDownloadDoneItemView) view).vanishCheckBox();
        }

        // The checked state is read from deleteSet rather than kept on the row, so it survives
        // recycling. The row's runOnUiThread call runs at once, because getView already runs on
        // the UI thread.
        boolean state = getCheckState(entity);
        ((VideoDownloadDoneItemView) view).setInitialChecked(state);
        view.setTag(position);
        ((VideoDownloadDoneItemView) view).setEntity(entity);
        ((VideoDownloadDoneItemView) view).vanishRight();
        // Listeners are pushed only when set, so a row keeps any listener it received earlier.
        if (onCheckStateChangeListner != null) {
            ((VideoDownloadDoneItemView) view).setOnCheckStateChangeListner(onCheckStateChangeListner);
        }
        if (onDeleteFileListner != null) {
            ((VideoDownloadDoneItemView) view).setOnDeleteFileListner(onDeleteFileListner);
        }
        return view;
    }

    /**
     * Only flips the flag and asks for a redraw; createHolder then shows the checkbox on each
     * visible row. The redraw is posted to the UI thread, so this can be called from any thread.
     */
    public void showCheckBox() {
        isShowCheckBox = true;
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoDownloadDoneAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void vanishCheckBox() {
        isShowCheckBox = false;
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoDownloadDoneAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setDeleteSet(final Set<VodDownLoadMyEntity> set) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is replaced on the UI thread, the same thread that reads it in
                // getCheckState, and the redraw follows in the same step.
                deleteSet = set;
                VideoDownloadDoneAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private boolean getCheckState(VodDownLoadMyEntity entity) {
        if (deleteSet != null && deleteSet.contains(entity)) {
            return true;
        }
        return false;
    }

    public void setOnCheckStateChangeListner(OnCheckStateChangeListner listner) {
        this.onCheckStateChangeListner = listner;
    }

    public void setOnDeleteFileListner(OnDeleteFileListner listner) {
        this.onDeleteFileListner = listner;
    }

    public interface OnCheckStateChangeListner {
        void onDeleteItem(VodDownLoadMyEntity entity);

        void onAddItem(VodDownLoadMyEntity entity);

        void onEdit(VodDownLoadMyEntity entity);
    }

    public interface OnDeleteFileListner {
        void onDeleteFile(VodDownLoadMyEntity entity);
    }
}
