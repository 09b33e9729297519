/*
 * Loads a topic's posts page by page from the server and shows them in a pull-to-refresh list
 * under a header, inside TopicDetailActivity. onViewCreated reads the arguments, builds the
 * header, footer and adapter, attaches listeners and requests page one. Each response goes through
 * parseTopicData, which fills the header and activity, updates pageIndex and pageCount and sets
 * the footer state. Scrolling drives both the action-bar fade and load-more, which is gated by the
 * loadingMore flag that every footer-state method clears. Pull-down, reload and refreshTopicList
 * restart from page one, and requests are tagged with the fragment so reload and onDestroyView can
 * cancel them.
 */
package com.zenvetia.bbs.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the posts of one topic under a hot/new tab pair. The header fades into the action bar as
 * the list scrolls, and pages load on demand.
 */
public class TopicDetailFragment extends BaseFragment implements HandleClick {
    @BindView(R2.id.left_indicator)
    View lineIndicatorLeft;
    @BindView(R2.id.right_indicator)
    View lineIndicatorRight;
    @BindView(R2.id.ui_list)
    PostListView list;
    @BindView(R2.id.float_bar)
    TextView tabLeft;
    @BindView(R2.id.right)
    TextView tabRight;
    @BindView(R2.id.relativelayout)
    RelativeLayout outerLayout;
    private Unbinder unbinder;
    private TopicDetailActivity activity;
    private View activityContentView;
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

    /**
     * Maps the two floating-bar tabs to the hot (left) and new (right) sort. Each click is
     * recorded as a user action before the tab switch, which selectTab may ignore while the list
     * scrolls.
     */
    @OnClick({R2.id.float_bar, R2.id.right})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.right) {
            UserActionStatisticUtil.recordAction(activity, "view_newtab", "topicdetailpage", -1);
            selectTab(SelectedTab.RIGHT);
        } else if (id == R.id.float_bar) {
            UserActionStatisticUtil.recordAction(activity, "view_hottab", "topicdetailpage", -1);
            selectTab(SelectedTab.LEFT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity and activityContentView stay null when the host is not a TopicDetailActivity;
        // later steps read activity, and the layout listener in initViews is skipped without the
        // toolbar.
        if (context instanceof TopicDetailActivity) {
            activity = (TopicDetailActivity) context;
            activityContentView = activity.getToolbar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: readArguments needs the bound views and sets topicName and sortType,
        // initViews uses topicName for the header, and loadPosts needs the adapter and sortType in
        // place before the first request.
        readArguments();
        initViews();
        initListeners();
        showLoading();
        loadPosts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page key is saved on every resume, so coming back from a started activity marks this
        // page again.
        AccountUtils.savePageKey(activity, "topicdetailpage");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by tag stops requests made with tag(this) in loadPosts, whose onError sees
        // call.isCanceled() and returns; the callbacks also check list, since unbind sets the
        // bound views to null.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // getInt yields 0 for a missing key, so topicId is set only when a real id was passed.
        int id = arguments.getInt("topicId");
        if (id != 0) topicId = id;

        // A null tab leaves sortType at 0 and the tab colours untouched; initViews then gives the
        // header LEFT.
        selectedTab = (SelectedTab) arguments.getSerializable("tab");
        String name = arguments.getString("topicTitle");
        fromSource = arguments.getString("fromTopic");
        if (!TextUtils.isEmpty(name)) {
            topicName = name;
            activity.title.setText("#" + name + "#");
        }
        if (selectedTab != null) {
            // LEFT is the hot tab (SORT_HOT) and RIGHT the new tab (SORT_NEW); the active tab gets
            // the dark colour and the visible indicator.
            switch (selectedTab) {
                case LEFT:
                    tabLeft.setTextColor(ContextCompat.getColor(activity, R.color.clr_black_4a));
                    tabRight.setTextColor(ContextCompat.getColor(activity, R.color.clr_gray_AB));
                    lineIndicatorLeft.setVisibility(View.VISIBLE);
                    lineIndicatorRight.setVisibility(View.GONE);
                    sortType = SORT_HOT;
                    break;
                case RIGHT:
                    lineIndicatorLeft.setVisibility(View.GONE);
                    lineIndicatorRight.setVisibility(View.VISIBLE);
                    tabRight.setTextColor(ContextCompat.getColor(activity, R.color.clr_black_4a));
                    tabLeft.setTextColor(ContextCompat.getColor(activity, R.color.clr_gray_AB));
                    sortType = SORT_NEW;
                    break;
            }
        }
    }

    /**
     * The server reads reqTime as "yyyy-MM-dd HH:mm:ss".
     */
    private static String formatTime(long millis) {
        // A new formatter is built per call and uses the device's default locale and time zone;
        // for example 0 ms in a UTC zone gives 1970-01-01 00:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private void initViews() {
        presenter = new TopicDetailPresenter(this);
        // requestTime stays fixed for the whole paging session so every page is requested against
        // the same moment; only pull-down replaces it.
        requestTime = formatTime(System.currentTimeMillis());

        headerView = new TopicDetailHeaderView(activity, this, selectedTab == null ? SelectedTab.LEFT : selectedTab);
        headerView.setOnMeasureChildHeight(new TopicDetailHeaderView.OnMeasureChildHeight() {
            @Override
            public void onCollapseHeight(int height) {
                // The fade distance is the collapse height less 48 dp: with a 200 px collapse
                // height and dip2px giving 96 px for 48 dp, scrollThreshold becomes 104.
                scrollThreshold = (int) (height - Utils.dip2px(activity, 48.0F));
            }
        });
        headerView.setTopicTop(topicName);

        // The floating tab bar sits just under the action bar, whose height is known only after
        // layout.
        if (activityContentView != null) {
            activityContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the margin is set
                    // once; outerLayout may already be unbound by then.
                    activityContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (outerLayout == null) return;
                    ViewGroup.LayoutParams lp = outerLayout.getLayoutParams();
                    ViewGroup.MarginLayoutParams mlp;
                    // Layout params without margins are wrapped in new MarginLayoutParams that
                    // keep their width and height.
                    if (lp instanceof ViewGroup.MarginLayoutParams)
                        mlp = ((ViewGroup.MarginLayoutParams) lp);
                    else
                        mlp = new ViewGroup.MarginLayoutParams(lp);
                    mlp.topMargin = activityContentView.getMeasuredHeight();
                    outerLayout.setLayoutParams(mlp);
                }
            });
        }
        ListView refreshableView = (ListView) list.getRefreshableView();
        // Header and footer go in before setAdapter, which ListView requires on older Android
        // versions; they also count in the positions used by the load-more check.
        refreshableView.addHeaderView(headerView);
        footerView = new PostListFooterView(activity);
        refreshableView.addFooterView(footerView);
        adapter = new SectionInfoPostAdapter(activity);
        adapter.setFromMainPage();
        adapter.setHandleClick(this);
        // postList is handed over here; later loads change it in place and then call
        // notifyDataSetChanged.
        adapter.setEntityList(postList);
        list.setAdapter(adapter);
    }

    private void initListeners() {
        list.setOnRefreshListener(createRefreshListener());
        list.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
                // The action bar and its title fade in over scrollThreshold pixels; past it the
                // floating tab bar takes over from the header's tabs.
                if (scrollThreshold == 0 || scrollY <= 0) {
                    setHeaderAlpha(0);
                    outerLayout.setVisibility(View.GONE);
                } else if (scrollY > scrollThreshold) {
                    setHeaderAlpha(1);
                    outerLayout.setVisibility(View.VISIBLE);
                } else {
                    // Worked case: with scrollThreshold 104 and scrollY 52 the alpha is 0.5; at 0
                    // or below, or before the header reports its height, the bar stays
                    // transparent.
                    setHeaderAlpha(scrollY * 1.0f / scrollThreshold);
                    outerLayout.setVisibility(View.GONE);
                }

                ListView refreshableView = (ListView) list.getRefreshableView();
                // loadingMore blocks a second request until a footer-state method clears it after
                // the response or error.
                if (refreshableView == null || loadingMore) return;

                int headerCount = refreshableView.getHeaderViewsCount();
                // A total no larger than headers plus footers means no post rows yet, so there is
                // nothing to page from.
                if (totalItemCount <= refreshableView.getFooterViewsCount() + headerCount)
                    return;

                // last counts rows left below the visible window in adapter-item units: with 50
                // rows, 8 visible and the first at 30, 12 rows remain before dividing by
                // ITEM_COUNT.
                int last = (totalItemCount - visibleItemCount - firstVisibleItem) / SectionInfoPostAdapter.ITEM_COUNT;
                // More loads only while the user is actively scrolling, fewer than 5 units remain
                // and the server reported further pages.
                if (scrolling && last < 5 && pageIndex < pageCount) {
                    loadingMore = true;
                    loadPosts();
                }
            }
        });

        list.addScrollStateListener(new PostListView.OnScrollStateChanged() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                // Any non-idle state counts as scrolling; this flag gates both load-more and
                // selectTab.
                scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }
        });
    }

    private void setHeaderAlpha(float alpha) {
        // Fades the toolbar and its title together; the title may be absent.
        activity.setToolbarAlpha(alpha);
        if (activity.title != null) {
            activity.title.setAlpha(alpha);
        }
    }

    /**
     * LEFT stands for the hot sort and RIGHT for the new sort, as readArguments maps them; the
     * value travels through the argument Bundle via putSerializable.
     */
    enum SelectedTab implements Serializable {
        LEFT,
        RIGHT
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A fresh requestTime and refreshing=true mark this as a user refresh; reload then
                // restarts from page one.
                refreshing = true;
                requestTime = formatTime(System.currentTimeMillis());
                reload();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the next page only if one exists, with refreshing cleared so the
                // statistic counts it as paging; otherwise the spinner is closed and a short toast
                // is shown.
                if (pageIndex < pageCount) {
                    refreshing = false;
                    loadPosts();
                } else {
                    list.onRefreshComplete();
                    ToastUtil.showShort("没有更多贴子了!");
                }
            }
        };
    }

    /**
     * Identifies the topic by title. topicId is left unset.
     */
    public static TopicDetailFragment newInstance(SelectedTab selectedTab, String topic, String fromTopic) {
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
    public static TopicDetailFragment newInstance(SelectedTab selectedTab, int topic, String fromTopic) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", selectedTab);
        bundle.putInt("topicId", topic);
        bundle.putString("fromTopic", fromTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tab switches are ignored while the list is still scrolling.
     */
    public void selectTab(SelectedTab selectedTab) {
        // While scrolling is true the request is dropped, not queued, so the automatic switches to
        // the new tab in showEmptyState and parseTopicData do not happen during a fling.
        if (!scrolling) {
            activity.changeFragmentByTab(selectedTab);
        }
    }

    public void loadPosts() {
        // The student community's domain is put in front of the relative path when the
        // thousand-face material mode is on.
        String host = MaterialConst.isFromThousandFace ? NetEnv.getStudentComunityDomain() : "";
        // pageIndex is pre-incremented, so the first call after a reset asks for pageNo 1; onError
        // rolls it back and a response overwrites it.
        ZenvetiaPostFormBuilder postFormBuilder = ZenvetiaOkHttp.post().tag(this)
                .url(host + NetConstant.NET_BBS_GET_POST_BY_TOPIC)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("sortType", sortType)
                .putParams("reqTime", requestTime)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", ++pageIndex);
        // A known topicName takes precedence: topicId is sent only when there is no name and the
        // id is not 0.
        if (topicName != null) postFormBuilder.putParams("topicName", topicName);
        if (topicName == null && topicId != 0) postFormBuilder.putParams("topicId", topicId);
        postFormBuilder.build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("G_C", "getPostByTopic onError: " + e);
                // Cancelled calls come from reload or onDestroyView; reload has already reset
                // pageIndex, so no rollback is done.
                if (call.isCanceled()) return;
                // Undo the pre-increment so the retry footer asks for the same page again.
                pageIndex--;
                if (list == null) return;
                list.onRefreshComplete();
                hideLoading();
                showFooterRetry();
            }

            @Override
            public void onResponse(JSONObject data, int id) {
                // A null list means the view was destroyed, so the response is dropped.
                if (list == null) return;
                L.i("G_C", "getPostByTopic onResponse: " + data + "topic" + topicName);
                parseTopicData(data);
                hideLoading();
            }
        });
    }

    private void parseTopicData(JSONObject data) {
        // The spinner is closed and the empty view hidden before parsing, so each exit path starts
        // from the non-empty header state.
        list.onRefreshComplete();
        headerView.setEmptyViewVisible(false);
        try {
            // rs of 0 means no result; getInt throws if rs is missing, and the catch below only
            // prints the stack trace.
            if (data.getInt("rs") == 0) {
                showEmptyState();
                return;
            }
            // A server title replaces the activity title and topic, but topicName keeps its value,
            // so later pages use the same key as the first.
            String topicTitle = data.optString("topicTitle");
            if (!TextUtils.isEmpty(topicTitle)) {
                activity.title.setText("#" + topicTitle + "#");
                activity.topic = topicTitle;
                headerView.setTopicTop(topicTitle);
            }

            // Missing fields fall back to defaults: isShow to true and topicId to -1.
            activity.showBtnBottom(data.optBoolean("isShow", true));

            activity.setTopicIdFromServer(data.optInt("topicId", -1));
            headerView.setNumPeople(data.optInt("discussCount"));
            String topicBrief = data.optString("topicBrief");
            headerView.setSignature(topicBrief);
            activity.setSignature(topicBrief);
            headerView.setViewTopBg(data.optString("mediaLinks"));

            footerView.setVisibility(View.VISIBLE);
            // Paging info sits in resultMessage; without it the page is shown as empty.
            JSONObject pageData = data.optJSONObject("resultMessage");
            if (pageData == null) {
                showEmptyState();
                return;
            }
            // Server values replace the local counters: pageIndex 3 of pageCount 3 gives the end
            // footer, while 2 of 3 keeps the loading footer and allows more loads.
            pageIndex = pageData.getInt("pageIndex");
            pageCount = pageData.getInt("pageCount");
            if (pageIndex >= pageCount) {
                showFooterNoMore();
            } else {
                showFooterLoading();
            }
            List<PostDetailEntity> posts = PostDetailEntity.parseJsonArray(pageData.getJSONArray("resultList"));
            // An empty page only matters on page 1: the hot sort then shows a footer message and
            // asks to switch to the new tab, any other sort shows the empty view; on later pages
            // the footer state set above stays.
            if (posts == null || posts.size() == 0) {
                if (pageIndex == 1) {
                    if (sortType == SORT_HOT) {
                        showFooterMessage("最热内容正在层层选拔的路上，过会再来看看吧~");
                        selectTab(SelectedTab.RIGHT);
                    } else {
                        showEmptyState();
                    }
                }
                return;
            }

            // New posts are appended; reload and showEmptyState are the only places postList is
            // cleared.
            postList.addAll(posts);
            adapter.notifyDataSetChanged();
            // refreshing tells the statistic whether this load came from pull-down.
            UserActionStatisticUtil.userAction(activity, posts, refreshing, "topicdetailpage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyState() {
        // Clears the list and, on the hot sort, asks to move to the new tab, so an empty hot tab
        // falls through to the new one.
        headerView.setEmptyViewVisible(true);
        footerView.setVisibility(View.GONE);
        postList.clear();
        adapter.notifyDataSetChanged();
        if (sortType == SORT_HOT)
            selectTab(SelectedTab.RIGHT);
    }

    public void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        // Each footer-state method clears loadingMore, which re-enables load-more in the scroll
        // listener.
        loadingMore = false;
    }

    public void showFooterNoMore() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setEnd();
        loadingMore = false;
    }

    public void showFooterMessage(String message) {
        footerView.setVisibility(View.VISIBLE);
        footerView.setContentText(message);
        loadingMore = false;
    }

    public void showFooterRetry() {
        // The retry listener is built once and reused; it calls loadPosts, which re-requests the
        // page undone in onError.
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
        loadingMore = false;
    }

    /**
     * Unlike pull-down, this keeps the current requestTime and refreshing flag.
     */
    public void reload() {
        // Cancelling first keeps an older in-flight page from appending to the cleared list.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        pageIndex = 0;
        pageCount = 0;
        postList.clear();
        // adapter can still be null if reload runs before initViews.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showLoading();
        loadPosts();
    }

    /**
     * Called by the activity after a post was sent or deleted; a fragment whose view is not built
     * yet loads the fresh list when it is.
     */
    public void refreshTopicList() {
        if (list == null) return;
        reload();
    }

    @Override
    public void toWebView(String url, String name) {
    }

    @Override
    public void toPostDetail(int postId) {
        // Started from the activity so the result comes back to it under TOPIC_CODE_POST_DETAIL.
        Intent intent = SectionPostDetailFragment.buildIntent(activity, postId);
        activity.startActivityForResult(intent, TopicDetailActivity.TOPIC_CODE_POST_DETAIL);
    }

    @Override
    public void toSection(int sectionId, int type) {
        startActivity(SectionInfoFragment.newIntent(activity, sectionId, type));
    }

    @Override
    public void toUser(int userId) {
        Intent intent = UserProfileActivity.newIntent(activity, userId);
        // newIntent may return null, in which case nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void toCardDetail(int cardId, int type) {
    }

    @Override
    public void onUpClick(int state) {
    }

    @Override
    public void onShareClick(PostDetailEntity postDetailEntity) {
        // Toggles the post's praise through the presenter once logged in: isPraise 1 sends -1, 0
        // sends 1, and any other value sends nothing.
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        if (postDetailEntity.getIsPraise() == 1) {
            presenter.postPraise(postDetailEntity.getPostMasterId(), -1, AccountUtils.getIntUserId(activity));
        } else if (postDetailEntity.getIsPraise() == 0) {
            presenter.postPraise(postDetailEntity.getPostMasterId(), 1, AccountUtils.getIntUserId(activity));
        }
    }

    @Override
    public void onAlbumClick(AlbumTag entity) {
    }

    @Override
    public void onPostDelete(PostDetailEntity entity) {
    }
}
