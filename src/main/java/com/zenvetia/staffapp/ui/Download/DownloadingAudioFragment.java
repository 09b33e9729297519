/*
 * Hosts the audio downloading list. It inflates the layout, creates a DownloadingAudioPresenter on
 * itself, and wires the select-all and delete buttons to that presenter. The presenter then drives
 * the screen through this fragment's public methods: adapter, items, empty state, button labels
 * and selected count. Each of these posts its work to the activity's UI thread and does nothing
 * before the activity is known; the list-related ones also wait for the view. Item rows call
 * setScrolling and setBlockTouchEventView during swipes to steer the DownloadingListView. On
 * destroy the presenter's receiver and refresh timer are released and edit mode is left.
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
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;

import java.util.List;

public class DownloadingAudioFragment extends Fragment{

    private  Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the activity, so it is set whichever one the platform
        // calls.
        activity = (Activity) context;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void bindClickListeners() {
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views must exist before the presenter is created and before bindClickListeners runs.
        // That method registers the presenter as the buttons' click listener, and a null presenter
        // there would register nothing.
        initViews(inflater);
        presenter = new DownloadingAudioPresenter(this);
        bindClickListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(presenter != null) {
            presenter.unregisterReceiver();
            presenter.stopRefreshTimer();
        }

        // Goes through toggleEditMode so the presenter's exitEditMode runs and editing returns to
        // false.
        if(editing) {
            toggleEditMode(null);
        }
    }

    private View rootView;
    private DownloadingListView listView;
    private RelativeLayout emptyLayout;
    private Button selectAllButton;
    private Button deleteButton;

    private DownloadingAudioPresenter presenter;

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_downloading_audio, null);

        listView = (DownloadingListView) rootView.findViewById(R.id.fragment_downloading_audio_lv);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_downloading_audio_rl_empty);
        selectAllButton = (Button) rootView.findViewById(R.id.fragment_downloading_audio_btn_select_all);
        deleteButton = (Button) rootView.findViewById(R.id.fragment_downloading_audio_btn_delete);
    }

    /**
     * Posted to the UI thread because setItems notifies the list directly. If the view or activity
     * is not there yet, the items are dropped without an error.
     */
    public void refreshItems(final DownloadingAudioAdater aapter, final List<DownloadCoursewareEntity> items) {
        if (listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aapter.setItems(items);
                }
            });
        }
    }



    public void setAdapter(final DownloadingAudioAdater adapter) {
        if(listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioFragment.this.listView.setAdapter(adapter);
                }
            });
        }

    }

    private boolean editing = false;

    /**
     * Flips editing only when a presenter exists, so before onCreateView this call has no effect.
     */
    public void toggleEditMode(View view) {

        if(presenter != null) {
            editing = !editing;
            if(editing) {
                presenter.enterEditMode();
            }else {
                presenter.exitEditMode();
            }
        }
    }

    public void showEmptyLayout() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideEmptyLayout() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioFragment.this.emptyLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Negative counts return early, and only a count of exactly 0 sets the label here.
     */
    public void updateDeleteButton(final int count) {
        if(count < 0) {
            return;
        }

        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(count == 0) {
                        deleteButton.setText("删除");
                    }
                }
            });
        }
    }

    public void showSelectAll() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("全选");
                    // Clearing the selection also resets the delete label through the zero-count
                    // path.
                    updateDeleteButton(0);
                }
            });
        }
    }
    public void showCancelSelectAll() {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("取消全选");
                    // Uses the value last stored by setSelectedCount, so the presenter should set
                    // the count before calling this.
                    updateDeleteButton(selectedCount);
                }
            });
        }
    }

    /**
     * Written by the presenter and read on the UI thread by showCancelSelectAll.
     */
    private int selectedCount;

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Forwarded to the list view when an item row starts or ends a drag.
     */
    public void setScrolling(final boolean scrolling) {
        if(listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioFragment.this.listView.setScrolling(scrolling);
                }
            });
        }
    }

    /**
     * A null view is ignored; otherwise the list is given the row that should keep receiving the
     * current touch sequence.
     */
    public void setBlockTouchEventView(final View view) {
        if(view != null && listView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadingAudioFragment.this.listView.setBlockTouchEventView(view);
                }
            });
        }
    }
}
