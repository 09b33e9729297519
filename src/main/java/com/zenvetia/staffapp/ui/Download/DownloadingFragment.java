/*
 * Hosts the downloading list screen. It inflates the list and bottom bar, creates a
 * DownloadingPresenter and binds the select-all and delete buttons to it. Its public methods set
 * the adapter, push entity lists, show or hide the bottom bar, relabel buttons and pass touch
 * state to the list view. Each one that touches a view posts the work with runOnUiThread, so it
 * can be called from background threads. Edit mode is a flag toggled here that has the presenter
 * show or hide checkboxes.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;

import java.util.List;

public class DownloadingFragment extends Fragment {
    private View rootView;
    private Activity activity;

    private RelativeLayout bottomLayout;
    private Button deleteButton;
    private Button selectAllButton;

    /**
     * Flipped only by toggleEditMode; onDestroy uses it to leave edit mode.
     */
    private boolean editMode = false;

    private DownloadingPresenter presenter;
    private DownloadingListView listView;

    /**
     * Last count given through setSelectedCount, used when showDeselectAll relabels the delete
     * button.
     */
    private int selectedCount;

    @Override
    public void onAttach(Context context) {
        // Both attach overloads store the host activity, so it is set whichever one the platform
        // calls.
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Needs the buttons from initViews and a presenter, which is why onCreateView calls it last.
     */
    private void bindButtons() {
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initViews(inflater);
        // A presenter left from an earlier view has its receiver unregistered and its timer
        // cancelled before it is replaced.
        if (presenter != null) {
            presenter.unregister();
            presenter.cancelTimer();
        }
        presenter = new DownloadingPresenter(this);
        bindButtons();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Edit mode is left through toggleEditMode(null), which flips the flag back and asks the
        // presenter to hide the checkboxes.
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();
            presenter.cancelTimer();
        }
        if (editMode) {
            toggleEditMode(null);
        }
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_downloading, null);
        listView = (DownloadingListView) rootView.findViewById(R.id.activity_downloading_lv);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.activity_downloading_bottom);
        selectAllButton = (Button) rootView.findViewById(R.id.activity_downloading_btn_selectall);
        deleteButton = (Button) rootView.findViewById(R.id.activity_downloading_btn_delete);
    }

    public void updateAdapterData(final DownloadingAdapter adapter, final List<DownloadIndexEntity> entities) {
        // Skipped when the view or the activity is missing. Otherwise the entity list is set on
        // the UI thread.
        if (listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setEntities(entities);
                }
            });
        }
    }

    public void setAdapter(final DownloadingAdapter adapter) {
        if (listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * The view argument is not read, so it can be called with null. Nothing changes without a
     * presenter.
     */
    public void toggleEditMode(View v) {
        if (presenter != null) {
            editMode = !editMode;
            if (editMode) {
                presenter.showCheckBoxes();
            } else {
                presenter.hideCheckBoxes();
            }
        }
    }

    public void showBottomBar() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideBottomBar() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Only a count of 0 changes anything, resetting the label to its default text; positive counts
     * leave it as it is, and negative ones are ignored.
     */
    public void updateDeleteButton(final int count) {
        if (count >= 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        deleteButton.setText("删除");
                    }
                }
            });
        }
    }

    /**
     * Restores the select-all label and resets the delete button; that call queues one more
     * UI-thread task.
     */
    public void resetSelectionUi() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("全选");
                    updateDeleteButton(0);
                }
            });
        }
    }

    /**
     * Uses the stored selectedCount, so the delete button is reset only when that count is 0.
     */
    public void showDeselectAll() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("取消全选");
                    updateDeleteButton(selectedCount);
                }
            });
        }
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    /**
     * Lets a row's swipe pause or resume list scrolling, with the change applied on the UI thread.
     */
    public void setListScrolling(final boolean scrolling) {
        if (listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setScrolling(scrolling);
                }
            });
        }
    }

    /**
     * A null view is ignored. Otherwise the list view is handed the view on the UI thread.
     */
    public void setBlockTouchEventView(final View view) {
        if (view != null && listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setBlockTouchEventView(view);
                }
            });
        }
    }
}
