/*
 * Shows the user's collected posts in a pull-to-refresh list. The activity creates a
 * MyCollectionsPresenter, which fetches pages over the network and calls back onLoadSuccess or
 * onLoadError. Pull-down reloads from page one and pull-up asks for the next page. Visibility
 * changes switch between the loading view, the empty view and the list, which overlap. Row clicks
 * come back from the adapter through HandleClick. Removing a post first asks for confirmation; the
 * presenter then cancels the collection and, on success, reloads from page one.
 */
package com.zenvetia.bbs.collection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的收藏
 */
@Route(path = "/bbs/collection")
public class MyCollectionsPostAty extends SwipeBackActivity implements HandleClick{
    @BindView(R.id.loading_rl)
    RelativeLayout mLoadingRl;
    @BindView(R.id.empty_rl)
    RelativeLayout mEmptyRl;
    /**
     * Parent of mLoadingRl and mEmptyRl. It is shown while loading or when the first page comes
     * back empty, and hidden whenever the list is shown.
     */
    @BindView(R.id.empty_loading_rl)
    RelativeLayout mEmptyLoadingRl;
    @BindView(R.id.mark_list_view)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.loading_img)
    ImageView mLoadingImg;
    /**
     * Frame animation taken from mLoadingImg's background in showLoadingView and stopped in
     * hideLoadingView.
     */
    private AnimationDrawable mAnimation;
    /**
     * The confirmation dialog currently on screen, if any. It is dismissed before a new one opens
     * and again in onDestroy.
     */
    private  Dialog mDialog;
    private MyCollectionsPresenter mPresenter;
    private SectionInfoPostAdapter mAdapter;
    /**
     * Rows handed to the adapter. A fresh load replaces its contents and load-more appends to it,
     * so rows stay in page order.
     */
    private List<PostDetailEntity> mPostDetailList=new ArrayList<PostDetailEntity>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collections_post);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Runs after ButterKnife.bind because it uses the bound views. It puts the screen in the
        // loading state until the first response arrives.
        initView();
        mPresenter=new MyCollectionsPresenter(this);
        // The first request goes out in onCreate, before the adapter exists. The adapter is
        // attached in the following lines, before any result can be shown.
        mPresenter.getInitPostData();
        mAdapter=new SectionInfoPostAdapter(this);
        mAdapter.setFromMainPage();
        mAdapter.setFromMyCollection();
        mPullRefreshListView.setAdapter(mAdapter);
        initListener();
    }

    private void initView() {
               ((TextView) customActionBar.findViewById(R.id.actionbarTitle)).setText("我的收藏");
        showLoadingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountUtils.savePageKey(this,"collection_homepage");
    }

    private void initListener() {
        // Row clicks from the adapter are routed back to this activity's HandleClick methods.
        mAdapter.setHandleClick(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                mPostDetailList.clear();
                // Pull-down starts over at page one with a new request time. Its result arrives
                // with isLoadDown true, so it replaces the list.
                mPresenter.getInitPostData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. When no page is left, the presenter ends the
                // refresh itself and shows a toast.
                mPresenter.loadMore();
            }
        });
    }

    /**
     * Public so the presenter can end the pull animation when nothing more is loaded. It completes
     * the refresh only if one is in progress.
     */
    public void hideRefreshLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshListView.isRefreshing()) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * isLoadDown true means a fresh load, which replaces the rows. False means load-more, which
     * appends the rows and keeps the scroll position near the old end. Both branches run on the UI
     * thread.
     */
    public void onLoadSuccess(final List<PostDetailEntity> resultList, final boolean isLoadDown) {
        hideRefreshLayout();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                if (isLoadDown) {
                    mPostDetailList.clear();
                    // An empty first page shows the empty view and hides the list. The list is
                    // already cleared, so nothing old remains.
                    if(resultList==null||resultList.size()==0){
                        mEmptyLoadingRl.setVisibility(View.VISIBLE);
                        mLoadingRl.setVisibility(View.GONE);
                        mEmptyRl.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                        return;
                    }
                    mEmptyLoadingRl.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mPostDetailList.addAll(resultList);
                    mAdapter.setEntityList(mPostDetailList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mEmptyLoadingRl.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    // The row count is taken before appending. With 10 rows already shown, the
                    // selection moves to position 9, the previous last row, so the list does not
                    // jump back to the top.
                    int listSize = mAdapter.getCount();
                    mPostDetailList.addAll(resultList);
                    mAdapter.setEntityList(mPostDetailList);
                    mAdapter.notifyDataSetChanged();
                    mPullRefreshListView.getRefreshableView().setSelection(listSize - 1);
                }
            }
        });
    }

    /**
     * Unlike onLoadSuccess, it changes views directly on the calling thread. It shows the list
     * with whatever rows were already loaded, even if there are none.
     */
    public void onLoadError() {
        hideRefreshLayout();
        hideLoadingView();
        mPullRefreshListView.setVisibility(View.VISIBLE);
        mEmptyLoadingRl.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mEmptyLoadingRl.setVisibility(View.VISIBLE);
        mLoadingRl.setVisibility(View.VISIBLE);
        mEmptyRl.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        mAnimation = (AnimationDrawable) mLoadingImg.getBackground();
        mAnimation.start();
    }
    private void hideLoadingView() {
        // Acts only while the loading view is visible, so repeated calls do nothing.
        if (mLoadingRl.getVisibility() == View.VISIBLE) {
            if (mAnimation != null && mAnimation.isRunning()) {
                mAnimation.stop();
            }
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    /**
     * Album, thumb-up, card and web-view clicks are ignored on this screen.
     */
    @Override
    public void onAlbumClick(AlbumTag entity) {

    }

    @Override
    public void onUpClick(int state) {

    }

    @Override
    public void toCardDetail(int cardId, int cardType) {

    }

    @Override
    public void onPostDelete(final PostDetailEntity entity) {
        // Guards against showing a dialog on an activity that is going away.
        if (!isActivityAlive()) return;

        StatService.trackCustomEvent(this, "favorate-delete");
        // Any earlier confirmation is closed so that only one is ever on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定取消收藏此贴子吗？");
        builder.setPositiveButton("取消收藏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mPresenter!=null){
                  // Only the positive button acts. The result comes back through
                  // onCancelCollectionSuccess or onCancelCollectionFailure.
                  mPresenter.cancelCollections(entity);
              }
            }
        });
        builder.setNegativeButton("取消", null);
        mDialog = builder.show();
    }

    public void onCancelCollectionSuccess() {
        // After a removal the list reloads from page one instead of dropping the row locally, so
        // paging restarts and matches the server.
        mPresenter.getInitPostData();
    }

    public void onCancelCollectionFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the presenter calls this from its network
                // callback.
                ToastUtil.showShort("取消收藏失败，请稍后重试~");
            }
        });
    }

    @Override
    public void toPostDetail(int postId) {
        if (isQuick()) return;

        StatService.trackCustomEvent(this, "my_collections_post");
        Intent intent = SectionPostDetailFragment.newIntent(this, postId);
        // When newIntent returns null, nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void toWebView(String url, String name) {

    }

    @Override
    public void toUser(int userId) {

        StatService.trackCustomEvent(this, "favorate-seepage");
        Intent intent = UserProfileActivity.newIntent(this, userId);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void toSection(int sectionId, int type) {
        StatService.trackCustomEvent(this, "favorate-entersection");
        Intent intent = SectionInfoFragment.newIntent(this,sectionId,type);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Despite its name, this toggles praise on the post's master post. It requires login and shows
     * the login dialog otherwise. isPraise 1 sends -1 to undo the praise, 0 sends 1, and any other
     * value sends nothing. The entity is not updated here.
     */
    @Override
    public void onShareClick(PostDetailEntity entity) {
        if (!AccountUtils.getLoginStatus(this)) {
            LoginDialogUtil.showLoginDialog(this);
            return;
        }
        if(entity.getIsPraise()==1){
            mPresenter.masterThumbUpFunction(entity.getPostMasterId(), -1,AccountUtils.getIntUserId(MyCollectionsPostAty.this));
        }else if(entity.getIsPraise()==0){
            mPresenter.masterThumbUpFunction(entity.getPostMasterId(),1,AccountUtils.getIntUserId(MyCollectionsPostAty.this));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed prevents a leaked window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        // Detaches the presenter and cancels its tagged requests, so late responses no longer
        // reach this activity.
        mPresenter.onDestroy();
    }
}
