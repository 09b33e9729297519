/*
 * Lists recording downloads and starts new ones. A RecordsEvent, received on the main thread, logs
 * the entity, asks the presenter for an audio token and records a download count. onAudioSuccess
 * then builds the download URL from that token, hands the entity to the DownloadTasksManager
 * singleton and starts the task with the adapter's listener. Every change to the list ends in
 * postNotifyDataChanged, which moves the adapter refresh onto the UI thread. Deletion runs from
 * the more-options view through a confirm dialog, with mCurrentEntity carrying the chosen entity
 * from showDeleteDialog to clickConfirm.
 */
package com.zenvetia.staffapp.main.recordings.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.semi.ContentView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.RecordsDataMarkUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.adapter.RecycleViewDivider;
import com.zenvetia.staffapp.main.recordings.adapter.TaskItemAdapter;
import com.zenvetia.staffapp.main.recordings.event.MessageEvent;
import com.zenvetia.staffapp.main.recordings.event.RecordsEvent;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsDataManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsPlayListManager;
import com.zenvetia.staffapp.main.recordings.presenter.DownloadPresenter;
import com.zenvetia.staffapp.main.recordings.utils.RecordUtils;
import com.zenvetia.staffapp.main.recordings.view.RecordingsView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BaseFragment implements RecordingsView,
        ZenvetiaStatusView.ErrorEventListener, TaskItemAdapter.Callback, RecordUtils.DialogCallback {

    @BindView(R.id.status_view)
    ZenvetiaStatusView statusView;
    @BindView(R.id.recycler_view)
    RecyclerView rcyView;

    /**
     * Tag passed to RecordUtils.showDialog and checked in clickConfirm, so only the delete dialog
     * opened here triggers a deletion.
     */
    private static final int DOWNLOAD_FLAG = 1;
    Unbinder binder;
    private Dialog dialog;
    private Activity act;

    private TaskItemAdapter adapter;
    public DownloadPresenter mPresenter;

    ContentView mContentView;
    /**
     * Set in showDeleteDialog and read in clickConfirm, because the dialog callback hands back
     * only the flag, not the entity.
     */
    RecordsEntity mCurrentEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recordings_layout, container, false);
        binder = ButterKnife.bind(this, view);
        // Registered once per view and unregistered in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initData must run first: it creates mPresenter, which the next line dereferences.
        initData();
        mPresenter.getDownloadData();
    }

    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context makes this cast throw
        // ClassCastException.
        act = (Activity) context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can arrive before onViewCreated, while adapter and statusView are
            // still null, hence the null checks.
            if (adapter != null && statusView != null && adapter.getItemCount() == 0) {
                statusView.showEmptyView();
            }
            postNotifyDataChanged();
        }
    }


    public void initData() {
        // The presenter reports back to this fragment through the RecordingsView methods below and
        // is detached in onDestroyView.
        mPresenter = new DownloadPresenter(this, new RecordsDataManager(AppInstance.INSTANCE));
        rcyView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyView.setAdapter(adapter = new TaskItemAdapter(this, getActivity()));
        rcyView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                (int) Utils.dip2px(getContext(), 10), getResources().getColor(R.color.b_c_fafafa)));
        // Binds the download service if it is not yet connected; the weak reference lets the
        // singleton's connect listener refresh this view without keeping the fragment alive after
        // it is gone.
        DownloadTasksManager.getImpl().onCreate(new WeakReference<>(this));
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter callback first keeps late adapter events from reaching a fragment
        // whose views are being torn down.
        if (adapter != null)
            adapter.setCallback(null);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        binder.unbind();
        mPresenter.onDetach();
    }

    @Override
    public void onCollectSuccess(String message) {

    }

    @Override
    public void onCollectFailed(String message) {

    }

    @Override
    public void setRecordsData(List<RecordsEntity> entities, int allPages) {
        // The arguments are not stored here; the call only triggers a refresh of the adapter.
        postNotifyDataChanged();
    }

    @Override
    public void postNotifyDataChanged() {
        // Callers such as the download service listener may run off the main thread, so the
        // refresh is posted to the UI thread; a detached fragment, whose activity is null, skips
        // it.
        if (adapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public void onRetryClick() {
        statusView.showLoadingView();
    }

    @Override
    public void onError(String resultMsg) {
        super.onError(resultMsg);
    }


    @Override
    public void showMoreDialog(final RecordsEntity recordsEntity) {
        // Builds the more-options view for one entity; its delete and share rows are wired below,
        // and each closes the view after acting.
        mContentView = new ContentView.Builder(getActivity())
                .setLayoutRes(R.layout.records_download_more_layout)
                .setShareCommonLayout(true)
                .setCancelable(true)
                .setRightBtnStr(getString(R.string.app_close))
                .setShowColor("#37669b")
                .setDismissColor("#41A4FF")
                .setOnClickListener(new ContentView.OnClickListener() {
                    @Override
                    public void onLeftClick(View anchorView) {
                        mContentView.dismiss();
                    }

                    @Override
                    public void onRightClick(View anchorView) {

                    }

                    @Override
                    public void onBottomClick(View anchorView) {

                    }
                }).build();
        mContentView.findViewById(R.id.records_delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the confirm dialog; the entity is actually removed later, in
                // clickConfirm.
                showDeleteDialog(recordsEntity);
                mContentView.dismiss();
            }
        });
        mContentView.findViewById(R.id.records_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same entity the options view was opened for, then closes the view.
                RecordUtils.shareFriend(getContext(), recordsEntity);
                mContentView.dismiss();
            }
        });
        mContentView.show();
    }

    @Override
    public void showDeleteDialog(RecordsEntity recordsEntity) {
        this.mCurrentEntity = recordsEntity;
        RecordUtils.showDialog(getActivity(), getString(R.string.delete_dialog_title), getString(R.string.delete_dialog_content), this, DOWNLOAD_FLAG);
    }

    @Override
    public void clickCancel() {
    }

    @Override
    public void clickConfirm(int flag) {
        if (DOWNLOAD_FLAG == flag) {
            DownloadTasksManager.getImpl().deleteRecordsData(mCurrentEntity);
            // Counted after the deletion, so removing the last item switches to the empty view.
            if (adapter != null && adapter.getItemCount() == 0) {
                statusView.showEmptyView();
            }
            postNotifyDataChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordsEvent event) {
        if (event != null) {
            RecordsEntity entity = event.entity;
            // Logs the entity as JSON under "downloadRecord" before any request is made.
            RecordsDataMarkUtils.dataMark("downloadRecord", new Gson().toJson(entity));
            getRecordsUrl(entity);
            // The download count is reported together with the audio request, with both keyed by
            // the account's phone number.
            mPresenter.addDownloadCount(entity, AccountUtils.getPhoneNum(getContext()));
        }

    }

    @Override
    public void getRecordsUrl(RecordsEntity entity) {
        // Clears an earlier error view so a stale error is not shown while the new request runs.
        statusView.dismissErrorView();
        mPresenter.getAudioURL(entity, AccountUtils.getPhoneNum(getContext()));
    }

    @Override
    public void setCompletedEntity(List<RecordsEntity> entity) {
        // Completed downloads become the play list held by RecordsPlayListManager.
        RecordsPlayListManager.getDefault().sePlayList(entity);
    }

    @Override
    public void onAudioSuccess(RecordsEntity recordsEntity, String token) {
        // An empty or null token does nothing: no task is added and no message is shown.
        if (!TextUtils.isEmpty(token)) {
            // Example: token T and call id C give recordingDomain() +
            // "callRecordAudio/planCallAudioRecord.do?token=T&callId=C"; createPath keeps only the
            // part from the first '&', so the save path depends on the call id, not on the token.
            recordsEntity.setUrl(NetEnv.recordingDomain() + "callRecordAudio/planCallAudioRecord.do?" +
                    "token=" + token + "&callId=" + recordsEntity.getCallId());
            // The entity is stored in the manager and the database even when the adapter is null
            // and the download is therefore never started.
            DownloadTasksManager.getImpl().addTask(recordsEntity);
            if (adapter == null)
                return;
            DownloadTasksManager.getImpl().startTask(adapter.getTaskDownloadListener(), recordsEntity);
            // While this page is hidden, a MessageEvent tells other subscribers that a new
            // download has begun.
            if (!getUserVisibleHint()) {
                EventBus.getDefault().post(new MessageEvent());
            }
            statusView.dismissEmptyView();
            postNotifyDataChanged();
        }
    }

    @Override
    public void onAudioFailed(String msg) {
        // Failure only shows a toast; no task is created.
        ToastUtil.showShort(msg);
    }


}
