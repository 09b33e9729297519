/*
 * Hosts the completed-courseware screen: it inflates the list, the select-all and delete buttons
 * and an empty-state layout, creates a presenter and routes both button clicks to it. Each resume
 * asks the presenter to reload from storage. The presenter then calls back into showList,
 * updateList or showEmptyState, each of which posts its view changes to the UI thread through the
 * host activity. Edit mode and the selection count are mirrored into the host activity's title and
 * edit text. The fragment leaves edit mode whenever it becomes visible to the user.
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

/*
下载完成课件页面
 */
public class DownloadDoneCoursewareFragment extends Fragment {
    private SwipeListViewByDown listView;
    private Button selectAllButton;
    private Button deleteButton;
    /**
     * Set in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException. Most methods below do nothing while it is null.
     */
    private MyDownloadActivity activity;
    private View rootView;
    private RelativeLayout emptyView;
    private DownloadDoneCoursewarePresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDownloadActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        // Created after initViews and before bindClickListeners, because the buttons must exist
        // and the presenter must be non-null when it is set as their listener.
        presenter = new DownloadDoneCoursewarePresenter(this);
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads on every resume so the list matches storage. The presenter decides between
            // showing the list and showing the empty state.
            presenter.loadEntities();
        }
    }

    private void bindClickListeners() {
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_download_done_courseware, null);
        listView = (SwipeListViewByDown) rootView.findViewById(R.id.listview_download_done_courseware);
        selectAllButton = (Button) rootView.findViewById(R.id.btn_download_done_courseware_select_all);
        deleteButton = (Button) rootView.findViewById(R.id.btn_download_done_courseware_delete);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.download_during_empty_layout);
        // The empty layout starts hidden; only showEmptyState reveals it, and showList hides it
        // again.
        emptyView.setVisibility(View.GONE);
    }

    /**
     *显示已下载课件列表
     */
    public void showList(final DownloadDoneCoursewareAdapter adapter) {
        // Installing the adapter also hides the empty layout and shows the activity's edit
        // control, which reverses what showEmptyState did.
        if (listView != null && adapter != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    if (activity.editTextView != null) {
                        activity.editTextView.setVisibility(View.VISIBLE);
                    }
                    listView.setAdapter(adapter);
                    activity.setEditTextAndColor("\u7f16\u8f91", "#000000");
                }
            });
        }
    }

    public void updateList(final DownloadDoneCoursewareAdapter adapter, final List<DownloadCoursewareEntity> entities) {
        if (adapter != null && entities != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because replaceEntities calls notifyDataSetChanged.
                    adapter.replaceEntities(entities);
                }
            });
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // The presenter switches the adapter into edit mode first, then the activity's edit text
        // is changed. Nothing happens before both are set.
        if (presenter != null && activity != null) {
            presenter.enterEditMode();
            activity.setEditText("\u5220\u9664");
        }
    }

    /**
     * 监听切换事件
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible resets the mode; losing visibility leaves it as it was. This may
        // run before onAttach or onCreateView, and exitEditMode then does nothing because
        // presenter or activity is still null.
        if (isVisibleToUser) {
            exitEditMode();
        }
    }

    /**
     *  退出编辑模式
     */

    public void exitEditMode() {
        if (presenter != null && activity != null) {
            presenter.exitEditMode();
            activity.setEditText("\u7f16\u8f91");
        }
    }

    /**
     * 更新被选中课件
     */
    public void updateSelectedCount(final int count) {
        // Negative counts are ignored. Example: a count of 3 gives the red text colour and the
        // delete label with "(3)" appended; a count of 0 gives the grey colour and the plain
        // label.
        if (count < 0) {
            return ;
        }
        if (activity != null) {
            // The title is set on the caller's thread, outside the runnable that updates the
            // button.
            activity.setTitleText("\u9009\u4e2d" + count + "\u9879");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        deleteButton.setText("\u5220\u9664");
                        deleteButton.setTextColor(Color.parseColor("#62615f"));
                    } else {
                        deleteButton.setTextColor(Color.parseColor("#af221a"));
                        deleteButton.setText("\u5220\u9664(" + count + ")");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示空课件状态
     */
    public void showEmptyState() {
        if (listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the empty layout and hides the list; showList reverses both.
                    emptyView.setVisibility(View.VISIBLE);
                    activity.refreshData();
                    listView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showSelectAllText() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("\u5168\u9009");
                }
            });
        }
    }

    public void showCancelSelectAllText() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("\u53d6\u6d88\u5168\u9009");
                }
            });
        }
    }

    /**
     * Deletes through the presenter, then records a custom statistics event against the activity.
     */
    public void onDeleteClicked() {
        if (presenter != null) {
            presenter.deleteSelected();
        }
        if (activity != null) {
            StatService.trackCustomEvent(activity, "mydownload-document-delete");
        }
    }
}
