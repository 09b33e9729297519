/*
 * Binds downloading courseware entities to a list view, creating a DownloadingAudioItemView per
 * row and handing it the entity, the fragment and an optional check-state listener. With
 * checkboxes shown, rows hide their right button and start checked when their entity is in the
 * delete set. The delete set and the checkbox flag reach getView through refreshes posted on the
 * activity's UI thread. notifyDataSetChanged is ignored while scrolling is flagged, while
 * setEntityList calls the superclass refresh directly so new data is never lost.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadingAudioAdater extends BaseAdapter
{
	/**
	 * Owned by the adapter and filled by copying, so the caller's list can change afterwards
	 * without affecting the rows.
	 */
	private List<DownloadCoursewareEntity> entityList = new ArrayList<DownloadCoursewareEntity>();
	private DownloadingAudioFragment fragment;
	private Activity act;
	private boolean isShowCheckBox = false;
	private Set<DownloadCoursewareEntity> deleteSet;
	private OnCheckStateChangeListner onCheckStateChangeListner;
	private boolean isScrolling = false;
	public DownloadingAudioAdater(DownloadingAudioFragment fragment)
	{
		this.fragment = fragment;
		// Null if the fragment is detached at construction, which turns the UI-thread setters into
		// state-only updates.
		act = fragment.getActivity();
	}
	public void setEntityList(List<DownloadCoursewareEntity> entityList)
	{
		this.entityList.clear();
		this.entityList.addAll(entityList);
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return entityList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are positions, not stable entity identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			// Only newly created rows receive the fragment; recycled views keep theirs.
			convertView = new DownloadingAudioItemView(act);
			((DownloadingAudioItemView)convertView).setFragment(fragment);
		}
		DownloadCoursewareEntity entity = (DownloadCoursewareEntity) getItem(position);
		if(entity == null)
		{
			return null;
		}
		((DownloadingAudioItemView)convertView).setEntity(entity);
		// Both branches set checkbox visibility because a recycled row may still show an earlier
		// mode.
		if(isShowCheckBox)
		{
			((DownloadingAudioItemView)convertView).showCheckBox();
			((DownloadingAudioItemView)convertView).vanishRightButton();
			((DownloadingAudioItemView)convertView).setInitialChecked(getCheckState(entity));
		}
		else
		{
			((DownloadingAudioItemView)convertView).vanishCheckBox();
		}
		if(onCheckStateChangeListner != null)
		{
			((DownloadingAudioItemView)convertView).setOnCheckStateChangeListner(onCheckStateChangeListner);
		}
		return convertView;
	}
	public void setShowCheckBox(boolean isShow)
	{
		this.isShowCheckBox = isShow;
		// Stored before the activity check so a later getView honours it even when no refresh
		// could be posted.
		if(act == null)
		{
			return;
		}
		act.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				notifyDataSetChanged();
			}
		});
	}
	public void setDeleteSet(final Set<DownloadCoursewareEntity> deleteSet)
	{
		if(act == null)
		{
			return;
		}
		act.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The set is swapped on the UI thread in the same step as the refresh request.
				DownloadingAudioAdater.this.deleteSet = deleteSet;
				notifyDataSetChanged();
			}
		});
	}
	private boolean getCheckState(DownloadCoursewareEntity entity)
	{
		// No set means nothing is checked; lookup uses the entity's equals and hashCode.
		return deleteSet != null && deleteSet.contains(entity);
	}
	public void setOnCheckStateChangeListner(OnCheckStateChangeListner onCheckStateChangeListner) 
	{
		this.onCheckStateChangeListner = onCheckStateChangeListner;
	}
	public interface OnCheckStateChangeListner
	{
		public void onAddItem(DownloadCoursewareEntity entity);
		public void onDeleteItem(DownloadCoursewareEntity entity);
	}
	@Override
	public void notifyDataSetChanged() 
	{
		// Calls made while scrolling are dropped, not deferred.
		if(!isScrolling)
		{
			super.notifyDataSetChanged();
		}
	}

	public void setScrolling(boolean isScrolling) 
	{
		this.isScrolling = isScrolling;
	}
	
}
