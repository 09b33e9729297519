/*
 * Holds the data and selection state behind the finished-resource list and answers its button
 * clicks. loadData reads every download record through the DAO, keeps only resource file types,
 * then builds the adapter, hands the existing adapter new data, or asks the fragment for the empty
 * view. The selected set is shared with the adapter to mark checkboxes, allSelected drives the
 * select-all label, and editing decides whether a long press starts edit mode. Deletion removes
 * each selected file from disk and its record from the DAO, then leaves edit mode and reloads.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadDoneResourcePresenter implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener, DownloadDoneResourceAdapter.OnCheckStateChangeListner,
		DownloadDoneResourceAdapter.OnDeleteFileListner {
	private DownloadIndexDaoUtil daoUtil;
	/**
	 * One list instance, cleared and refilled on every load and handed to the adapter.
	 */
	private List<DownloadIndexEntity> entities = new ArrayList<DownloadIndexEntity>();
	private DownloadDoneResourceFragment fragment;
	private DownloadDoneResourceAdapter adapter;
	private boolean editing = false;
	private boolean allSelected = false;
	private Set<DownloadIndexEntity> selected = new HashSet<DownloadIndexEntity>();
	private Activity activity;

	public DownloadDoneResourcePresenter(DownloadDoneResourceFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
	}

	public void loadData() {
		// The DAO is created on the first load, because it needs the activity.
		if (daoUtil == null && activity != null) {
			daoUtil = new DownloadIndexDaoUtil(activity);
		}
		entities.clear();
		entities.addAll(daoUtil.getAllEntities());
		// Walking backwards lets remove(i) shift only entries already checked; removing index 3
		// moves 4 onward, which were visited before.
		for (int i = entities.size()-1; i >= 0; i--) {
			if (!Utils.isResourceType(entities.get(i).getFileType())) {
				entities.remove(i);
			}
		}
		if (entities != null && entities.size() >= 1) {
			// The first non-empty load builds the adapter and registers this presenter on it;
			// later loads only replace its data.
			if (adapter == null) {
				adapter = new DownloadDoneResourceAdapter(fragment);
				adapter.setOnCheckStateChangeListner((DownloadDoneResourceAdapter.OnCheckStateChangeListner) this);
				adapter.setOnDeleteFileListner((DownloadDoneResourceAdapter.OnDeleteFileListner) this);
				adapter.replaceEntities(entities);
				fragment.showAdapter(adapter);
			} else {
				fragment.updateAdapter(adapter, entities);
			}
		} else {
			fragment.showEmptyView();
		}
	}

	public void enterEditMode() {
		editing = true;
		if (adapter != null) {
			// The adapter gets the shared set so each checkbox can reflect the current selection.
			adapter.setSelectedEntities(selected);
			adapter.showCheckBoxes();
		}
	}

	public void exitEditMode() {
		editing = false;
		allSelected = false;
		refreshButtons();
		if (selected != null) {
			// A fresh set replaces the old one; the adapter receives it on the next enterEditMode
			// or select-all change.
			selected = new HashSet<DownloadIndexEntity>();
		}
		if (adapter != null) {
			adapter.hideCheckBoxes();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qxxz:
			if (allSelected) {
				deselectAll();
			} else {
				selectAll();
			}
			break;
		case R.id.delete_button:
			deleteSelected();
			break;
		}
	}

	public void selectAll() {
		if (entities != null) {
			for (DownloadIndexEntity entity : entities) {
				selected.add(entity);
			}
			// The count shown is the list size, since every listed entity is now in the set.
			fragment.updateSelectedCount(entities.size());
			allSelected = true;
			refreshButtons();
			if (adapter != null) {
				adapter.setSelectedEntities(selected);
			}
		}
	}

	private void deselectAll() {
		if (selected != null) {
			selected.clear();
		}
		fragment.updateSelectedCount(0);
		allSelected = false;
		if (adapter != null) {
			adapter.setSelectedEntities(selected);
		}
		refreshButtons();
	}

	public void deleteSelected() {
		// Nothing happens without a selection; otherwise files go first, then the count resets,
		// edit mode ends through the fragment, and the list reloads.
		if (selected != null && selected.size() >= 1) {
			for (DownloadIndexEntity entity : selected) {
				deleteEntity(entity);
			}
			fragment.updateSelectedCount(0);
			fragment.exitEditMode();
			loadData();
		}
	}

	private void deleteEntity(DownloadIndexEntity entity) {
		if (entity != null) {
			if (entity.getFilePath() != null && entity.getFilePath().length() > 0) {
				File file = new File(entity.getFilePath());
				// The DAO record is deleted whether or not the file was still on disk.
				if (file.exists()) {
					file.delete();
				}
			}
			daoUtil.deleteEntity(entity);
		}
	}

	@Override
	public void onItemChecked(DownloadIndexEntity entity) {
		if (entity != null) {
			selected.add(entity);
			fragment.updateSelectedCount(selected.size());
		}
	}

	@Override
	public void onItemUnchecked(DownloadIndexEntity entity) {
		if (entity == null) {
			fragment.updateSelectedCount(0);
		} else if (selected.size() < 1 || !selected.contains(entity)) {
			fragment.updateSelectedCount(0);
		} else {
			// Only an entity already in the set is removed, and select-all is then cleared because
			// at least one item is unchecked.
			selected.remove(entity);
			fragment.updateSelectedCount(selected.size());
			allSelected = false;
			refreshButtons();
		}
	}

	@Override
	public void onItemLongClick(DownloadIndexEntity entity) {
		// Outside edit mode a long press selects the pressed item and then enters edit mode;
		// during edit mode it is ignored.
		if (!editing) {
			onItemChecked(entity);
			this.fragment.enterEditMode();
		}
	}

	@Override
	public void onDeleteFile() {
		loadData();
	}

	@Override
	public void onRefresh() {
		// No pull-to-refresh handling for this list.
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Guards against positions beyond the current list.
		if (entities == null || entities.size() == 0 || entities.size() <= position) {
			return;
		}

		openDocument(entities.get(position));
	}

	private void openDocument(final DownloadIndexEntity entity) {
		StatService.trackCustomEvent(activity, "mydownload-opendocument");
		if (entity == null || entity.getFilePath() == null || entity.getFilePath().length() < 1) {
			return;
		}

		// Saving the opened flag first lets the row drop its badge on the next bind.
		if(!entity.getIsOpened()){
			entity.setIsOpened(true);
			daoUtil.updateEntity(entity);
		}
		
		Intent intent = Utils.getOpenFileIntent(entity.getFilePath());
		if (null != intent) {
			this.fragment.startActivity(intent);
		}
	}

	private void refreshButtons() {
		if (allSelected) {
			fragment.showDeselectAll();
		} else {
			fragment.showSelectAll();
		}
	}
}
