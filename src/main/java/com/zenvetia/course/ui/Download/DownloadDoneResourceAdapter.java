/*
 * A list adapter for finished resource downloads that backs each row with a
 * DownloadDoneResourceItemView and keeps its own copy of the given entries. Edit state lives in
 * isShowCheckBox and in deleteSet, a set the caller passes by reference. Each getView applies both
 * to the row along with the entity and the listeners, so changing either and calling
 * notifyDataSetChanged redraws the visible rows. The setters post that notify call to the
 * Activity's UI thread. Two nested interfaces carry check, edit and delete events from the rows
 * back to whoever registered them.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.router.course.DownloadIndexEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadDoneResourceAdapter extends BaseAdapter {
	private Activity act;
	/**
	 * setList copies the entries into this list, so later changes to the caller's list are not
	 * seen until setList is called again.
	 */
	private List<DownloadIndexEntity> entityList = new ArrayList<DownloadIndexEntity>();
	private LayoutInflater inflater;
	private OnCheckStateChangeListner onCheckStateChangeListner;
	private OnDeleteFileListner onDeleteFileListner;
	private Set<DownloadIndexEntity> deleteSet;
	private boolean isShowCheckBox = false;
	private DownloadDoneResourceFragment fragment;

	public DownloadDoneResourceAdapter(DownloadDoneResourceFragment fragment) {
		this.fragment = fragment;
		act = fragment.getActivity();
		this.inflater = LayoutInflater.from(act);
	}

	public void setList(List<DownloadIndexEntity> list) {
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
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createHolder(convertView, position);
	}

	/**
	 * A recycled row is fully reset on each call: checkbox mode, check state from deleteSet, the
	 * tag, the entity, the scroll position and the listeners.
	 */
	private View createHolder(View convertView, final int position) {
		View nView = convertView;
		if (nView == null) {
			nView = new DownloadDoneResourceItemView(act);
		}
		DownloadIndexEntity entity = (DownloadIndexEntity) getItem(position);
		if (entity == null) {
			return null;
		}
		if (isShowCheckBox) {
			((DownloadDoneResourceItemView) nView).showCheckBox();
		} else {
			((DownloadDoneResourceItemView) nView).vanishCheckBox();
		}
		((DownloadDoneResourceItemView) nView)
				.setInitialChecked(getCheckState(entity));
		// The row's tag holds its position in the list.
		nView.setTag(position);
		((DownloadDoneResourceItemView) nView).setEntity(entity);
		((DownloadDoneResourceItemView) nView).vanishRight();
		// Listeners are only set when present, so a recycled row keeps any listener it was given
		// earlier.
		if (onCheckStateChangeListner != null) {
			((DownloadDoneResourceItemView) nView)
					.setOnCheckStateChangeListner(onCheckStateChangeListner);
		}
		if (onDeleteFileListner != null) {
			((DownloadDoneResourceItemView) nView)
					.setOnDeleteFileListner(onDeleteFileListner);
		}
		return nView;
	}

	public void showCheckBox() {
		// The flag is set synchronously, and only the redraw is posted.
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

	public void setDeleteSet(Set<DownloadIndexEntity> deleteSet) {
		// Stores the caller's set itself, not a copy, so later changes to it show on the next
		// redraw.
		this.deleteSet = deleteSet;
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

	private boolean getCheckState(DownloadIndexEntity entity) {
		// A null set means every row is unchecked. Membership relies on the entity's equals and
		// hashCode.
		return deleteSet != null && deleteSet.contains(entity);
	}

	public void setOnCheckStateChangeListner(
			OnCheckStateChangeListner onCheckStateChangeListner) {
		this.onCheckStateChangeListner = onCheckStateChangeListner;
	}

	public void setOnDeleteFileListner(
			OnDeleteFileListner onDeleteFileListner) {
		this.onDeleteFileListner = onDeleteFileListner;
	}

	/**
	 * onAddItem and onDeleteItem report checkbox toggles, and onEdit asks to enter edit mode.
	 */
	public interface OnCheckStateChangeListner {
		void onAddItem(DownloadIndexEntity entity);

		void onDeleteItem(DownloadIndexEntity entity);

		void onEdit(DownloadIndexEntity entity);
	}

	/**
	 * Reports a request to delete a single entry.
	 */
	public interface OnDeleteFileListner {
		void onDeleteFile(DownloadIndexEntity entity);
	}

}
