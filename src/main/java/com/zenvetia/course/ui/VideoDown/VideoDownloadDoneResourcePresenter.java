/*
 * Holds the data and selection state behind the finished-downloads fragment and listens to its
 * buttons, list clicks, refresh and the adapter's check and delete callbacks. initData reads
 * finished entities through the DAO utility and then either builds the adapter once or refreshes
 * it. deleteSet holds the checked entities: showEdit hands it to the adapter, vanishEdit swaps in
 * a new empty set, and the select-all flag decides which label the select button shows. Deleting
 * sends each entity to a download service and reloads the list one second later from a timer.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadIxtaVanVideoService;
import com.zenvetia.course.service.VideoDownloadService;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDownloadDoneResourcePresenter implements View.OnClickListener, 
																								VideoDownloadDoneAdapter.OnCheckStateChangeListner, 
																								VideoDownloadDoneAdapter.OnDeleteFileListner, 
																								SwipeRefreshLayout.OnRefreshListener, 
																								AdapterView.OnItemClickListener{
	
	private VideoDownloadDoneResourceFragment fragment;
	private Activity act;
	private VodDownloadEntityDaoUtil util;
	/**
	 * Reused list: it is cleared and refilled on each load and given to the adapter by reference
	 * when the adapter is first built.
	 */
	private List<VodDownLoadMyEntity> entityList = new ArrayList<VodDownLoadMyEntity>();
	private VideoDownloadDoneAdapter adapter;
	/**
	 * Entities checked for deletion. vanishEdit replaces this set, so the adapter only sees the
	 * current one after showEdit, selectAll or deleteAll passes it again.
	 */
	private Set<VodDownLoadMyEntity> deleteSet = new HashSet<VodDownLoadMyEntity>();
	private boolean isEditing = false;
	private boolean isSelectAll = false;
	Timer timer;

	public VideoDownloadDoneResourcePresenter(VideoDownloadDoneResourceFragment videoDownloadDoneResourceFragment) {
		fragment = videoDownloadDoneResourceFragment;
		act = (Activity) fragment.getContext();
	}

	public void initData() {
		
		// The DAO utility is built on the first load and then kept.
		if (util == null && act != null) {
			util = new VodDownloadEntityDaoUtil(act);
		}
		
		if (act == null)
			return;
		
		// Posted to the UI thread because initData also runs on the timer thread after a delete.
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				entityList.clear();
				entityList.addAll(util.getDoneList());
				if (entityList == null || entityList.size() < 1) {
					
					fragment.showEmptyView();
					
				} else {

					// The adapter is built only on the first non-empty load. Later loads just give
					// it the refilled list.
					if (adapter == null) {

						adapter = new VideoDownloadDoneAdapter(fragment);
						adapter.setOnCheckStateChangeListner(VideoDownloadDoneResourcePresenter.this);
						adapter.setOnDeleteFileListner(VideoDownloadDoneResourcePresenter.this);
						adapter.setList(entityList);
						fragment.setAdapter(adapter);

					} else {
						fragment.refreshAdapter(adapter, entityList);
					}
					
				}
			}
		});
	}

	public void showEdit() {
		
		isEditing = true;
		
		if (adapter == null)
			return;
		
		adapter.setDeleteSet(deleteSet);
		adapter.showCheckBox();
	}

	public void vanishEdit() {
		
		isEditing = false;
		
		if (deleteSet != null) {
			
			// A new set rather than clear(), so the adapter keeps the old set object until a
			// setter hands it the new one.
			deleteSet = new HashSet<VodDownLoadMyEntity>();
		}
		
		isSelectAll = false;
		// With the flag now false, this resets the select button to its select-all label.
		checkSelectState();
		
		if (adapter == null)
			return;
		
		adapter.vanishCheckBox();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fragment_video_download_done_btn_select_all) {
			
			// The button toggles: when everything is selected it clears the selection, otherwise
			// it selects every entity.
			if (isSelectAll) {
				
				deleteAll();
				
			} else {
				
				selectAll();
			}

		} else if (id == R.id.fragment_video_download_done_btn_delete) {

			deleteFile();
		}
	}

	public void deleteFile() {

		if (deleteSet == null || deleteSet.size() < 1) {
			
			return;
		}
		
		Iterator<VodDownLoadMyEntity> iterator = deleteSet.iterator();
		while (iterator.hasNext()) {
			
			VodDownLoadMyEntity entity = iterator.next();
			deleteFile(entity);
		}
		
		// After the deletions are sent, the count resets and edit mode ends through the fragment,
		// which also swaps deleteSet for a new empty set.
		fragment.setDeleteCount(0);
		fragment.vanishEdit();
		
		startTimer();
	}
	
	public void stopTimer() {
		if (timer != null)	timer.cancel();
	}

	/**
	 * Runs initData once, one second after a delete, and then cancels itself, so the one-second
	 * period never repeats. Only the latest timer is kept in the field for stopTimer.
	 */
	private void startTimer() {
		final Timer t = new Timer();
		timer = t;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				initData();
				t.cancel();
				
			}
		}, 1000, 1000);
	}

	private void deleteFile(VodDownLoadMyEntity entity) {
		
		if (entity == null)
			return;
		

		// Nothing is sent or removed while the app is not in the foreground, so the entity stays
		// in place.
		if (!LifecycleHandler.getInstance().isForeground()) {
			return;
		}
		
		Intent intent = new Intent();
		// "ixtavan" entries go to their own service. All other entries go to VideoDownloadService,
		// and their file is also removed below.
		if (entity.getLiveProvider().equals("ixtavan")) {
			intent.setClass(fragment.getContext(), DownloadIxtaVanVideoService.class);
		} else {
			intent.setClass(fragment.getContext(), VideoDownloadService.class);
		}
		intent.putExtra("VodDownLoadMyEntity", entity);
		// The service gets the entity and the "delete" status as intent extras.
		intent.putExtra("downStatus", "delete");
		fragment.getContext().startService(intent);
		if (!entity.getLiveProvider().equals("ixtavan")) {
			// The file path is a folder under the external storage root joined with the entity's
			// local path.
			File file = new File(Environment.getExternalStorageDirectory(), "GSVod/DownLoad/0/"+entity.getLocalPath());
			if (file.exists())	file.delete();
		}
	}

	@Override
	public void onRefresh() {
		
		initData();
	}

	public void selectAll() {
		
		if (entityList == null)
			return;
		
		// Example: with 4 loaded entities, all 4 are added and the delete button shows a count of
		// 4.
		for (VodDownLoadMyEntity entity : entityList) {
			deleteSet.add(entity);
		}
		fragment.setDeleteCount(entityList.size());
		
		isSelectAll = true;
		
		checkSelectState();
		
		if (adapter != null)	adapter.setDeleteSet(deleteSet);
	}
	
	private void deleteAll() {
		
		// Only the checked set is cleared; no files are removed.
		if (deleteSet != null)	deleteSet.clear();
		
		fragment.setDeleteCount(0);
		
		isSelectAll = false;
		
		if (adapter != null)	adapter.setDeleteSet(deleteSet);
		
		checkSelectState();
	}

	private void checkSelectState() {
		
		if (isSelectAll) {
			
			fragment.showDeleteAll();
			
		} else {

			fragment.showSelectAll();
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (entityList != null && entityList.size() != 0 && entityList.size() > position) {
			
			setStartVideo(entityList.get(position));
		}
		
	}

	private void setStartVideo(VodDownLoadMyEntity entity) {

	}

	@Override
	public void onAddItem(VodDownLoadMyEntity entity) {
		
		if (entity == null)
			return;
		
		deleteSet.add(entity);
		fragment.setDeleteCount(deleteSet.size());
	}

	@Override
	public void onDeleteItem(VodDownLoadMyEntity entity) {
		
		if (entity == null){
			fragment.setDeleteCount(0);
			return;
		}
		
		// An entity that was never checked resets the shown count to zero and leaves the set
		// unchanged.
		if (deleteSet.size() < 1 || !deleteSet.contains(entity)) {
			fragment.setDeleteCount(0);
			return;
		}
			
		deleteSet.remove(entity);
		fragment.setDeleteCount(deleteSet.size());
		// Unchecking any single item means not all are selected, so the select button label goes
		// back.
		isSelectAll = false;
		checkSelectState();
	}

	@Override
	public void onEdit(VodDownLoadMyEntity entity) {

		// The first edit action outside edit mode checks that entity and switches the whole list
		// into edit mode. Inside edit mode it does nothing.
		if (!isEditing) {
		
			onAddItem(entity);
			fragment.showEdit();
		}
	}

	@Override
	public void onDeleteFile(VodDownLoadMyEntity entity) {
		deleteFile(entity);

		// Reloads after one second, so the removed entry leaves the list.
		startTimer();
	}

}
