/*
 * Shows the followed-albums page: a pull-to-refresh post list whose header holds two horizontal
 * album strips, one for interest albums and one for focus albums. Data loads once, when the view
 * exists and the page is visible to the user. After that, HomeCommunityPresenter fetches posts and
 * albums and calls back into the view methods here: handHeadList, setPostList, the footer states
 * and the no-data toggles. Scrolling near the end of the list requests the next page, and
 * refreshView resets paging and clears the list. A pull-down, the refresh button, an EventBus
 * message of type 11 or the section screen's callback all lead to refreshView, and the two no-data
 * toggles run their bodies through CatchExceptionAspectJ closures.
 */
package com.zenvetia.bbs.homecommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.search.PostSearchActivity;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.aop.exception.CatchExceptionAspectJ;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.recycleview.CustomLinearLayoutManager;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页中关注模块
 */

@Route(path = "/bbs/fgt_community")
public class HomeFollowFragment extends BaseHomeFragment implements
        HomeCommunityScrollView.OnScrollListner,
        HomeCommunityView{
    @BindView(R2.id.rv_community_list)
    PullToRefreshRecyclerView rvCommunityList;
    /**
     * 搜索按钮
     */
    @BindView(R2.id.fragment_community_search)
    ImageView ivSearch;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder binder;
    /**
     *  刷新按钮
     */
    @BindView(R2.id.refresh_community_button)
    Button refreshBtn;
    /**
     * 没有数据的状态
     */
    @BindView(R2.id.no_data_status_layout)
    RelativeLayout noDataStatusLayout;
    /**
     * Null until onViewCreated runs; refreshView writes its pageIndex field directly to restart
     * paging.
     */
    public HomeCommunityPresenter mPresenter;
    private SectionInfoAdapter mListAdapter;
    /**
     * Backing list handed to mListAdapter; setPostList appends the flattened rows of each post
     * through the adapter.
     */
    private List<MultiItemEntity> multiItemList = new ArrayList<>();
    private PostDetailEntityHelper helper;
    private View.OnClickListener footerListener;
    private PostListFooterView footerView;
    private RecyclerView focusHeadRcy;
    private RecyclerView interestHeadRcy;
    private CommunityInterestHeadAdapter interestHeadAdapter;
    private CommunityInterestHeadAdapter focusHeadAdapter;
    /**
     * Starting lists for the two head adapters; handHeadList replaces their contents through
     * setNewData.
     */
    private List<ConcernedAlbumsEntity> interestAlbumList = new ArrayList<>();
    private List<ConcernedAlbumsEntity> focusAlbumList = new ArrayList<>();
    /**
     * Together with isDataLoaded, makes initData run exactly once, from whichever of onViewCreated
     * or setUserVisibleHint sees both conditions true last.
     */
    private boolean isViewCreated;
    private boolean isDataLoaded;
    /**
     * 加载更多
     */
    private boolean isLoading = false;
    /**
     * Host activity captured in onAttach; getContext returns it, and the no-data bodies skip their
     * work while it is null.
     */
    private Activity act;
    /**
     * Type codes given to the head adapters and matched in handHeadList to pick which strip a
     * result belongs to.
     */
    public static final int INTEREST_ALBUM_TYPE = 1;
    public static final int FOCUS_ALBUM_TYPE = 2;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        this.act = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this fragment and drops the EventBus registration made
        // in initView.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        // Returns the captured activity instead of the base implementation, so every getContext
        // call here yields act.
        return act;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_community_layout,container,false);
        binder = ButterKnife.bind(this, view);
        // Scroll listener is attached here because ButterKnife has just bound rvCommunityList.
        addPreLoadListner();
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The presenter is created after initView; the listeners set there only reach mPresenter
        // when they fire.
        mPresenter = new HomeCommunityPresenter(this,new HomeCommunityDataManager(AppInstance.INSTANCE));
        isViewCreated = true;
        // Handles the case where the page is already visible when its view is created.
        if (getUserVisibleHint() && !isDataLoaded) {
            initData();
            isDataLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists or the fragment is attached; in
        // that case onViewCreated performs the load instead.
        if (isVisibleToUser && !isDataLoaded && isViewCreated && isAdded()) {
            initData();
            isDataLoaded = true;
        }
    }

    /**
     * 初始化view
     * @param view
     */
    public void initView(View view){
        // initView runs again when the view is recreated, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mListAdapter = new SectionInfoAdapter(multiItemList);
        helper = new PostDetailEntityHelper(act);
        // The view is passed as parent only for layout parameters; the header is not attached
        // until addHeaderView.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_head_info, (ViewGroup) view,false);
        interestHeadRcy = headView.findViewById(R.id.community_interest_recyclerview);
        interestHeadAdapter = new CommunityInterestHeadAdapter(act,R.layout.item_community_interest_head_layout,interestAlbumList, INTEREST_ALBUM_TYPE);
        interestHeadRcy.setLayoutManager(new CustomLinearLayoutManager(act,LinearLayoutManager.HORIZONTAL, false));
        interestHeadRcy.setAdapter(interestHeadAdapter);

        // Records the tapped position in the statistic key, e.g. i = 2 gives "click_interest
        // plate_2", then opens the section with child id 0 and isInterest true.
        interestHeadAdapter.setOnItemClickListener(((adapter, view1, i) -> {
            ConcernedAlbumsEntity concernedAlbumsEntity = (ConcernedAlbumsEntity) adapter.getData().get(i);
            //关注home页面-兴趣版块的点击统计
            StaffPlatformStatistic.recordAction(act,
                    "click_interest plate_" + i, "followpage");
            gotoSectionInfo(concernedAlbumsEntity.getAlbumParentId(), 0,true);
        }));
        focusHeadRcy = headView.findViewById(R.id.community_focus_recyclerview);
        focusHeadAdapter = new CommunityInterestHeadAdapter(act,R.layout.item_community_head_layout,focusAlbumList, FOCUS_ALBUM_TYPE);
        focusHeadRcy.setLayoutManager(new CustomLinearLayoutManager(act,LinearLayoutManager.HORIZONTAL, false));
        focusHeadRcy.setAdapter(focusHeadAdapter);
        focusHeadAdapter.setOnItemClickListener((adapter, view12, i) -> {
            // The last entry is the "关注更多" item that handHeadList appends, so it opens the
            // community screen; e.g. 3 albums plus that entry gives size 4, and only i == 3 takes
            // this branch.
            if(i==adapter.getData().size() - 1){
                //关注home页面-更多
                StaffPlatformStatistic.recordAction(act,
                        "click_followpage_more", "followpage");
                startActivity(HomeCommunityFragment.newIntent(act));
            }else {
                ConcernedAlbumsEntity concernedAlbumsEntity = (ConcernedAlbumsEntity) adapter.getData().get(i);
                gotoSectionInfo(concernedAlbumsEntity.getAlbumParentId(), 0,false);
            }
        });
        // The header and footer shift adapter positions relative to data indexes, which the
        // child-click handler accounts for.
        mListAdapter.addHeaderView(headView);
        footerView = new PostListFooterView(getContext());
        mListAdapter.addFooterView(footerView);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(act,LinearLayoutManager.VERTICAL, false);
        rvCommunityList.getRefreshableView().setLayoutManager(manager);
        rvCommunityList.getRefreshableView().setItemAnimator(null);
        rvCommunityList.getRefreshableView().setAdapter(mListAdapter);
        // position is a data index; the item is cast to PostMasterEntity and opens that post's
        // detail when present.
        mListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            PostDetailEntityHelper.PostMasterEntity masterEntity = (PostDetailEntityHelper.PostMasterEntity) adapter.getData().get(position);
            if (masterEntity != null) {
                toPostDetail(masterEntity.getPostMasterId());
            }
        });
        mListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Adds the header count to turn the data index back into an adapter position for
            // getItemViewType; with one header, data item 0 is adapter row 1.
            int itemType = adapter.getItemViewType(position + adapter.getHeaderLayoutCount());
            switch (itemType) {
                // Rows of type 11 hold a UserEntity: the avatar or name opens the user profile,
                // and any other child view opens the post.
                case 11:
                    PostDetailEntityHelper.UserEntity userEntity = (PostDetailEntityHelper.UserEntity) adapter.getData().get(position);
                    PostDetailEntity.UserInfo userInfo = userEntity.getUserInfo();

                    if (view1.getId() == R.id.item_section_info_post_user_iv_avater
                            || view1.getId() == R.id.item_section_info_post_user_tv_name) {
                        toUser(userInfo.getUserId());
                    } else {
                        toPostDetail(userInfo.getPostMasterId());
                    }
                    break;
                // Rows of type 44 hold a StateEntity; the child view's id picks the action:
                // message, share, section or post detail.
                case 44: {
                    PostDetailEntityHelper.StateEntity entity = (PostDetailEntityHelper.StateEntity) adapter.getData().get(position);
                    PostDetailEntity.StateInfo stateInfo = entity.getStateInfo();

                    if (view1.getId() == R.id.item_section_info_post_user_iv_message
                            || view1.getId() == R.id.item_section_info_post_user_tv_msgcount) {
                        startActivity(SectionPostDetailFragment.newIntent(act,
                                stateInfo.getPostMasterId(), true));
                    } else if (view1.getId() == R.id.item_section_info_post_user_tv_share
                            || view1.getId() == R.id.item_section_info_post_user_iv_tv_layout
                            || view1.getId() == R.id.item_section_info_post_user_iv_share) {
                        // Returning here leaves the lambda, so logged-out users only get the login
                        // dialog and no thumb-up request is sent.
                        if (!AccountUtils.getLoginStatus(act)) {
                            LoginDialogUtil.showLoginDialog(act);
                            return;
                        }
                        onShareClick(stateInfo);
                        // Updates the row's state from stateInfo right after the thumb-up request
                        // is issued.
                        entity.refreshState(stateInfo);
                    } else if (view1.getId() == R.id.item_section_info_post_user_tv_modify_time) {
                        toSection(stateInfo.getAlbumParentId(),
                                stateInfo.getAlbumChildId());
                    } else {
                        toPostDetail(stateInfo.getPostMasterId());
                    }
                    break;
                }
                // Rows of type 22 hold a ContentEntity and open the post it belongs to.
                case 22:
                    PostDetailEntityHelper.ContentEntity contentEntity = (PostDetailEntityHelper.ContentEntity) adapter.getData().get(position);
                    toPostDetail(contentEntity.getContentInfo().getPostMasterId());
                    break;
            }
        });
    }

    /**
     * Starts the three presenter loads: posts, interest albums and followed albums; the refresh
     * listener is set only here, so pull-down does nothing before the first load.
     */
    public void initData(){
        mPresenter.getMyFocusAlbumPosts();
        mPresenter.getInterestAlbum();
        mPresenter.getConcernedAlbumsByUserId();
        rvCommunityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Only pull-down is handled; paging comes from the scroll listener added in
                // addPreLoadListner.
                refreshView();
            }
        });
    }

    /**
     * message事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // Only message type 11 reloads the page; every other type is ignored.
            switch (event.type) {
                case 11:
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handHeadList(List<ConcernedAlbumsEntity> findAlbumList,int type) {
        // An empty or null interest result hides the whole interest strip instead of showing an
        // empty row.
        if(type == INTEREST_ALBUM_TYPE){
            if (findAlbumList == null || findAlbumList.size() == 0) {
                interestHeadRcy.setVisibility(View.GONE);
            } else {
                interestHeadAdapter.setNewData(findAlbumList);
                interestHeadRcy.setVisibility(View.VISIBLE);
            }
        }else if(type == FOCUS_ALBUM_TYPE){
            // The focus strip always ends with a synthetic "关注更多" entry, even for an empty result,
            // and the click handler relies on it being last. Its icon is an android.resource URI
            // built from the drawable's package, type and entry names, giving
            // package/drawable/community_more_album.
            focusHeadAdapter.setNewData(findAlbumList);
            ConcernedAlbumsEntity concernedAlbumsEntity = new ConcernedAlbumsEntity();
            concernedAlbumsEntity.setAlbumName("关注更多");
            concernedAlbumsEntity.setAlbumIcon("android.resource://" +
                    getResources().getResourcePackageName(R.drawable.community_more_album)              + "/"
                    + getResources().getResourceTypeName(R.drawable.community_more_album) + "/"
                    + getResources().getResourceEntryName(R.drawable.community_more_album));
            focusHeadAdapter.addData(concernedAlbumsEntity);
        }

    }

    @Override
    public void refreshLayout(List<ConcernedAlbumsEntity> albumList) {
    }

    @Override
    public void showFooterLoading() {
        // Each footer state clears isLoading, which the scroll listener sets, so the next near-end
        // scroll may request another page.
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        isLoading = false;
    }

    @Override
    public void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setEnd();
        isLoading = false;
    }

    @Override
    public void showFooterClick() {
        // Listener is built once and reused; a click on the footer retries loading the next page.
        if (footerListener == null) {
            footerListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getMyFocusAlbumPosts();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(footerListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and detaches the presenter; EventBus stays registered until
        // onDestroy.
        binder.unbind();
        mPresenter.onDetach();
    }

    @OnClick({R2.id.fragment_community_search,R2.id.refresh_community_button,R2.id.fragment_community_post})
    public void onViewClicked(View v) {
        // One handler serves the three bound views, chosen by id.
        int id = v.getId();
        if (id == R.id.fragment_community_search) {
            StatService.trackCustomEvent(act,
                    "bbs_post_search_icon");
            Intent intent = new Intent();
            intent.setClass(act, PostSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.refresh_community_button) {
            refreshView();
        } else if (id == R.id.fragment_community_post) {
            Intent intent = new Intent(getContext(),BBSActivity.class);
            Bundle bundle = new Bundle();
            // Passes fromEntrance inside a nested bundle and the fragment name
            // "SectionSendPostFragment" as separate extras.
            bundle.putBoolean("fromEntrance",true);
            intent.putExtra("bundle",bundle);
            intent.putExtra("fragment","SectionSendPostFragment");
            startActivity(intent);
            //现有页面添加发帖入口后数据点统计
            StaffPlatformStatistic.recordAction(act,
                    "posting", "addpage", -1);
        }
    }

    @Override
    public void setPostList(List<PostDetailEntity> list) {
        // Each post expands into several list rows through helper.getMultiItemList, appended after
        // the rows already shown; an empty list adds nothing.
        for (PostDetailEntity entity : list) {
            mListAdapter.addData(helper.getMultiItemList(entity));
        }
    }

    /**
     * Static join point descriptions built once in the static initializer and reused each time a
     * no-data method creates its JoinPoint.
     */
    private static JoinPoint.StaticPart visibleJoinPoint;
    private static JoinPoint.StaticPart unVisibleJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        // Both descriptions name public, no-argument, void method-execution join points on this
        // class.
        Factory factory = new Factory("HomeFollowFragment.java", HomeFollowFragment.class);
        visibleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNoDataStatusLayoutVisible",
                        "com.zenvetia.bbs.homecommunity.HomeFollowFragment", "", "", "", "void"), 392);
        unVisibleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNoDataStatusLayoutUnVisible",
                        "com.zenvetia.bbs.homecommunity.HomeFollowFragment", "", "", "", "void"), 403);
    }

    @Override
    @CatchException
    public void setNoDataStatusLayoutVisible() {
        // Builds a join point and a closure holding this fragment and that point, in the order the
        // closure's run expects, then passes it to the aspect's throwException advice; the body is
        // reachable only through the closure's run.
        JoinPoint point = Factory.makeJP(visibleJoinPoint, this, this);
        CatchExceptionAspectJ aspect = CatchExceptionAspectJ.aspectOf();
        aspect.throwException(new HomeFollowFragment$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }
    /**
     * 无数据情况下的显示
     */
    static final void setNoDataStatusLayoutVisibleBody(HomeFollowFragment fragment, JoinPoint point) {
        // Before onAttach there is no activity to post to, so the call does nothing.
        if (fragment.act == null) {
            return;
        }
        // Posts the visibility change to the UI thread, whatever thread the presenter calls from.
        fragment.act.runOnUiThread(() -> {
            fragment.noDataStatusLayout.setVisibility(View.VISIBLE);
            fragment.rvCommunityList.setVisibility(View.GONE);
        });
    }

    @Override
    @CatchException
    public void setNoDataStatusLayoutUnVisible() {
        // Same pattern as setNoDataStatusLayoutVisible, using the other join point and the other
        // closure.
        JoinPoint point = Factory.makeJP(unVisibleJoinPoint, this, this);
        CatchExceptionAspectJ aspect = CatchExceptionAspectJ.aspectOf();
        aspect.throwException(new HomeFollowFragment$AjcClosure3(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * 有数据情况下的显示
     */
    static final void setNoDataStatusLayoutUnVisibleBody(HomeFollowFragment fragment, JoinPoint point) {
        // Before onAttach there is no activity to post to, so the call does nothing.
        if (fragment.act == null) {
            return;
        }
        fragment.act.runOnUiThread(() -> {
            fragment.noDataStatusLayout.setVisibility(View.GONE);
            fragment.rvCommunityList.setVisibility(View.VISIBLE);
        });
    }
    /**
     * 重新加载并刷新页面
     */
    public void refreshView() {
        // Resets paging to the first page and clears the list on the UI thread before re-fetching
        // posts and both album lists.
        mPresenter.pageIndex = 1;
        act.runOnUiThread(() -> mListAdapter.setNewData(null));
        mPresenter.getMyFocusAlbumPosts();
        mPresenter.getInterestAlbum();
        mPresenter.getConcernedAlbumsByUserId();
    }

    /**
     * Handed to SectionInfoFragment.newIntent so the section screen can report follow changes back
     * to the presenter or ask this page to refresh.
     */
    AlbumItemListener mItemListener = new AlbumItemListener() {
        @Override
        public void gotoSectionDetail(int albumParentId, int albumChildId) {
            // Debounced with isQuick so a quick double tap opens the section once.
            if (isQuick()) {
                return;
            }
            gotoSectionInfo(albumParentId, albumChildId,false);
        }

        @Override
        public void setUnConcernAlbum(ConcernedAlbumsEntity albumsEntity, int gPosition, int cPosition) {
            mPresenter.setUnConcernAlbum(albumsEntity, gPosition, cPosition);
        }

        @Override
        public void setConcernAlbum(ConcernedAlbumsEntity albumsEntity, int gPosition, int cPosition) {
            mPresenter.setConcernAlbum(albumsEntity, gPosition, cPosition);
        }

        @Override
        public void callback() {
           refreshView();
        }
    };
    /**
     * 跳转至板块内部
     *
     * @param albumParentId 父版块ID
     * @param albumChildId  子版块ID
     */
    public void gotoSectionInfo(int albumParentId, int albumChildId,boolean isInterest) {
        // Every section opened from this page receives mItemListener.
        startActivity(SectionInfoFragment.newIntent(act,
                albumParentId, albumChildId,isInterest,mItemListener));
    }

    /**
     * Timestamp of the last accepted click, shared by gotoSectionDetail and toPostDetail, so a
     * post tap within 300 ms of a section open is also ignored.
     */
    private long lastClick = 0L;

    /**
     * 防止短时间内多次点击
     *
     * @return boolean true:高频率点击
     */
    public boolean isQuick() {
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks move lastClick: taps at 1000 and 1200 ms give 200 < 300, so the
        // second is rejected; a third tap at 1350 ms gives 350 and passes.
        if (currentTime - lastClick < 300) {
            return true;
        }
        lastClick = currentTime;
        return false;
    }

    @Override
    public void hideRefreshLayout() {
        // rvCommunityList is null after ButterKnife unbinds, so late presenter callbacks do
        // nothing.
        if (rvCommunityList != null) {
            act.runOnUiThread(() -> rvCommunityList.onRefreshComplete());
        }
    }

    @Override
    public void toast(final String str) {
        // Null and empty messages are dropped without a toast.
        if (str != null && str.length() >= 1) {
            act.runOnUiThread(() -> ToastUtil.showShort(str));
        }
    }

    @Override
    public void showLoginDialog() {
        LoginDialogUtil.showLoginDialog(act);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onScroll(int scrollY) {
    }

    /**
     * 关注页面点击跳转到帖子详情页面
     *
     * @param id int 帖子id
     */
    public void toPostDetail(int id) {
        if(isQuick()){
            return;
        }
        StatService.trackCustomEvent(getContext(), "homepage_post");
        Intent postDetailIntent = SectionPostDetailFragment.newIntent(getContext(), id);
        // A null intent is skipped rather than started.
        if (postDetailIntent != null) {
            startActivity(postDetailIntent);
        }
    }

    /**
     * 关注页面点击跳转到板块页面
     *
     * @param albumParentId int
     * @param albumChildId  int
     */
    public void toSection(int albumParentId, int albumChildId) {
        Intent aintent = SectionInfoFragment.newIntent(getContext(),
                albumParentId, albumChildId);
        if (aintent != null) {
            startActivity(aintent);
        }
    }

    /**
     * 点击跳转到个人信息页面
     *
     * @param userId int
     */
    public void toUser(int userId) {
        Intent uintent = UserProfileActivity.newIntent(getContext(), userId);
        if (uintent != null) {
            startActivity(uintent);
        }
        // The statistic is recorded even when no profile intent was created.
        StatService.trackCustomEvent(getContext(), "homepage_post_avatar");
    }

    /**
     * 点击share调用的方法
     */
    public void onShareClick(PostDetailEntity.StateInfo stateInfo) {
        // ----------------------点赞功能------------------------
        if (stateInfo.getIsPraise() == 1) {// 认为已经点过赞
            // An isPraise of 1 sends -1 and an isPraise of 0 sends +1, each with the logged-in
            // user id; any other value sends nothing.
            mPresenter.masterThumbUpFunction(stateInfo.getPostMasterId(), -1,
                    AccountUtils.getIntUserId(getContext()));
        } else if (stateInfo.getIsPraise() == 0) {// 认为没有点过赞
            mPresenter.masterThumbUpFunction(stateInfo.getPostMasterId(), 1,
                    AccountUtils.getIntUserId(getContext()));
        }
    }

    /**
     * Prefetches the next page while scrolling, guarded by isLoading, which is set here and
     * cleared by the footer callbacks.
     */
    private void addPreLoadListner() {
        rvCommunityList.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                if (recyclerView == null) {
                    return;
                }
                // Acts only when no request is in flight and the list holds rows beyond the header
                // and footer.
                if (!isLoading && totalItemCount > mListAdapter.getHeaderLayoutCount() + mListAdapter.getFooterLayoutCount()) {
                    // Counts rows below the visible window; e.g. 50 items, first visible at 20 and
                    // 8 visible leaves 22. The load runs only when that count divided by
                    // SectionInfoPostAdapter.ITEM_COUNT is below 5.
                    int lastItem = totalItemCount - manager.findFirstVisibleItemPosition() - visibleItemCount;
                    if (lastItem / SectionInfoPostAdapter.ITEM_COUNT >= 5) {
                        return;
                    }
                    mPresenter.getMyFocusAlbumPosts();
                    // Set after the request so further scroll events do not repeat it until a
                    // footer state is shown.
                    isLoading = true;
                }
            }
        });
    }
    /**
     * 点击订阅列表回到顶部方法
     *
     * @param isConcern boolean
     */
    @Override
    public void onScroll2Top(boolean isConcern) {
        if (rvCommunityList == null) {
            return;
        }
        RecyclerView community = rvCommunityList.getRefreshableView();
        CustomLinearLayoutManager linearLayout = (CustomLinearLayoutManager) community.getLayoutManager();
        // Dispatches a synthetic ACTION_CANCEL to the list to cancel any touch gesture in progress
        // before scrolling.
        community.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Lists scrolled far down jump straight to the top: first visible 41 scrolls instantly,
        // while 40 or less scrolls smoothly.
        if (linearLayout.findFirstVisibleItemPosition() > 40) {
            community.post(() -> community.scrollToPosition(0));
        } else {
            community.post(() -> community.smoothScrollToPosition(0));
        }
        // Posted after the scroll so the pull-to-refresh control enters its refreshing state once
        // the list has moved.
        rvCommunityList.post(() -> {
            rvCommunityList.setRefreshing();
        });
    }

    @Override
    public void handUnCommunityList(List<ConcernedAlbumsEntity> list, int type) {
    }
}
