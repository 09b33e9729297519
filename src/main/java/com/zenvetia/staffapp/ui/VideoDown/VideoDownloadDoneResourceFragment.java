/*
 * Shows the downloaded-video list inside MyDownloadActivity and acts as the view side of
 * VideoDownloadDoneResourcePresenter. The presenter is created in onCreateView with this fragment
 * and handles the select-all and delete button clicks. It calls back into bindAdapter,
 * updateAdapterData, updateSelectionCount, showEmptyState and the select-all label methods, which
 * post their view changes to the UI thread. The host activity's title and edit label are driven
 * from here too, so the fragment assumes its host is a MyDownloadActivity.
 */
package com.zenvetia.staffapp.ui.VideoDown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.ui.customview.SwipeListViewByDown;
import com.zenvetia.staffapp.ui.setting.MyDownloadActivity;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class VideoDownloadDoneResourceFragment extends Fragment {
    private View rootView;
    private MyDownloadActivity activity;
    private SwipeListViewByDown listView;
    private Button selectAllButton;
    private Button deleteButton;
    private RelativeLayout emptyView;
    private VideoDownloadDoneResourcePresenter presenter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        this.activity = ((MyDownloadActivity)activity);
    }

    @Override
    public Context getContext() {
        // Returns the host activity captured in onAttach, which VideoDownloadDoneAdapter casts to
        // Activity to build rows; it is null before attach.
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater);
        // Must come before bindListeners, which registers the presenter as the click listener for
        // both buttons.
        presenter = new VideoDownloadDoneResourcePresenter(this);
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads the list on every resume, so deletions or downloads made elsewhere show up
            // on return.
            presenter.refreshList();
        }
    }

    public void inflateView(LayoutInflater inflater)
    {
        rootView = inflater.inflate(R.layout.courseview_down, null);
        listView = ((SwipeListViewByDown)rootView.findViewById(R.id.courselist_down));
        selectAllButton = ((Button)rootView.findViewById(R.id.courselist_downend1));
        deleteButton = ((Button)rootView.findViewById(R.id.courselist_downend2));
        emptyView = ((RelativeLayout)rootView.findViewById(R.id.course_down_empty));
        // 8 is View.GONE; the empty view stays hidden until showEmptyState.
        emptyView.setVisibility(8);
    }

    private void bindListeners()
    {
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
    }

    public void bindAdapter(final VideoDownloadDoneAdapter adapter)
    {
        // Does nothing if the views are not inflated, the adapter is null or the fragment is
        // detached.
        if ((listView != null) && (adapter != null) && (activity != null))
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 is View.VISIBLE: the list is shown, the empty view hidden, and the host's
                    // edit label reset to its default in black.
                    VideoDownloadDoneResourceFragment.this.listView.setVisibility(0);
                    VideoDownloadDoneResourceFragment.this.emptyView.setVisibility(8);
                    if (VideoDownloadDoneResourceFragment.this.activity.editTextView != null)
                        VideoDownloadDoneResourceFragment.this.activity.editTextView.setVisibility(0);
                    VideoDownloadDoneResourceFragment.this.listView.setAdapter(adapter);
                    VideoDownloadDoneResourceFragment.this.activity.setEditTextAndColor("编辑", "#000000");
                }
            });
    }

    public void updateAdapterData(final VideoDownloadDoneAdapter adapter, final List<VodDownLoadMyEntity> entities)
    {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setEntities(entities);
                }
            });
    }

    /**
     * Puts the presenter in edit mode and relabels the host's edit text to delete; does nothing
     * before onCreateView.
     */
    public void startDeleting()
    {
        if (presenter != null) {
            presenter.enterEditMode();
            activity.setEditText("删除");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible always calls the presenter's exitEditMode, so returning to this page
        // starts out of edit mode.
        if (isVisibleToUser)
            showEditState();
    }

    public void showEditState()
    {
        if ((presenter != null) && (activity != null)) {
            presenter.exitEditMode();
            activity.setEditText("编辑");
        }
    }

    /**
     * Negative counts are ignored. The title is set on the calling thread, while the button update
     * is posted to the UI thread: with 0 the button reads plain delete in grey, with 3 it reads
     * delete (3) in red.
     */
    public void updateSelectionCount(final int count)
    {
        int size = count;
        if ((size >= 0) && (activity != null)) {
            this.activity.setTitleText("选中" + size + "项");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        VideoDownloadDoneResourceFragment.this.deleteButton.setText("删除");
                        VideoDownloadDoneResourceFragment.this.deleteButton.setTextColor(Color.parseColor("#62615f"));
                    } else {
                        VideoDownloadDoneResourceFragment.this.deleteButton.setTextColor(Color.parseColor("#af221a"));
                        VideoDownloadDoneResourceFragment.this.deleteButton.setText("删除(" + count + ")");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void showEmptyState()
    {
        if ((listView != null) && (activity != null))
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneResourceFragment.this.emptyView.setVisibility(0);
                    // Lets the host refresh its own state once the list becomes empty.
                    VideoDownloadDoneResourceFragment.this.activity.refreshData();
                    VideoDownloadDoneResourceFragment.this.listView.setVisibility(8);
                }
            });
    }

    public void showSelectAll()
    {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneResourceFragment.this.selectAllButton.setText("全选");
                }
            });
    }

    public void showDeselectAll()
    {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneResourceFragment.this.selectAllButton.setText("取消全选");
                }
            });
    }

    /**
     * Logs the analytics event before handing deletion to the presenter; nothing is deleted if
     * onCreateView has not run.
     */
    public void onDeleteClick()
    {
        StatService.trackCustomEvent(activity,
                "mydownloadlist-lesson-delete");
        if (presenter != null)
            presenter.deleteSelected();
    }
}
