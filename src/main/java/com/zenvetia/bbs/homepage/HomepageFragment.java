/*
 * The home tab: a pull-to-refresh list whose header is a HomepageHeaderView and whose rows come
 * from PostDetailEntityHelper, which turns each PostDetailEntity into several adapter rows.
 * onCreateView builds the list and the post button, and onViewCreated then creates the presenter
 * and hands it the refresh listener. The presenter answers through the public callbacks
 * (setPostList, refresh, the showFooter methods, the dialogs). The isLoading flag is shared: the
 * scroll listener sets it, and each footer callback clears it. Taps on rows and header entries go
 * through the HandleClick methods at the end, which open screens or call the presenter.
 */
package com.zenvetia.bbs.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.homecommunity.PostDetailEntityHelper;
import com.zenvetia.bbs.homecommunity.SectionInfoAdapter;
import com.zenvetia.bbs.homepage.medal.MedalTodayEntity;
import com.zenvetia.bbs.homepage.medal.MedalTodayRequestRet;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.OptEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.recycleview.CustomLinearLayoutManager;
import com.zenvetia.core.ui.HomeEvaluateDialog;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the header (mottos, "my apps", topics) above the suggested posts. The presenter loads the
 * mottos, posts and to-do count when it is created, and this fragment shows what comes back.
 */
@Route(path = "/bbs/fgt_homepage")
public class HomepageFragment extends BaseHomeFragment implements HandleClick {

    /**
     * The pull-to-refresh wrapper; its inner RecyclerView, from getRefreshableView, holds the
     * adapter.
     */
    private PullToRefreshRecyclerView rvPosts;
    private HomepageHeaderView headerView;
    private PostListFooterView footerView;
    private SectionInfoAdapter mListAdapter;
    private PostDetailEntityHelper helper;
    /**
     * The list the adapter starts with; later code reads rows through mListAdapter.getData(),
     * because setNewData can give the adapter a different list.
     */
    private List<MultiItemEntity> multiItemList = new ArrayList<>();
    private HomepagePresenter presenter;
    private View.OnClickListener footerListener;
    /**
     * Set in onAttach and used for every dialog, intent and account lookup here.
     */
    private Activity act;
    /**
     * Stops the scroll listener from asking for the next page until the footer is updated.
     */
    private boolean isLoading = false;
    /**
     * Time in milliseconds of the last tap that isQuick let through.
     */
    private long lastClick = 0L;

    /**
     * The cast requires the host to be an Activity; any other Context throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.act = (Activity) context;
    }

    /**
     * Returns the activity stored in onAttach, so it is null before the first attach.
     */
    @Override
    public Context getContext() {
        return act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        rvPosts = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_homepage_rv_posts);
        view.findViewById(R.id.fragment_homepage_btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users get the login dialog and neither the statistic nor the
                // composer.
                if (!AccountUtils.getLoginStatus(act)) {
                    LoginDialogUtil.showLoginDialog(act);
                    return;
                }
                StaffPlatformStatistic.recordAction(act, "posting", "homepage", -1);
                startActivity(SectionSendPostFragment.newIntent(act));
            }
        });
        // The adapter, header and footer must exist before onViewCreated wires the presenter to
        // this list.
        initList(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter stays null until here; the handlers that call it only work once onViewCreated
        // has run.
        presenter = new HomepagePresenter(this);
        // Pull gestures and the preload scroll listener both drive this one presenter listener.
        rvPosts.setOnRefreshListener(presenter.refreshListener2);
        // These three requests run once for each created view, not on every resume.
        presenter.getMedalInfo();
        presenter.getUserQuestionnaireInfo();
        presenter.getNPSDialog();
    }

    private void initList(View view) {
        helper = new PostDetailEntityHelper(act);
        mListAdapter = new SectionInfoAdapter(multiItemList);
        headerView = new HomepageHeaderView(act, this);
        headerView.setHandleClick(this);
        mListAdapter.addHeaderView(headerView);
        footerView = new PostListFooterView(act);
        mListAdapter.addFooterView(footerView);
        RecyclerView recyclerView = rvPosts.getRefreshableView();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        // With no item animator, data changes are drawn without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mListAdapter);

        // A whole-row tap opens the post of that row.
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // With header and footer views added, the position these listeners receive indexes
                // adapter.getData(), the post rows only.
                Object item = adapter.getData().get(position);
                if (item instanceof PostDetailEntityHelper.PostMasterEntity) {
                    toPostDetail(((PostDetailEntityHelper.PostMasterEntity) item).getPostMasterId());
                }
            }
        });
        // A long press on one of the user's own posts offers to delete it.
        mListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View v, int position) {
                Object item = adapter.getData().get(position);
                if (item instanceof PostDetailEntityHelper.PostMasterEntity) {
                    // findOwnPost returns a new entity that carries only the post id, and that id
                    // is all onPostDelete and the presenter get.
                    PostDetailEntity entity = findOwnPost(((PostDetailEntityHelper.PostMasterEntity) item).getPostMasterId());
                    if (entity != null) {
                        onPostDelete(entity);
                        return true;
                    }
                }
                // Rows of other users' posts and non-post rows leave the long press unconsumed.
                return false;
            }
        });
        mListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                onRowChildClick(adapter, v, position);
            }
        });
        addPreLoadListener(recyclerView);
    }

    /**
     * Same row rules as the follow tab: user rows open the author, state rows praise, open the
     * comments or the section, and content rows open the post.
     */
    private void onRowChildClick(BaseQuickAdapter adapter, View view, int position) {
        // One post spans several rows (user, state, content), and each row type carries the post's
        // master id, so any row can open its post.
        Object item = adapter.getData().get(position);
        if (item instanceof PostDetailEntityHelper.UserEntity) {
            PostDetailEntity.UserInfo userInfo = ((PostDetailEntityHelper.UserEntity) item).getUserInfo();
            if (view.getId() == R.id.item_section_info_post_user_iv_avater
                    || view.getId() == R.id.item_section_info_post_user_tv_name) {
                toUser(userInfo.getUserId());
            } else {
                toPostDetail(userInfo.getPostMasterId());
            }
        } else if (item instanceof PostDetailEntityHelper.StateEntity) {
            PostDetailEntityHelper.StateEntity entity = (PostDetailEntityHelper.StateEntity) item;
            PostDetailEntity.StateInfo stateInfo = entity.getStateInfo();
            if (view.getId() == R.id.item_section_info_post_user_iv_message
                    || view.getId() == R.id.item_section_info_post_user_tv_msgcount) {
                startActivity(SectionPostDetailFragment.newIntent(act, stateInfo.getPostMasterId(), true));
            } else if (view.getId() == R.id.item_section_info_post_user_tv_share
                    || view.getId() == R.id.item_section_info_post_user_iv_tv_layout
                    || view.getId() == R.id.item_section_info_post_user_iv_share) {
                if (!AccountUtils.getLoginStatus(act)) {
                    LoginDialogUtil.showLoginDialog(act);
                    return;
                }
                // Sent with the state before the flip; refreshState then flips it on screen.
                presenter.masterThumbUpFunction(stateInfo.getPostMasterId(), stateInfo.getIsPraise() == 1 ? -1 : 1,
                        AccountUtils.getIntUserId(act));
                entity.refreshState(stateInfo);
            } else if (view.getId() == R.id.item_section_info_post_user_tv_modify_time) {
                toSection(stateInfo.getAlbumParentId(), stateInfo.getAlbumChildId());
            } else {
                toPostDetail(stateInfo.getPostMasterId());
            }
        } else if (item instanceof PostDetailEntityHelper.ContentEntity) {
            toPostDetail(((PostDetailEntityHelper.ContentEntity) item).getContentInfo().getPostMasterId());
        }
    }

    /**
     * The post with this id, if the signed-in user wrote it; otherwise null.
     */
    private PostDetailEntity findOwnPost(int postMasterId) {
        // Checks only user rows, and needs both the post id and the signed-in user id to match;
        // the first match wins.
        for (MultiItemEntity item : mListAdapter.getData()) {
            if (item instanceof PostDetailEntityHelper.UserEntity) {
                PostDetailEntity.UserInfo userInfo = ((PostDetailEntityHelper.UserEntity) item).getUserInfo();
                if (userInfo != null && userInfo.getPostMasterId() == postMasterId
                        && userInfo.getUserId() == AccountUtils.getIntUserId(act)) {
                    PostDetailEntity entity = new PostDetailEntity();
                    entity.setPostMasterId(postMasterId);
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Starts the next page while the user is still scrolling, before the footer comes into view.
     */
    private void addPreLoadListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                // The size check keeps a list that holds only the header and footer from starting
                // a load.
                if (!isLoading && totalItemCount > mListAdapter.getHeaderLayoutCount() + mListAdapter.getFooterLayoutCount()) {
                    // Counts the adapter items below the visible window, footer included. Example:
                    // 60 items, first visible 40, 8 visible gives 12; the load starts only if 12 /
                    // ITEM_COUNT is under 5.
                    int lastItem = totalItemCount - manager.findFirstVisibleItemPosition() - visibleItemCount;
                    // Preloads once fewer than five posts remain below the visible window.
                    if (lastItem / SectionInfoPostAdapter.ITEM_COUNT >= 5) {
                        return;
                    }
                    // Set before the call so later scroll events in the same fling do not ask
                    // again; only the showFooter callbacks clear it.
                    isLoading = true;
                    presenter.refreshListener2.onPullUpToRefresh(rvPosts);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The remind count is fetched again on every resume, unlike the data requested once in
        // onViewCreated.
        super.onResume();
        AccountUtils.savePageKey(act, "homepage");
        if (headerView != null) {
            headerView.fetchRemindCount();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the header timer and detaches the presenter; a new view from onCreateView and
        // onViewCreated creates both again.
        super.onDestroyView();
        if (headerView != null) {
            headerView.stopTimer();
        }
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    // ----- presenter callbacks -----

    public void setTodayMottos(List<OptEntity> mottos) {
        // The null check covers a callback that arrives before onCreateView has built the header.
        if (headerView != null) {
            headerView.setTodayMottos(mottos);
        }
    }

    public void updateApproveEntrance(boolean isShow, int count) {
        if (headerView != null) {
            headerView.updateApproveEntrance(isShow, count);
        }
    }

    /**
     * Only appends, one post at a time, each post expanded into its rows; an empty list adds
     * nothing, and clearing is left to refresh.
     */
    public void setPostList(List<PostDetailEntity> posts) {
        for (PostDetailEntity entity : posts) {
            mListAdapter.addData(helper.getMultiItemList(entity));
        }
    }

    /**
     * Pull-down: the list starts over from the first page and the header reloads its parts.
     */
    public void refresh() {
        // Empties the rows so the pages that follow start from an empty list.
        mListAdapter.setNewData(null);
        if (headerView != null) {
            headerView.refresh();
        }
    }

    /**
     * Posts to the UI thread so the presenter can call it from any thread; rvPosts is checked
     * again inside because run happens later.
     */
    public void hideRefreshLayout() {
        if (rvPosts != null && act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rvPosts != null) {
                        rvPosts.onRefreshComplete();
                    }
                }
            });
        }
    }

    public void showFooterLoading() {
        // Each footer state makes the footer visible and clears isLoading, which lets the scroll
        // listener ask for a page again.
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        isLoading = false;
    }

    public void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setEnd();
        isLoading = false;
    }

    public void showFooterClick() {
        // Created once and reused. A tap on the footer retries the next page.
        if (footerListener == null) {
            footerListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the presenter's page request directly instead of the pull-up listener,
                    // and leaves isLoading as it is.
                    presenter.getMySuggestedPosts();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(footerListener);
        isLoading = false;
    }

    /**
     * The delete request has ended; the loading dialog goes away.
     */
    public void onDeletePostSuccess() {
        // Only hides the loading dialog; unlike onDeleteSuccess it removes no rows.
        hideLoading();
    }

    /**
     * Removes every row of the deleted post.
     */
    public void onDeleteSuccess(PostDetailEntity entity) {
        hideLoading();
        List<MultiItemEntity> remaining = new ArrayList<>();
        // Keeps rows that are not PostMasterEntity and rows of other posts, then replaces the
        // whole data list in one step.
        for (MultiItemEntity item : mListAdapter.getData()) {
            if (!(item instanceof PostDetailEntityHelper.PostMasterEntity)
                    || ((PostDetailEntityHelper.PostMasterEntity) item).getPostMasterId() != entity.getPostMasterId()) {
                remaining.add(item);
            }
        }
        mListAdapter.setNewData(remaining);
        ToastUtil.showShort("删除成功");
    }

    /**
     * An advisor card: its text, and a link when it has one. Seen cards are remembered so they are
     * not shown again.
     */
    public void showAdvisorDialog(final OptEntity entity) {
        // Returns silently once the activity is gone or finishing.
        if (entity == null || act == null || act.isFinishing()) return;
        // Saved as watched before the dialog shows, so a card counts as seen even when it is
        // closed at once.
        AccountUtils.saveWatchedAdvisor(act, entity.infoId);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(entity.name);
        builder.setMessage(entity.content);
        // Without a link the dialog has only the close button.
        if (!TextUtils.isEmpty(entity.skipName)) {
            builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toWebView(entity.skipName, entity.name);
                }
            });
        }
        builder.setNegativeButton("关闭", null);
        builder.show();
    }

    /**
     * Today's medals: how many were won, and a way to the medal list.
     */
    public void showMedalDialog(MedalTodayRequestRet results) {
        if (results == null || act == null || act.isFinishing()) return;
        MedalTodayEntity entity = results.getResultMessage();
        // Zero or a negative count shows no dialog.
        if (entity == null || entity.getMedalNum() <= 0) return;
        // Example: 2 medals and a position name give "今天获得了2枚勋章（name）"; without a name the
        // parenthesis is left off.
        String message = "今天获得了" + entity.getMedalNum() + "枚勋章";
        if (entity.getMedalShowInfo() != null && !TextUtils.isEmpty(entity.getMedalShowInfo().getMedalObtainPosName())) {
            message += "（" + entity.getMedalShowInfo().getMedalObtainPosName() + "）";
        }
        new AlertDialog.Builder(act)
                .setTitle("恭喜")
                .setMessage(message)
                .setPositiveButton("查看勋章", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the medal list through ARouter, with the 263 account as the extra.
                        ARouter.getInstance()
                                .build("/usecenter/AchievedMedalActivity")
                                .withString("medal_employee_id_263", AccountUtils.get263Account())
                                .navigation();
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /**
     * The questionnaire dialog; data is its JSON as the server sent it.
     */
    public void showEvaluateDialog(String data) {
        // isAdded is needed because getChildFragmentManager requires the fragment to be attached.
        if (act == null || act.isFinishing() || !isAdded()) return;
        HomeEvaluateDialog dialog = new HomeEvaluateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "evaluate");
    }

    // ----- BaseHomeFragment -----

    @Override
    public boolean onBackPressed() {
        // The home page never consumes the back press.
        return false;
    }

    /**
     * 点击首页回到顶部; with needReRequestData the list reloads as on pull-down.
     */
    @Override
    public void onScroll2Top(boolean needReRequestData) {
        if (rvPosts == null) {
            return;
        }
        final RecyclerView recyclerView = rvPosts.getRefreshableView();
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A cancel event ends any touch or fling in progress, so it does not fight the scroll.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Past row 40 it jumps, because a smooth scroll would animate through every row. Example:
        // first visible 120 jumps, first visible 30 scrolls smoothly.
        if (manager.findFirstVisibleItemPosition() > 40) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
        if (needReRequestData) {
            // Shows the refreshing state, and through the listener set in onViewCreated starts the
            // reload.
            rvPosts.setRefreshing();
        }
    }

    // ----- HandleClick, from the header -----

    private boolean isQuick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClick < 300) {
            return true;
        }
        lastClick = currentTime;
        return false;
    }

    @Override
    public void toWebView(String url, String name) {
        // A null url or a detached fragment opens nothing; the url becomes an H5 uri built from
        // the application instance.
        if (url == null || !isAdded()) {
            return;
        }
        Uri uri = Utils.getCommonH5Uri(AppInstance.INSTANCE, url);
        ModuleIntent.intentWeb(uri, true, name);
    }

    @Override
    public void toPostDetail(int postId) {
        if (isQuick()) {
            return;
        }
        StatService.trackCustomEvent(act, "homepage_post");
        startActivity(SectionPostDetailFragment.newIntent(act, postId));
    }

    @Override
    public void toSection(int sectionId, int type) {
        // The row handler passes the album parent id and album child id as these two arguments.
        startActivity(SectionInfoFragment.newIntent(act, sectionId, type));
    }

    @Override
    public void toUser(int userId) {
        // Opens the profile before recording the avatar statistic.
        startActivity(UserProfileActivity.newIntent(act, userId));
        StatService.trackCustomEvent(act, "homepage_post_avatar");
    }

    /**
     * Header taps of this kind do nothing on this page; onUpClick and onAlbumClick are empty as
     * well.
     */
    @Override
    public void toCardDetail(int cardId, int type) {
    }

    @Override
    public void onUpClick(int state) {
    }

    @Override
    public void onShareClick(PostDetailEntity entity) {
        // Sends the same -1 or 1 praise toggle as the row handler, but changes nothing on screen.
        if (!AccountUtils.getLoginStatus(act)) {
            LoginDialogUtil.showLoginDialog(act);
            return;
        }
        presenter.masterThumbUpFunction(entity.getPostMasterId(), entity.getIsPraise() == 1 ? -1 : 1,
                AccountUtils.getIntUserId(act));
    }

    @Override
    public void onAlbumClick(AlbumTag entity) {
    }

    /**
     * Asks before deleting one of the user's own posts.
     */
    @Override
    public void onPostDelete(final PostDetailEntity entity) {
        // The loading dialog shown on confirm is hidden by onDeletePostSuccess or onDeleteSuccess;
        // cancelling sends nothing.
        new AlertDialog.Builder(act)
                .setMessage("删除此贴子后，其中的所有回复都会被删除")
                .setPositiveButton("删除贴子", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        presenter.deletePost(entity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
