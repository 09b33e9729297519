/*
 * Hosts the list of downloading courseware and a bottom bar with select-all and delete buttons.
 * onCreateView inflates the views, builds a DownloadingCoursewarePresenter, and makes it the click
 * listener for both buttons. The presenter then drives the fragment through the public methods
 * here. Most of these methods post their view work to the UI thread through the stored activity,
 * and do nothing while the activity, and for list work also the list view, is still null.
 * handleRightClickListner flips an editing flag that chooses between the presenter's showCheck and
 * vanishCheck. onDestroy stops the presenter's receiver and timer, and leaves edit mode if it is
 * on.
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

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;

import java.util.List;

public class DownloadingCoursewareFragment extends Fragment {
    private Activity activity;
    private View rootView;
    private DownloadingCoursewarePresenter presenter;
    private DownloadingListView listView;
    private RelativeLayout bottomBar;
    private Button selectAllButton;
    private Button deleteButton;
    private int selectedCount;
    private boolean editing = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        activity = (Activity)context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads store the host, so activity is set whichever one the framework
        // calls.
        this.activity = activity;
    }

    private void bindButtons(){
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindButtons needs both the inflated buttons and the presenter, so it must run after
        // these two steps.
        initViews(inflater);
        presenter = new DownloadingCoursewarePresenter(this);
        bindButtons();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.stopBroadCastReceiver();
            presenter.stopTimer();
        }
        // Toggling while editing turns the flag off and calls vanishCheck, so edit mode is left
        // during teardown.
        if(editing) handleRightClickListner(null);
    }

    private void initViews(LayoutInflater inflater) {
        // With a null parent, the root layout params from the XML are not applied against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_downloadingcourseware,null);
        listView = (DownloadingListView)rootView.findViewById(R.id.activity_downloading_listview);
        bottomBar = (RelativeLayout)rootView.findViewById(R.id.activity_downloading_rl_bottomlayout);
        selectAllButton = (Button)rootView.findViewById(R.id.activity_downloading_btn_selectall);
        deleteButton = (Button)rootView.findViewById(R.id.activity_downloading_btn_delete);
    }

    public void refreshAdapter(final DownloadingCoursewareAdapter adapter,final List<DownloadCoursewareEntity> items){
        // Does nothing until views are inflated and the fragment is attached. setEntityList then runs
        // on the UI thread, because it notifies the list.
        if(listView!=null && activity!=null){
            // Posted as a task so that setEntityList, which notifies directly, runs on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setEntityList(items);
                }
            });

        }
    }

    public void setAdapter(final DownloadingCoursewareAdapter adapter){
        if(listView!=null && activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    public void handleRightClickListner(View view){
        // Before the presenter exists the flag is left alone, so it stays in step with the
        // presenter's mode.
        if(presenter!=null){
            editing = !editing;
            if(editing){
                presenter.showCheck();
            } else{
                presenter.vanishCheck();
            }
        }
    }

    public void showControl(){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void vanishControl(){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setVisibility(View.GONE);
                }
            });
        }

    }

    public void setDeleteCount(final int count){
        // Negative counts are ignored. A count of 0 shows the plain label, and a count of 3 shows
        // the label followed by "(3)".
        if(count<0) return;
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(count==0){
                        deleteButton.setText("删除");
                    } else {
                        deleteButton.setText("删除(" + count + ")");
                    }
                }
            });
        }
    }

    public void showSelectAll(){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("全选");
                    // This already runs on the UI thread, so the runOnUiThread inside
                    // setDeleteCount runs the label reset at once.
                    setDeleteCount(0);
                }
            });
        }
    }

    public void showDeleteAll(){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectAllButton.setText("取消全选");
                    // Reads selectedCount when the posted task runs, so the presenter's
                    // getListSize call beforehand decides the value.
                    setDeleteCount(selectedCount);
                }
            });
        }
    }

    /**
     * Only stores the value. No view changes until showDeleteAll reads it.
     */
    public void getListSize(int count){
        selectedCount = count;
    }

    public void setIsScrolling(final boolean scrolling){
        // Passes the scroll state to the list view on the UI thread; it does nothing before the
        // views are inflated and attached.
        if(listView!=null && activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setScrolling(scrolling);
                }
            });
        }
    }

    public void setBlockTouchEventView(final View view){
        // A null view is ignored, so this cannot clear a block view that was set before.
        if(view!=null
                && listView!=null
                && activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setBlockTouchEventView(view);
                }
            });
        }
    }


}
