/*
 * Shows a swipeable stack of recommended ad pages, filtered by two drop-down tabs: a business unit
 * id and a project manager name. onCreate builds the tab views and the card list, then asks the
 * presenter for both filter lists and the first page of recommendations. The presenter answers
 * through the AdRecMvpView callbacks and RecCallback, and the results are moved onto the UI
 * thread. Paging state (pageNum, noMore, requestGeneration) decides which page to fetch next and
 * which late results to drop. Each time a new card reaches the top, currentEntity and currentPage
 * change, and the header, stats, collect and share actions all read those two fields.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.card.WebCardConfig;
import com.zenvetia.usercenter.material.adpage.card.WebCardLayoutManager;
import com.zenvetia.usercenter.material.adpage.card.WebTouchCallback;
import com.zenvetia.usercenter.material.adpage.entity.AdRecEntity;
import com.zenvetia.usercenter.material.adpage.entity.BuEntity;
import com.zenvetia.usercenter.material.adpage.entity.PmEntity;
import com.zenvetia.usercenter.material.adpage.entity.RecCallback;
import com.zenvetia.usercenter.material.adpage.selmenu.AdFilterItem;
import com.zenvetia.usercenter.material.adpage.selmenu.DownMenuListAdapter;
import com.zenvetia.usercenter.material.adpage.selmenu.DropDownMenu;
import com.zenvetia.usercenter.material.adpage.widget.ScrollState;
import com.zenvetia.usercenter.material.adpage.widget.ZenvetiaShareDialog;
import com.zenvetia.core.util.ShareUtils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AdRecommendActivity extends SwipeBackActivity implements AdRecMvpView, View.OnClickListener {
    private View contentView;
    private View emptyView;
    private RecyclerView recyclerView;
    private TextView recommenderText;
    private TextView projectManagerText;
    private TextView reasonText;
    private View recommenderPanel;
    private View pageInfoView;
    private RelativeLayout shareLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout dislikeLayout;
    private RelativeLayout likeLayout;
    private TextView pageCountText;
    private ImageView collectIcon;
    private ImageView dislikeIcon;
    private ImageView likeIcon;
    private TextView likeCountText;
    private TextView dislikeCountText;
    /**
     * Bound by ButterKnife.bind in onCreate, which runs before initTabs uses this field.
     */
    @BindView(R.id.m_drop_menu)
    DropDownMenu mDropDownMenu;

    /**
     * Order must match tabTitles: index 0 is the business-unit grid and index 1 is the
     * project-manager grid.
     */
    private List<View> pageViews = new ArrayList<>();
    private View buContentView, buEmptyView;
    private View pmContentView, pmEmptyView;
    /**
     * Also used as the default tab text whenever a tab's selection is cleared.
     */
    private String[] tabTitles = new String[]{"事业部", "项目负责人"};
    private AdRecPresenter<AdRecMvpView> presenter;
    private AdRecAdapter recAdapter;
    private DownMenuListAdapter buAdapter, pmAdapter;
    private Dialog shareDialog;
    private AdRecEntity currentEntity;
    private WebTouchCallback touchCallback;
    /**
     * "-1" means no business unit is selected. getSelectedBuId returns it when nothing is
     * selected, and requestPmList and the recommendation request both receive it.
     */
    private String selectedBuId = "-1";
    /**
     * An empty string means no project manager filter. It is sent as-is with each recommendation
     * request.
     */
    private String selectedPmName = "";
    private List<AdFilterItem> buItems = new ArrayList<>();
    private List<AdFilterItem> pmItems = new ArrayList<>();
    /**
     * Stays true until the top web view first reports loaded after a refresh, so the loading
     * indicator is hidden only once per refresh.
     */
    private boolean firstLoad = true;
    /**
     * Set by a current-generation onNoMore. It blocks further load-more requests until the next
     * refresh resets it.
     */
    private boolean noMore = false;
    /**
     * Next page number to request. A non-empty refresh advances it from 1 to 2, and each load-more
     * success advances it by one.
     */
    private int pageNum = 1;
    /**
     * 1-based position of the card now on top, shown as "currentPage/totalCount". onCollectResult
     * compares against it to ignore results for cards already swiped away.
     */
    private int currentPage = 1;
    private int totalCount;
    /**
     * Incremented on every refresh. Each request captures the value, so callbacks from an earlier
     * filter or refresh can tell they are stale.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate, so mDropDownMenu exists before
        // anything below touches it.
        setContentView(R.layout.activity_ad_rec);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setToolBarTitle("页面推荐榜");
        // The presenter must exist before initTabs, because setupRecyclerView reads
        // presenter.getPageCount().
        presenter = new AdRecPresenter<>(this);
        presenter.onAttach(this);
        initTabs();
        showLoading();
        // The two filter lists and page 1 are requested back to back. Each answer arrives on its
        // own callback, in any order.
        presenter.requestBuList();
        // "-1" asks for project managers across all business units.
        presenter.requestPmList("-1");
        loadRecommendations(1, true);
    }

    @Override
    public void onBackPressed() {
        // While a filter panel is open, Back closes it instead of leaving the screen.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    private void initTabs() {
        pageViews.add(createBuTabView());
        pageViews.add(createPmTabView());
        mDropDownMenu.setChangeLastTabIv(false);
        // The two tab views become the panels of the menu, and createContentView supplies the card
        // area beneath them.
        mDropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), pageViews, createContentView());
    }

    /**
     * Builds the business-unit grid. Taps only change the selection in the adapter and the tab
     * text. Confirm commits selectedBuId, reloads page 1 and refetches project managers for that
     * unit. Reset clears the selection without reloading the recommendations.
     */
    private View createBuTabView() {
        View view = getLayoutInflater().inflate(R.layout.down_menu_content_view, null);
        GridView gridView = ButterKnife.findById(view, R.id.menu_grid_view);
        TextView resetBtn = ButterKnife.findById(view, R.id.bottom_btn_reset);
        TextView confirmBtn = ButterKnife.findById(view, R.id.bottom_btn_confirm);
        buContentView = ButterKnife.findById(view, R.id.content_layout);
        buEmptyView = ButterKnife.findById(view, R.id.menu_empty_view);


        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buAdapter is assigned further down this method, before the view is returned, so
                // it is set by the time a click can arrive.
                if (buAdapter != null) {
                    buAdapter.clearSelection();
                    selectedBuId = "-1";
                    mDropDownMenu.setTabText(tabTitles[0]);
                    // Reset refetches the unfiltered project-manager list. selectedBuId is already
                    // "-1" here, so the next request of any kind, a load-more page included, goes
                    // out without the unit filter.
                    presenter.requestPmList(selectedBuId);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buAdapter != null) {
                    selectedBuId = getSelectedBuId(buAdapter.getItems());
                    loadRecommendations(1, true);
                    // selectedPmName is left as it was, so the refresh above still applies any
                    // previously confirmed project manager.
                    presenter.requestPmList(selectedBuId);
                    mDropDownMenu.closeMenu();
                }
            }
        });


        buAdapter = new DownMenuListAdapter(this, buItems, false);
        buAdapter.setShowCount(true);
        gridView.setAdapter(buAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is toggled first and then read back. If it is now selected its name
                // becomes the tab text, otherwise the tab falls back to "事业部". For example,
                // tapping an already selected unit deselects it and restores the default title.
                buAdapter.toggleItem(i);
                String tabTitle = "";
                AdFilterItem filterItem = buAdapter.getFilterItem(i);
                if (filterItem.getSelected()) {
                    tabTitle = filterItem.getName();
                }

                if (TextUtils.isEmpty(tabTitle)) {
                    tabTitle = tabTitles[0];
                }
                mDropDownMenu.setTabText(tabTitle);
            }
        });

        return view;
    }

    /**
     * Returns the code of the first selected item in list order. It returns "-1" when the list is
     * empty or nothing is selected, which the request methods treat as no filter.
     */
    private String getSelectedBuId(List<AdFilterItem> filterItemList) {
        if (!CollectionUtils.isEmpty(filterItemList)) {
            for (int i = 0; i < filterItemList.size(); i++) {
                if (filterItemList.get(i).getSelected()) {
                    return filterItemList.get(i).getCode();
                }
            }
            return "-1";
        }
        return "-1";
    }

    /**
     * Same scan as getSelectedBuId, but it returns the item's name and uses "" when nothing is
     * selected.
     */
    private String getSelectedPmName(List<AdFilterItem> filterItemList) {
        if (!CollectionUtils.isEmpty(filterItemList)) {
            for (int i = 0; i < filterItemList.size(); i++) {
                if (filterItemList.get(i).getSelected()) {
                    return filterItemList.get(i).getName();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Builds the project-manager grid with the same stage-then-confirm flow as the business-unit
     * tab. The committed value here is a name rather than a code.
     */
    private View createPmTabView() {
        View view = getLayoutInflater().inflate(R.layout.down_menu_content_view, null);
        GridView gridView = ButterKnife.findById(view, R.id.menu_grid_view);
        TextView resetBtn = ButterKnife.findById(view, R.id.bottom_btn_reset);
        TextView confirmBtn = ButterKnife.findById(view, R.id.bottom_btn_confirm);
        pmContentView = ButterKnife.findById(view, R.id.content_layout);
        pmEmptyView = ButterKnife.findById(view, R.id.menu_empty_view);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pmAdapter != null) {
                    pmAdapter.clearSelection();
                    // The filter is cleared right away. A load-more page fetched before the next
                    // confirm already omits it, while the cards on screen stay as they are.
                    selectedPmName = "";
                    mDropDownMenu.setTabText(tabTitles[1]);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pmAdapter != null) {
                    // Only selectedPmName changes here. selectedBuId keeps its last confirmed
                    // value.
                    selectedPmName = getSelectedPmName(pmAdapter.getItems());
                    loadRecommendations(1, true);
                    mDropDownMenu.closeMenu();
                }
            }
        });


        pmAdapter = new DownMenuListAdapter(this, pmItems, false);
        pmAdapter.setShowCount(true);
        gridView.setAdapter(pmAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                pmAdapter.toggleItem(i);
                String tabTitle = "";
                AdFilterItem filterItem = pmAdapter.getFilterItem(i);
                if (filterItem.getSelected()) {
                    tabTitle = filterItem.getName();
                }

                if (TextUtils.isEmpty(tabTitle)) {
                    tabTitle = tabTitles[1];
                }
                mDropDownMenu.setTabText(tabTitle);
            }
        });

        return view;
    }

    /**
     * Inflates the card area, caches every header and action view the display methods update, and
     * registers this activity as their click handler.
     */
    private View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_ad_rec_list, null);
        contentView = ButterKnife.findById(view, R.id.content_layout);
        emptyView = ButterKnife.findById(view, R.id.empty_view);
        recyclerView = (RecyclerView) ButterKnife.findById(view, R.id.recycler_view);
        recommenderPanel = ButterKnife.findById(view, R.id.recommender_panel);
        recommenderText = (TextView) ButterKnife.findById(view, R.id.text_recommender);
        projectManagerText = (TextView) ButterKnife.findById(view, R.id.text_project_mag);
        reasonText = (TextView) ButterKnife.findById(view, R.id.text_reason);
        pageInfoView = ButterKnife.findById(view, R.id.include);
        pageCountText = (TextView) ButterKnife.findById(view, R.id.text_current_page);
        shareLayout = (RelativeLayout) ButterKnife.findById(view, R.id.layout_share);
        collectLayout = (RelativeLayout) ButterKnife.findById(view, R.id.layout_collect);
        collectIcon = (ImageView) ButterKnife.findById(view, R.id.img_collect);
        dislikeIcon = (ImageView) ButterKnife.findById(view, R.id.img_dislike);
        dislikeCountText = (TextView) ButterKnife.findById(view, R.id.text_dislike_count);
        dislikeLayout = (RelativeLayout) ButterKnife.findById(view, R.id.layout_dislike);
        likeIcon = (ImageView) ButterKnife.findById(view, R.id.img_like);
        likeCountText = (TextView) ButterKnife.findById(view, R.id.text_like_count);
        likeLayout = (RelativeLayout) ButterKnife.findById(view, R.id.layout_like);

        // The four action layouts share onClick, which dispatches on the view id.
        shareLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        // Must run after recyclerView is found above and after the presenter exists.
        setupRecyclerView();

        return view;
    }

    private void setupRecyclerView() {
        // The layout manager is given the presenter's page count. Its load-more callback requests
        // this.pageNum unless a current-generation onNoMore has set noMore.
        recyclerView.setLayoutManager(new WebCardLayoutManager(presenter.getPageCount(), new WebCardLayoutManager.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!noMore) {
                    loadRecommendations(pageNum, false);
                }
            }
        }));
        // The adapter reports web-view scroll gestures. UP collapses the header, menu bar and page
        // info to give the page more room, and DOWN brings them back.
        recAdapter = new AdRecAdapter(this, new AdRecAdapter.OnWebViewScrolled() {
            @Override
            public void onUpOrCancelMotionEvent(ScrollState state) {
                //控制标题和下拉筛选栏的 显示和隐藏
                if (state == ScrollState.UP) {
                    hideHeaderAndMenu();

                } else if (state == ScrollState.DOWN) {
                    showHeaderAndMenu();

                }
            }
        });

        recAdapter.setTopWebViewLoadListener(new AdRecAdapter.onTopWebViewLoadListener() {
            @Override
            public void onLoadSuccess() {
                // Fires for every top page load, but only the first one after a refresh hides the
                // loading indicator.
                if (firstLoad) {
                    // 初始页面加载结束了
                    hideLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onSwipeEnd() {
                // Reached when every card has been swiped away. The content is replaced by the
                // empty view.
                Toast.makeText(AdRecommendActivity.this, "已经滑完了，没有更多了", Toast.LENGTH_SHORT).show();
                showEmptyState();
            }

            @Override
            public void onTopViewEntity(AdRecEntity entity) {
                // currentPage is advanced before the stats are redrawn, so the counter shows the
                // new position. For example, "1/20" becomes "2/20".
                currentPage++;
                showRecommenderInfo(entity);
                showEntityStats(entity);
            }
        });
        recyclerView.setAdapter(recAdapter);
        WebCardConfig.init(this);
        // A finished swipe gesture reports the card's URL and direction, which go to the same
        // recording path as the like and dislike buttons.
        touchCallback = new WebTouchCallback(recyclerView, recAdapter, new WebTouchCallback.OnSwipedListener() {
            @Override
            public void onSwiped(String url, int direction) {
                recordSwipe(url, direction);
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void hideHeaderAndMenu() {
        recommenderPanel.setVisibility(View.GONE);
        mDropDownMenu.hideMenuBar();
        pageInfoView.setVisibility(View.GONE);
    }

    private void showHeaderAndMenu() {
        recommenderPanel.setVisibility(View.VISIBLE);
        mDropDownMenu.showMenuBar();
        pageInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * When refresh is true, the pageNum argument is ignored and all paging state restarts at page
     * 1. Otherwise the given page is fetched and appended, and callers pass this.pageNum for that.
     */
    private void loadRecommendations(int pageNum, final boolean refresh) {
        if (refresh) {
            // Incremented before anything else, so any request already in flight becomes stale.
            requestGeneration++;
            noMore = false;
            firstLoad = true;
            showLoading();
            this.pageNum = 1;
            this.currentPage = 1;
            pageNum = 1;
        }
        Log.i("ad-rec", "request page num is : " + pageNum);
        // Captured per request. The success and no-more callbacks compare it with the live field
        // to tell whether a newer refresh has started since.
        final int generation = requestGeneration;
        presenter.requestAdRecListByPost(pageNum, selectedBuId, selectedPmName, new RecCallback() {
            @Override
            public void onSuccess(final List<AdRecEntity> list) {
                // The success callback may run off the main thread, so the view work is posted
                // with runOnUiThread, and skipped once the activity is finishing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale results. For example, a load-more for page 3 is in
                            // flight (generation 1) when the user confirms a filter (generation
                            // 2). When page 3 arrives late, it is discarded instead of being mixed
                            // into the new list.
                            if (generation != requestGeneration) {
                                return;
                            }
                            Log.d("ad-rec", "on result pageNum: " + AdRecommendActivity.this.pageNum);
                            AdRecEntity entity;
                            if (refresh) {//刷新
                                // An empty refresh leaves pageNum at 1 and shows the empty view.
                                if (CollectionUtils.isEmpty(list)) {
                                    hideLoading();
                                    Toast.makeText(AdRecommendActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                                    showEmptyState();
                                } else {
                                    // Advanced only when the refresh returned items. After page 1
                                    // succeeds, the next load-more asks for page 2.
                                    AdRecommendActivity.this.pageNum++;
                                    Log.d("ad-rec", "on result rec size: " + list.size());
                                    contentView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    // The first item of the server's list feeds the header and
                                    // stats right away, before any onTopViewEntity callback.
                                    entity = list.get(0);
                                    // The old cards are cleared first, so a refresh replaces the
                                    // stack rather than extending it.
                                    recAdapter.clearAdapter();
                                    // addFirst reverses the order. A response [a, b, c] is handed
                                    // to the adapter as [c, b, a].
                                    LinkedList<AdRecEntity> linkedList = new LinkedList<AdRecEntity>();
                                    for (int i = 0; i < list.size(); i++) {
                                        linkedList.addFirst(list.get(i));
                                    }
                                    recAdapter.addAdRecList(linkedList, false);
                                    showEntityStats(entity);
                                    showRecommenderInfo(entity);
                                }
                            } else {//加载更多
                                // A load-more success always advances pageNum, whatever the size
                                // of the returned list.
                                AdRecommendActivity.this.pageNum++;
                                LinkedList<AdRecEntity> linkedList = new LinkedList<AdRecEntity>();
                                for (int i = 0; i < list.size(); i++) {
                                    linkedList.addFirst(list.get(i));
                                }
                                recAdapter.addAdRecList(linkedList, true);
                            }
                        }
                    });
                }

            }

            @Override
            public void onNoMore() {
                // Only the newest request may stop paging. onTotalCount and onFailure below act
                // without this generation check.
                if (generation == requestGeneration) {
                    noMore = true;
                }
            }

            @Override
            public void onTotalCount(int total) {
                // Read by showEntityStats for the denominator of the page counter.
                totalCount = total;
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    public void showEmptyState() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Any dialog still showing is dismissed before a new one replaces the reference, so at most
     * one share dialog is kept.
     */
    public void showShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ZenvetiaShareDialog(this, R.style.FilterInquiryDialog, new ZenvetiaShareDialog.OnShareItemClickListener() {
            @Override
            public void onWeChatClicked() {
                // This fallback title is used only while recAdapter is null. Otherwise the title
                // of the web page now showing is used.
                String title = "星河教育";
                if (recAdapter != null) {
                    title = recAdapter.getCurWebTitle();
                }
                if (currentEntity != null) {
                    // The WeChat session description is "corpName-projectManager". The timeline
                    // share below uses the corp name alone.
                    ShareUtils.sharePageToWeChatSession(AdRecommendActivity.this, title, currentEntity.getCorpName() + "-" + currentEntity.getProjectManager(),
                            currentEntity.getUrl(), null);
                }
            }

            @Override
            public void onFriendsClicked() {
                String title = "星河教育";
                if (recAdapter != null) {
                    title = recAdapter.getCurWebTitle();
                }
                if (currentEntity != null) {
                    ShareUtils.sharePageToWeChatTimeline(AdRecommendActivity.this, title, currentEntity.getCorpName(),
                            currentEntity.getUrl(), null);
                }
            }

            // Opens the current card's URL through a system chooser of apps that handle
            // ACTION_VIEW.
            @Override
            public void onChromeClicked() {
                if (currentEntity != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(currentEntity.getUrl());
                    intent.setData(uri);
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            }
        });
        shareDialog.show();
    }

    /**
     * A null entity hides the recommender panel and leaves currentEntity unchanged. A non-null
     * entity becomes currentEntity, which collect, share and like act on. Empty fields show "未知".
     */
    public void showRecommenderInfo(AdRecEntity entity) {
        if (entity == null) {
            recommenderPanel.setVisibility(View.GONE);
        } else {
            recommenderPanel.setVisibility(View.VISIBLE);
            currentEntity = entity;
            if (!TextUtils.isEmpty(entity.getRecommender())) {
                recommenderText.setText(entity.getRecommender());
            } else {
                recommenderText.setText("未知");
            }
            if (!TextUtils.isEmpty(entity.getProjectManager())) {
                projectManagerText.setText(entity.getProjectManager());
            } else {
                projectManagerText.setText("未知");
            }
            if (!TextUtils.isEmpty(entity.getRecommendReason())) {
                reasonText.setText(entity.getRecommendReason());
            } else {
                reasonText.setText("未知");
            }
        }
    }

    /**
     * Shows "currentPage/totalCount", for example "3/40", with the like and dislike counts. An
     * isCollect of 1 draws the blue star, and any other value draws the black one.
     */
    public void showEntityStats(AdRecEntity entity) {
        if (entity == null) {
            pageInfoView.setVisibility(View.GONE);
        } else {
            pageInfoView.setVisibility(View.VISIBLE);
            pageCountText.setText(currentPage + "/" + totalCount);
            likeCountText.setText(String.valueOf(entity.getLikeNumbers()));
            dislikeCountText.setText(String.valueOf(entity.getDislikeNumbers()));
            if (entity.getIsCollect() == 1) {
                collectIcon.setImageResource(R.drawable.ic_star_blue);
            } else {
                collectIcon.setImageResource(R.drawable.ic_star_black);
            }
        }
    }

    /**
     * Every like or dislike passes through here: card swipes, the like and dislike buttons, and
     * the presenter's setAdPageLike.
     */
    public void recordSwipe(String url, int direction) {
        //1:like 2:dislike
        presenter.markAdLikePage(url, direction);
    }

    @Override
    public void onBuListCallBack(final List<BuEntity> buList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(buList)) {
                    buContentView.setVisibility(View.GONE);
                    buEmptyView.setVisibility(View.VISIBLE);
                } else {
                    buContentView.setVisibility(View.VISIBLE);
                    buEmptyView.setVisibility(View.GONE);

                    buItems.clear();
                    for (int i = 0; i < buList.size(); i++) {
                        // The business unit's numeric id is turned into a string and becomes the
                        // item code that getSelectedBuId returns.
                        buItems.add(new AdFilterItem(buList.get(i).getBuName(), false, "" + buList.get(i).getBuId(), buList.get(i).getPageNumber()));
                    }
                    buAdapter.setItems(buItems);
                }
            }
        });
    }

    @Override
    public void onPmListCallBack(final List<PmEntity> pmList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(pmList)) {
                    pmContentView.setVisibility(View.GONE);
                    pmEmptyView.setVisibility(View.VISIBLE);
                } else {
                    pmContentView.setVisibility(View.VISIBLE);
                    pmEmptyView.setVisibility(View.GONE);

                    pmItems.clear();
                    for (int i = 0; i < pmList.size(); i++) {
                        // The code is fixed at "-1" because this filter is matched by name through
                        // getSelectedPmName.
                        pmItems.add(new AdFilterItem(pmList.get(i).getProjectManager(), false, "-1", pmList.get(i).getPageNumber()));
                    }
                    pmAdapter.setItems(pmItems);
                }
            }
        });

    }

    @Override
    public void onCollectResult(final int page, final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page == currentPage) {
                    if (isSuccess) {
                        if (currentEntity.getIsCollect() == 1) {
                            Toast.makeText(AdRecommendActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            currentEntity.setIsCollect(2);
                            collectIcon.setImageResource(R.drawable.ic_star_black);
                        } else {
                            Toast.makeText(AdRecommendActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            currentEntity.setIsCollect(1);
                            collectIcon.setImageResource(R.drawable.ic_star_blue);
                        }
                    } else {
                        if (currentEntity.getIsCollect() == 1) {
                            Toast.makeText(AdRecommendActivity.this, "取消收藏失败了", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AdRecommendActivity.this, "收藏失败了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void refreshTopFloatingView(AdRecEntity adRecEntity) {
        showRecommenderInfo(adRecEntity);
    }

    @Override
    public void refreshCardBottomView(AdRecEntity adRecEntity) {
        showEntityStats(adRecEntity);
    }

    @Override
    public void setAdPageLike(String adId, int isLike) {
        recordSwipe(adId, isLike);
    }

    @Override
    public void showEmptyView() {
        showEmptyState();
    }

    /**
     * Runs only when a card is current. It pulses the button icon (the animation end removes the
     * top item), swipes the top card programmatically (1 like, 2 dislike), then records the top
     * entity's URL. An empty URL is not recorded.
     */
    private void handleSwipeAction(View icon, int direction) {
        if (currentEntity != null) {
            animateView(icon);
            if (touchCallback != null && recyclerView != null) {
                if (direction == 1) {
                    touchCallback.swipeLike(recyclerView);
                } else if (direction == 2) {
                    touchCallback.swipeDislike(recyclerView);
                }
            }
            String lastUrl = "";
            if (recAdapter != null && recAdapter.getTopViewAdEntity() != null) {
                lastUrl = recAdapter.getTopViewAdEntity().getUrl();
            }
            if (!TextUtils.isEmpty(lastUrl)) {
                recordSwipe(lastUrl, direction);
            }
        }
    }

    /**
     * Scales the view from 1x to 2x and back over 500 ms. When the animation ends,
     * recAdapter.removeItem is called, so each button press removes one item.
     */
    private void animateView(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recAdapter.removeItem();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_collect:
                if (currentEntity != null) {
                    // The collect request sends the card's current isCollect state and
                    // currentPage, so onCollectResult can toggle the state and check that the card
                    // is still on top.
                    presenter.markAdCollectPage(currentEntity, recAdapter.getCurWebTitle(), currentEntity.getIsCollect(), currentPage);
                }
                break;
            case R.id.layout_dislike:
                handleSwipeAction(dislikeIcon, 2);
                break;
            case R.id.layout_like:
                handleSwipeAction(likeIcon, 1);
                break;
            case R.id.layout_share:
                showShareDialog();
                break;
            case R.id.bottom_btn_confirm: {
                if (buAdapter != null) {
                    loadRecommendations(1, true);
                    mDropDownMenu.closeMenu();
                }
                break;
            }
            case R.id.bottom_btn_reset:
                if (buAdapter != null) {
                    buAdapter.clearSelection();
                    mDropDownMenu.setTabText(tabTitles[0]);
                }
                break;
        }
    }
}
