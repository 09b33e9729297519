/*
 * Fragment listing finished audio downloads, paired with a DownloadDoneAudioPresenter that it
 * creates in onCreateView and that handles clicks on the select-all and delete buttons. The
 * presenter reloads data on every onResume and calls back into setAdapter, refreshAdapter,
 * showEmptyView, setDeleteCount and the select-all label methods. Each of these posts its view
 * changes to the UI thread through the host activity. Edit mode is driven from the host: showEdit
 * and vanishEdit forward to the presenter and change the host's right button text, and becoming
 * visible calls vanishEdit.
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

public class DownloadDoneAudioFragment extends Fragment {

    /**
     * Set in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    private MyDownloadActivity act;

    /**
     * 下载完成的文件的列表
     */
    private SwipeListViewByDown listView;

    /**
     * 全选/取消全选按钮
     */
    private Button btn_select_all;

    /**
     * 删除按钮
     */
    private Button btn_delete;

    private View mainView;

    /**
     * 用于管理管理音频资源
     */
    private DownloadDoneAudioPresenter presenter;


    /**
     * 当列表为空时显示的view
     */
    private RelativeLayout rlEmpty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = (MyDownloadActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        // Must be created before registerListner, which installs the presenter itself as the click
        // listener of both buttons.
        presenter = new DownloadDoneAudioPresenter(this);
        registerListner();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Data is reloaded on every resume rather than once at creation.
            presenter.initData();
        }
    }

    private void registerListner() {
        btn_select_all.setOnClickListener(presenter);
        btn_delete.setOnClickListener(presenter);
    }

    private void initViews(LayoutInflater inflater) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        mainView = inflater.inflate(R.layout.fragment_download_done, null);
        listView = (SwipeListViewByDown) mainView.findViewById(R.id.fragment_download_done_listview);
        btn_select_all = (Button) mainView.findViewById(R.id.fragment_download_done_btn_select_all);
        btn_delete = (Button) mainView.findViewById(R.id.fragment_download_done_btn_delete);
        rlEmpty = (RelativeLayout) mainView.findViewById(R.id.fragment_download_done_rl_empty);
        // The empty view starts hidden; setAdapter and showEmptyView switch between it and the
        // list.
        rlEmpty.setVisibility(View.GONE);
    }

    public void setAdapter(final DownloadDoneAudioAdapter adapter) {
        // Returns early before attach or view creation, while act or listView is still null.
        if (listView == null || adapter == null || act == null) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                if(act.theEditor != null) {
                    act.theEditor.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(adapter);
                act.setRightButton("编辑","#000000");
            }
        });
    }

    public void refreshAdapter(final DownloadDoneAudioAdapter adapter, final List<DownloadCoursewareEntity> entityList) {
        if (adapter == null || entityList == null || act == null) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setList calls notifyDataSetChanged, which is why the call is posted to the UI
                // thread.
                adapter.setList(entityList);

            }
        });

    }

    public void showEdit() {
        if (presenter == null) {
            return;
        }
        presenter.showEdit();

        // The right button label changes only after the presenter has entered edit mode.
        act.setRightButton("删除");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Whenever the fragment becomes visible to the user, edit mode is left.
        if (isVisibleToUser) {
            vanishEdit();
        }
    }

    public void vanishEdit() {
        if (presenter == null || act == null) {
            return;
        }
        presenter.vanishEdit();

        act.setRightButton("编辑");
    }

    public void setDeleteCount(final int count) {
        if (count < 0 || act == null) {
            return;
        }

        // The subtitle is set on the calling thread, while the delete button is updated on the UI
        // thread.
        act.setSubTitle("选中" + count + "项");

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero selected shows the plain label in one colour; a count of 3 shows the label
                // followed by (3) in another colour.
                if (count == 0) {
                    btn_delete.setText("删除");
                    btn_delete.setTextColor(Color.parseColor("#62615f"));
                } else {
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
        if (listView == null || act == null) {
            return;
        }
        //如果列表是空
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlEmpty.setVisibility(View.VISIBLE);
                // The host's setDataList is called before the list is hidden.
                act.setDataList();
                listView.setVisibility(View.GONE);

            }
        });
    }

    public void showSelectAll() {
        if (act == null) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_select_all.setText("全选");
            }
        });
    }

    public void showDeleteAll() {
        if (act == null) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_select_all.setText("取消全选");
            }
        });
    }

    public void selectAll() {

        if (presenter != null) {
            presenter.selectAll();
        }
    }

    public void deleteFile() {
        if (presenter != null) {
            presenter.deleteFile();
        }
        if (act == null){
            return;
        }
        // The statistics event is sent after the delete request, whether or not a presenter
        // existed.
        StatService.trackCustomEvent(act,"mydownloadlist-radio-delete");
    }
}
