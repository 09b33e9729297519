/*
 * Hosts the unfinished-download list in a DownloadingListView with a bottom bar holding select-all
 * and delete buttons, and offers the methods DownloadingPresenter calls, often from its worker
 * thread. View work is posted with runOnUiThread on the attached Activity. The methods return
 * early when there is no Activity, or no list view for list work. onCreateView inflates the views
 * and builds a new presenter, stopping any earlier one first; onDestroy stops the presenter and
 * leaves edit mode.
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
import com.zenvetia.router.course.DownloadIndexEntity;

import java.util.List;

/**
 * 正在下载全部视频的Fragment
 *
 */

public class DownloadingFragment extends Fragment {

    //views
    private DownloadingListView listView;
    private RelativeLayout rl_bottom;
    private Button btn_selectall;
    private Button btn_delete;
    /**
     * Flipped by handleRightClickListner; true while checkboxes and the bottom bar show.
     */
    private boolean isEdit = false;
    private View mainView;
    //data
    private DownloadingPresenter presenter;
    private Activity act;

    /**
     * The cast assumes the host Context is an Activity. Both overloads store the same host, so act
     * is set whichever one runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.act = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.act = activity;
    }

    /**
     * Both buttons share the presenter as listener, which tells them apart by view id; initViews
     * and the presenter must come first.
     */
    private void registerListner(){
        btn_selectall.setOnClickListener(presenter);
        btn_delete.setOnClickListener(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        initViews(layoutInflater);
        // If the view is created again, the old presenter's timer, executor and receiver are
        // stopped before a new presenter replaces it.
        if(presenter != null){
            presenter.stopBroadCastReceiver();
            presenter.stopTimer();
        }
        presenter = new DownloadingPresenter(this);
        registerListner();
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.stopBroadCastReceiver();
            presenter.stopTimer();
        }
        // handleRightClickListner ignores its View, so null is accepted; this flips isEdit back
        // and asks the presenter to hide the checkboxes.
        if(isEdit){
            handleRightClickListner(null);
        }
    }

    private void initViews(LayoutInflater layoutInflater){
        mainView = layoutInflater.inflate(R.layout.activity_downloading,null);
        listView = (DownloadingListView) mainView.findViewById(R.id.activity_downloading_listview);
        rl_bottom = (RelativeLayout) mainView.findViewById(R.id.activity_downloading_rl_bottom);
        btn_selectall = (Button) mainView.findViewById(R.id.activity_downloading_btn_selectall);
        btn_delete = (Button) mainView.findViewById(R.id.activity_downloading_btn_delete);
    }

    /**
     * Called from the presenter's worker thread, so the adapter receives the new list on the UI
     * thread.
     */
    public void refreshAdapter(final DownloadingAdapter adapter,final List<DownloadIndexEntity> entityList){
        if(listView == null || act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setEntityList(entityList);
            }
        });
    }

    public void setAdapter(final DownloadingAdapter adapter){
        if(listView == null || act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
            }
        });

    }


    /**
     * Does nothing until a presenter exists; each call flips edit mode.
     */
    public void handleRightClickListner(View v){
        if(presenter == null){
            return;
        }
        isEdit = !isEdit;
        if(isEdit){
            presenter.showCheck();
        }else{
            presenter.vanishCheck();
        }
    }


    public void showControl(){
        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_bottom.setVisibility(View.VISIBLE);
            }
        });
    }

    public void vanishControl(){
        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_bottom.setVisibility(View.GONE);
            }
        });
    }

    public void showStopButton(){
        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_bottom.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Negative counts are ignored; 0 shows 删除 and a positive count is appended, so 3 shows 删除(3).
     */
    public void setDeleteCount(final int count){
        if(count < 0){
            return;
        }
        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(count == 0){
                    btn_delete.setText("删除");
                } else {
                    btn_delete.setText("删除(" + count + ")");
                }
            }
        });
    }

    public void showSelectAll(){
        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_selectall.setText("全选");
                // Already on the UI thread here; the nested setDeleteCount posts one more
                // runnable, so the count resets after the label changes.
                setDeleteCount(0);
            }
        });
    }

    public void showDeleteAll(){
        if(act == null){
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_selectall.setText("取消全选");
                // Uses listSize, which the presenter sets through getListSize to the selection
                // size just before this is called.
                setDeleteCount(listSize);
            }
        });
    }

    private int listSize;
    public void getListSize(int size){
        listSize = size;
    }

    /**
     * 是否正在滑动
     */
    public void setIsScrolling(final boolean isScrolling){
        if(listView == null || act == null){
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setScrolling(isScrolling);
            }
        });
    }

    /**
     * 设置阻塞Touch事件的View
     */
    public void setBlockTouchEventView(final View view){
        // A null view is ignored, so this cannot clear the list view's block view.
        if(view == null || listView == null || act == null){
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setBlockTouchEventView(view);
            }
        });
    }
}
