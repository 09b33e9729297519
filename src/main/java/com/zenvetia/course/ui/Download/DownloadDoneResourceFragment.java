/*
 * Shows the finished downloaded resources inside MyDownloadActivity and hands every button action
 * to a DownloadDoneResourcePresenter, which calls back into the public methods here to update the
 * views. The fragment owns the views, and the presenter owns the data, the selection and the
 * adapter. The presenter is built in onCreateView and reloads the data on every onResume. Work
 * that changes views is posted to the activity's UI thread. The host activity's right button and
 * subtitle are changed to show edit mode and the selection count.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.course.R;
import com.zenvetia.course.ui.MyDownloadActivity;
import com.zenvetia.course.view.SwipeListViewByDown;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.tencent.stat.StatService;

import java.util.List;

public class DownloadDoneResourceFragment extends Fragment {
    private View mainView;
    private Button btn_select_all;
    private SwipeListViewByDown listView;
    private Button btn_delete;
    private RelativeLayout rlEmpty;
    private DownloadDoneResourcePresenter presenter;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyDownloadActivity, or this cast throws ClassCastException. Later
        // methods guard against this field still being null.
        act = (MyDownloadActivity) activity;
    }

    private MyDownloadActivity act;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must exist before the presenter is built, and the presenter before listeners are
        // set, because registerListner hands the presenter to both buttons. Swapping the order
        // would give the buttons a null listener.
        initViews(inflater);
        presenter = new DownloadDoneResourcePresenter(this);
        registerListner();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter!=null){
            // Data is reloaded on each resume, so entries whose files disappeared while the screen
            // was hidden drop out of the list.
            presenter.initData();
        }
    }

    private void registerListner() {
        this.btn_select_all.setOnClickListener(presenter);
        this.btn_delete.setOnClickListener(presenter);
    }

    private void initViews(LayoutInflater inflater) {
        mainView = inflater.inflate(R.layout.fragment_download_done, null);
        listView = (SwipeListViewByDown) mainView.findViewById(R.id.fragment_download_done_listview);
        btn_select_all = (Button) mainView.findViewById(R.id.fragment_download_done_btn_select_all);
        btn_delete = (Button) mainView.findViewById(R.id.fragment_download_done_btn_delete);
        rlEmpty=(RelativeLayout)mainView.findViewById(R.id.fragment_download_done_rl_empty);
        rlEmpty.setVisibility(View.GONE);
    }

    public void setAdapter(final DownloadDoneResourceAdapter adapter) {
        if(listView==null||adapter==null||act==null){
            return ;
        }
        // Switches from the empty state to the list and resets the right button to its edit label,
        // all on the UI thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                if(act.theEditor!=null) {
                    act.theEditor.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(adapter);
                act.setRightButton("编辑","#000000");
            }
        });
    }

    public void refreshAdapter(DownloadDoneResourceAdapter adapter,List<DownloadIndexEntity> entityList){
        if(adapter==null||entityList==null||act==null){
            return ;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setList(entityList);
            }
        });

    }

    public void showEdit() {
        if(presenter==null){
            return ;
        }
        presenter.showEdit();
        this.act.setRightButton("删除");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible always leaves edit mode, which drops any selection kept from an earlier
        // visit.
        if(isVisibleToUser) {
            vanishEdit();
        }

    }

    public void vanishEdit(){
        if(presenter==null||act==null) {
            return ;
        }
        presenter.vanishEdit();
        this.act.setRightButton("编辑");
    }

    public void setDeleteCount(final int count){
        if(count<0||act==null){
            return ;
        }
        // The subtitle is set on the calling thread, and only the button update is posted. A count
        // of 0 shows the bare delete label in one color. A count of 3 shows "删除(3)" in another
        // color.
        this.act.setSubTitle("选中"+count+"项");
        this.act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(count==0){
                    btn_delete.setText("删除");
                    btn_delete.setTextColor(Color.parseColor("#62615f"));
                }else{
                    btn_delete.setTextColor(Color.parseColor("#af221a"));
                    btn_delete.setText("删除(" + count + ")");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showEmptyView() {
        if(listView==null||act==null){
            return ;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlEmpty.setVisibility(View.VISIBLE);
                // The activity is told about the empty state through setDataList before the list
                // is hidden.
                act.setDataList();
                listView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * showSelectAll and showDeleteAll swap the select-all button between its two labels. The
     * presenter picks one of them from its isSelectAll flag.
     */
    public void showSelectAll() {
        if(act==null){
            return ;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_select_all.setText("全选");
            }
        });

    }
    public void showDeleteAll(){
        if(act==null){
            return ;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_select_all.setText("取消全选");
            }
        });

    }

    public void selectAll() {
        if (presenter==null){
            return ;
        }
        presenter.selectAll();
    }

    public void deleteFile() {
        if (presenter!=null){
            presenter.deleteFile();
        }
        if(act==null){
            return;
        }
        // The delete event is tracked even when the presenter is null or nothing was selected.
        StatService.trackCustomEvent(act, "mydownloadlist-courseware-delete");
    }
}
