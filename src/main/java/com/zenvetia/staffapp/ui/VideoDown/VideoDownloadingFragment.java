/*
 * Hosts the in-progress download list. onCreateView inflates the layout, replaces any earlier
 * presenter, subscribes to the shared SimpleObservable and starts both download services. The
 * observer stores the latest message and progress, and bindAdapterData hands these to the adapter
 * with each new entry list. Button clicks go to the presenter, and the label updates it asks for
 * are posted to the UI thread. The observer is removed in onDestroyView; the presenter is
 * unregistered and stopped in onDestroy and before it is replaced.
 */
package com.zenvetia.staffapp.ui.VideoDown;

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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.service.DownloadIxtaVanVideoService;
import com.zenvetia.staffapp.service.SimpleObservable;
import com.zenvetia.staffapp.service.VideoDownloadService;
import com.zenvetia.staffapp.ui.Download.DownloadingListView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VideoDownloadingFragment extends Fragment {
    private VideoDownloadingPresenter presenter;
    private RelativeLayout bottomLayout;
    private DownloadingListView listView;
    private Button selectAllButton;
    private Button deleteButton;
    private View rootView;
    private Activity activity;
    private TextView titleView;
    private boolean hasLoaded = false;
    private String videoId;
    private long progress;
    private int selectedCount;

    private SimpleObservable observable;
    private MyObserver observer;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the activity that getContext returns; it stays null until
        // one of them runs.
        activity = (Activity) context;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return this.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateViews(inflater);
        // A presenter left from an earlier view is unregistered and stopped before the new one is
        // created.
        if(presenter != null) {
            presenter.unregister();
            presenter.stopRefresh();
        }
        presenter = new VideoDownloadingPresenter(this);
        observable = SimpleObservable.getInstance();
        observer = new MyObserver();
        // Added on each onCreateView and removed in onDestroyView, so each view has one observer.
        observable.addObserver(observer);
        startDownloadService();
        bindButtons();
        return rootView;
    }

    public long getProgress() {
        return progress;
    }

    public String getVideoId() {
        // Null until the observer has received its first update.
        if(videoId == null){
            return null;
        }else {
            return videoId;
        }
    }

    /**
     * java.util.Observable calls update on the notifying thread. The two values are read later,
     * when bindAdapterData's runnable runs.
     */
    class MyObserver implements Observer {
        @Override
        public void update(Observable o, Object arg1) {
            SimpleObservable observable1 = (SimpleObservable) o;
            videoId = observable1.getMessage();
            progress = observable1.getProgress();
        }
    }
    private void startDownloadService() {
        Intent intent=new Intent(activity,DownloadIxtaVanVideoService.class);
        activity.startService(intent);
    }

    private void bindButtons(){
        selectAllButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
        // Starting VideoDownloadService here means each onCreateView starts both services.
        startVideoDownloadService();
    }

    public void inflateViews(LayoutInflater inflater){
        rootView = inflater.inflate(R.layout.frag_video_downloading, null);
        titleView = (TextView) rootView.findViewById(R.id.title_view);
        listView = (DownloadingListView) rootView.findViewById(R.id.listview);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_layout);
        selectAllButton = (Button) rootView.findViewById(R.id.select_all);
        deleteButton = (Button) rootView.findViewById(R.id.delete);
    }

    public void bindAdapterData(final VideoDownloadingAdapter adapter, final List<VodDownLoadMyEntity> entities) {
        // Returns quietly if the list, data, adapter or activity is missing.
        if(listView == null || entities == null || adapter == null || activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // videoId and progress are read when the runnable runs, not when it is posted.
                adapter.setData(entities,videoId,progress);
            }
        });
    }
    public void setListAdapter(final VideoDownloadingAdapter adapter){
        if(listView == null)
            return;
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }


    private void startVideoDownloadService(){
        if(activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, VideoDownloadService.class);
            activity.startService(intent);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(observable != null && observer != null) {
            observable.deleteObserver(observer);
            observer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.unregister();
            presenter.stopRefresh();
        }
    }

    /**
     * Negative counts are ignored, and only a count of 0 changes the label. With selectedCount 3,
     * showCancelAllText leaves the delete label as it was.
     */
    public void updateDeleteText(int count) {
        if(count<0 || activity == null)
            return;
        final int c = count;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (c == 0) {
                    deleteButton.setText("删除");
                }
            }
        });

    }

    public void showSelectAllText() {
        if(activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectAllButton.setText("全选");
                // This nested call posts a second runnable, so the delete label changes after the
                // select-all label.
                updateDeleteText(0);
            }
        });

    }

    public void showCancelAllText() {
        if(activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectAllButton.setText("取消全选");
                // Uses the count stored by setSelectedCount, so that must be called first for the
                // right value.
                updateDeleteText(selectedCount);
            }
        });
    }
    public void setSelectedCount(int count){
        this.selectedCount = count;
    }

    /**
     * Forwarded to the list view, and ignored before inflateViews has run.
     */
    public void setListScrolling(boolean scrolling) {
        if(listView != null)
            listView.setScrolling(scrolling);
    }
    public void setBlockTouchView(View view){
        if(view != null && listView != null)
            listView.setBlockTouchEventView(view);
    }
}
