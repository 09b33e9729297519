/*
 * Fragment showing finished courseware downloads. It must be hosted by MyDownloadActivity, because
 * onAttach casts the activity to that class. It inflates the list, the select-all and delete
 * buttons and the empty view, then creates a DownloadDoneCoursewarePresenter and routes both
 * button clicks to it. Data is reloaded through the presenter on every resume. Its public methods
 * switch between the list and the empty view, update the selection count and button labels, and
 * forward edit, select-all and delete actions to the presenter. View changes are mostly posted to
 * the activity's UI thread.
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

import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.MyDownloadActivity;
import com.zenvetia.course.view.SwipeListViewByDown;
import com.tencent.stat.StatService;

import java.util.List;

public class DownloadDoneCoursewareFragment extends Fragment{
    /**
     * Set in onAttach; any other host activity makes that cast throw ClassCastException.
     */
    private MyDownloadActivity act;
    private View mainView;
    private SwipeListViewByDown listView;
    private Button btn_select_all;
    private Button btn_delete;
    private RelativeLayout rlEmpty;
    
    /**
     * Created in onCreateView, so it is null before the view exists; the forwarding methods below
     * skip their work then.
     */
    private DownloadDoneCoursewarePresenter presenter;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = (MyDownloadActivity) activity;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views and the presenter must both exist before registerListner, because the buttons
        // are given the presenter as their click listener.
        initViews(inflater);
        presenter = new DownloadDoneCoursewarePresenter(this);
        registerListner();
        return mainView;
    }
    /**
     * Reloads on every resume, not only when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null){
            presenter.initData();
        }
    }
    
    private void registerListner() {
        btn_select_all.setOnClickListener(presenter);
        btn_delete.setOnClickListener(presenter);
    }

    private void initViews(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container.
        mainView = inflater.inflate(R.layout.fragment_download_done, null);
        listView = (SwipeListViewByDown) mainView.findViewById(R.id.fragment_download_done_listview);
        btn_select_all = (Button) mainView.findViewById(R.id.fragment_download_done_btn_select_all);
        btn_delete = (Button) mainView.findViewById(R.id.fragment_download_done_btn_delete);
        rlEmpty = (RelativeLayout) mainView.findViewById(R.id.fragment_download_done_rl_empty);
        // Hidden at first; showEmptyView and setAdapter switch it against the list.
        rlEmpty.setVisibility(View.GONE);
    }

    /**
     * Makes the list visible, hides the empty view, shows the activity's theEditor when present,
     * attaches the adapter and sets the right button's label in black.
     */
    public void setAdapter(final DownloadDoneCoursewareAdapter adapter) {
        if(listView == null || adapter == null || act == null){
            return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                listView.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                if(act.theEditor != null){
                    act.theEditor.setVisibility(View.VISIBLE);
                }
                
                listView.setAdapter(adapter);
                act.setRightButton("\u7f16\u8f91","#000000");
            }
        });
    }

    /**
     * Used on later loads: it replaces the adapter's rows on the UI thread without reattaching the
     * adapter.
     */
    public void refreshAdapter(final DownloadDoneCoursewareAdapter adapter, final List<DownloadCoursewareEntity> entityList) {
        if(adapter == null || entityList == null || act == null){
            return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                adapter.setList(entityList);
            }
        });
    }
    
    /**
     * Without both a presenter and an activity, edit mode is not entered at all.
     */
    public void showEdit(){
        if(presenter == null || act == null){
            return;
        }
        presenter.showEdit();
        act.setRightButton("\u5220\u9664");
    }
    
    /**
     * Each time this page becomes visible it leaves edit mode, so a selection never carries over
     * from an earlier visit. Before onCreateView this does nothing, because presenter is still
     * null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            vanishEdit();
        }
    }
    
    public void vanishEdit(){
        if(presenter == null || act == null){
            return;
        }
        presenter.vanishEdit();
        act.setRightButton("\u7f16\u8f91");
    }

    /**
     * Negative counts are ignored. The subtitle is set on the calling thread and only the button
     * changes are posted. A count of 0 shows the plain label in dark grey; any other count appends
     * it in parentheses in red, so 3 gives the label followed by (3).
     */
    public void setDeleteCount(final int count) {
        if(count < 0 || act == null){
            return;
        }
        act.setSubTitle("\u9009\u4e2d" + count + "\u9879");
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(count == 0){
                    btn_delete.setText("\u5220\u9664");
                    btn_delete.setTextColor(Color.parseColor("#62615f"));
                }else{
                    btn_delete.setTextColor(Color.parseColor("#af221a"));
                    btn_delete.setText("\u5220\u9664("+count+")");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the empty view, calls the activity's setDataList and hides the list; theEditor is left
     * as it is.
     */
    public void showEmptyView() {
        if(listView == null || act == null){
            return;
        }
        
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                rlEmpty.setVisibility(View.VISIBLE);
                act.setDataList();
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the button's label changes here; showDeleteAll sets the other of the two labels.
     */
    public void showSelectAll() {
        if(act == null){
        	return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                btn_select_all.setText("\u5168\u9009");
            }
        });
    }
    
    public void showDeleteAll() {
    	if(act == null){
        	return;
        }
        act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                btn_select_all.setText("\u53d6\u6d88\u5168\u9009");
            }
        });
    }

    public void selectAll() {
        if(presenter != null){
            presenter.selectAll();
        }
    }

    /**
     * As long as an activity is attached, the custom event is tracked even when the presenter is
     * null or nothing was selected.
     */
    public void deleteFile(){
        if(presenter != null){
            presenter.deleteFile();
        }
        
        if(act == null){
        	return;
        }
        StatService.trackCustomEvent(act, "mydownload-document-delete");
    }
}
