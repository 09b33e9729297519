/*
 * Hosts the downloaded-audio list inside MyDownloadActivity and serves as the view for
 * DownloadDoneAudioPresenter. onCreateView inflates the layout, creates the presenter and routes
 * the select-all and delete buttons to it. onResume asks the presenter to reload, and it answers
 * through showListAdapter, updateAdapterItems or showEmptyView. Most UI changes are posted with
 * runOnUiThread on the host activity, and the activity's edit label and title are updated
 * alongside, so the fragment must be attached to a MyDownloadActivity.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.ui.customview.SwipeListViewByDown;
import com.zenvetia.staffapp.ui.setting.MyDownloadActivity;
import com.tencent.wxop.stat.StatService;

import java.util.List;

/**
 * <ul>
 * <li>工具类名称 :DownloadDoneAudioFragment</li>
 * <li>文件名称 :DownloadDoneAudioFragment.java</li>
 * </ul>
 */
public class DownloadDoneAudioFragment extends Fragment {
    private MyDownloadActivity activity;
    private View rootView;
    private SwipeListViewByDown listView;
    private Button selectAllButton;
    private Button deleteButton;
    private RelativeLayout emptyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is any other activity; the field is needed for runOnUiThread
        // and the activity's label and title setters.
        this.activity = (MyDownloadActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must exist and the presenter must be created before bindClickListeners, since the
        // presenter is the buttons' click listener.
        initViews(inflater);
        presenter = new DownloadDoneAudioPresenter(this);
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects the database; after the first non-empty
        // load the presenter reuses its adapter and only swaps items.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    private DownloadDoneAudioPresenter presenter;

    private void bindClickListeners() {
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.layout_downloaded_fragment, null);
        listView = (SwipeListViewByDown) rootView.findViewById(R.id.downloaded_fragment_list);
        selectAllButton = (Button) rootView.findViewById(R.id.downloaded_all_select);
        deleteButton = (Button) rootView.findViewById(R.id.downloaded_select_delete);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.frame_empty_layout);
        // Starts hidden; the first load decides whether the list or the empty view is shown.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Called on the first non-empty load: shows the list, hides the empty view, shows the
     * activity's edit text and resets it to 编辑 in black.
     */
    public void showListAdapter(final DownloadDoneAudioAdapter adapter) {
        if (listView == null || adapter == null) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (activity.editTextView != null) {
                        activity.editTextView.setVisibility(View.VISIBLE);
                    }
                    listView.setAdapter(adapter);
                    activity.setEditTextAndColor("编辑", "#000000");

                }
            });

        }
    }

    /**
     * Later loads only swap the adapter's items on the UI thread, keeping the list's existing
     * adapter.
     */
    public void updateAdapterItems(final DownloadDoneAudioAdapter adapter, final List<DownloadCoursewareEntity> items) {
        if (adapter == null || items == null) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    adapter.setItems(items);
                }
            });

        }
    }

    /**
     * Reached from the presenter's long-press handling; while in edit mode the activity label
     * reads 删除.
     */
    public void enterEditMode() {
        if (presenter != null) {
            presenter.enterEditMode();
            activity.setEditText("删除");
        }
    }

    /**
     * Clears edit mode each time the fragment is reported visible. This can happen before
     * onCreateView, in which case exitEditMode does nothing because the presenter is still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            exitEditMode();
        }
    }

    public void exitEditMode() {
        if (presenter != null && activity != null) {
            presenter.exitEditMode();
            activity.setEditText("编辑");
        }
    }

    /**
     * Negative counts are ignored. The title is set directly, while the delete button is styled on
     * the UI thread: a grey plain 删除 at zero, otherwise red with the count, so a count of 3 gives
     * 删除(3).
     */
    public void updateSelectionCount(final int count) {
        if (count < 0 || activity == null) {
            return;
        }
        activity.setTitleText("选中" + count + "项");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (count == 0) {
                    deleteButton.setText("删除");
                    deleteButton.setTextColor(Color.parseColor("#62615f"));
                } else {
                    deleteButton.setTextColor(Color.parseColor("#af221a"));
                    deleteButton.setText("删除(" + count + ")");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used when a load finds no entries; besides swapping the views it asks the activity to
     * refresh.
     */
    public void showEmptyView() {
        if (listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                    activity.refreshData();
                    listView.setVisibility(View.GONE);

                }
            });

        }
    }

    public void showSelectAll() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    selectAllButton.setText("全选");
                }
            });

        }
    }

    public void showDeselectAll() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    selectAllButton.setText("取消全选");
                }
            });

        }
    }

    /**
     * The presenter's delete runs first, then a custom analytics event is recorded with the host
     * activity.
     */
    public void deleteSelected() {
        if (presenter != null) {
            presenter.deleteSelected();
        }
        if (activity != null) {
            StatService.trackCustomEvent(activity, "mydownloadlist-radio-delete");
        }
    }

}
