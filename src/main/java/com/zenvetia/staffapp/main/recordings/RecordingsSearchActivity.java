/*
 * Searches call recordings by keyword and shows paged results in a list, with play, share,
 * download and collect actions for each row. Pressing the keyboard search action in the action-bar
 * box checks the text, resets to page 1 and asks the presenter, which answers through
 * setRecordsData or onError. Scrolling to the end raises pageNumber and requests the next page.
 * recordsEntity holds the last tapped row and is read later by the more dialog, clickConfirm and
 * onCollectSuccess. When Utils.isMobile is true and AccountUtils.getDownloadWay is false, play and
 * download first show a RecordUtils dialog, and its confirm comes back through clickConfirm with a
 * flag.
 */
package com.zenvetia.staffapp.main.recordings;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.semi.ContentView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.RecordsDataMarkUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;
import com.zenvetia.staffapp.main.recordings.adapter.RecycleViewDivider;
import com.zenvetia.staffapp.main.recordings.adapter.SearchResultAdapter;
import com.zenvetia.staffapp.main.recordings.event.CollectionEvent;
import com.zenvetia.staffapp.main.recordings.event.RecordsEvent;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsPlayListManager;
import com.zenvetia.staffapp.main.recordings.presenter.SearchPresenter;
import com.zenvetia.staffapp.main.recordings.utils.RecordUtils;
import com.zenvetia.staffapp.main.recordings.view.RecordingsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordingsSearchActivity extends SwipeBackActivity implements RecordingsView, ZenvetiaStatusView.ErrorEventListener, RecordUtils.DialogCallback {
    @BindView(R2.id.status_view)
    ZenvetiaStatusView statusView;//状态view
    @BindView(R2.id.tv_search_result_size)
    TextView tvSearchResult;//搜索结果数量
    @BindView(R2.id.rcy_search)
    RecyclerView rcyView;//rcy搜索列表
    /**
     * Attached in initData and detached in onDestroy, so it only calls back while the activity is
     * alive.
     */
    public SearchPresenter<RecordingsView> mPresenter;
    private SearchResultAdapter resultAdapter;
    RecordsEntity mCurrentEntity;//当前点击的录音记录，用于下载
    private ImageView ivClose;
    /**
     * One-based page index, reset to 1 by a new search and raised by load-more; setRecordsData
     * uses it to tell a replacing first page from an appended page.
     */
    int pageNumber = 1;
    /**
     * A first page shorter than this ends paging at once.
     */
    int pageSize = 30;
    private EditText searchEt;
    /**
     * Last row tapped or opened in the more dialog; confirm callbacks and onCollectSuccess act on
     * it, not on a row passed to them.
     */
    private RecordsEntity recordsEntity;
    /**
     * Only the newest more dialog is kept; onCollectSuccess looks up its collection button here.
     */
    ContentView mContentView;
    /**
     * These flags are passed to RecordUtils.showDialog and come back as the type in clickConfirm,
     * which picks the action from them.
     */
    private static final int DOWNLOAD_FLAG = 1;
    private static final int COLLECT_FLAG = 2;//收藏标志
    private static final int PLAY_FLAG = 3;//播放标志
    Unbinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recordings_search_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The returned Unbinder is kept so onDestroy can clear the bound views.
        binder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mPresenter = new SearchPresenter<>();
        mPresenter.onAttach(this);
        statusView.setEmptyResource(R.string.records_search_empty, R.drawable.records_search_empty_icon);
        statusView.setErrorResource(R.string.records_search_error,R.drawable.records_search_error_icon);
        statusView.setErrorListener(this);
        //设置recyclerView的adapter
        rcyView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(R.layout.records_download_info, new ArrayList<RecordsEntity>());
        // On mobile data with no saved choice the dialog is shown instead; its confirm runs the
        // same navigation under PLAY_FLAG.
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//跳转到播放页面
                recordsEntity = (RecordsEntity) adapter.getItem(position);
                if(Utils.isMobile(RecordingsSearchActivity.this)&&!AccountUtils.getDownloadWay(RecordingsSearchActivity.this)){
                    RecordUtils.showDialog(RecordingsSearchActivity.this,getString(R.string.network_type_title),
                            getString(R.string.network_type_play),RecordingsSearchActivity.this,PLAY_FLAG);
                }else{
                    // The full loaded result list becomes the play list before the player is
                    // opened with the tapped entity.
                    RecordsPlayListManager.getDefault().sePlayList(resultAdapter.getData());
                    ARouter.getInstance().build("/main/PlayingActivity").withSerializable(KeyConstant.RECORDS_ENTITY, recordsEntity).navigation();
                }
            }
        });
        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the more icon in a row opens the dialog; taps on other child views are
                // ignored.
                if (view.getId() == R.id.iv_more_operation) {
                    recordsEntity = (RecordsEntity) resultAdapter.getItem(position);
                    showMoreDialog(recordsEntity);
                }
            }
        });
        rcyView.setAdapter(resultAdapter);
        rcyView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL
                , (int) Utils.dip2px(this, 10.0F), getResources().getColor(R.color.b_c_fafafa)));
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, and the query is read from the box again,
                // so text edited since the last search is used for the next page.
                pageNumber++;
                mPresenter.getSearchData(AccountUtils.getPhoneNum(RecordingsSearchActivity.this)
                        , searchEt.getText().toString().trim(), pageNumber, pageSize);
            }
        }, rcyView);
        statusView.setEmptyResource(R.string.records_search_empty,R.drawable.records_search_empty_icon);
    }


    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_search;
    }

    @Override
    protected void setupActionBarListener() {
        // With no custom action bar no listeners are set and searchEt stays unset.
        if (customActionBar == null) {return;}
        View tvCancel = customActionBar.findViewById(R.id.tv_search_cancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordingsSearchActivity.this.finish();
                }
            });
        }
        searchEt = (EditText) customActionBar.findViewById(R.id.et_records_search);
        ivClose = (ImageView) customActionBar.findViewById(R.id.iv_search_close);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query; returning false lets the editor do its
                // default handling too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = searchEt.getText().toString().trim();
                    // An analytics event carries the raw query as {"key": text}; a JSON failure is
                    // only logged and the search still runs.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("key", searchContent);
                        RecordsDataMarkUtils.dataMark("clickRecordSearchButton", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Examples of the check below: "12345" is all digits with 5 < 6 and is
                    // rejected; "1234567890" has 10 digits and is rejected; "12345678901" passes;
                    // "ab12" is not all digits and passes. Empty text gives 0 == 0 and 0 < 6, so
                    // it shows the error view as well.
                    int subNum = numberCount(searchContent);
                    int count = searchContent.length();
                    // 含特殊字符、中文，或纯数字但位数不符时视为无效输入
                    if (compileExChar(searchContent) || isContainChinese(searchContent)
                            || (subNum==count&&(subNum<6||subNum>11||subNum==10))) {
                        // Invalid input clears the old results and hides the count, and the error
                        // view shows with no retry button.
                        resultAdapter.getData().clear();
                        tvSearchResult.setVisibility(View.GONE);
                        statusView.showErrorView();
                        statusView.setErrorRetryVisible(View.GONE);
                        postNotifyDataChanged();
                    } else {
                        // A new valid search always starts again from page 1.
                        pageNumber = 1;
                        if (!TextUtils.isEmpty(searchContent)) {
                            statusView.showLoadingView();
                            // Old rows are dropped before the request; the loading view covers the
                            // list until setRecordsData or onError.
                            resultAdapter.getData().clear();
                            mPresenter.getSearchData(AccountUtils.getPhoneNum(getApplicationContext())
                                    , searchContent, pageNumber, pageSize);
                        }
                    }
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, clearing included, shows the close icon.
                ivClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //设置弹出键盘
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();
        // The keyboard is shown 200 ms later from a Timer thread, and the timer cancels itself
        // after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEt, 0);
                timer.cancel();
            }
        }, 200);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the watcher, which makes the icon visible, so it must be hidden
                // after this call, not before.
                searchEt.setText("");
                statusView.dismissErrorView();
                ivClose.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 判断字符串是否包含特殊字符
     */
    private boolean compileExChar(String str){
        // One character class of ASCII and full-width punctuation; find() rejects the text if any
        // single one appears anywhere. '-', '_' and spaces are not in the class, so "a_b" passes
        // while "a.b" does not.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
    /**
     * @return 判断是否包含中文
     */
    public boolean isContainChinese(String newStr) {
        // Tests for any character in the CJK ideograph block; full-width punctuation lies outside
        // it and is caught by compileExChar.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(newStr);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public int numberCount(String str){
        // Counts only the ASCII digits 0 to 9; the caller compares this with the length to find
        // all-digit input.
        char[] strArr = str.toCharArray();
        int count = 0;
        for(int i = 0; i < strArr.length; i++){
            if(strArr[i] >= '0' && strArr[i] <= '9'){
                count++;
            }
        }
        return count;
    }
    @Override
    public void setRecordsData(List<RecordsEntity> data, int count) {
        // A null list, or an empty first page, shows the empty view; an empty later page falls
        // through to loadMoreEnd below.
        if (data == null || (data.size() == 0 && pageNumber == 1)) {
            tvSearchResult.setVisibility(View.GONE);
            statusView.showEmptyView();
            return;
        }
        if (pageNumber == 1) {
            statusView.dismissErrorView();
            statusView.dismissEmptyView();
            resultAdapter.getData().clear();
            // Example with pageSize 30: a first page of 12 rows ends paging and turns load-more
            // off, while 30 rows leaves it on.
            if (data.size() < pageSize) {
                resultAdapter.loadMoreEnd(false);
                resultAdapter.setEnableLoadMore(false);
            } else {
                resultAdapter.loadMoreComplete();
            }
            if (data != null && data.size() > 0) {
                resultAdapter.setNewData(data);
                tvSearchResult.setVisibility(View.VISIBLE);
                // count is the total given by the presenter, not the number of rows loaded so far.
                tvSearchResult.setText("共" + count + "条信息");
            } else {
                statusView.showEmptyView();
            }
            resultAdapter.notifyDataSetChanged();
        } else {
            if (data.size() > 0) {
                resultAdapter.loadMoreComplete();
                resultAdapter.addData(data);
                tvSearchResult.setVisibility(View.VISIBLE);
                tvSearchResult.setText("共" + count + "条信息");
                // Example: with count 65, pages of 30, 30 and 5 reach 65 rows, and paging ends
                // after the third page.
                if (resultAdapter.getData().size() >= count) {
                    resultAdapter.loadMoreEnd(false);
                }
            } else {
                resultAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The toast shows the presenter's message over the error view, whose retry button calls
        // onRetryClick.
        tvSearchResult.setVisibility(View.GONE);
        statusView.showErrorView();
        postNotifyDataChanged();
        ToastUtil.showShort(errorMessage);
    }

    //更多弹窗
    public void showMoreDialog(final RecordsEntity recordsEntity) {
        mContentView = new ContentView.Builder(this).setLayoutRes(R.layout.records_operation_layout)
                .setShareCommonLayout(true).setCancelable(true).setRightBtnStr(getString(R.string.app_close))
                .setOnClickListener(new ContentView.OnClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        mContentView.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                    }

                    @Override
                    public void onBottomClick(View view) {
                    }
                }).build();
        mContentView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordUtils.shareFriend(RecordingsSearchActivity.this,recordsEntity);
                mContentView.dismiss();
            }
        });
        final TextView mTvDownload = (TextView) mContentView.findViewById(R.id.tv_download);
        mTvDownload.setSelected(DownloadTasksManager.getImpl().isHasTask(recordsEntity));
        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DownloadTasksManager.getImpl().isHasTask(recordsEntity)) {
                    mCurrentEntity = recordsEntity;
                    if (Utils.isMobile(RecordingsSearchActivity.this) && !AccountUtils.getDownloadWay(RecordingsSearchActivity.this)) {
                        //判断是否仍使用流量下载
                        RecordUtils.showDialog(RecordingsSearchActivity.this, getString(R.string.network_type_title),
                                getString(R.string.network_type_content), RecordingsSearchActivity.this, DOWNLOAD_FLAG);
                    } else {
                        // The download is requested by posting RecordsEvent on EventBus, and the
                        // button is marked selected at once without waiting for a result.
                        EventBus.getDefault().post(new RecordsEvent(recordsEntity));
                        mTvDownload.setSelected(true);
                    }
                }
            }
        });
        TextView mTvCollection = (TextView) mContentView.findViewById(R.id.tv_collection);
        mTvCollection.setSelected(recordsEntity.getCollect() != 0);
        mTvCollection.setText(recordsEntity.getCollect() == 0 ? R.string.collection : R.string.cancel_collection);
        mTvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏或取消收藏
                if(recordsEntity.getCollect() == 0){
                    RecordsDataMarkUtils.dataMark("collectRecord",new Gson().toJson(recordsEntity));
                    // collect is 0 in this branch, so the requested value works out to 1.
                    mPresenter.collectRecording(AccountUtils.getPhoneNum(RecordingsSearchActivity.this.getApplication())
                            ,recordsEntity.getCallId(),recordsEntity.getCollect()==1?0:1);
                }else{
                    RecordUtils.showDialog(RecordingsSearchActivity.this, getString(R.string.cancel_collection_title),
                            getString(R.string.cancel_collection_content), RecordingsSearchActivity.this, COLLECT_FLAG);
                }
            }
        });

        mContentView.show();
    }
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when there is a focused view with a window token.
        if (imm.isActive()) {
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                IBinder windowToken = focusedView.getWindowToken();
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void postNotifyDataChanged() {
        if (resultAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onAudioSuccess(RecordsEntity recordsEntity, String result) {

    }

    @Override
    public void onAudioFailed(String errorMessage) {

    }

    @Override
    public void onCollectSuccess(String successMessage) {
        // Flips the local flag, 1 to 0 and any other value to 1, and relabels the dialog button if
        // a dialog exists. CollectionEvent is posted even when nothing is flipped.
        if(recordsEntity!=null&&mContentView!=null){
            recordsEntity.setCollect(recordsEntity.getCollect()==1?0:1);
            TextView mTvCollection = (TextView)mContentView.findViewById(R.id.tv_collection);
            if(mTvCollection!=null){
                mTvCollection.setSelected(recordsEntity.getCollect()!= 0);
                mTvCollection.setText(recordsEntity.getCollect() == 0 ? R.string.collection : R.string.cancel_collection);
            }
        }
        EventBus.getDefault().post(new CollectionEvent());
    }

    @Override
    public void onCollectFailed(String errorMessage) {
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public void onRetryClick() {
        // The current pageNumber is reused, so a retry after a failed load-more asks for that same
        // page again.
        statusView.showLoadingView();
        if(!TextUtils.isEmpty(searchEt.getText().toString().trim())){
            mPresenter.getSearchData(AccountUtils.getPhoneNum(RecordingsSearchActivity.this)
                    ,searchEt.getText().toString().trim(),pageNumber,pageSize);
        }
    }

    @Override
    public void clickConfirm(int type) {
        switch (type){
            case DOWNLOAD_FLAG:
                EventBus.getDefault().post(new RecordsEvent(recordsEntity));
                // Confirming download or play saves the choice, so later mobile-data taps skip the
                // dialog; confirming an uncollect saves nothing.
                AccountUtils.saveDownloadWay(this,true);
                break;
            case COLLECT_FLAG:
                RecordsDataMarkUtils.dataMark("collectRecord",new Gson().toJson(recordsEntity));
                mPresenter.collectRecording(AccountUtils.getPhoneNum(RecordingsSearchActivity.this)
                        ,recordsEntity.getCallId(),recordsEntity.getCollect()==1?0:1);
                break;
            case PLAY_FLAG:
                RecordsPlayListManager.getDefault().sePlayList(resultAdapter.getData());
                ARouter.getInstance().build("/main/PlayingActivity").withSerializable(KeyConstant.RECORDS_ENTITY, recordsEntity).navigation();
                AccountUtils.saveDownloadWay(this,true);
                break;
        }
    }

    @Override
    public void clickCancel() {
    }

    @Override
    public void finish() {
        // The cancel button and the system finish both pass here, so the keyboard never stays open
        // after the screen closes.
        closeKeyboard();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The views are cleared first, then the presenter is detached, so callbacks stop before
        // the activity is torn down.
        binder.unbind();
        mPresenter.onDetach();
        super.onDestroy();
    }

}
