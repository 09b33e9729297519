/*
 * Shows the in-progress downloads, starts the download services and passes course progress from a
 * shared observable into the list. onCreateView builds the views and stops any earlier presenter's
 * receiver and timer before replacing it. It then subscribes an observer to the SimpleObservable
 * singleton and starts both download services when the app is in the foreground. The observer only
 * records the latest course id and percentage, and these reach the rows on the next refreshAdapter
 * call. The presenter drives the bottom bar, select labels and delete count through the public
 * methods, and most of these post to the UI thread.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadIxtaVanVideoService;
import com.zenvetia.course.service.SimpleObservable;
import com.zenvetia.course.service.VideoDownloadService;
import com.zenvetia.course.ui.Download.DownloadingListView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VideoDownloadingFragment extends Fragment {

    private Activity act;
    private DownloadingListView listView;
    private View mainView;
    private VideoDownloadingPresenter presenter;
    private Button btn_selectall, btn_delete;
    private RelativeLayout rl_bottom;
    private TextView tv_title;
    /**
     * Item count last reported by the presenter, shown by showDeleteAll; it is 0 until the first
     * report.
     */
    private int listSize;
    private boolean isEdit = false;
    /**
     * The latest progress and course id from the observer. They stay at 0 and null until the first
     * update.
     */
    private long videoFinish;
    private String courseId;
    private SimpleObservable simpleObservable;
    private MyObserver myObserver;

    @Override
    public void onAttach(Context activity) {
        // Both onAttach overloads store the host, so getContext and the UI posts work whichever
        // overload the platform calls.
        super.onAttach(activity);

        act = (Activity) activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        act = activity;
    }

    public Context getContext() {
        return act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initViews(inflater);

        // Stops the old presenter's receiver and timer before it is replaced, since only the new
        // presenter is kept and stopped later in onDestroy.
        if(presenter != null){
            presenter.stopBroadCastReceiver();
            presenter.stopTimer();
        }
        presenter = new VideoDownloadingPresenter(this);
        simpleObservable = SimpleObservable.getSimpleObservable();
        myObserver = new MyObserver();
        // Removed again in onDestroyView.
        simpleObservable.addObserver(myObserver);
        startIxtavanDownloadService();

        registerListner();

        return mainView;
    }


    public long getVideoFinish() {
        return videoFinish;
    }

    public String getCourseId() {
        return courseId == null ? null : courseId;
    }

    private void startIxtavanDownloadService() {
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        // The service is started with no extras.
        Intent intent = new Intent(act, DownloadIxtaVanVideoService.class);
        act.startService(intent);
    }

    private void registerListner() {

        btn_selectall.setOnClickListener(presenter);
        btn_delete.setOnClickListener(presenter);

        // The download service is started here, so it starts each time the view is created and the
        // app is in the foreground.
        startDownload();
    }

    public void initViews(LayoutInflater inflater) {

        mainView = inflater.inflate(R.layout.activity_video_downloading, null);


        tv_title = (TextView) mainView.findViewById(R.id.activity_download_return_text);
        listView = (DownloadingListView) mainView.findViewById(R.id.activity_downloading_listview);
        rl_bottom = (RelativeLayout) mainView.findViewById(R.id.activity_downloading_rl_bottom);
        btn_selectall = (Button) mainView.findViewById(R.id.activity_downloading_btn_selectall);
        btn_delete = (Button) mainView.findViewById(R.id.activity_downloading_btn_delete);

    }

    public void refreshAdapter(final VideoDownloadingAdapter adapter, final List<VodDownLoadMyEntity> entityList) {
        // A null list or adapter is ignored rather than clearing the rows.
        if (listView == null || entityList == null || adapter == null || act == null)
            return;
        // Sends the latest course id and progress along, so the matching "ixtavan" row can show
        // them.
        adapter.setEntityList(entityList, courseId, videoFinish);

    }

    public void setAdapter(final VideoDownloadingAdapter adapter) {
        if (listView == null || act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                listView.setAdapter(adapter);

            }
        });
    }

    private void startDownload() {

        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }

        if (act == null) return;

        Intent intent = new Intent();
        intent.setClass(act, VideoDownloadService.class);
        act.startService(intent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribes so the singleton no longer writes into a fragment whose view is gone.
        if (simpleObservable != null && myObserver != null) {
            simpleObservable.deleteObserver(myObserver);
            myObserver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {

            // The receiver and timer are stopped when the fragment is destroyed, and in
            // onCreateView before a new view gets a new presenter.
            presenter.stopBroadCastReceiver();
            presenter.stopTimer();
        }
    }

    public void showControl() {

        if (act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                rl_bottom.setVisibility(View.VISIBLE);

            }
        });
    }

    public void vanishControl() {
        if (act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                rl_bottom.setVisibility(View.GONE);

            }
        });
    }

    public void showStopButton() {

        if (act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Hides the bottom bar, as vanishControl does.
                rl_bottom.setVisibility(View.GONE);

            }
        });
    }

    public void setDeleteCount(final int count) {

        // Negative counts are ignored.
        if (count < 0)
            return;

        if (act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 0 resets the label. Other counts are shown on it.
                if (count == 0) {
                    btn_delete.setText("删除");
                } else {
                    btn_delete.setText("删除(" + count + ")");
                }
            }
        });
    }

    public void showSelectAll() {

        if (act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                btn_selectall.setText("全选");
                // Resets the delete count along with the label; the nested call posts to the UI
                // thread again.
                setDeleteCount(0);

            }
        });
    }

    public void showDeleteAll() {

        if (act == null)
            return;

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                btn_selectall.setText("取消全选");
                // Shows listSize, so the presenter must report the size through getListSize before
                // selecting all, or the last stored value is shown.
                setDeleteCount(listSize);

            }
        });
    }

    public void getListSize(int size) {

        listSize = size;
    }

    public void setIsScrolling(boolean isScrolling) {
        // Forwarded only once the list view exists.
        if (listView != null)
            listView.setScrolling(isScrolling);
    }

    public void setBlockTouchEventView(View view) {
        if (view == null || listView == null)
            return;

        listView.setBlockTouchEventView(view);
    }

    public void setSubTitle(final String title) {
        // Posts the title change to the UI thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_title.setText(title);
            }
        });
    }

    class MyObserver implements Observer {
        @Override
        public void update(Observable observable, Object o) {
            // The cast assumes this observer is only added to a SimpleObservable, as onCreateView
            // does.
            SimpleObservable simpleObservable = (SimpleObservable) observable;
            courseId = simpleObservable.getCourse();
            videoFinish = simpleObservable.getPercent();
        }
    }
}
