/*
 * Shows a paged feed of ad landing pages in two modes: a stacked card deck where the top card is
 * swiped or voted on, and a two-column list whose left and right RecyclerViews scroll together.
 * Every fetch goes through loadAds, which asks the presenter for a page. A refresh resets the
 * paging counters and bumps a generation number so that late replies to older requests are
 * dropped. The drop-down tabs (army groups, date range), the sort tabs and the right-hand drawer
 * with its two filter fragments change the shared filterMap or the presenter's parameters, then
 * start a refresh. currentIndex and currentAd follow the ad shown in the detail and stats panels,
 * and card changes, list clicks and list scroll stops all update them.
 */
package com.zenvetia.usercenter.material.adpage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.usercenter.R;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.material.adpage.card.WebCardConfig;
import com.zenvetia.usercenter.material.adpage.card.WebCardLayoutManager;
import com.zenvetia.usercenter.material.adpage.card.WebTouchCallback;
import com.zenvetia.usercenter.material.adpage.entity.AdCallBack;
import com.zenvetia.usercenter.material.adpage.entity.FilterEntity;
import com.zenvetia.usercenter.material.adpage.entity.FilterType;
import com.zenvetia.usercenter.material.adpage.entity.MaterialAdEntity;
import com.zenvetia.usercenter.material.adpage.selmenu.AdFilterItem;
import com.zenvetia.usercenter.material.adpage.selmenu.DownMenuListAdapter;
import com.zenvetia.usercenter.material.adpage.selmenu.DropDownMenu;
import com.zenvetia.usercenter.material.adpage.slidemenu.DrawFragmentOne;
import com.zenvetia.usercenter.material.adpage.slidemenu.DrawFragmentTwo;
import com.zenvetia.usercenter.material.adpage.widget.EndlessRecyclerOnScrollListener;
import com.zenvetia.imkitsdk.base.widget.LinearLayoutColorDivider;
import com.zenvetia.usercenter.material.adpage.widget.ScrollState;
import com.zenvetia.usercenter.material.adpage.widget.ZenvetiaShareDialog;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the presenter's view (AdPageMvpView), as the click handler for the tabs, grid buttons
 * and vote bar, and as the listener for both drawer fragments. Fragment one reports the row picked
 * and a filter change; fragment two reports its confirm and clear buttons.
 */
public class MaterialAdActivity extends SwipeBackActivity implements View.OnClickListener, AdPageMvpView, DrawFragmentOne.OnFilterItemClickListener, DrawFragmentTwo.OnDrawTwoSureClickListener {

    private List<View> dropDownViews = new ArrayList<>();
    /**
     * Default tab titles. Index 0 is shown on the army tab when nothing is picked, index 1 on the
     * date tab when no range is picked, and index 2 is the drawer tab.
     */
    private String[] armyOptions = {"军团", "最近三天制作", "筛选"};
    /**
     * Index 0 is sent when a sort tab ends up selected after a tap, and index 1 when the tap
     * leaves it unselected.
     */
    private String[] sortOrders = {"asc", "desc"};
    /**
     * Index 0 belongs to the default tab; indexes 1 to 3 belong to the first, second and third
     * sort tabs, in that order.
     */
    private String[] sortKeys = {"random", "pv", "avgStayTime", "oppPVRatio"};
    /**
     * Parallel to timeRangeValues: the label at index i sends the value at index i. Index 0 is
     * preselected and is also the fallback when nothing is chosen.
     */
    private String[] timeRangeLabels = {"最近三天制作", "最近七天制作", "全部"};
    private String[] timeRangeValues = {"3", "7", "-1"};
    /**
     * Date-range items behind filterAdapter, built once in initFilterData.
     */
    List<AdFilterItem> filterItems = new ArrayList<>();
    /**
     * One entry per row of drawer fragment one; refreshFilterData rewrites each entry's summary
     * string from filterMap.
     */
    private ArrayList<FilterEntity> filterEntities = new ArrayList<>();
    /**
     * Set by the drawer fragments and read once in onDrawerClosed, which reloads and clears it, so
     * several edits in one drawer session cause a single reload.
     */
    private boolean filterChanged = false;

    private String currentSortKey = "pv";
    private String currentSortOrder = "asc";
    /**
     * Set by onNoMore for the current generation and cleared by each refresh; every load-more path
     * checks it before requesting.
     */
    private boolean noMoreData = false;
    /**
     * True only while a load-more started from the left list's scroll stop is in flight; it tells
     * the reply handlers to hide loadMoreProgress.
     */
    private boolean loadingMore = false;

    /**
     * Page to request on the next load-more. A refresh resets it to 1; a successful reply raises
     * it by one (a refresh reply only when it is not empty), so after the first page it is 2.
     */
    private int nextPageNum = 1;
    /**
     * One-based position of the shown ad, used in the page indicator and to match collect replies
     * to the ad still on screen. A refresh resets it to 1 and each new top card adds one.
     */
    private int currentIndex = 1;
    /**
     * Every ad received since the last refresh, in arrival order; toggleViewMode fills the list
     * columns from it.
     */
    private List<MaterialAdEntity> adList = new ArrayList<>();
    /**
     * Total reported by the server through onTotalCount, shown as the denominator of the page
     * indicator.
     */
    private int totalCount;

    private FragmentManager fragmentManager;
    private DrawFragmentOne filterFragmentOne;
    private DrawFragmentTwo filterFragmentTwo;
    /**
     * Filter lists keyed by FilterType ordinal, shared with the presenter and the drawer
     * fragments; onSure swaps in a whole new map.
     */
    private SparseArray<List<AdFilterItem>> filterMap;

    /**
     * True while the card deck is shown. toggleViewMode and resetToPosition each flip it, so they
     * must be called alternately.
     */
    private boolean isWebMode = true;
    /**
     * Set by showEmpty and cleared by a refresh that returns items; mode switches read it to
     * decide between showing the empty view and the data panels.
     */
    private boolean isEmpty = false;

    /**
     * Ad whose details were last shown; voting, collecting and sharing all act on it.
     * showAdDetail(null) leaves it unchanged.
     */
    private MaterialAdEntity currentAd;

    private MaterialAdAdapter webAdapter;
    private EndlessRecyclerOnScrollListener endlessScrollListener;
    private DownMenuListAdapter armyAdapter;
    private DownMenuListAdapter filterAdapter;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.dropdown_menu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.web_guide_fl)
    FrameLayout mWebGuideFl;
    @BindView(R.id.ad_guide_iv)
    ImageView mAdGuideIv;
    /**
     * Kept by the drawer toggle callbacks; stops the last tab from opening the drawer or adding a
     * fragment again while it is already open.
     */
    private boolean drawerOpen;

    private AdPagePresenter<AdPageMvpView> presenter;
    ImageView viewToggleIv;
    TextView tabDefault;
    TextView tabFirstSort;
    TextView tabSecondSort;
    TextView tabThirdSort;
    View headerView;
    View filterBar;
    TextView legionNameText;
    TextView projectLeaderText;
    TextView promoteProvinceText;
    TextView promoteTypeText;
    TextView pvText;
    TextView chatPvRatioText;
    TextView oppPvRatioText;
    TextView avgCostText;
    TextView avgStayText;
    View sellingContainer;
    View moreContainer;
    TextView expandText;
    TextView descLabel;
    TextView descText;
    TextView sellingLabel;
    TextView sellingText;
    View loadMoreProgress;
    View detailPanel;

    View listPanel;
    RecyclerView webCardList;
    View emptyView;

    View verticalPanel;
    RecyclerView leftList;
    AdVerticalLeftAdapter leftAdapter;
    RecyclerView rightList;
    AdVerticalRightAdapter rightAdapter;
    HorizontalScrollView horizontalScroll;
    TextView pageIndicator;

    RelativeLayout collectLayout;
    ImageView collectIcon;

    RelativeLayout shareLayout;
    private Dialog shareDialog;

    RelativeLayout dislikeLayout;
    ImageView dislikeIcon;
    TextView dislikeCount;

    RelativeLayout likeLayout;
    ImageView likeIcon;
    TextView likeCount;


    /**
     * Kept as a field so performVote can run the same like and dislike swipe animations that a
     * drag would run.
     */
    WebTouchCallback webTouchCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and the annotated views are bound before super.onCreate runs.
        super.setContentView(R.layout.activity_material_ad);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // The presenter must exist before initFilterData, which calls buildFilterItems.
        // initFilterData in turn must run before initDropDownMenu, because the grid adapters read
        // filterMap and filterItems.
        presenter = new AdPagePresenter<>(this);
        presenter.onAttach(this);
        // The spinner stays up until the first card reports it has loaded in card mode, or until a
        // reply arrives in list mode, or until an error or empty result.
        showLoading();

        initFilterData();
        initActionBar();
        initDropDownMenu();

        loadInitialData();
    }

    /**
     * Builds the three date items with only the first marked selected, and one drawer row per
     * string in the filter_labels resource, each showing the unlimited label. Only the first row
     * gets true for the boolean argument.
     */
    private void initFilterData() {
        filterMap = presenter.buildFilterItems();
        for (int i = 0; i < timeRangeLabels.length; i++) {
            filterItems.add(new AdFilterItem(timeRangeLabels[i], i == 0, timeRangeValues[i]));
        }
        String[] filterLables = getResources().getStringArray(R.array.filter_labels);
        for (int i = 0; i < filterLables.length; i++) {
            filterEntities.add(new FilterEntity(filterLables[i], "不限", i == 0));
        }
    }

    /**
     * Puts a mode toggle in the custom action bar in place of the right-hand text. In list mode a
     * tap returns to the cards; in card mode it opens the list. Each path flips isWebMode once.
     */
    private void initActionBar() {
        setToolBarTitle("项目落地页");

        viewToggleIv = (ImageView) customActionBar.findViewById(R.id.headerRightImage);
        viewToggleIv.setImageResource(R.drawable.ic_nav_list);
        customActionBar.findViewById(R.id.headerRightText).setVisibility(View.GONE);
        viewToggleIv.setVisibility(View.VISIBLE);
        viewToggleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWebMode) {
                    resetToPosition(currentIndex);
                } else {
                    toggleViewMode();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the activity's own teardown.
        presenter.onDetach();
    }

    /**
     * The first request uses the random sort key and the three-day range, then refreshes from page
     * 1. No sort direction is set here, so the presenter's own default applies until a sort tab is
     * tapped.
     */
    private void loadInitialData() {
        presenter.setOrderParam(sortKeys[0]);
        presenter.setDateSpanNum(timeRangeValues[0]);
        loadAds(1, true);
    }

    @Override
    public void onBackPressed() {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            if (mAdGuideIv.getVisibility() == View.VISIBLE || mWebGuideFl.getVisibility() == View.VISIBLE) {
                mAdGuideIv.setVisibility(View.GONE);
                mWebGuideFl.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * initDrawer runs first because the last-tab listener uses the fragment manager and fragment
     * one that it creates. The three tab views are the army grid, the date grid and an empty
     * placeholder, since the third tab opens the drawer rather than a drop-down. createTopTabView
     * builds the content under the tabs.
     */
    private void initDropDownMenu() {
        initDrawer();
        View armyView = createArmyMenuView();
        dropDownViews.add(armyView);
        View filterView = createFilterMenuView();
        dropDownViews.add(filterView);
        TextView whiteTv = new TextView(this);
        whiteTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        whiteTv.setText("");
        whiteTv.setGravity(Gravity.CENTER);
        dropDownViews.add(whiteTv);
        mDropDownMenu.setChangeLastTabIv(true);
        View topTabView = createTopTabView();
        mDropDownMenu.setDropDownMenu(Arrays.asList(armyOptions), dropDownViews, topTabView);
        mDropDownMenu.setOnLastTabClickListener(new DropDownMenu.OnLastTabClickListener() {
            @Override
            public void onLastTabClick() {
                // The drop-down is closed before the drawer opens, so that both panels are never
                // open at the same time.
                if (!drawerOpen) {
                    mDropDownMenu.closeMenu();
                    mDrawerLayout.openDrawer(GravityCompat.END);
                    showFilterFragment();
                }
            }
        });
    }

    /**
     * Summaries are refreshed before the fragment is shown, so it displays the current filterMap.
     * The fragment is added on the first open and only shown afterwards, because onDrawerClosed
     * hides it rather than removing it.
     */
    private void showFilterFragment() {
        refreshFilterData();
        if (filterFragmentOne.isAdded()) {
            fragmentManager.beginTransaction().show(filterFragmentOne).commit();
        } else {
            fragmentManager.beginTransaction().add(R.id.id_right_menu, filterFragmentOne).commit();
        }
    }

    /**
     * The drawer stays locked closed except while it is open, so swipe gestures cannot open it and
     * only the last tab does. When it closes, it hides both fragments so the next open starts on
     * fragment one again. It also rebuilds the army grid and both tab titles from filterMap, which
     * onSure may have replaced, and reloads if any filter changed.
     */
    private void initDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
                // Unlocking while open lets the user swipe the drawer shut.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                drawerOpen = false;
                hideKeyboard();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                if (filterFragmentOne != null && filterFragmentOne.isVisible()) {
                    fragmentManager.beginTransaction().hide(filterFragmentOne).commit();
                }
                if (filterFragmentTwo != null && filterFragmentTwo.isVisible()) {
                    fragmentManager.beginTransaction().hide(filterFragmentTwo).commit();
                }

                // The army grid is pointed at the list in the current filterMap, because onSure
                // can swap in a new map and the grid would otherwise show the old list.
                if (armyAdapter != null) {
                    armyAdapter.setItems(filterMap.get(FilterType.GROUP_ARMY.ordinal()));
                }

                String armyItemsStr = presenter.joinSelectedNames(filterMap.get(FilterType.GROUP_ARMY.ordinal()));
                String filterItemsStr = presenter.joinSelectedNames(filterAdapter.getItems());

                // If no army is picked, the tab falls back to its default title. The same applies
                // below to the date tab, which falls back to the three-day label.
                if (TextUtils.isEmpty(armyItemsStr)) {
                    armyItemsStr = armyOptions[0];
                }

                if (TextUtils.isEmpty(filterItemsStr)) {
                    filterItemsStr = armyOptions[1];
                }

                mDropDownMenu.setTabTexts(Arrays.asList(armyItemsStr, filterItemsStr));


                Log.d("dev-draw", "isDrawTwoChooseChanged: " + filterChanged);
                // Only a change reported by the drawer reloads here; the flag is cleared so the
                // next close does not reload again.
                if (filterChanged) {
                    loadAds(1, true);
                    filterChanged = false;
                }

            }
        };

        // Locked closed from the start, so the drawer cannot be swiped open before the last tab is
        // tapped.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        fragmentManager = getSupportFragmentManager();
        // Both fragments are created once and reused. Fragment one lists the filter categories and
        // fragment two edits one of them.
        filterFragmentOne = DrawFragmentOne.newInstance();
        filterFragmentOne.setOnFilterItemClickListener(this);
        filterFragmentTwo = DrawFragmentTwo.newInstance();
        filterFragmentTwo.setOnSureClickListener(this);
    }

    /**
     * Hides fragOne and shows fragTwo in the drawer container, adding fragTwo on its first use.
     * Passing the same fragment twice does nothing.
     */
    public void switchFragment(Fragment fragOne, Fragment fragTwo) {
        if (fragOne != fragTwo) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!fragTwo.isAdded()) {
                transaction.hide(fragOne).add(R.id.id_right_menu, fragTwo).commit();
            } else {
                transaction.hide(fragOne).show(fragTwo).commit();
            }
        }
    }


    /**
     * Builds the army drop-down: a grid backed by the army list in filterMap, with clear and
     * confirm buttons routed to onClick. A tap toggles an item and retitles the tab at once, but
     * nothing loads until the confirm button is pressed.
     */
    private View createArmyMenuView() {
        View view = getLayoutInflater().inflate(R.layout.layout_gridview, null);
        GridView gridView = ButterKnife.findById(view, R.id.filter_gridview);
        TextView cleanTV = ButterKnife.findById(view, R.id.tv_clean);
        TextView sureTV = ButterKnife.findById(view, R.id.tv_sure);
        cleanTV.setOnClickListener(this);
        sureTV.setOnClickListener(this);
        armyAdapter = new DownMenuListAdapter(MaterialAdActivity.this, filterMap.get(FilterType.GROUP_ARMY.ordinal()), true);
        gridView.setAdapter(armyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                armyAdapter.toggleItem(position);
                String itemsStr = presenter.joinSelectedNames(armyAdapter.getItems());
                if (TextUtils.isEmpty(itemsStr)){
                    itemsStr = armyOptions[0];
                }
                mDropDownMenu.setTabText(itemsStr);
            }
        });
        return view;
    }

    /**
     * Builds the date drop-down over filterItems. Taps retitle the tab right away; the chosen
     * range is only sent to the presenter, and a reload started, by the confirm button
     * (tv_sure_filter).
     */
    private View createFilterMenuView() {
        View view = getLayoutInflater().inflate(R.layout.layout_gridview_date, null);
        GridView gridView = ButterKnife.findById(view, R.id.date_gridview);
        TextView cleanTV = ButterKnife.findById(view, R.id.tv_clean_filter);
        TextView sureTV = ButterKnife.findById(view, R.id.tv_sure_filter);
        cleanTV.setOnClickListener(this);
        sureTV.setOnClickListener(this);

        filterAdapter = new DownMenuListAdapter(MaterialAdActivity.this, filterItems, false);
        gridView.setAdapter(filterAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                filterAdapter.toggleItem(position);
                String itemsStr = presenter.joinSelectedNames(filterAdapter.getItems());
                if (TextUtils.isEmpty(itemsStr)){
                    itemsStr = armyOptions[1];
                }
                mDropDownMenu.setTabText(itemsStr);
            }
        });
        return view;
    }

    /**
     * Inflates the panel under the tabs that holds the sort bar, the detail header, the card deck,
     * the two-column list and the vote bar. Views are found first because initWebCards,
     * initLeftList and initRightList use them. The default tab starts selected with every arrow
     * pointing down, and the header and extra-details block stay hidden until an ad is shown.
     */
    private View createTopTabView() {
        View topTabView = getLayoutInflater().inflate(R.layout.view_top_tab, null);
        headerView = ButterKnife.findById(topTabView, R.id.action_bar_container);
        tabFirstSort = ButterKnife.findById(topTabView, R.id.first_sort_tv);
        tabSecondSort = ButterKnife.findById(topTabView, R.id.second_sort_tv);
        tabThirdSort = ButterKnife.findById(topTabView, R.id.third_sort_tv);
        tabDefault = ButterKnife.findById(topTabView, R.id.default_tv);
        tabFirstSort.setOnClickListener(this);
        tabSecondSort.setOnClickListener(this);
        tabThirdSort.setOnClickListener(this);
        tabDefault.setOnClickListener(this);

        tabFirstSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
        tabSecondSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
        tabThirdSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
        tabFirstSort.setSelected(false);
        tabSecondSort.setSelected(false);
        tabThirdSort.setSelected(false);
        tabDefault.setSelected(true);

        filterBar = ButterKnife.findById(topTabView, R.id.header_info);
        legionNameText = ButterKnife.findById(topTabView, R.id.legion_name_tv);
        projectLeaderText = ButterKnife.findById(topTabView, R.id.project_leader_tv);
        promoteProvinceText = ButterKnife.findById(topTabView, R.id.promote_province_tv);
        promoteTypeText = ButterKnife.findById(topTabView, R.id.promote_type_tv);
        pvText = ButterKnife.findById(topTabView, R.id.pv_tv);
        chatPvRatioText = ButterKnife.findById(topTabView, R.id.chat_pv_ratio_tv);
        oppPvRatioText = ButterKnife.findById(topTabView, R.id.opp_pv_ratio_tv);
        avgCostText = ButterKnife.findById(topTabView, R.id.avg_cost_tv);
        avgStayText = ButterKnife.findById(topTabView, R.id.avg_stay_tv);
        sellingContainer = ButterKnife.findById(topTabView, R.id.selling_container);
        moreContainer = ButterKnife.findById(topTabView, R.id.more_container);
        moreContainer.setVisibility(View.GONE);
        expandText = ButterKnife.findById(topTabView, R.id.expand_tv);
        expandText.setOnClickListener(this);
        descLabel = ButterKnife.findById(topTabView, R.id.desc_label);
        descText = ButterKnife.findById(topTabView, R.id.desc_tv);
        sellingLabel = ButterKnife.findById(topTabView, R.id.selling_label);
        sellingText = ButterKnife.findById(topTabView, R.id.selling_tv);
        filterBar.setVisibility(View.GONE);
        detailPanel = ButterKnife.findById(topTabView, R.id.bottom_panel);

        loadMoreProgress = ButterKnife.findById(topTabView, R.id.loadmore_progress);

        collectLayout = ButterKnife.findById(topTabView, R.id.collect_layout);
        shareLayout = ButterKnife.findById(topTabView, R.id.share_layout);
        collectIcon = ButterKnife.findById(topTabView, R.id.collect_icon);
        dislikeIcon = ButterKnife.findById(topTabView, R.id.dislike_icon);
        dislikeCount = ButterKnife.findById(topTabView, R.id.dislike_count_tv);
        dislikeLayout = ButterKnife.findById(topTabView, R.id.dislike_layout);
        likeIcon = ButterKnife.findById(topTabView, R.id.like_icon);
        likeCount = ButterKnife.findById(topTabView, R.id.like_count_tv);
        likeLayout = ButterKnife.findById(topTabView, R.id.like_layout);

        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);

        listPanel = ButterKnife.findById(topTabView, R.id.list_panel);
        webCardList = ButterKnife.findById(topTabView, R.id.web_card_list);
        emptyView = ButterKnife.findById(topTabView, R.id.empty_state);

        leftList = ButterKnife.findById(topTabView, R.id.left_list);
        rightList = ButterKnife.findById(topTabView, R.id.right_list);
        horizontalScroll = ButterKnife.findById(topTabView, R.id.horizontal_scroll);
        verticalPanel = ButterKnife.findById(topTabView, R.id.list_view_panel);
        pageIndicator = ButterKnife.findById(topTabView, R.id.page_indicator);

        initWebCards();
        initLeftList();
        initRightList();

        return topTabView;
    }


    /**
     * Switches from cards to the list. Both columns are filled from adList and scrolled to the
     * current ad's zero-based position, or to the top when that position is out of range. Example:
     * currentIndex 4 with 10 items scrolls both columns to row 3. The list guide appears only the
     * first time, as recorded in AccountUtils.
     */
    public void toggleViewMode() {
        viewToggleIv.setImageResource(R.drawable.ic_nav_web);
        if (mWebGuideFl.getVisibility() == View.VISIBLE) {
            mWebGuideFl.setVisibility(View.GONE);
        }
        isWebMode = !isWebMode;
        listPanel.setVisibility(View.GONE);
        if (isEmpty) {
            leftAdapter.clearEntities();
            rightAdapter.clearEntities();
            verticalPanel.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            leftAdapter.setEntities(adList);
            rightAdapter.replaceEntities(adList);
            verticalPanel.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            int smoothPosition = currentIndex - 1;
            if (smoothPosition >= 0 && smoothPosition < leftAdapter.getItemCount()) {
                leftList.getLayoutManager().scrollToPosition(smoothPosition);
                rightList.getLayoutManager().scrollToPosition(smoothPosition);
            } else {
                leftList.getLayoutManager().scrollToPosition(0);
                rightList.getLayoutManager().scrollToPosition(0);
            }

        }
        if (!AccountUtils.getGuideAdPage(MaterialAdActivity.this)) {
            mAdGuideIv.setVisibility(View.VISIBLE);
            AccountUtils.saveGuideAdPage(MaterialAdActivity.this, true);
        } else {
            mAdGuideIv.setVisibility(View.GONE);
        }
    }

    /**
     * Switches from the list back to the cards, showing either the deck or the empty view and
     * flipping isWebMode. The stats panel is hidden here; the left-list click handler shows it
     * again right after calling this.
     */
    public void resetToPosition(int position) {
        viewToggleIv.setImageResource(R.drawable.ic_nav_list);
        verticalPanel.setVisibility(View.GONE);
        if (isEmpty) {
            listPanel.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listPanel.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        isWebMode = !isWebMode;
        showAdStats(null);
    }

    /**
     * Status 1 records a like and status 2 a dislike; swipes on the deck and the vote buttons both
     * end up here.
     */
    public void recordSwipe(String url, int status) {
        presenter.markUrlLike(url, status);
    }

    /**
     * Replies may come from a background thread, so the work is posted to the UI thread. A reply
     * is ignored unless its position still equals currentIndex, meaning the user has not moved
     * past that ad. On success the flag flips between 1 (collected) and 2. Example: flag 1 with a
     * success reply becomes 2 and shows the un-collected icon. On failure only a toast is shown,
     * chosen by the current flag.
     */
    @Override
    public void onCollectResult(final int position, final boolean result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position == currentIndex) {
                    if (result) {
                        if (currentAd.getIsCollect() == 1) {
                            Toast.makeText(MaterialAdActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            currentAd.setIsCollect(2);
                            collectIcon.setImageResource(R.drawable.ic_collect_nan);
                        } else {
                            Toast.makeText(MaterialAdActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            currentAd.setIsCollect(1);
                            collectIcon.setImageResource(R.drawable.ic_collect_nv);
                        }
                    } else {
                        if (currentAd.getIsCollect() == 1) {
                            Toast.makeText(MaterialAdActivity.this, "取消收藏失败了", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MaterialAdActivity.this, "收藏失败了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets up the card deck. Its layout manager asks for the next page when needed, unless no more
     * pages exist or a request is in flight. Scrolling up inside a card's web view hides the bars;
     * scrolling down shows them. Swipes are handled by an ItemTouchHelper whose callback reports
     * each swiped URL and status to recordSwipe.
     */
    private void initWebCards() {
        WebCardLayoutManager webCardLayoutManager = new WebCardLayoutManager(presenter.getPageSize(), new WebCardLayoutManager.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("dev-ad", "left list cur page:  isNoMore: " + noMoreData + "isloading: " + isLoading);
                if (!noMoreData && !isLoading) {
                    loadAds(nextPageNum, false);
                }
            }
        });
        webCardList.setLayoutManager(webCardLayoutManager);

        webAdapter = new MaterialAdAdapter(this, new MaterialAdAdapter.OnWebViewScrolled() {
            @Override
            public void onScrollStateChanged(ScrollState state) {
                if (state == ScrollState.UP) {
                    hideTopBars();
                } else if (state == ScrollState.DOWN) {
                    showTopBars();
                }
            }
        });

        webAdapter.setLoadListener(new MaterialAdAdapter.onTopWebViewLoadListener() {
            @Override
            public void onLoaded() {
                // Only the first top card loaded after a refresh hides the spinner and may show
                // the card guide; clearing the flag makes later card loads skip this.
                if (firstPageLoaded) {
                    hideLoading();
                    firstPageLoaded = false;
                    if (!AccountUtils.getGuideWebAdPage(MaterialAdActivity.this)) {
                        mWebGuideFl.setVisibility(View.VISIBLE);
                        AccountUtils.saveGuideWebAdPage(MaterialAdActivity.this, true);
                    } else {
                        mWebGuideFl.setVisibility(View.GONE);
                    }
                }
            }

            // Called once every card has been swiped away; the empty state is shown.
            @Override
            public void onItemsEmpty() {
                showEmpty();
                Toast.makeText(MaterialAdActivity.this, "已经滑完了，没有更多了", Toast.LENGTH_SHORT).show();
            }

            // A new card has reached the top, so the one-based index moves forward and both panels
            // show the new ad.
            @Override
            public void onTopItemChanged(final MaterialAdEntity lastEntity) {
                currentIndex++;
                showAdDetail(lastEntity);
                showAdStats(lastEntity);
            }
        });
        webCardList.setAdapter(webAdapter);
        WebCardConfig.init(this);
        webTouchCallback = new WebTouchCallback(webCardList, webAdapter, new WebTouchCallback.OnSwipedListener() {
            @Override
            public void onSwiped(String url, int status) {
                recordSwipe(url, status);
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(webTouchCallback);
        touchHelper.attachToRecyclerView(webCardList);
    }

    private void hideTopBars() {
        headerView.setVisibility(View.GONE);
        filterBar.setVisibility(View.GONE);
        mDropDownMenu.hideMenuBar();
        detailPanel.setVisibility(View.GONE);
    }

    private void showTopBars() {
        headerView.setVisibility(View.VISIBLE);
        filterBar.setVisibility(View.VISIBLE);
        mDropDownMenu.showMenuBar();
        detailPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Sets up the left column. A tap rebuilds the deck so the tapped ad is on top and returns to
     * card mode. It also loads the next page either through the endless-scroll helper or when
     * scrolling stops on the last row. Each non-idle scroll is copied to the right column.
     */
    private void initLeftList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        leftList.setLayoutManager(layoutManager);
        leftList.addItemDecoration(new LinearLayoutColorDivider(this, R.color.divider_color, (int) Utils.dip2px(this, 1.0F), 1));
        leftAdapter = new AdVerticalLeftAdapter(this, new AdVerticalLeftAdapter.OnLeftItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Example: a tap on position 2 of 5 ads gives a deck of [e4, e3, e2] with e2 on
                // top, and sets currentIndex to 3. The code treats the adapter's last item as the
                // top card, which is also the item performVote reads and removes.
                List<MaterialAdEntity> sortedAdList = leftAdapter.getEntities();
                final MaterialAdEntity clickedAd = sortedAdList.get(pos);
                showAdDetail(clickedAd);
                // the cards from the clicked one on, in reverse order
                LinkedList<MaterialAdEntity> copyList = new LinkedList<>();
                for (int i = pos; i < sortedAdList.size(); i++) {
                    copyList.addFirst(sortedAdList.get(i));
                }
                webAdapter.replaceItems(copyList);
                currentIndex = pos + 1;
                resetToPosition(pos);
                showAdStats(clickedAd);
            }
        });
        leftList.setAdapter(leftAdapter);
        leftList.addOnScrollListener(endlessScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void loadMore(int current_page) {
                Log.e("dev-ad", "left list cur page: " + current_page + " isNoMore: " + noMoreData + "isloading: " + isLoading);
                if (!noMoreData && !isLoading) {
                    loadAds(nextPageNum, false);
                }
            }
        });
        leftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the detail header shows the last visible row. If that row
                // is the final entity, the next page is requested with the progress view, or a
                // no-more toast is shown once noMoreData is set. The empty check keeps get from
                // being called on an empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && endlessScrollListener != null) {
                    Log.w("dev-ad-l", "滚动停止， cur page: " + endlessScrollListener.getCurrentPage() + " isNoMore: " + noMoreData);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int curPos = manager.findLastVisibleItemPosition();
                    Log.w("dev-ad-l", "滚动停止， cur pos: " + curPos + ", total pos: " + leftAdapter.getItemCount());
                    if (CollectionUtils.isEmpty(leftAdapter.getEntities())){
                        return;
                    }
                    MaterialAdEntity adEntity = leftAdapter.getEntities().get(curPos);
                    showAdDetail(adEntity);
                    if (curPos == leftAdapter.getEntities().size() - 1) {
                        if (!noMoreData && !isLoading) {
                            Log.w("dev-ad", "滚动停止时继续加载下一页 curPage: " + endlessScrollListener.getCurrentPage());
                            loadingMore = true;
                            loadMoreProgress.setVisibility(View.VISIBLE);
                            loadAds(nextPageNum, false);
                        } else if (noMoreData) {
                            Toast.makeText(MaterialAdActivity.this, "没有更多数据了~", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Movement is copied only while this list's own scroll state is active. The
                // scrollBy it calls on the right column leaves that column idle, so the right
                // column's matching listener does not send the movement back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rightList.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * The right column shows the same entities as the left. It has no click or load-more handling
     * and only copies its active scrolling to the left column.
     */
    private void initRightList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rightList.setLayoutManager(layoutManager);
        rightList.addItemDecoration(new LinearLayoutColorDivider(this, R.color.divider_color, (int) Utils.dip2px(this, 1.0F), 1));
        rightAdapter = new AdVerticalRightAdapter(this);
        rightList.setAdapter(rightAdapter);
        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    leftList.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * Handles the sort tabs, the extra-details toggle, the vote bar, share, collect, and the clear
     * and confirm buttons of both drop-downs. The sort tabs and confirm buttons start a refresh
     * from page 1. The clear buttons only reset the selection and the tab title.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to the random key and puts every arrow back to down. No sort direction is
            // sent here.
            case R.id.default_tv:
                tabFirstSort.setSelected(false);
                tabSecondSort.setSelected(false);
                tabThirdSort.setSelected(false);
                tabThirdSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabSecondSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabFirstSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                presenter.setOrderParam(sortKeys[0]);
                tabDefault.setSelected(!tabDefault.isSelected());
                loadAds(1, true);
                break;
            case R.id.first_sort_tv:
                tabFirstSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                tabSecondSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabThirdSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabDefault.setSelected(false);
                // A tap flips this tab's selection. If it is now selected, the other sort tabs are
                // cleared and the direction is "asc"; otherwise it is "desc". Example: the first
                // tap on the pv tab sends pv/asc, and a second tap sends pv/desc. The second and
                // third tabs follow the same rule with their own keys.
                tabFirstSort.setSelected(!tabFirstSort.isSelected());
                currentSortKey = sortKeys[1];
                if (tabFirstSort.isSelected()) {
                    tabSecondSort.setSelected(false);
                    tabThirdSort.setSelected(false);
                    currentSortOrder = sortOrders[0];
                } else {
                    currentSortOrder = sortOrders[1];
                }
                presenter.setOrderParam(currentSortKey);
                presenter.setOrderType(currentSortOrder);
                loadAds(1, true);
                break;
            case R.id.second_sort_tv:
                tabSecondSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                tabFirstSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabThirdSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabDefault.setSelected(false);
                tabSecondSort.setSelected(!tabSecondSort.isSelected());
                currentSortKey = sortKeys[2];
                if (tabSecondSort.isSelected()) {
                    tabFirstSort.setSelected(false);
                    tabThirdSort.setSelected(false);
                    currentSortOrder = sortOrders[0];
                } else {
                    currentSortOrder = sortOrders[1];
                }
                presenter.setOrderParam(currentSortKey);
                presenter.setOrderType(currentSortOrder);
                loadAds(1, true);
                break;
            case R.id.third_sort_tv:
                currentSortKey = sortKeys[3];
                tabThirdSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_up, 0);
                tabSecondSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabFirstSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_down, 0);
                tabDefault.setSelected(false);
                tabThirdSort.setSelected(!tabThirdSort.isSelected());
                if (tabThirdSort.isSelected()) {
                    tabFirstSort.setSelected(false);
                    tabSecondSort.setSelected(false);
                    currentSortOrder = sortOrders[0];
                } else {
                    currentSortOrder = sortOrders[1];
                }
                presenter.setOrderParam(currentSortKey);
                presenter.setOrderType(currentSortOrder);
                loadAds(1, true);
                break;
            case R.id.expand_tv:
                if (moreContainer.getVisibility() == View.GONE) {
                    moreContainer.setVisibility(View.VISIBLE);
                    expandText.setText("收起");
                    expandText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_up_small, 0, 0, 0);
                } else {
                    moreContainer.setVisibility(View.GONE);
                    expandText.setText("展开更多");
                    expandText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_down_small, 0, 0, 0);
                }
                break;
            case R.id.collect_layout:
                // The current index goes with the request so that onCollectResult can ignore
                // replies for an ad the user has already left.
                presenter.markCollect(currentAd, webAdapter.getTitle(), currentAd.getIsCollect(), currentIndex);
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
            case R.id.dislike_layout:
                performVote(dislikeIcon, 2);
                break;
            case R.id.like_layout:
                performVote(likeIcon, 1);
                break;
            case R.id.tv_clean:
                // Clears the army selection and restores the tab title; filters are not re-sent
                // until confirm is pressed.
                if (armyAdapter != null) {
                    armyAdapter.clearSelection();
                    mDropDownMenu.setTabText(armyOptions[0]);
                }
                break;
            case R.id.tv_sure:
                if (armyAdapter != null) {
                    loadAds(1, true);
                    mDropDownMenu.closeMenu();
                }
                break;
            case R.id.tv_clean_filter:
                filterAdapter.clearSelection();
                mDropDownMenu.setTabText(armyOptions[1]);
                break;
            case R.id.tv_sure_filter:
                mDropDownMenu.closeMenu();
                // The selected date items' ids are joined into the span. With nothing selected it
                // falls back to timeRangeValues[0], the three-day range.
                String dateSpanNum = presenter.joinSelectedIds(filterAdapter.getItems());
                if (TextUtils.isEmpty(dateSpanNum)) {
                    dateSpanNum = timeRangeValues[0];
                }
                presenter.setDateSpanNum(dateSpanNum);
                loadAds(1, true);
                break;
            default:
                break;
        }
    }

    // status 1 is a like, 2 a dislike
    private void performVote(View icon, int status) {
        // Does nothing unless an ad has been shown. The URL is read from the deck's last item now,
        // before the animation's end handler removes that item, so the vote is recorded against
        // the card that was on top when the button was pressed.
        if (currentAd != null) {
            animateView(icon);
            if (webTouchCallback != null && webCardList != null) {
                if (status == 1) {
                    webTouchCallback.swipeLike(webCardList);
                } else if (status == 2) {
                    webTouchCallback.swipeDislike(webCardList);
                }
            }
            String url = "";
            if (webAdapter != null && webAdapter.getLastItem() != null) {
                url = webAdapter.getLastItem().getSiteUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                recordSwipe(url, status);
            }
        }
    }

    /**
     * Pulses the pressed icon to twice its size and back over 500 ms. When the animation ends, it
     * removes the top card from the deck.
     */
    private void animateView(View pressView) {
        ObjectAnimator pressAnimator = ObjectAnimator.ofPropertyValuesHolder(pressView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f));
        pressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                webAdapter.removeLastItem();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        pressAnimator.setDuration(500);
        pressAnimator.start();
    }

    /**
     * Set by each refresh and cleared by the first card-load callback, so the spinner is hidden
     * and the card guide checked only once per refresh.
     */
    private boolean firstPageLoaded = true;
    /**
     * Guards every load-more trigger; set when any request starts and cleared by a reply or an
     * error from the current generation.
     */
    private boolean isLoading = false;
    /**
     * Raised by each refresh. Replies carry the value from when their request started and are
     * dropped if a newer refresh has begun since.
     */
    private int requestGeneration = 0;
    /**
     * A refresh always requests page 1 and resets paging, the index, adList and the spinner before
     * the call. A load-more uses the given page and leaves the current state in place. The reply,
     * delivered on the UI thread, adds the page to adList and fills whichever view is active. The
     * deck is kept in step even in list mode, so either mode can be shown without refetching.
     */
    private void loadAds(int pageNum, final boolean isRefresh) {
        isLoading = true;
        if (isRefresh) {
            requestGeneration++;
            if (endlessScrollListener != null) {
                endlessScrollListener.setCurrentPage(1);
            }
            noMoreData = false;
            firstPageLoaded = true;
            showLoading();
            pageNum = 1;
            nextPageNum = 1;
            currentIndex = 1;
            adList.clear();
        }

        Log.i("dev-ad", "request page num is : " + pageNum);
        final int generation = requestGeneration;
        presenter.loadAdList(pageNum, filterMap, new AdCallBack() {
            @Override
            public void onSuccess(final List<MaterialAdEntity> result) {
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != requestGeneration) {
                                return;
                            }
                            isLoading = false;
                            if (loadingMore) {
                                loadingMore = false;
                                loadMoreProgress.setVisibility(View.GONE);
                            }
                            if (!isWebMode){
                                hideLoading();
                            }
                            Log.d("dev-ad", "on result pageNum: " + nextPageNum);
                            // The scroll helper is given the page number before it is raised
                            // below. Example: after a refresh it gets 1, and nextPageNum then
                            // becomes 2.
                            endlessScrollListener.setCurrentPage(nextPageNum);
                            adList.addAll(result);
                            if (isRefresh) {
                                // An empty first page is treated as no data at all: the spinner is
                                // hidden and the empty view shown. Otherwise the next page becomes
                                // 2 and the first ad fills both panels.
                                if (!CollectionUtils.isEmpty(result)) {
                                    nextPageNum++;
                                    isEmpty = false;
                                    MaterialAdEntity firstItem = result.get(0);
                                    // In card mode the spinner stays up until the top card reports
                                    // it has loaded; in list mode it was already hidden above.
                                    if (isWebMode) {
                                        verticalPanel.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        listPanel.setVisibility(View.VISIBLE);
                                        webAdapter.clearItems();
                                        // The page is reversed so that its first ad becomes the
                                        // adapter's last item, the one the code treats as the top
                                        // card.
                                        LinkedList<MaterialAdEntity> firstListAdapter = new LinkedList<>();
                                        for (int i = 0; i < result.size(); i++) {
                                            firstListAdapter.addFirst(result.get(i));
                                        }
                                        webAdapter.prependItems(firstListAdapter, false);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        listPanel.setVisibility(View.GONE);
                                        verticalPanel.setVisibility(View.VISIBLE);
                                        // In list mode both columns are reset to the new page at
                                        // the top, and the deck is rebuilt as well so switching
                                        // back to cards shows the same results.
                                        leftAdapter.clearEntities();
                                        leftAdapter.addEntities(result);
                                        leftList.getLayoutManager().scrollToPosition(0);
                                        rightAdapter.clearEntities();
                                        rightAdapter.addEntities(result);
                                        rightList.getLayoutManager().scrollToPosition(0);
                                        webAdapter.clearItems();
                                        LinkedList<MaterialAdEntity> copyList = new LinkedList<>();
                                        for (int i = 0; i < result.size(); i++) {
                                            copyList.addFirst(result.get(i));
                                        }
                                        webAdapter.prependItems(copyList, false);
                                    }
                                    showAdStats(firstItem);
                                    showAdDetail(firstItem);
                                } else {
                                    hideLoading();
                                    showEmpty();
                                }
                            } else {
                                // A load-more raises the page number even when the page comes back
                                // empty. New ads go below the remaining cards in the deck,
                                // reversed the same way, and in list mode they are also appended
                                // to both columns.
                                nextPageNum++;
                                if (isWebMode) {
                                    LinkedList<MaterialAdEntity> copyList = new LinkedList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        copyList.addFirst(result.get(i));
                                    }
                                    webAdapter.prependItems(copyList, true);
                                } else {
                                    leftAdapter.addEntities(result);
                                    rightAdapter.addEntities(result);
                                    LinkedList<MaterialAdEntity> copyList = new LinkedList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        copyList.addFirst(result.get(i));
                                    }
                                    webAdapter.prependItems(copyList, true);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onTotalCount(int count) {
                Log.d("dev-ad", "total count : " + count);
                totalCount = count;
            }

            @Override
            public void onNoMore() {
                // Only a reply from the current generation may stop paging, so a late reply from
                // an older filter set cannot block loading for the new one.
                if (generation == requestGeneration) {
                    noMoreData = true;
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != requestGeneration) {
                                return;
                            }
                            isLoading = false;
                            if (loadingMore) {
                                loadingMore = false;
                                loadMoreProgress.setVisibility(View.GONE);
                            }
                            hideLoading();
                            Toast.makeText(MaterialAdActivity.this, msg, Toast.LENGTH_SHORT).show();
                            if (code == -1) {
                                showEmpty();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Marks the feed empty and clears adList. In card mode it hides the deck, the header and the
     * stats panel; in list mode it hides the two columns. currentAd keeps its last value.
     */
    public void showEmpty() {
        isEmpty = true;
        adList.clear();
        if (isWebMode) {
            listPanel.setVisibility(View.GONE);
            showAdDetail(null);
            showAdStats(null);
        } else {
            verticalPanel.setVisibility(View.GONE);
        }
        showAdDetail(null);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any open share dialog with a new one. The WeChat session share uses the deck's
     * title and "legion-leader" as the description; the timeline share uses only the legion name.
     * The browser option opens the ad's URL through a chooser. Each option does nothing until an
     * ad has been shown.
     */
    public void showShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ZenvetiaShareDialog(this, R.style.dialog_untran, new ZenvetiaShareDialog.OnShareItemClickListener() {
            @Override
            public void onWeChatClicked() {
                // A fixed fallback title, used only when the deck adapter does not exist.
                String webTitle = "示例公司";
                if (webAdapter != null) {
                    webTitle = webAdapter.getTitle();
                }
                if (currentAd != null) {
                    ShareUtils.sharePageToWeChatSession(MaterialAdActivity.this, webTitle, currentAd.getLegionName() + "-" + currentAd.getProjectLeader(), currentAd.getSiteUrl(), null);
                }
            }

            @Override
            public void onFriendsClicked() {
                String webTitle = "示例公司";
                if (webAdapter != null) {
                    webTitle = webAdapter.getTitle();
                }
                if (currentAd != null) {
                    ShareUtils.sharePageToWeChatTimeline(MaterialAdActivity.this, webTitle, currentAd.getLegionName(), currentAd.getSiteUrl(), null);
                }
            }

            @Override
            public void onChromeClicked() {
                if (currentAd != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(currentAd.getSiteUrl());
                    intent.setData(content_url);
                    MaterialAdActivity.this.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            }
        });
        shareDialog.show();
    }

    /**
     * A null argument hides the header but keeps currentAd. Otherwise the ad becomes current and
     * its fields are shown. Empty names become the placeholder text, empty metrics become "-1",
     * and non-empty ones get a unit. Example: an opportunity ratio of "12.5" shows as "12.5%", and
     * an average stay of "30" as "30s".
     */
    public void showAdDetail(final MaterialAdEntity adEntity) {
        if (adEntity == null) {
            filterBar.setVisibility(View.GONE);
        } else {
            filterBar.setVisibility(View.VISIBLE);
            currentAd = adEntity;
            if (!TextUtils.isEmpty(adEntity.getLegionName())) {
                legionNameText.setText(adEntity.getLegionName());
            } else {
                legionNameText.setText("空");
            }
            if (!TextUtils.isEmpty(adEntity.getProjectLeader())) {
                projectLeaderText.setText(adEntity.getProjectLeader());
            } else {
                projectLeaderText.setText("空");
            }
            if (!TextUtils.isEmpty(adEntity.getPromoteType())) {
                promoteTypeText.setText(adEntity.getPromoteType());
            } else {
                promoteTypeText.setText("空");
            }
            promoteProvinceText.setText(presenter.getProvinceName(adEntity.getPromoteProvinceId()));
            pvText.setText(adEntity.getPv());
            chatPvRatioText.setText(TextUtils.isEmpty(adEntity.getChatPVRatio()) ? "-1" : adEntity.getChatPVRatio() + "%");
            oppPvRatioText.setText(TextUtils.isEmpty(adEntity.getOppPVRatio()) ? "-1" : adEntity.getOppPVRatio() + "%");
            avgCostText.setText(TextUtils.isEmpty(adEntity.getAvgCostSecond()) ? "-1" : adEntity.getAvgCostSecond() + "s");
            avgStayText.setText(TextUtils.isEmpty(adEntity.getAvgStaySecond()) ? "-1" : adEntity.getAvgStaySecond() + "s");

            // The description and selling-point block is hidden only when both are empty;
            // otherwise each half shows or hides on its own.
            if (TextUtils.isEmpty(adEntity.getDescp()) && TextUtils.isEmpty(adEntity.getSellingPoint())) {
                sellingContainer.setVisibility(View.GONE);
            } else {
                sellingContainer.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(adEntity.getDescp())) {
                    descLabel.setVisibility(View.GONE);
                    descText.setVisibility(View.GONE);
                } else {
                    descLabel.setVisibility(View.VISIBLE);
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(adEntity.getDescp());
                }
                if (TextUtils.isEmpty(adEntity.getSellingPoint())) {
                    sellingLabel.setVisibility(View.GONE);
                    sellingText.setVisibility(View.GONE);
                } else {
                    sellingLabel.setVisibility(View.VISIBLE);
                    sellingText.setVisibility(View.VISIBLE);
                    sellingText.setText(adEntity.getSellingPoint());
                }
            }
        }
    }

    /**
     * A null argument hides the vote bar. Otherwise it shows the index over the total, for example
     * currentIndex 3 of totalCount 40 as "3/40", plus the like and dislike counts and the collect
     * icon. The icon is filled only when the flag is 1.
     */
    public void showAdStats(MaterialAdEntity adEntity) {
        if (adEntity == null) {
            detailPanel.setVisibility(View.GONE);
        } else {
            detailPanel.setVisibility(View.VISIBLE);
            pageIndicator.setText(currentIndex + "/" + totalCount);
            likeCount.setText(String.valueOf(adEntity.getLikeNumbers()));
            dislikeCount.setText(String.valueOf(adEntity.getDislikeNumbers()));
            if (adEntity.getIsCollect() == 1) {
                collectIcon.setImageResource(R.drawable.ic_collect_nv);
            } else {
                collectIcon.setImageResource(R.drawable.ic_collect_nan);
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        filterFragmentTwo.setFilterData(position, filterMap);
        switchFragment(filterFragmentOne, filterFragmentTwo);
    }

    @Override
    public void onSureClicked() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onClearClicked() {
        for (int i = 0; i < filterMap.size(); i++) {
            List<AdFilterItem> filterItems = filterMap.get(i);
            if (filterItems != null) {
                for (int j = 0; j < filterItems.size(); j++) {
                    filterItems.get(j).setSelected(false);
                }
                if (i == filterMap.size() - 1) {
                    filterItems.get(0).setSelected(true);
                    filterItems.get(0).setCode("");
                }
            }
        }
        refreshFilterData();
        armyAdapter.setItems(filterMap.get(FilterType.GROUP_ARMY.ordinal()));
        mDropDownMenu.setTabTexts(Arrays.asList(armyOptions));
        filterChanged = true;
    }

    /**
     * Each drawer row i gets the presenter's summary of the selections in filterMap for that row,
     * or the unlimited label when nothing is picked. The updated entities are then pushed to
     * fragment one.
     */
    public void refreshFilterData() {
        if (!CollectionUtils.isEmpty(filterEntities)) {
            for (int i = 0; i < filterEntities.size(); i++) {
                String filterStr = presenter.getSelectedFilter(filterMap, i);
                if (TextUtils.isEmpty(filterStr)) {
                    filterStr = "不限";
                }
                filterEntities.get(i).setChooseStr(filterStr);
            }
        }
        filterFragmentOne.setFilterItems(filterEntities);
    }

    @Override
    public void onSure(SparseArray<List<AdFilterItem>> map) {
        if (map != null) {
            this.filterMap = map;
            refreshFilterData();
            switchFragment(filterFragmentTwo, filterFragmentOne);
        }
    }

    @Override
    public void onFilterChanged() {
        filterChanged = true;
    }

    @OnClick(R.id.ad_guide_iv)
    public void onListGuideClicked() {
        mAdGuideIv.setVisibility(View.GONE);
    }

    @OnClick(R.id.web_guide_fl)
    public void onWebGuideClicked() {
        mWebGuideFl.setVisibility(View.GONE);
    }
}
