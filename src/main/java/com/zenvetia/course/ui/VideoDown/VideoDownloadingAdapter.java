/*
 * Feeds the downloading list with one item view per entity, with optional checkboxes for deletion.
 * The owner supplies the entities through setEntityList, together with the id and progress of the
 * course last reported. It supplies the checked set through setDeleteSet. Each setter triggers a
 * redraw. Check changes made in the item views go straight to the registered listener, not through
 * this adapter.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideoDownloadingAdapter extends BaseAdapter {
	
	/**
	 * The adapter's own list, which setEntityList copies into, so the caller's list can change
	 * without affecting the rows until the next call.
	 */
	private List<VodDownLoadMyEntity> entityList = new ArrayList<VodDownLoadMyEntity>();
	private VideoDownloadingFragment fragment;
	private Activity act;
	private OnCheckStateChangeListner onCheckStateChangeListner;
	private boolean isShowCheckBox = false;
	private Set<VodDownLoadMyEntity> deleteSet;
	private long videoFinish;
	private String courseId;

	public VideoDownloadingAdapter(VideoDownloadingFragment fragment) {
		this.fragment = fragment;
		act = (Activity) fragment.getContext();
	}

	/**
	 * Replaces the shown entities and the progress info of the course being downloaded.
	 * @param entityList
	 */
	public void setEntityList(List<VodDownLoadMyEntity> entityList, String courseId, long videoFinish) {
		
		this.entityList.clear();
		// A null list would fail here; the fragment checks for null before calling.
		this.entityList.addAll(entityList);
		this.courseId = courseId;
		this.videoFinish = videoFinish;
		this.notifyDataSetChanged();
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
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		
		if (view == null) {

			// New views get the fragment once; reused views keep the one they already have.
			view = new VideoDownloadingItemVIew(act);
			((VideoDownloadingItemVIew) view).setFragment(fragment);
		}
		
		VodDownLoadMyEntity entity = (VodDownLoadMyEntity) getItem(position);
		
		// A null entry yields no view for that row.
		if (entity == null)
			return null;
		// Only "ixtavan" entries of the course last reported get the videoFinish progress. All
		// other entries are set without it.
		if (entity.getLiveProvider().equals("ixtavan") && entity.getCourseId().equals(courseId)) {
			((VideoDownloadingItemVIew) view).setEntity(entity, videoFinish);
		} else  {
			((VideoDownloadingItemVIew) view).setEntity(entity);
		}
		

		// In edit mode the right button is hidden and the box starts checked when the entity is in
		// deleteSet.
		if (isShowCheckBox) {
			
			((VideoDownloadingItemVIew) view).showCheckBox();
			((VideoDownloadingItemVIew) view).vanishRightButton();
			((VideoDownloadingItemVIew) view).setInitialChecked(getCheckState(entity));
		} else {
			((VideoDownloadingItemVIew) view).vanishCheckBox();
		}
		
		if (onCheckStateChangeListner != null)
			((VideoDownloadingItemVIew) view).setOnCheckStateChangeListner(onCheckStateChangeListner);
		return view;
	}

	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
		
		if (act == null)
			return;
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				notifyDataSetChanged();
				
			}
		});
		
	}

	public void setDeleteSet(Set<VodDownLoadMyEntity> deleteSet) {
		
		// The caller's set itself is kept, not a copy, so later changes to it show at the next
		// redraw.
		this.deleteSet = deleteSet;
		
		if (act == null)
			return;
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				notifyDataSetChanged();
			}
		});
	}

	private boolean getCheckState(VodDownLoadMyEntity entity) {
		
		if (deleteSet == null || !deleteSet.contains(entity))
			return false;
		
		return true;
	}

	public void setOnCheckStateChangeListner(OnCheckStateChangeListner onCheckStateChangeListner) {
		this.onCheckStateChangeListner = onCheckStateChangeListner;
	}

	public interface OnCheckStateChangeListner {
		void onAddItem(VodDownLoadMyEntity entity);

		void onDeleteItem(VodDownLoadMyEntity entity);
	}
	
}
