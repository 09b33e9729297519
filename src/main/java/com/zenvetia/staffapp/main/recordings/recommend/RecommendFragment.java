/*
 * Shows the recommended call recordings as a pull-to-refresh list loaded page by page, and lets
 * the user play, share, download or collect an item. Pages come from a RecommendPresenter and
 * return through setData or onError. pageNumber and recordsEntity are shared state that those
 * callbacks and the click handlers both read and change. On a mobile network, play and download
 * first ask for confirmation until the user has accepted once. The dialog's download and collect
 * buttons reuse the same confirmation callback, told apart by the *_FLAG values passed to
 * clickConfirm.
 */
package com.zenvetia.staffapp.main.recordings.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.main.recordings.adapter.RecommendAdapter;
import com.zenvetia.staffapp.main.recordings.entity.RecommendListResult;
import com.zenvetia.staffapp.main.recordings.event.CollectionEvent;
import com.zenvetia.staffapp.main.recordings.event.RecordsEvent;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsPlayListManager;
import com.zenvetia.staffapp.main.recordings.utils.RecordUtils;
import com.zenvetia.staffapp.main.recordings.view.RecordLoadMoreView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements RecommendView, ZenvetiaStatusView.ErrorEventListener, RecordUtils.DialogCallback {
    private RecommendPresenter<RecommendView> presenter;
    private RecommendAdapter recommendAdapter;
    /**
     * Not bound by ButterKnife; it is the list inside pullToRefresh, taken from it in
     * initPullRefresh.
     */
    RecyclerView recyclerView;
    /**
     * The operations dialog last built by showMoreDialog, null until it is first opened;
     * onCollectSuccess updates its collect button.
     */
    ContentView mContentView;
    @BindView(R.style.deduct_detail_month_popup_anim_style)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.statusView)
    ZenvetiaStatusView statusView;
    private Unbinder unbinder;
    /**
     * Page currently requested, starting at 1: load-more increments it, refresh resets it, and
     * onError steps it back after a failed load-more.
     */
    int pageNumber = 1;
    int pageSize = 10;
    /**
     * Download history from DownloadTasksManager, handed to the adapter again in onResume so it is
     * re-read each time the fragment returns to the foreground.
     */
    private Map<String, Integer> histories;
    /**
     * Identifiers passed to RecordUtils.showDialog and returned to clickConfirm, telling which
     * action the confirmation was raised for.
     */
    private static final int DOWNLOAD_FLAG = 1;
    private static final int COLLECT_FLAG = 2;
    private static final int PLAY_FLAG = 3;

    /**
     * Item the user last tapped or opened the dialog for; the dialog buttons, the confirmation and
     * the collect callbacks act on it rather than on a list position.
     */
    private RecordsEntity recordsEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zenvetia.staffapp.main.R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created and attached before initView and the first request, so its
        // callbacks have a view to reach.
        presenter = new RecommendPresenter<>(getContext());
        presenter.onAttach(this);
        initView();
        histories = DownloadTasksManager.getImpl().getHistory();
        presenter.getRecommendList(AccountUtils.getPhoneNum(getContext()), pageNumber, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter before the bound views are released.
        presenter.onDetach();
        if (unbinder != null)
            unbinder.unbind();
    }

    private void initView() {
        statusView.setErrorListener(this);
        statusView.showLoadingView();
        // initPullRefresh must run first because it assigns recyclerView, which the next lines
        // use.
        initPullRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendAdapter = new RecommendAdapter(com.zenvetia.staffapp.main.R.layout.item_recording_recommend, new ArrayList<RecordsEntity>());
        recommendAdapter.setHistories(histories);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The analytics rank is 1-based: tapping position 0 records rank "1".
                    jsonObject.put("rank", "" + (position + 1));
                    RecordsDataMarkUtils.dataMark("clickRecommendRecordNum", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recordsEntity = (RecordsEntity) recommendAdapter.getItem(position);
                // On a mobile connection without the saved permission, playing waits for the
                // PLAY_FLAG confirmation; otherwise it starts at once.
                if (Utils.isMobile(getActivity()) && !AccountUtils.getDownloadWay(getActivity())) {
                    RecordUtils.showDialog(getActivity(), getString(com.zenvetia.staffapp.main.R.string.network_type_title),
                            getString(com.zenvetia.staffapp.main.R.string.network_type_play), RecommendFragment.this, PLAY_FLAG);
                } else {
                    // The whole loaded list becomes the play list before the player opens with the
                    // tapped entity.
                    RecordsPlayListManager.getDefault().sePlayList(recommendAdapter.getData());
                    ARouter.getInstance().build("/main/PlayingActivity")
                            .withSerializable(KeyConstant.RECORDS_ENTITY, recordsEntity)
                            .navigation();
                }
            }
        });
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.zenvetia.staffapp.main.R.id.iv_more_operation) {
                    recordsEntity = (RecordsEntity) recommendAdapter.getItem(position);
                    showMoreDialog(recordsEntity);
                }

            }
        });
        // 设置加载更多 View
        recommendAdapter.setLoadMoreView(new RecordLoadMoreView());
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances first so the request asks for the next page; onError undoes this if the
                // request fails.
                pageNumber++;
                presenter.getRecommendList(AccountUtils.getPhoneNum(getContext()), pageNumber, pageSize);
            }
        }, recyclerView);
    }

    private void initPullRefresh() {
        recyclerView = pullToRefresh.getRefreshableView();
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Refresh restarts at page 1 and disables load-more so a load-more cannot start
                // while the refresh is pending; setData and onError re-enable it.
                pageNumber = 1;
                recommendAdapter.setEnableLoadMore(false);
                presenter.getRecommendList(AccountUtils.getPhoneNum(getContext()), pageNumber, pageSize);
            }
        });
    }

    @Override
    public void setData(RecommendListResult result) {
        // Page 1 replaces the list; later pages append to it.
        if (pageNumber == 1) {
            statusView.dismissErrorView();
            pullToRefresh.onRefreshComplete();
            // A null result, null message, null records or an empty page all count as empty: the
            // list is cleared and the empty view is shown.
            if (result == null || result.getResultMessage() == null
                    || result.getResultMessage().getRecords() == null
                    || result.getResultMessage().getRecords().size() <= 0) {
                recommendAdapter.getData().clear();
                recommendAdapter.notifyDataSetChanged();
                statusView.showEmptyView();
            } else {
                recommendAdapter.setNewData(result.getResultMessage().getRecords());
                // A first page shorter than pageSize means there is nothing more; for example, 7
                // records with pageSize 10 ends loading at once.
                if (result.getResultMessage().getRecords().size() < pageSize)
                    recommendAdapter.loadMoreEnd(false);
                else
                    recommendAdapter.loadMoreComplete();
            }

        } else {
            if (result == null || result.getResultMessage() == null
                    || result.getResultMessage().getRecords() == null
                    || result.getResultMessage().getRecords().size() <= 0) {
                // An empty later page ends load-more without changing the list.
                recommendAdapter.loadMoreEnd(false);
            } else {
                recommendAdapter.addData(result.getResultMessage().getRecords());
                recommendAdapter.loadMoreComplete();
                // Ends paging once the list holds the server's total: with maxRecord 25 and
                // pageSize 10, the third page brings the size to 25 and loading stops.
                if (recommendAdapter.getData().size() >= result.getResultMessage().getMaxRecord()) {

                    recommendAdapter.loadMoreEnd(false);
                }
            }
        }
        // Re-enabled on every path, undoing the disable done when a refresh starts.
        recommendAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onCollectSuccess(String msg) {
        if (recordsEntity != null && mContentView != null) {
            // The server accepted the change, so the local flag is flipped: 1 becomes 0 and any
            // other value becomes 1, and the dialog button follows the new state.
            recordsEntity.setCollect(recordsEntity.getCollect() == 1 ? 0 : 1);
            TextView textView = (TextView) mContentView.findViewById(com.zenvetia.staffapp.main.R.id.tv_collection);
            if (textView != null) {
                textView.setSelected(recordsEntity.getCollect() != 0);
                textView.setText(recordsEntity.getCollect() == 0 ? com.zenvetia.staffapp.main.R.string.collection : com.zenvetia.staffapp.main.R.string.cancel_collection);
            }
        }
        // Posted on every success, even when the dialog or entity is missing.
        EventBus.getDefault().post(new CollectionEvent());
    }

    @Override
    public void onCollectFailed(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onRetryClick() {
        // Retries with the current pageNumber, which onError has already stepped back after a
        // load-more failure.
        presenter.getRecommendList(AccountUtils.getPhoneNum(getContext()), pageNumber, pageSize);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        recommendAdapter.setEnableLoadMore(true);
        // A first-page failure clears the list and shows the error view with its retry; a
        // later-page failure keeps the items already loaded.
        if (pageNumber == 1) {
            pullToRefresh.onRefreshComplete();
            recommendAdapter.getData().clear();
            recommendAdapter.notifyDataSetChanged();
            statusView.showErrorView();
            ToastUtil.showShort(message);
        } else {
            // Undoes the increment from onLoadMoreRequested so the next attempt asks for the same
            // page.
            pageNumber--;
            recommendAdapter.loadMoreFail();
            ToastUtil.showShort(message);
        }
    }

    /**
     * Builds a new operations dialog on every call and keeps it in mContentView; its buttons act
     * on recordsEntity, which the caller sets before calling.
     */
    public void showMoreDialog(RecordsEntity entity) {
        mContentView = new ContentView.Builder(getActivity())
                .setLayoutRes(com.zenvetia.staffapp.main.R.layout.records_operation_layout)
                .setShareCommonLayout(true)
                .setCancelable(true)
                .setRightBtnStr(getString(com.zenvetia.staffapp.main.R.string.app_close))
                .setShowColor("#37669b")
                .setDismissColor("#41A4FF")
                .setOnClickListener(new ContentView.OnClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        mContentView.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                    }

                    @Override
                    public void onBottomClick(View v) {

                    }


                }).build();
        mContentView.findViewById(com.zenvetia.staffapp.main.R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordUtils.shareFriend(getContext(), recordsEntity);
                mContentView.dismiss();
            }
        });
        final TextView tvDownload = ((TextView) mContentView.findViewById(com.zenvetia.staffapp.main.R.id.tv_download));
        // Shown selected when DownloadTasksManager already has a task for this record.
        tvDownload.setSelected(DownloadTasksManager.getImpl().isHasTask(recordsEntity));
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mobile-network gate as playing; confirming through DOWNLOAD_FLAG also saves
                // the permission, so the question is not asked again.
                if (Utils.isMobile(getActivity()) && !AccountUtils.getDownloadWay(getActivity())) {
                    RecordUtils.showDialog(getActivity(), getString(com.zenvetia.staffapp.main.R.string.network_type_title),
                            getString(com.zenvetia.staffapp.main.R.string.network_type_content), RecommendFragment.this, DOWNLOAD_FLAG);
                } else {
                    EventBus.getDefault().post(new RecordsEvent(recordsEntity));
                    tvDownload.setSelected(true);
                }
            }
        });
        final TextView tvCollection = (TextView) mContentView.findViewById(com.zenvetia.staffapp.main.R.id.tv_collection);
        tvCollection.setSelected(recordsEntity.getCollect() != 0);
        tvCollection.setText(recordsEntity.getCollect() == 0 ? com.zenvetia.staffapp.main.R.string.collection : com.zenvetia.staffapp.main.R.string.cancel_collection);
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collecting is sent at once with collect 1; uncollecting first asks for
                // confirmation, and clickConfirm then sends the toggled value.
                if (recordsEntity.getCollect() == 0) {
                    RecordsDataMarkUtils.dataMark("collectRecord", new Gson().toJson(recordsEntity));
                    presenter.collectRecording(AccountUtils.getPhoneNum(getContext()), recordsEntity.getCallId(), recordsEntity.getCollect() == 1 ? 0 : 1);
                } else {
                    RecordUtils.showDialog(getActivity(), getString(com.zenvetia.staffapp.main.R.string.cancel_collection_title),
                            getString(com.zenvetia.staffapp.main.R.string.cancel_collection_content), RecommendFragment.this, COLLECT_FLAG);
                }
            }
        });
        mContentView.show();
    }

    /**
     * Cancelling a confirmation does nothing, leaving the action undone and the permission
     * unsaved.
     */
    @Override
    public void clickCancel() {

    }

    @Override
    public void clickConfirm(int type) {
        switch (type) {
            case DOWNLOAD_FLAG:
                EventBus.getDefault().post(new RecordsEvent(recordsEntity));
                // Saved after the first accepted download or play, so later actions on a mobile
                // network skip the confirmation.
                AccountUtils.saveDownloadWay(getActivity(), true);
                break;
            case COLLECT_FLAG:
                RecordsDataMarkUtils.dataMark("collectRecord", new Gson().toJson(recordsEntity));
                presenter.collectRecording(AccountUtils.getPhoneNum(getContext()), recordsEntity.getCallId(), recordsEntity.getCollect() == 1 ? 0 : 1);
                break;
            case PLAY_FLAG:
                RecordsPlayListManager.getDefault().sePlayList(recommendAdapter.getData());
                ARouter.getInstance().build("/main/PlayingActivity")
                        .withSerializable(KeyConstant.RECORDS_ENTITY, recordsEntity)
                        .navigation();
                AccountUtils.saveDownloadWay(getActivity(), true);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the history on every resume, so downloads that changed while the fragment was
        // hidden are picked up.
        recommendAdapter.setHistories(DownloadTasksManager.getImpl().getHistory());
    }
}
