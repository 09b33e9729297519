/*
 * BaseAdapter that shows downloaded course entities as DownloadDoneAudioItemView rows. The owner
 * fills it through setList, switches selection mode with showCheckBox and vanishCheckBox, and
 * hands in the set of entities chosen for deletion. Each getView reapplies all of that state to
 * the row and passes the adapter's listeners down to it. Through the two nested interfaces, rows
 * report check changes, long presses and deletions back to whoever registered.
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

/**
 * DownloadDoneAudioFragment下载完成的音频列表的Adapter
 */

public class DownloadDoneAudioAdapter extends BaseAdapter {

    /**
     * setList clears this list and copies the caller's elements into it, so later changes to the
     * caller's list do not appear until setList runs again.
     */
    private List<DownloadCoursewareEntity> entityList = new ArrayList<>();

    private DownloadDoneAudioFragment fragment;

    private Activity act;

    private LayoutInflater inflater;

    private boolean isShowCheckBox = false;

    private OnDeleteFileListner onDeleteFileListner;

    private OnCheckStateChangeListner onCheckStateChangeListner;

    /**
     * Held by reference and read by getCheckState on every bind, so additions the caller makes
     * show after the next notifyDataSetChanged; null means no row is checked.
     */
    private Set<DownloadCoursewareEntity> deleteSet;

    public DownloadDoneAudioAdapter(DownloadDoneAudioFragment fragment) {
        this.fragment = fragment;
        act = fragment.getActivity();
        inflater = LayoutInflater.from(act);
    }

    public void setList(List<DownloadCoursewareEntity> list) {
        entityList.clear();
        entityList.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createHolder(convertView, position);
    }

    /**
     * Reuses convertView when given, otherwise builds a new row. Each bind resets checkbox
     * visibility, checked state, entity and horizontal scroll, so a recycled row keeps nothing of
     * its earlier item.
     */
    private View createHolder(View view, int position) {
        if (view == null) {
            view = new DownloadDoneAudioItemView(act);
        }
        DownloadCoursewareEntity entity = (DownloadCoursewareEntity) getItem(position);
        if (entity == null) {
            return null;
        }

        if (isShowCheckBox) {
            ((DownloadDoneAudioItemView) view).showCheckBox();
        } else {
            ((DownloadDoneAudioItemView) view).vanishCheckBox();
        }
        ((DownloadDoneAudioItemView) view).setInitialChecked(getCheckState(entity));

        view.setTag(position);

        ((DownloadDoneAudioItemView) view).setEntity(entity);

        ((DownloadDoneAudioItemView) view).vanishRight();

        // Listeners are only passed when non-null, so a recycled row keeps whatever listener it
        // already had if this adapter's is still null.
        if (onCheckStateChangeListner != null)
            ((DownloadDoneAudioItemView) view).setOnCheckStateChangeListner(onCheckStateChangeListner);

        if (onDeleteFileListner != null)
            ((DownloadDoneAudioItemView) view).setOnDeleteFileListner(onDeleteFileListner);

        return view;
    }


    /**
     * The flag changes at once and the refresh is posted to the UI thread, so this may be called
     * from any thread; with no activity the flag still takes effect at the next bind.
     */
    public void showCheckBox() {
        isShowCheckBox = true;
        if (act == null) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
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
                notifyDataSetChanged();
            }
        });
    }

    public void setDeleteSet(Set<DownloadCoursewareEntity> set) {
        this.deleteSet = set;

        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private boolean getCheckState(DownloadCoursewareEntity entity) {

        // Membership uses the entity's equals and hashCode as the set applies them.
        if (deleteSet != null && deleteSet.contains(entity)) {
            return true;
        }

        return false;
    }

    public void setOnCheckStateChangeListner(OnCheckStateChangeListner onCheckStateChangeListner) {
        this.onCheckStateChangeListner = onCheckStateChangeListner;
    }

    public void setOnDeleteFileListner(OnDeleteFileListner onDeleteFileListner) {
        this.onDeleteFileListner = onDeleteFileListner;
    }

    public interface OnDeleteFileListner {
        void onDeleteFile(DownloadCoursewareEntity entity);
    }

    public interface OnCheckStateChangeListner {
        void onAddItem(DownloadCoursewareEntity entity);

        void onDeleteItem(DownloadCoursewareEntity entity);

        void onEdit(DownloadCoursewareEntity entity);
    }
}
