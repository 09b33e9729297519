/*
 * Lists the user's collected posts in a pull-to-refresh list backed by SectionInfoPostAdapter,
 * while MyCollectionsPresenter makes the paged requests. The screen opens on a loading panel and
 * asks the presenter to refresh. The presenter answers with showPosts when it has data and with
 * showList when it fails. Pulling down clears the list and reloads from page one; pulling up asks
 * for the next page. Adapter callbacks either open another screen, toggle a like through the
 * presenter (login required), or do nothing.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.bbs.HandleClick;
import com.zenvetia.staffapp.ui.bbs.ImageHandleClick;
import com.zenvetia.staffapp.ui.bbs.SectionInfoFragment;
import com.zenvetia.staffapp.ui.bbs.SectionInfoPostAdapter;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class MyCollectionsPostAty extends BaseActivity implements HandleClick, ImageHandleClick {

    private MyCollectionsPresenter presenter;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;  // 列表
    @BindView(R.id.rl_section_info_fragment_loading)
    RelativeLayout mEmptyLoadingRl;  // empty loading
    @BindView(R.id.layout_empty)RelativeLayout mEmptyRl;  // empty
    @BindView(R.id.rl_loading)RelativeLayout mLoadingRl;  // loading
    @BindView(R.id.loading_dog)ImageView mLoadingImg;  // loading

    private AnimationDrawable loadingAnimation;
    private SectionInfoPostAdapter adapter;
    /**
     * The single list handed to the adapter: a refresh result replaces its contents and a
     * load-more result is appended.
     */
    private List<PostDetailEntity> collectedPosts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding comes before super.onCreate and before setupTitleBar, because setupTitleBar
        // calls showLoading2, which uses the bound layouts.
        setContentView(R.layout.layout_pull_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setupTitleBar();  // 标题栏
        presenter = new MyCollectionsPresenter(this);  // 数据请求
        presenter.refresh();  // 更新数据
        adapter = new SectionInfoPostAdapter(this);  // 适配器
        // adapter setup happens after presenter.refresh has already sent its request.
        adapter.setSectionMode();
        adapter.hideCardBackground();
        mPullRefreshListView.setAdapter(adapter);
        bindListeners();
    }

    private void setupTitleBar() {
        TextView titleTv = (TextView) customActionBar.findViewById(R.id.actionbar_title_tv);
        titleTv.setText("我的收藏");
        // 显示虚拟加载页面
        showLoading2();
    }

    private void bindListeners() {
        adapter.setClickListener(this);
        adapter.setImageClickListener(this);
        //下拉上拉
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉（刷新新的帖子）
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied when the pull starts; showPosts clears it again when the
                // refresh reply arrives.
                collectedPosts.clear();
                presenter.refresh();
            }
            //上拉（加载更多的帖子）
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The presenter decides whether a further page exists; if none does, it stops the
                // refresh indicator and shows a toast.
                presenter.loadMore();
            }
        });
    }

    // 停止下拉
    public void stopRefreshing() {
        MyCollectionsPostAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshListView.k()) {
                    mPullRefreshListView.l();
                }
            }
        });
    }

    // 绑定数据到视图
    public void showPosts(final List<PostDetailEntity> posts, final boolean refresh) {
        // stopRefreshing posts its own runnable, so the indicator stops independently of the list
        // update below.
        stopRefreshing();
        MyCollectionsPostAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading12();
                // refresh true replaces the list; false appends a page.
                if (refresh) {
                    collectedPosts.clear();
                    // A null or empty refresh result shows the empty panel inside the wrapper and
                    // hides both the spinner and the list.
                    if (posts == null || posts.size() == 0) {
                        mEmptyLoadingRl.setVisibility(View.VISIBLE);
                        mLoadingRl.setVisibility(View.GONE);
                        mEmptyRl.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    } else {
                        mEmptyLoadingRl.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        collectedPosts.addAll(posts);
                        adapter.setPosts(collectedPosts);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    mEmptyLoadingRl.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    // The count is read before appending so the selection lands at the old end;
                    // with 10 rows shown and 10 added, position 9 is selected.
                    int oldPostsCount = adapter.getCount();
                    collectedPosts.addAll(posts);
                    adapter.setPosts(collectedPosts);
                    adapter.notifyDataSetChanged();
                    ((ListView) mPullRefreshListView.getRefreshableView()).setSelection(oldPostsCount-1);
                }
            }
        });
    }

    // 空加载
    public void showList() {
        // 停止刷新
        stopRefreshing();
        // 隐藏loading页面
        hideLoading12();
        // Unlike showPosts, these visibility changes run directly on the calling thread.
        mPullRefreshListView.setVisibility(View.VISIBLE);
        mEmptyLoadingRl.setVisibility(View.GONE);
    }

    /**
     * Shows the wrapper with the loading panel and its animation, and hides the empty panel and
     * the list. The cast requires mLoadingImg's background to be an AnimationDrawable.
     */
    private void showLoading2() {
        mEmptyLoadingRl.setVisibility(View.VISIBLE);
        mLoadingRl.setVisibility(View.VISIBLE);
        mEmptyRl.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) mLoadingImg.getBackground();
        loadingAnimation.start();
    }

    /**
     * Acts only while the loading panel is visible, so later calls do nothing.
     */
    private void hideLoading12() {
        if(mLoadingRl.getVisibility() == View.VISIBLE) {
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            mLoadingRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAlbumTagClick(AlbumTag tag) {

    }

    @Override
    public void onFloorClick(int index) {

    }

    /**
     * Records an analytics event and opens the intent built for index; a null intent means nothing
     * opens.
     */
    @Override
    public void onPraiseClick(int index) {
        StatService.trackCustomEvent(this, "my_collections_post");
        Intent intent = SectionPostDetailFragment.buildIntent(this, index);
        if(intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onShareClick(int index) {
        StatService.trackCustomEvent(this, "favorate-seepage");
        Intent intent = UserProfileActivity.createIntent(this, index);
        if(intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onUserLinkClick(String username, String s) {
    }

    @Override
    public void onImageClick(int index, int i2) {
        StatService.trackCustomEvent(this, "favorate-entersection");
        Intent intent = SectionInfoFragment.createIntent(this, index, i2);
        if(intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onPostDetailClick(PostDetailEntity postDetailEntity) {
        // Not logged in shows the login dialog instead of sending a like.
        if (!AccountUtils.isLoggedIn(this)) {
            LoginDialogUtil.showLoginDialog(this);
        } else {
            // isPraise 1 sends -1 (unlike) and 0 sends 1 (like); any other value sends nothing.
            // The local entity is not changed here.
            if (postDetailEntity.getIsPraise() == 1) {
                //已点赞，则取消点赞
                presenter.praisePost(postDetailEntity.getPostMasterId(), -1, AccountUtils.getIntUserId(this));
            } else if (postDetailEntity.getIsPraise() == 0) {
                //未点赞，则点赞
                presenter.praisePost(postDetailEntity.getPostMasterId(), 1, AccountUtils.getIntUserId(this));
            }
        }
    }

    @Override
    public void onCommentClick(int index, int i2) {

    }

    /**
     * A null image list is ignored; otherwise the gallery opens at index.
     */
    @Override
    public void onImagesClick(ArrayList<String> images, int index) {
        // 点击图片的行为
        if(images != null){
            Intent intent = ImageGalleryActivity.createUrlIntent(this, images, index);
            if(intent != null){
                startActivity(intent);
            }
        }
    }
}
