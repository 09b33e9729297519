/*
 * Drives the downloading screen. It loads unfinished download records off the UI thread, passes
 * them to the adapter through the fragment, and keeps the set of checked rows used by select-all
 * and batch delete. A Timer reloads the list once a second, and any broadcast received also
 * triggers a reload; both paths submit to a single-thread executor, so loads run one after another
 * and each one replaces the entities reference. cancelTimer stops the timer and shuts the executor
 * down, after which reloads are skipped.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadingPresenter extends BroadcastReceiver implements
		View.OnClickListener, DownloadingAdapter.OnCheckStateChangeListner {
	private DownloadingFragment fragment;
	private Activity activity;
	private DownloadingAdapter adapter;
	/**
	 * volatile so that a list assigned by the worker thread is seen by selectAll on the calling
	 * thread.
	 */
	private volatile List<DownloadIndexEntity> entities = new ArrayList<DownloadIndexEntity>();
	/**
	 * Checked rows. They survive reloads and are passed to the adapter on every load.
	 */
	private Set<DownloadIndexEntity> selectedEntities = new HashSet<DownloadIndexEntity>();
	/**
	 * True only after selectAll; any uncheck or deselectAll clears it. It decides which action the
	 * select-all button takes.
	 */
	private boolean allSelected = false;
	private DownloadIndexDaoUtil daoUtil;
	private ExecutorService executor;
	Timer refreshTimer;
	public DownloadingPresenter(DownloadingFragment fragment) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		daoUtil = new DownloadIndexDaoUtil(activity);
		// One worker thread runs loads in submission order, so an older load cannot finish after a
		// newer one.
		executor = Executors.newFixedThreadPool(1);
		loadEntities();
		startRefreshTimer();
	}
	private void loadEntities() {
		// Timer ticks or broadcasts that arrive after cancelTimer return here instead of
		// submitting to a shut-down executor, which would reject the task.
		if (executor.isShutdown())
			return;
		executor.submit(new Runnable() {
			public void run() {
				// This runs on the worker thread. Each load builds a new list, which is not
				// changed after it is handed to the adapter.
				List<DownloadIndexEntity> loaded = new ArrayList<DownloadIndexEntity>();
				loaded.addAll(daoUtil.listUnfinished());
				entities = loaded;
				updateAdapter(loaded);
			}
		});
	}
	private void updateAdapter(List<DownloadIndexEntity> entities) {
		// The first load creates the adapter and hands it to the fragment. Later loads reuse the
		// same adapter object and pass only the new list and the current selection.
		if (adapter == null) {
			adapter = new DownloadingAdapter(fragment);
			adapter.setItems(entities);
			adapter.setOnCheckStateChangeListner2(this);
			fragment.setSelectedCount(selectedEntities.size());
			adapter.setCheckedEntities(selectedEntities);
			fragment.setAdapter(adapter);
		} else {
			fragment.setSelectedCount(selectedEntities.size());
			adapter.setCheckedEntities(selectedEntities);
			fragment.updateAdapterData(adapter, entities);
		}
	}

	public void hideCheckBoxes() {
		// Edit mode changes only once a load has created the adapter; the bottom bar toggles
		// either way.
		if (adapter != null)
			adapter.setEditMode(false);
		fragment.hideBottomBar();
	}

	public void showCheckBoxes() {
		if (adapter != null)
			adapter.setEditMode(true);
		fragment.showBottomBar();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every intent delivered here, whatever its action, triggers a reload.
		loadEntities();
	}

	public void unregister() {
		if (activity != null) {
			// Exceptions are swallowed, so calling this when the receiver is not registered does
			// not crash.
			try {
				activity.unregisterReceiver(this);
			} catch (Exception e) {
			}
		}
	}
	private void startRefreshTimer() {
		refreshTimer = new Timer();
		// The first reload comes after 1 s and then one every 1 s. The Timer thread only queues
		// the work on the executor.
		refreshTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				loadEntities();
			}
		}, 1000, 1000);
		
	}
	public void cancelTimer() {
		if (refreshTimer != null)
			refreshTimer.cancel();
		// Already queued loads still run, but new submissions are refused, which loadEntities
		// checks through isShutdown.
		executor.shutdown();
	}

	@Override
	public void onItemChecked(DownloadIndexEntity entity) {
		// A null entity changes nothing. allSelected is not set here even if every row ends up
		// checked.
		if (entity != null) {
			selectedEntities.add(entity);
			fragment.setSelectedCount(selectedEntities.size());
			fragment.updateDeleteButton(selectedEntities.size());
		}
	}

	@Override
	public void onItemUnchecked(DownloadIndexEntity entity) {
		if (entity == null) {
			fragment.updateDeleteButton(0);
			return;
		}
		// Only an entity that was checked is removed, and clearing allSelected switches the
		// select-all button back. Otherwise the delete button is updated for zero.
		if (selectedEntities.size() >= 1 && selectedEntities.contains(entity)) {
			selectedEntities.remove(entity);
			fragment.updateDeleteButton(selectedEntities.size());
			fragment.setSelectedCount(selectedEntities.size());
			allSelected = false;
			updateSelectButtons();
		} else {
			fragment.updateDeleteButton(0);
		}
	}

	private void selectAll() {
		// Adds every row of the latest load. A row already checked is not added twice, because a
		// set holds each entity once.
		if (entities != null) {
			for (DownloadIndexEntity entity : entities) {
				selectedEntities.add(entity);
			}
			allSelected = true;
			fragment.setSelectedCount(selectedEntities.size());
			updateSelectButtons();
			if (adapter != null)
				adapter.setCheckedEntities(selectedEntities);
		}
	}

	private void deselectAll() {
		if (selectedEntities != null)
			selectedEntities.clear();
		allSelected = false;
		fragment.setSelectedCount((selectedEntities == null) ? 0
				: selectedEntities.size());
		updateSelectButtons();
		if (adapter != null)
			adapter.setCheckedEntities(selectedEntities);
	}

	private void updateSelectButtons() {
		if (allSelected) {
			fragment.showDeselectAll();
		} else {
			fragment.resetSelectionUi();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_downloading_btn_selectall:
			Log.e("duoduo", "onEmojiClick: activity_downloading_btn_selectall");
			if (allSelected)
				deselectAll();
			else
				selectAll();
			break;
		case R.id.activity_downloading_btn_delete:
			if (selectedEntities == null || selectedEntities.size() < 1)
				return;
			// Each checked entity is stopped, its file removed and its record deleted, and then
			// the selection is cleared. The rows disappear at the next reload.
			Iterator<DownloadIndexEntity> iter = selectedEntities.iterator();
			while (iter.hasNext())
				deleteEntity(iter.next());
			deselectAll();
			// The selection is empty by now, so this passes 0.
			fragment.updateDeleteButton(selectedEntities.size());
			break;
		default:
			break;
		}
	}

	/**
	 * The service is told to stop before the file and the record are removed.
	 */
	private void deleteEntity(DownloadIndexEntity entity) {
		stopService(entity);
		deleteFile(entity);
		deleteRecord(entity);
	}

	private DownloadIndexDaoUtil getDaoUtil() {
		if (daoUtil == null) {
			daoUtil = new DownloadIndexDaoUtil(activity);
		}
		return daoUtil;
	}

	private void deleteRecord(DownloadIndexEntity entity) {
		if (entity != null) {
			getDaoUtil().delete(entity);
		}
	}

	private void deleteFile(DownloadIndexEntity entity) {
		if (entity != null && entity.getDir() != null) {
			File f = new File(entity.getDir());
			if (f.exists())
				f.delete();
		}
	}

	private void stopService(DownloadIndexEntity entity) {
		// Sends the entity with a stop flag to DownloadService through startService.
		Intent intent = new Intent();
		intent.setClass(activity, DownloadService.class);
		intent.putExtra("DownloadIndexEntity", entity);
		intent.putExtra("stop", true);
		activity.startService(intent);
	}
}
