/*
 * Feeds download index entities to a list view, building each row as a DownloadingResourceItemView
 * and binding the entity, the fragment and an optional check-state listener to it. When checkboxes
 * are shown, each row hides its right button and starts checked if its entity is in the set given
 * to setDeleteSet. Refreshes through notifyDataSetChanged are dropped while setScrolling(true) is
 * in effect, but setEntityList calls the superclass directly so new data always refreshes. The
 * checkbox and delete-set setters post their refresh to the activity's UI thread.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.router.course.DownloadIndexEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadingAdapter extends BaseAdapter
{
	/**
	 * The adapter owns this list; setEntityList copies the elements, so later changes to the
	 * caller's list do not show until it is passed in again.
	 */
	private List<DownloadIndexEntity> entityList = new ArrayList<DownloadIndexEntity>();
	private DownloadingFragment fragment;
	private Activity act;
	private boolean isShowCheckBox = false;
	private Set<DownloadIndexEntity> deleteSet;
	private OnCheckStateChangeListner onCheckStateChangeListner;
	private boolean isScrolling = false;
	public DownloadingAdapter(DownloadingFragment fragment)
	{
		this.fragment = fragment;
		// Captured once; if the fragment is not attached yet this is null, and the UI-thread
		// setters below then do nothing but store state.
		act = fragment.getActivity();
	}
	public void setEntityList(List<DownloadIndexEntity> entityList)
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
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			// The fragment is bound only when a row is created; recycled rows keep the one they
			// already have.
			convertView = new DownloadingResourceItemView(act);
			((DownloadingResourceItemView)convertView).setFragment(fragment);
		}
		DownloadIndexEntity entity = (DownloadIndexEntity) getItem(position);
		if(entity == null)
		{
			return null;
		}
		((DownloadingResourceItemView)convertView).setEntity(entity);
		// Recycled rows may still carry edit-mode state, so both branches set checkbox visibility
		// explicitly.
		if(isShowCheckBox)
		{
			((DownloadingResourceItemView)convertView).showCheckBox();
			((DownloadingResourceItemView)convertView).vanishRightButton();
			((DownloadingResourceItemView)convertView).setInitialChecked(getCheckState(entity));
		}
		else
		{
			((DownloadingResourceItemView)convertView).vanishCheckBox();
		}
		if(onCheckStateChangeListner != null)
		{
			((DownloadingResourceItemView)convertView).setOnCheckStateChangeListner(onCheckStateChangeListner);
		}
		return convertView;
	}
	public void setShowCheckBox(boolean isShow)
	{
		this.isShowCheckBox = isShow;
		// The flag is stored even without an activity, so the next getView still applies it.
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
	public void setDeleteSet(final Set<DownloadIndexEntity> deleteSet)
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
				// Assigning on the UI thread together with the refresh keeps getView from seeing
				// the new set before the redraw is requested.
				DownloadingAdapter.this.deleteSet = deleteSet;
				notifyDataSetChanged();
			}
		});
	}
	private boolean getCheckState(DownloadIndexEntity entity)
	{
		// A null set means no row is checked; membership relies on the entity's equals and
		// hashCode.
		return deleteSet != null && deleteSet.contains(entity);
	}
	public void setOnCheckStateChangeListner(OnCheckStateChangeListner onCheckStateChangeListner) 
	{
		this.onCheckStateChangeListner = onCheckStateChangeListner;
	}
	public interface OnCheckStateChangeListner
	{
		public void onAddItem(DownloadIndexEntity entity);
		public void onDeleteItem(DownloadIndexEntity entity);
	}
	@Override
	public void notifyDataSetChanged() 
	{
		// While scrolling, refresh requests are discarded rather than queued, so another call is
		// needed once scrolling stops.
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
