package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.setting.CardDetailActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the posts of one topic under a hot/new tab pair. The header fades into the action bar as
 * the list scrolls, and pages load on demand.
 */
public class TopicDetailFragment extends Fragment implements HandleClick, ImageHandleClick {
    @BindView(R.id.left_indicator)
    View lineIndicatorLeft;
    @BindView(R.id.right_indicator)
    View lineIndicatorRight;
    @BindView(R.id.ui_list)
    PostListView list;
    @BindView(R.id.float_bar)
    TextView tabLeft;
    @BindView(R.id.right)
    TextView tabRight;
    @BindView(R.id.relativelayout)
    RelativeLayout outerLayout;
    private TopicDetailActivity activity;
    private ZenvetiaLoadingDialog loadingDialog;
    private View activityContentView;
    private TextView titleView;
    private TopicDetailHeaderView headerView;
    private PostListFooterView footerView;
    private SectionInfoPostAdapter adapter;
    private TopicDetailPresenter presenter;

    /**
     * These values are sent as sortType. If no tab argument is given, sortType stays 0.
     */
    private final int SORT_HOT = 1, SORT_NEW = 2;
    /**
     * pageIndex is the last page requested, and 0 means nothing has been requested yet. loadPosts
     * pre-increments it, and each response overwrites it with the server's pageIndex.
     */
    private int sortType, pageIndex = 0, pageCount = 0, pageSize = 10, topicId;
    private String topicName, requestTime, fromSource;

    private SelectedTab selectedTab;
    private boolean loadingMore = false, refreshing, scrolling;
    private View.OnClickListener retryClickListener;
    private List<PostDetailEntity> postList = new ArrayList<>();
    /**
     * This is the scroll distance over which the action bar fades from 0 to 1. It stays 0 until
     * the header reports its collapse height.
     */
    private int scrollThreshold;

    @OnClick({R.id.float_bar, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                UserActionStatisticUtil.recordAction(activity, "view_newtab", "topicdetailpage", -1);
                selectTab(SelectedTab.RIGHT);
                break;
            case R.id.float_bar:
                UserActionStatisticUtil.recordAction(activity, "view_hottab", "topicdetailpage", -1);
                selectTab(SelectedTab.LEFT);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is only assigned when the host is a TopicDetailActivity. Almost every method
        // dereferences it.
        if (context instanceof TopicDetailActivity) {
            activity = (TopicDetailActivity) context;
            activityContentView = activity.getActionBarView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.fragment_topic_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run after the view is bound, because it styles tabLeft and tabRight.
        // It must run before initViews, which passes selectedTab and topicName to the header, and
        // before loadPosts, which needs sortType and the topic.
        readArguments();
        initViews();
        initListeners();
        showLoading();
        loadPosts();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountUtils.setPageKey(activity, "topicdetailpage");
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int id = arguments.getInt("topicId");
            // getInt returns 0 when the key is absent, so 0 is treated as "no id" and topicId
            // keeps its value.
            if (id != 0) topicId = id;

            selectedTab = (SelectedTab) arguments.getSerializable("tab");
            String name = arguments.getString("topicTitle");
            fromSource = arguments.getString("fromTopic");
            if (!TextUtils.isEmpty(name)) {
                topicName = name;
                activity.titleView.setText("#" + name + "#");
            }
            if (selectedTab != null) {
                // titleView is assigned only when a tab argument is present. The scroll listener
                // uses it on every callback.
                titleView = (TextView) activity.getActionBarView().findViewById(R.id.title);
                switch (selectedTab) {
                    case LEFT:
                        tabLeft.setTextColor(ContextCompat.c(activity, R.color.clr_black_4a));
                        tabRight.setTextColor(ContextCompat.c(activity, R.color.clr_gray_AB));
                        lineIndicatorLeft.setVisibility(View.VISIBLE);
                        lineIndicatorRight.setVisibility(View.GONE);
                        sortType = SORT_HOT;
                        break;
                    case RIGHT:
                        lineIndicatorLeft.setVisibility(View.GONE);
                        lineIndicatorRight.setVisibility(View.VISIBLE);
                        tabRight.setTextColor(ContextCompat.c(activity, R.color.clr_black_4a));
                        tabLeft.setTextColor(ContextCompat.c(activity, R.color.clr_gray_AB));
                        sortType = SORT_NEW;
                        break;
                }
            }
        }
    }

    private void initViews() {
        presenter = new TopicDetailPresenter(this);
        requestTime = TimeUtil.formatTime(System.currentTimeMillis());

        headerView = new TopicDetailHeaderView(activity, this, selectedTab);
        headerView.setOnMeasureChildHeight(new TopicDetailHeaderView.OnMeasureChildHeight() {
            @Override
            public void onCollapseHeight(int height) {
                // The threshold is the header's collapse height minus a 48dp bar. For example,
                // 300px minus 48dp at density 3 (144px) gives 156px.
                scrollThreshold = (int) (height - Utils.dpToPx(activity, 48.0F));
            }
        });
        headerView.setTopicTop(topicName);

        if (activityContentView != null) {
            // The action bar height is known only after layout. The listener removes itself on the
            // first pass, so the top margin is set once and later layouts leave it alone.
            activityContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    activityContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = outerLayout.getLayoutParams();
                    ViewGroup.MarginLayoutParams mlp;
                    if (lp instanceof ViewGroup.MarginLayoutParams)
                        mlp = ((ViewGroup.MarginLayoutParams) lp);
                    else
                        mlp = new ViewGroup.MarginLayoutParams(lp);
                    mlp.topMargin = activityContentView.getMeasuredHeight();
                    outerLayout.setLayoutParams(mlp);
                }
            });
        }
        // Header and footer are added before setAdapter. On older Android releases, ListView
        // rejects addHeaderView after an adapter is set.
        list.getRefreshableView().addHeaderView(headerView);
        footerView = new PostListFooterView(activity);
        list.getRefreshableView().addFooterView(footerView);
        adapter = new SectionInfoPostAdapter(activity);
        adapter.setSectionMode();
        adapter.setClickListener(this);
        adapter.setImageClickListener(this);
        list.setAdapter(adapter);
    }

    private void initListeners() {
        list.setOnRefreshListener(createRefreshListener());
        list.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
                // Until the header is measured, the bar starts hidden. Any positive scrollY then
                // exceeds the 0 threshold and shows it fully.
                if (scrollThreshold == 0) {
                    activity.setActionBarAlpha(0);
                    titleView.setAlpha(0);
                    outerLayout.setVisibility(View.GONE);
                }
                if (scrollY > scrollThreshold) {
                    activity.setActionBarAlpha(1);
                    outerLayout.setVisibility(View.VISIBLE);
                    titleView.setAlpha(1);
                } else if (scrollY <= 0) {
                    activity.setActionBarAlpha(0);
                    titleView.setAlpha(0);
                    outerLayout.setVisibility(View.GONE);
                } else {
                    // This branch runs only when 0 < scrollY <= scrollThreshold, so the divisor is
                    // positive. For example, 78 / 156 gives alpha 0.5.
                    float alpha = scrollY * 1.0f / scrollThreshold;
                    activity.setActionBarAlpha(alpha);
                    titleView.setAlpha(alpha);
                    outerLayout.setVisibility(View.GONE);
                }

                ListView refreshableView = list.getRefreshableView();
                if (refreshableView == null || loadingMore) return;
                // preload the next page when few items remain below the visible ones

                int headerCount = refreshableView.getHeaderViewsCount();
                // A list holding only header and footer rows has no posts, so there is nothing to
                // page past.
                if (totalItemCount <= refreshableView.getFooterViewsCount() + headerCount)
                    return;

                // This is the number of rows left below the visible ones, converted to posts by
                // integer division.
                int last = (totalItemCount - visibleItemCount - firstVisibleItem) / SectionInfoPostAdapter.ITEMS_PER_POST;
                // Preloading only happens during an active scroll. loadingMore blocks repeat
                // requests until showFooterLoading, showFooterNoMore or showFooterMessage clears
                // it.
                if (scrolling && last < 5) {
                    loadPosts();
                    loadingMore = true;
                }
            }
        });

        list.addScrollStateListener(new PostListView.OnScrollStateChanged() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                // Any non-idle state counts as scrolling. The same flag also makes selectTab
                // ignore tab switches.
                scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }
        });
    }

    enum SelectedTab implements Serializable {
        LEFT,
        RIGHT
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refreshing flag is passed to the statistics call for the pages that follow.
                refreshing = true;
                pageIndex = 0;
                // A new request time is taken only here and in initViews, so every later page of a
                // session sends the same reqTime.
                requestTime = TimeUtil.formatTime(System.currentTimeMillis());
                postList.clear();
                showLoading();
                loadPosts();
                // The pull indicator closes at once, before the response arrives. The loading
                // dialog shows progress instead.
                list.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                Log.i("G_C", "onPullUpToRefresh: tag");
                // More pages are requested only while the last reported pageIndex is below
                // pageCount.
                if (pageIndex < pageCount) {
                    refreshing = false;
                    loadPosts();
                } else {
                    list.onRefreshComplete();
                    Toast.makeText(activity, "没有更多贴子了!", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    /**
     * Identifies the topic by title. topicId is left unset.
     */
    public static TopicDetailFragment newInstanceByTitle(SelectedTab selectedTab, String topic, String fromTopic) {

        TopicDetailFragment fragment = new TopicDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", selectedTab);
        bundle.putString("topicTitle", topic);
        bundle.putString("fromTopic", fromTopic);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Identifies the topic by id. topicTitle is left unset, so readArguments keeps topicName null.
     */
    public static TopicDetailFragment newInstanceById(SelectedTab selectedTab, int topic, String fromTopic) {

        TopicDetailFragment fragment = new TopicDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", selectedTab);
        bundle.putInt("topicId", topic);
        bundle.putString("fromTopic", fromTopic);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void selectTab(SelectedTab selectedTab) {
        // Tab changes are ignored while the list scrolls. The switch itself is done by the
        // activity.
        if (!scrolling) {
            switch (selectedTab) {
                case LEFT:
                    activity.selectTab(SelectedTab.LEFT);
                    break;
                case RIGHT:
                    activity.selectTab(SelectedTab.RIGHT);
                    break;
            }
        }
    }

    public void loadPosts() {
        boolean isUrlValid = MaterialConst.useSocialHost;
        String testHost = "";
        // Without useSocialHost the prefix is empty, and the request goes to
        // NetConstant.GET_POST_BY_TOPIC as-is.
        if (isUrlValid) {
            testHost = "http://social.example/";
        }
        // pageNo is sent as ++pageIndex, so the first call sends 1. onError undoes the increment.
        ZenvetiaPostFormBuilder postFormBuilder = ZenvetiaOkHttp.newPostFormBuilder().setUrl(testHost + NetConstant.GET_POST_BY_TOPIC)
                .addData("userId", AccountUtils.getUserId(activity))
                .addIntData("sortType", sortType)
                .addData("reqTime", requestTime)
                .addIntData("pageSize", pageSize)
                .addIntData("pageNo", ++pageIndex)
                .addAppInfo(activity);
        // topicName takes precedence. topicId is sent only when there is no name and the id is
        // non-zero.
        if (topicName != null) postFormBuilder.addData("topicName", topicName);
        if (topicName == null && topicId != 0) postFormBuilder.addIntData("topicId", topicId);
        postFormBuilder.build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("G_C", "getPostByTopic onError: " + e);
                // the failed page was not loaded, so a retry asks for it again
                pageIndex--;
                list.onRefreshComplete();
                hideLoading();
                showFooterRetry();
            }

            @Override
            public void onResponse(Object response, int id) {
                Log.i("G_C", "getPostByTopic onResponse: " + response + "topic" + topicName);
                JSONObject data = (JSONObject) response;
                parseTopicData(data);
                hideLoading();
            }
        });
    }

    private void parseTopicData(JSONObject data) {
        // The pull indicator is closed whatever the result.
        list.onRefreshComplete();
        headerView.setEmptyViewVisible(false);
        try {
            // When rs is 0, the empty state is shown but parsing continues. A missing required key
            // then throws, and the rest of the steps are skipped.
            if (data.getInt("rs") == 0) {
                showEmptyState();
                Log.i("G_C", "getPostByTopic rs =0 onResponse: " + data);
            }
            String topicTitle = data.optString("topicTitle");
            if (!TextUtils.isEmpty(topicTitle)) {
                activity.titleView.setText("#" + topicTitle + "#");
                activity.topicTitle = topicTitle;
            }

            boolean isShow = data.getBoolean("isShow");
            activity.setBottomButtonVisible(isShow);

            int discussCount = data.getInt("discussCount");
            int topicTypeId = data.getInt("topicId");
            activity.setSourceId(topicTypeId);

            // The value is discarded. The read only makes a missing topicType abort parsing.
            data.getInt("topicType");
            headerView.setTopicTop(topicName);

            headerView.setNumPeople(discussCount);
            String topicBrief = data.getString("topicBrief");
            headerView.setSignature(topicBrief);

            String topicBack_mediaLinks = data.getString("mediaLinks");
            headerView.setViewTopBg(topicBack_mediaLinks);

            String newPostList = data.getString("resultMessage");
            footerView.setVisibility(View.VISIBLE);
            // resultMessage is tested as text. Only a value containing '[' is read as a page
            // object with a list.
            if (!newPostList.contains("[")) {
                showEmptyState();
            } else {
                JSONObject pageData = data.getJSONObject("resultMessage");
                // The server's page number replaces the local counter.
                pageIndex = pageData.getInt("pageIndex");
                pageCount = pageData.getInt("pageCount");
                // Each footer state method also clears loadingMore, re-enabling preload.
                if (pageIndex >= pageCount) {
                    showFooterNoMore();
                } else {
                    showFooterLoading();
                }
                List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(pageData.getJSONArray("resultList"));
                if (posts == null || posts.size() == 0) {
                    // An empty first page on the hot tab shows a message and switches to the new
                    // tab. On the new tab it shows the empty state. Empty later pages just stop.
                    if (pageIndex == 1) {
                        if (sortType == SORT_HOT) {
                            showFooterMessage("最热内容正在层层选拔的路上，过会再来看看吧~");
                            selectTab(SelectedTab.RIGHT);
                        } else showEmptyState();
                    }
                    return;
                }

                // Pages accumulate. postList is emptied only by pull-down, reload and
                // showEmptyState.
                postList.addAll(posts);
                adapter.setPosts(postList);
                adapter.notifyDataSetChanged();
                adapter.sourceName = topicName;
                adapter.currentTopicName = fromSource;
                UserActionStatisticUtil.recordPostDetails(activity, posts, refreshing, "topicdetailpage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyState() {
        headerView.setEmptyViewVisible(true);
        footerView.setVisibility(View.GONE);
        postList.clear();
        adapter.setPosts(postList);
        adapter.notifyDataSetChanged();
        // On the new tab, the empty state also routes through selectTab(RIGHT), which is skipped
        // while scrolling.
        if (sortType == SORT_NEW)
            selectTab(SelectedTab.RIGHT);
    }

    public void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showLoading();
        loadingMore = false;
    }

    public void showFooterNoMore() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showEnd();
        loadingMore = false;
    }

    public void showFooterMessage(String message) {
        footerView.setVisibility(View.VISIBLE);
        footerView.setContentText(message);
        loadingMore = false;
    }

    public void showFooterRetry() {
        // One retry listener is created and reused for every failure.
        if (retryClickListener == null) {
            retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPosts();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(retryClickListener);
    }

    /**
     * Unlike pull-down, this keeps the current requestTime and refreshing flag.
     */
    public void reload() {
        pageIndex = 0;
        postList.clear();
        showLoading();
        loadPosts();
    }

    @Override
    public void onAlbumTagClick(AlbumTag tag) {
    }

    @Override
    public void onFloorClick(int floor) {
    }

    @Override
    public void onPraiseClick(int postId) {
        Intent intent = SectionPostDetailFragment.buildIntent(getContext(), postId);
        if (intent != null) {
            // Started from the activity, so the result is delivered to the activity.
            activity.startActivityForResult(intent, 4661);
        }
    }

    @Override
    public void onShareClick(int userId) {
        Intent intent = UserProfileActivity.createIntent(getContext(), userId);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onImageClick(int postId, int position) {
        Intent intent = SectionInfoFragment.createIntent(getContext(), postId, position);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onUserLinkClick(String userName, String userId) {
        if (userName != null) {
            startActivity(ZenvetiaWebActivity.createIntent(getContext(), userName));
        }
    }

    @Override
    public void onPostDetailClick(PostDetailEntity postDetailEntity) {
        if (!AccountUtils.isLoggedIn(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        // isPraise 1 sends -1 and isPraise 0 sends 1. Other values, or a null presenter, send
        // nothing.
        if (postDetailEntity.getIsPraise() == 1 && presenter != null) {
            presenter.postPraise(postDetailEntity.getPostMasterId(), -1, AccountUtils.getIntUserId(getContext()));
        } else if (postDetailEntity.getIsPraise() == 0) {
            if (presenter != null)
                presenter.postPraise(postDetailEntity.getPostMasterId(), 1, AccountUtils.getIntUserId(getContext()));
        }
    }

    @Override
    public void onCommentClick(int postId, int admiraCount) {
        startActivity(CardDetailActivity.newIntent(activity, 3, admiraCount, postId));
    }

    @Override
    public void onImagesClick(ArrayList<String> urls, int position) {
        if (urls != null) {
            Intent intent = ImageGalleryActivity.createUrlIntent(activity, urls, position);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    public void showLoading() {
        // Posted to the UI thread so network callbacks can call it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single dialog is created once and reused, and a dialog already showing is not
                // shown again.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    if (loadingDialog == null)
                        loadingDialog = new ZenvetiaLoadingDialog(activity);
                    try {
                        // show can throw when the activity window is gone. The error is printed
                        // and ignored.
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }
}
