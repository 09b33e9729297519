/*
 * Shows the finished video downloads inside the host download activity and leaves all data and
 * selection work to a presenter. The presenter loads the entities, builds the adapter and calls
 * back into setAdapter, refreshAdapter or showEmptyView. As items are checked it also calls
 * setDeleteCount, showSelectAll and showDeleteAll. Most view changes are posted to the activity's
 * UI thread because the presenter can also call in from a timer thread. Edit mode starts through
 * showEdit and ends through vanishEdit, which also runs whenever this page becomes visible.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.MyDownloadActivity;
import com.zenvetia.course.view.SwipeListViewByDown;
import com.tencent.stat.StatService;

import java.util.List;

public class VideoDownloadDoneResourceFragment extends Fragment{
	
	private MyDownloadActivity act;
	private View mainView;
	private VideoDownloadDoneResourcePresenter presenter;
	private Button btn_select_all;
	private Button btn_delete;
	private SwipeListViewByDown listView;
	private RelativeLayout rlEmpty;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a MyDownloadActivity, because its right button, subtitle and editor
		// view are used below; any other host fails this cast.
		act = (MyDownloadActivity) activity;
	}
	
	public Context getContext() {
		return act;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		initViews(inflater);
		
		// Created after initViews and before registerListner, because registerListner hands this
		// presenter to the buttons as their click listener; reversing the order would register
		// null listeners.
		presenter = new VideoDownloadDoneResourcePresenter(VideoDownloadDoneResourceFragment.this);
		
		registerListner();

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads the finished list on each resume, so entries completed or deleted meanwhile show
		// up.
		if (presenter != null) presenter.initData();
	}
	
	public void initViews(LayoutInflater inflater) {
		
		mainView = inflater.inflate(R.layout.fragment_video_download_done, null);
		
		listView = (SwipeListViewByDown) mainView.findViewById(R.id.fragment_video_download_done_listview);
		btn_select_all = (Button) mainView.findViewById(R.id.fragment_video_download_done_btn_select_all);
		btn_delete = (Button) mainView.findViewById(R.id.fragment_video_download_done_btn_delete);
		
		rlEmpty = (RelativeLayout) mainView.findViewById(R.id.fragment_video_download_done_rl_empty);
		// Stays hidden until the presenter finds no entities and calls showEmptyView.
		rlEmpty.setVisibility(View.GONE);
	}
	
	private void registerListner() {
		btn_select_all.setOnClickListener(presenter);
		btn_delete.setOnClickListener(presenter);
	}

	public void setAdapter(final VideoDownloadDoneAdapter adapter) {
		if (listView == null || adapter == null || act == null)
			return;
		
		// Shows the list, hides the empty view and makes the activity's editor view visible before
		// attaching the adapter.
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				listView.setVisibility(View.VISIBLE);
				rlEmpty.setVisibility(View.GONE);
				if (act.theEditor != null) {
					act.theEditor.setVisibility(View.VISIBLE);
				}
				listView.setAdapter(adapter);
				act.setRightButton("编辑", "#000000");
			}
		});
	}

	public void refreshAdapter(final VideoDownloadDoneAdapter adapter, final List<VodDownLoadMyEntity> entityList) {
		if (act == null)
			return;
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				adapter.setList(entityList);
			}
		});

	}

	public void showEdit() {
		
		if (presenter == null)
			return;
		
		presenter.showEdit();
		
		act.setRightButton("删除");
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming the visible page always leaves edit mode, which also drops any selection held
		// by the presenter.
		if (isVisibleToUser) {
			vanishEdit();
		}
		
	}

	public void vanishEdit() {
		if (presenter == null || act == null)
			return;
		
		presenter.vanishEdit();
		
		act.setRightButton("编辑");
	}

	public void setDeleteCount(final int count) {
		
		if (count < 0 || act == null)
			return;
		
		// Set before the UI post, so the subtitle is updated on the calling thread.
		act.setSubTitle("选中"+count+"项");
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				// Zero gives the plain grey label. A count such as 3 gives the red label "删除(3)".
				if (count == 0) {
					btn_delete.setText("删除");
					btn_delete.setTextColor(Color.parseColor("#62615f"));
				} else {
					btn_delete.setTextColor(Color.parseColor("#af221a"));
					btn_delete.setText("删除("+count+")");
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	public void showEmptyView() {
		if (listView == null)
			return;
		
		if (act == null)
			return;
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
	
				rlEmpty.setVisibility(View.VISIBLE);
				act.setDataList();
				listView.setVisibility(View.GONE);
			}
		});
	}

	public void showSelectAll() {
		if (act == null)
			return;
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btn_select_all.setText("全选");
				
			}
		});
	}

	public void showDeleteAll() {
		if (act == null)
			return;
		
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				btn_select_all.setText("取消全选");
				
			}
		});
	}

	public void selectAll() {
		
		if (presenter == null)
			return;
		
		presenter.selectAll();
	}

	public void deleteFile() {
		// The statistics event is recorded even when no presenter exists yet.
		StatService.trackCustomEvent(act, "mydownloadlist-lesson-delete");
		if (presenter == null)
			return;
		
		presenter.deleteFile();
	}
	
}
