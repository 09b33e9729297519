/*
 * Shows the user's collected recordings as a paged list. It asks the presenter for pages of the
 * collection, keyed by the account phone number, and the presenter answers through setData or
 * onError, which replace the list on page 1 and append to it on later pages. pageNumber is shared
 * state: refresh, a CollectionEvent and load-more set it before each request, and the callbacks
 * read it to choose between replacing and appending. Item taps start playback, while the more
 * button and long press open dialogs whose confirmations come back to clickConfirm with a flag
 * naming the action. recordsEntity and position hold the item chosen last, and onCollectSuccess
 * removes that row.
 */
package com.zenvetia.staffapp.main.recordings.collection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.semi.ContentView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.RecordsDataMarkUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;
import com.zenvetia.staffapp.main.recordings.adapter.CollectionAdapter;
import com.zenvetia.staffapp.main.recordings.entity.RecommendListResult;
import com.zenvetia.staffapp.main.recordings.event.CollectionEvent;
import com.zenvetia.staffapp.main.recordings.event.RecordsEvent;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsPlayListManager;
import com.zenvetia.staffapp.main.recordings.recommend.RecommendPresenter;
import com.zenvetia.staffapp.main.recordings.recommend.RecommendView;
import com.zenvetia.staffapp.main.recordings.utils.RecordUtils;
import com.zenvetia.staffapp.main.recordings.view.RecordLoadMoreView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives list and collect results as a RecommendView, retry taps from the status view, and
 * confirm or cancel answers from RecordUtils dialogs.
 */
public class CollectionFragment extends BaseFragment implements RecommendView, ZenvetiaStatusView.ErrorEventListener, RecordUtils.DialogCallback {
    @BindView(R2.id.status_view)
    ZenvetiaStatusView statusView;
    @BindView(R2.id.pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    private CollectionAdapter recommendAdapter;

    /**
     * A value of 1 means the next result replaces the list. onError decrements it after a failed
     * later page, so the next load-more asks for that page again.
     */
    int pageNumber = 1;
    /**
     * A first page with fewer than this many records ends load-more at once.
     */
    int pageSize = 10;
    private Unbinder unbinder;
    private RecommendPresenter<RecommendView> presenter;
    /**
     * Holds the record last tapped, long-pressed or opened in the more dialog; clickConfirm acts
     * on it after the user confirms.
     */
    private RecordsEntity recordsEntity;

    RecyclerView recyclerView;
    ContentView mContentView;
    /**
     * The adapter index set by the more button and by long press, but not by a plain tap;
     * onCollectSuccess removes the row at this index.
     */
    private int position=0;

    /**
     * The flags are passed to RecordUtils.showDialog and handed back to clickConfirm to pick the
     * confirmed action.
     */
    private static final int DOWNLOAD_FLAG=1;
    private static final int COLLECT_FLAG=2;
    private static final int PLAY_FLAG=3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which uses statusView and pullToRefresh.
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView unregisters this, so each view lifetime registers exactly once.
        EventBus.getDefault().register(this);

        presenter = new RecommendPresenter<>(getContext());
        // The presenter is attached before the first request, so its callbacks have a view to
        // reach.
        presenter.onAttach(this);
        // The adapter is created here, before the request, because setData and onError use it.
        initView();
        presenter.getCollectionList(AccountUtils.getPhoneNum(getContext()),pageNumber,pageSize);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//事件处理在主线程
    public void onMessageEvent(CollectionEvent event) {
        // Reloads from page 1 and disables load-more until setData or onError re-enables it, so a
        // load-more request cannot overlap the reload.
        pageNumber = 1;
        recommendAdapter.setEnableLoadMore(false);
        presenter.getCollectionList(AccountUtils.getPhoneNum(getContext()),pageNumber,pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.onDetach();
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * initPullRefresh must run first because it assigns recyclerView, which the following lines
     * use.
     */
    private void initView() {
        statusView.setErrorListener(this);
        statusView.showLoadingView();
        initPullRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendAdapter = new CollectionAdapter(R.layout.item_recording_recommend, new ArrayList<RecordsEntity>() );
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                recordsEntity = (RecordsEntity) recommendAdapter.getItem(position);
                // On mobile data, when no download way has been saved, the user is asked first
                // with PLAY_FLAG. Confirming plays through clickConfirm and saves the choice, so
                // later taps skip the prompt.
                if (Utils.isMobile(getActivity()) && !AccountUtils.getDownloadWay(getActivity())) {
                    RecordUtils.showDialog(getActivity(), getString(R.string.network_type_title), getString(R.string.network_type_play), CollectionFragment.this, PLAY_FLAG);
                } else {
                    // The whole loaded list becomes the play list, and the tapped record is handed
                    // to the playing screen.
                    RecordsPlayListManager.getDefault().sePlayList(recommendAdapter.getData());
                    ARouter.getInstance().build("/main/PlayingActivity").
                            withSerializable(KeyConstant.RECORDS_ENTITY, recordsEntity). // 传递JavaBean
                                    navigation();

                }
            }
        });

        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the more icon reacts; taps on other child views are ignored.
                if (view.getId() == R.id.iv_more_operation) {
                    recordsEntity = (RecordsEntity) recommendAdapter.getItem(position);
                    CollectionFragment.this.position = position;
                    showMoreDialog(recordsEntity);
                }
            }
        });
        recommendAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                recordsEntity = (RecordsEntity) recommendAdapter.getItem(position);
                CollectionFragment.this.position = position;
                showLongClickDialog();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        recyclerView.setAdapter(recommendAdapter);

        recommendAdapter.setLoadMoreView(new RecordLoadMoreView());
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request; onError rolls it back if that page
                // fails.
                pageNumber++;
                presenter.getCollectionList(AccountUtils.getPhoneNum(getContext()),pageNumber,pageSize);
            }
        }, recyclerView);
    }

    private void showLongClickDialog() {
        new AlertDialog.Builder(getContext()).setItems(new String[]{getString(R.string.cancel_collection)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCancelDialog();
            }
        }).show();
    }

    /**
     * Used both by the long-press menu and by the collect entry of the more dialog. Confirming
     * arrives as COLLECT_FLAG.
     */
    public void showCancelDialog() {
        RecordUtils.showDialog(getActivity(), getString(R.string.cancel_collection_title), getString(R.string.cancel_collection_content), CollectionFragment.this, COLLECT_FLAG);
    }

    @Override
    public void clickConfirm(int flag) {
        switch (flag) {
            case DOWNLOAD_FLAG:
                // Posts a RecordsEvent for the chosen record and saves the download way, so later
                // downloads on mobile data skip the prompt.
                EventBus.getDefault().post(new RecordsEvent(this.recordsEntity));
                AccountUtils.saveDownloadWay(getActivity(), true);
                break;
            case COLLECT_FLAG:
                RecordsDataMarkUtils.dataMark("collectRecord", new Gson().toJson(this.recordsEntity));
                // The last argument flips the state: a collect value of 1 sends 0, and any other
                // value sends 1.
                presenter.collectRecording(AccountUtils.getPhoneNum(getContext()), this.recordsEntity.getCallId(),
                        this.recordsEntity.getCollect() == 1 ? 0 : 1);
                break;
            case PLAY_FLAG:
                RecordsPlayListManager.getDefault().sePlayList(recommendAdapter.getData());
                ARouter.getInstance().build("/main/PlayingActivity").
                        withSerializable(KeyConstant.RECORDS_ENTITY, this.recordsEntity). // 传递JavaBean
                                navigation();
                AccountUtils.saveDownloadWay(getActivity(), true);
                break;
        }
    }

    @Override
    public void clickCancel() {

    }

    private void initPullRefresh() {
        // The RecyclerView is the one wrapped by the pull-to-refresh view. A pull resets to page 1
        // and pauses load-more, as a CollectionEvent does.
        recyclerView = pullToRefresh.getRefreshableView();
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageNumber = 1;
                recommendAdapter.setEnableLoadMore(false);
                presenter.getCollectionList(AccountUtils.getPhoneNum(getContext()),pageNumber,pageSize);
            }
        });
    }

    @Override
    public void setData(RecommendListResult data) {
        // On page 1, hide any error view and end the refresh spinner before filling the list.
        if (pageNumber == 1) {
            statusView.dismissErrorView();
            pullToRefresh.onRefreshComplete();
            if (data != null && data.getResultMessage() != null && data.getResultMessage().getRecords() != null && data.getResultMessage().getRecords().size() > 0){
                recommendAdapter.setNewData(data.getResultMessage().getRecords());
                // For example, 7 records with pageSize 10 ends load-more. Exactly 10 completes it,
                // so another page may be asked for.
                if (data.getResultMessage().getRecords().size() < pageSize) {
                    recommendAdapter.loadMoreEnd(false);
                }else {
                    recommendAdapter.loadMoreComplete();
                }
            }else {
                // A null, incomplete or empty result clears the list and shows the empty view.
                recommendAdapter.getData().clear();
                recommendAdapter.notifyDataSetChanged();
                statusView.showEmptyView();
            }
        }else {
            if (data != null && data.getResultMessage() != null && data.getResultMessage().getRecords() != null && data.getResultMessage().getRecords().size() > 0) {
                recommendAdapter.addData(data.getResultMessage().getRecords());
                recommendAdapter.loadMoreComplete();
                // Load-more stops once the loaded count reaches getMaxRecord. For example, with
                // maxRecord 25, a third page adding 5 records gives 25 >= 25 and ends it.
                if (recommendAdapter.getData().size() >= data.getResultMessage().getMaxRecord()){
                    recommendAdapter.loadMoreEnd(false);
                }
            } else {
                // An empty later page also ends load-more.
                recommendAdapter.loadMoreEnd(false);
            }
        }
        // Re-enables the load-more that a refresh or CollectionEvent turned off.
        recommendAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onCollectSuccess(String data) {
        // Removes the row at position, which the more button or long press set, and shows the
        // empty view when no rows are left.
        if (recordsEntity != null){
            recommendAdapter.remove(position);
            if (recommendAdapter.getData().size() == 0){
                statusView.showEmptyView();
            }
        }
    }

    @Override
    public void onCollectFailed(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void onRetryClick() {
        // Retries with the current pageNumber; after a page-1 failure that is still 1.
        presenter.getCollectionList(AccountUtils.getPhoneNum(getContext()),pageNumber,pageSize);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        recommendAdapter.setEnableLoadMore(true);
        // A page-1 failure clears the list and shows the error view. A later-page failure rolls
        // pageNumber back and marks load-more as failed.
        if (pageNumber == 1) {
            pullToRefresh.onRefreshComplete();
            recommendAdapter.getData().clear();
            recommendAdapter.notifyDataSetChanged();
            statusView.showErrorView();
            ToastUtil.showShort(message);
        } else {
            pageNumber--;
            recommendAdapter.loadMoreFail();
            ToastUtil.showShort(message);
        }
    }

    /**
     * Builds the operation sheet with share, download and collect entries for one record. The
     * parameter hides the field of the same name, and callers pass the field's value.
     */
    public void showMoreDialog(final RecordsEntity recordsEntity) {
        mContentView = new ContentView.Builder(getActivity())
                .setLayoutRes(R.layout.records_operation_layout)
                .setShareCommonLayout(true)
                .setCancelable(true)
                .setRightBtnStr(getString(R.string.app_close))
                .setShowColor("#37669b")
                .setDismissColor("#41A4FF")
                .setOnClickListener(new ContentView.OnClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        mContentView.dismiss();
                    }

                    @Override
                    public void onBottomClick(View view) {
                    }

                    @Override
                    public void onRightClick(View view) {
                    }
                })
                .build();
        mContentView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordUtils.shareFriend(getContext(), recordsEntity);
                mContentView.dismiss();
            }
        });
        final TextView tvDownload = (TextView) mContentView.findViewById(R.id.tv_download);
        // The download entry shows as selected when a download task already exists for this
        // record.
        tvDownload.setSelected(DownloadTasksManager.getImpl().isHasTask(recordsEntity));
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same mobile-data check as playback, but with DOWNLOAD_FLAG. Otherwise
                // it posts the download event directly and marks the entry selected.
                if (Utils.isMobile(getActivity()) && !AccountUtils.getDownloadWay(getActivity())) {
                    RecordUtils.showDialog(getActivity(), getString(R.string.network_type_title), getString(R.string.network_type_content), CollectionFragment.this, DOWNLOAD_FLAG);
                } else {
                    EventBus.getDefault().post(new RecordsEvent(recordsEntity));
                    tvDownload.setSelected(true);
                }


            }
        });
        TextView collectView = (TextView) mContentView.findViewById(R.id.tv_collection);
        // A collect value of 0 gives an unselected entry with the collect label. Any other value
        // gives a selected entry with the cancel label.
        collectView.setSelected(recordsEntity.getCollect() != 0);
        collectView.setText(recordsEntity.getCollect() == 0 ?
                R.string.collection : R.string.cancel_collection);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both states lead to the same confirm dialog; confirming flips the state in
                // clickConfirm.
                showCancelDialog();
                mContentView.dismiss();
            }
        });
        mContentView.show();
    }



}
