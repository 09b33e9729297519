/*
 * Loads the unfinished audio downloads and keeps the downloading list up to date. The constructor
 * loads once and starts a timer that reloads every second, and any broadcast received also
 * reloads. Each query runs on a single-thread pool, and the result is applied on the UI thread.
 * The first result creates the adapter and later ones refresh it. deleteSet is the selection
 * shared with the adapter, filled from row checkboxes and the select-all button, and emptied by
 * the batch delete. stopTimer and stopBroadCastReceiver tear this down.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadCoursewareService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 下载中界面数据加载处理类 */
public class DownloadingAudioPresenter extends BroadcastReceiver implements DownloadingAudioAdater.OnCheckStateChangeListner,View.OnClickListener{
	/**实体集合**/
	private List<DownloadCoursewareEntity> entityList = new ArrayList<DownloadCoursewareEntity>();
	/**需要删除的数据集合**/
	private Set<DownloadCoursewareEntity> deleteSet = new HashSet<DownloadCoursewareEntity>();
	/**加载界面*/
	private DownloadingAudioFragment fragment;
	/**数据库操作工具类*/
	private DownloadCoursewareDaoUtil util;
	/**所在Activity*/
	private Activity act;
	/**辅助定时器*/
	Timer timer;
	/**线程池管理类*/
	private ExecutorService pool;
	public DownloadingAudioPresenter(DownloadingAudioFragment fragment) {
		this.fragment = fragment;
		// The fragment must already be attached, because its Activity backs the DAO and every
		// runOnUiThread call.
		act = fragment.getActivity();
		util = new DownloadCoursewareDaoUtil(act);
		// A single thread runs reloads one at a time, in the order they were submitted.
		pool = Executors.newFixedThreadPool(1);
		
		initData();
		
		// The first timer tick comes one second after construction and then repeats every second,
		// on the Timer's own thread.
		startTimer();
	}

	
	/**初始化数据*/
	private synchronized void initData(){
		// Reloads come from the timer, from broadcasts and from the constructor, and all of them
		// query on the pool thread. The list is refilled and handleList runs on the main thread.
		if(pool == null || pool.isShutdown()) return;
		// Both this method and stopTimer are synchronized. That stops the pool from being shut
		// down between the isShutdown check and submit, which would throw
		// RejectedExecutionException.
		pool.submit(new Runnable() {
			
			@Override
			public void run() {
				//获取未完成的音频列表
				final List<DownloadCoursewareEntity> loaded = util.getUnDoneAudioList();
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list is changed only on the UI thread. The same list object is
						// passed to handleList each time.
						entityList.clear();
						entityList.addAll(loaded);
						handleList(entityList);
					}
				});
			}
		});
	}
	
	private DownloadingAudioAdater adapter;
	private void handleList(List<DownloadCoursewareEntity> list) {
		// The first load creates the adapter and later ones call refreshAdapter. The same
		// deleteSet object is handed over every time.
		if(adapter == null) {
			adapter = new DownloadingAudioAdater(fragment);
			adapter.setEntityList(list);
			adapter.setOnCheckStateChangeListner(this);
			fragment.getListSize(deleteSet.size());
			adapter.setDeleteSet(deleteSet);
			fragment.setAdapter(adapter);
		} else {
			fragment.getListSize(deleteSet.size());
			adapter.setDeleteSet(deleteSet);
			fragment.refreshAdapter(adapter,list);
		}
		
	}
	
	/**取消删除选项，隐藏checkBox选项*/
	public void vanishCheck() {
		if(adapter != null) {
			adapter.setShowCheckBox(false);
		}
		fragment.vanishControl();
	}
	
	/**显示checkBox选项*/
	public void showCheck() {
		if(adapter != null) {
			adapter.setShowCheckBox(true);
		}
		fragment.showControl();
	}
	

	/**
	 * Any delivered intent triggers a reload; its contents are not read.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		//reset data
		initData();
	}
	/**停止广播接收者*/
	public void stopBroadCastReceiver(){
		try {
			// Exceptions are ignored, for example the IllegalArgumentException raised when this
			// receiver is not registered.
			act.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}
	/**启动定时器*/
	private void startTimer(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				initData();
			}
		}, 1000,1000);
	}
	
	/**停止定时器*/
	public synchronized void stopTimer(){
		// After this, initData returns without loading. A load that was already submitted may
		// still finish and post its result.
		if(timer != null){
			timer.cancel();
		}
		if(pool != null){
			pool.shutdown();
		}
	}
	

	@Override
	public void onAddItem(DownloadCoursewareEntity entity) {
		if(entity == null) return;
		// The set ignores an entity it already holds, so the count does not grow twice.
		deleteSet.add(entity);
		//update view
		fragment.getListSize(deleteSet.size());
		
		fragment.setDeleteCount(deleteSet.size());
	}


	@Override
	public void onDeleteItem(DownloadCoursewareEntity entity) {
		if(entity == null) {
			fragment.setDeleteCount(0);
			return;
		}
		if(deleteSet.size() < 1 || !deleteSet.contains(entity)) {
			fragment.setDeleteCount(0);
			return;
		}
		
		deleteSet.remove(entity);
		
		//update view
		fragment.setDeleteCount(deleteSet.size());
		fragment.getListSize(deleteSet.size());
		
		// Unchecking any row clears select-all, and the button goes back to offering select-all.
		isSelectAll = false;
		checkSelectState();
	}
	
	
	private boolean isSelectAll = false;
	/** 全选 */
	private void selectAll() {
		if(entityList == null) return;
		// Every loaded entity is added, including ones already chosen one by one.
		for (DownloadCoursewareEntity entity : entityList) {
			deleteSet.add(entity);
		}
		isSelectAll = true;
		//update view
		fragment.getListSize(deleteSet.size());
		
		checkSelectState();
		if(adapter != null) {
			adapter.setDeleteSet(deleteSet);
		}
	}
	
	
	/** 全不选 */
	private void deleteAll() {
		if(deleteSet != null) {
			deleteSet.clear();
		}
		isSelectAll = false;
		
		//update view
		fragment.getListSize(deleteSet != null ? deleteSet.size() : 0);
		
		checkSelectState();
		if(adapter != null) {
			adapter.setDeleteSet(deleteSet);
		}
	}
	

	private void checkSelectState() {
		if(isSelectAll) {
			fragment.showDeleteAll();
		} else {
			fragment.showSelectAll();
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.activity_downloading_btn_selectall) {
			// One button toggles between selecting everything and clearing the selection.
			if(isSelectAll) {
				deleteAll();
			} else {
				selectAll();
			}
		} else if (id == R.id.activity_downloading_btn_delete) {
			if(deleteSet == null || deleteSet.size() < 1) return;
			// Each selected download is stopped, its file removed and its record deleted, and then
			// the selection is cleared. entityList is not changed here; the rows change on a later
			// reload.
			for (DownloadCoursewareEntity entity : deleteSet) {
				deleteEntity(entity);
			}
			deleteAll();
			fragment.setDeleteCount(deleteSet.size());
		}
	}
	
	private void deleteEntity(DownloadCoursewareEntity entity) {
		stopDownload(entity);
		deleteFile(entity);
		deleteData(entity);
	}
	
	
	private DownloadCoursewareDaoUtil getDaoUtil() {
		if(util == null && act != null) {
			util = new DownloadCoursewareDaoUtil(act);
		}
		return util;
	}
	/** 删除课件 */
	private void deleteData(DownloadCoursewareEntity entity) {
		if(entity == null) return;
		getDaoUtil().deleteEntity(entity);
	}
	private void deleteFile(DownloadCoursewareEntity entity) {
		if(entity != null && entity.getDir() != null) {
			File file = new File(entity.getDir());
			if(file.exists()) {
				file.delete();
			}
		} else {
			return;
		}
	}
	/** 停止下载 */
	private void stopDownload(DownloadCoursewareEntity entity) {
		if(act == null) return;
		// In the background no stop intent is sent, but deleteEntity still removes the file and
		// the record.
		if (!LifecycleHandler.getInstance().isForeground()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(act, DownloadCoursewareService.class);
		intent.putExtra("DownloadCoursewareEntity", entity);
		intent.putExtra("stop", true);
		act.startService(intent);
	}
	
	public void setScrolling(boolean isScrolling) {
		// Forwards the drag state to the adapter, and does nothing before the first load has
		// created the adapter.
		if(adapter != null) {
			adapter.setScrolling(isScrolling);
		}
	}


	
}
