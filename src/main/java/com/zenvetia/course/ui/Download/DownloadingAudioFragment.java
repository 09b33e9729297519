/*
 * Hosts the audio downloading list: it inflates the layout, creates a DownloadingAudioPresenter
 * that handles both bottom buttons, and offers methods the presenter uses to update the list,
 * bottom bar and button labels. The update methods post their view changes to the activity's UI
 * thread and do nothing while no activity has been stored. handleRightClickListner toggles edit
 * mode, asking the presenter to show or hide checkboxes. onDestroy stops the presenter's receiver
 * and timer and leaves edit mode if it is still active.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.course.R;

import java.util.List;

public class DownloadingAudioFragment extends Fragment{
	private DownloadingListView listView;
	private Button btn_selectall;
	private Button btn_delete;
	private View mainView;
	private DownloadingAudioPresenter presenter;
	private boolean isEdit = false;
	private RelativeLayout rl_bottom;
	private int listSize;
	private Activity act;


	/**
	 * act is stored from whichever onAttach overload the framework calls.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		act= (Activity) context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act=activity;
	}

	/**
	 * Needs both the inflated buttons and the presenter, which acts as click listener for both.
	 */
	private void registerListner()
	{
		btn_selectall.setOnClickListener(presenter);
		btn_delete.setOnClickListener(presenter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Views are inflated first and the presenter is created next, so registerListner finds
		// both ready.
		initViews(inflater);
		presenter = new DownloadingAudioPresenter(this);
		registerListner();
		return mainView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(presenter != null)
		{
			presenter.stopBroadCastReceiver();
			presenter.stopTimer();
		}
		// Toggling back through handleRightClickListner makes the presenter hide the checkboxes
		// before the fragment goes away.
		if(isEdit)
		{
			handleRightClickListner(null);
		}
	}
	private void initViews(LayoutInflater inflater)
	{
		// Inflated with no parent, so the layout's root is returned as is and attached by the
		// framework after onCreateView.
		mainView = inflater.inflate(R.layout.activity_downloading, null);
		listView = (DownloadingListView) mainView.findViewById(R.id.activity_downloading_listview);
		rl_bottom = (RelativeLayout) mainView.findViewById(R.id.activity_downloading_rl_bottom);
		btn_selectall = (Button) mainView.findViewById(R.id.activity_downloading_btn_selectall);
		btn_delete = (Button) mainView.findViewById(R.id.activity_downloading_btn_delete);
	}

    public void refreshAdapter(final DownloadingAudioAdater adapter, final List<DownloadCoursewareEntity> entityList)
    {
		// Silently skipped before the views exist or while no activity is stored.
		if (listView != null && act != null)
		{
			act.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					adapter.setEntityList(entityList);
				}
			});
		}
    }

	public void setAdapter(final DownloadingAudioAdater adapter)
	{
		if(listView != null && act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					listView.setAdapter(adapter);
				}
			});
		}
	}
	public void handleRightClickListner(View view)
	{
		if(presenter == null)
		{
			return;
		}
		// Edit mode only flips when a presenter exists; the view argument is not read, so null is
		// accepted.
		isEdit = !isEdit;
		if(isEdit)
		{
			presenter.showCheck();
		}
		else
		{
			presenter.vanishCheck();
		}
	}
	public void showControl()
	{
		if(act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					rl_bottom.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	public void vanishControl()
	{
		if(act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					rl_bottom.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * Hides the bottom bar, the same effect as vanishControl.
	 */
	public void showStopButton()
	{
		if(act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					rl_bottom.setVisibility(View.GONE);
				}
			});
		}
	}
	public void setDeleteCount(final int count)
	{
		// Negative counts are ignored.
		if(count < 0)
		{
			return;
		}
		if(act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Zero shows the plain label; otherwise the count is appended in parentheses,
					// e.g. 3 adds "(3)".
					if(count == 0)
					{
						btn_delete.setText("删除");
					}
					else
					{
						btn_delete.setText("删除(" + count + ")");
					}
				}
			});
		}
	}
	public void showSelectAll()
	{
		if(act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					btn_selectall.setText("全选");
					// Already on the UI thread here, so the nested runOnUiThread in setDeleteCount
					// runs at once.
					setDeleteCount(0);
				}
			});
		}
	}
	public void showDeleteAll()
	{
		if(act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					btn_selectall.setText("取消全选");
					// Uses the size last stored through getListSize; if none was stored it is 0
					// and the plain delete label is shown.
					setDeleteCount(listSize);
				}
			});
		}
	}
	public void getListSize(int size)
	{
		// Stores the size for showDeleteAll; nothing is returned.
		this.listSize = size;
	}
	public void setIsScrolling(final boolean isScrolling)
	{
		if(listView != null && act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					listView.setScrolling(isScrolling);
				}
			});
		}
	}
	public void setBlockTouchEventView(final View view)
	{
		// A null view is ignored, as is any call before the list view exists or while no activity
		// is stored.
		if(view != null && listView != null && act != null)
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					listView.setBlockTouchEventView(view);
				}
			});
		}
	}
}
