/*
 * Runs a forum section's home page inside BBSActivity: a pull-to-refresh post list with an album
 * header and a status footer, plus a toolbar installed whenever the page becomes visible.
 * onCreateView binds the views, reads the album ids from the arguments and asks
 * SectionInfoPresenter to load the album details and the posts. The presenter answers through the
 * public show, append, clear, finish and update methods, several of which post their work to the
 * UI thread. Tag and album clicks change albumId, childAlbumId and currentTag, then reload the
 * posts with them. The scroll listener sets isLoading before it asks for more posts, and the
 * footer methods clear it. onAttach must supply the activity and onCreate the presenter before
 * onCreateView uses either.
 */
package com.zenvetia.bbs.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.homecommunity.AlbumItemListener;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.core.greendao.entity.AlbumChildDetailEntity;
import com.zenvetia.core.greendao.entity.AlbumParentDetailEntity;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块主页，包含列表、头部
 */
public class SectionInfoFragment extends SwipeBackFragment implements HandleClick,
        SectionTagLayout.OnTagClickListner {

    /**
     * The listener of the list that opened this page. It cannot travel inside the Intent, so
     * newIntent parks it here and onCreate takes it.
     */
    private static AlbumItemListener pendingItemListener;

    /**
     * The pull-to-refresh wrapper; its getRefreshableView is the inner ListView that holds the
     * header, the post rows and the footer.
     */
    @BindView(R2.id.fragment_section_info_listview)
    PostListView listView;

    /**
     * Also handed out by getLayoutOutter; the scroll listener moves the nav bar only while this is
     * bound.
     */
    @BindView(R2.id.fragment_section_info_layout_outter)
    LinearLayout layoutOutter;

    /**
     * Set by ButterKnife.bind in createRootView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Set only in onAttach when the host is a BBSActivity; otherwise it stays null, and so does
     * getContext.
     */
    private BBSActivity activity;

    private SectionInfoHeaderView headerView;

    private PostListFooterView footerView;

    private TextView titleView;

    /**
     * Last requested title, kept so that a toolbar created later in setUserVisibleHint can show
     * it.
     */
    private String title;

    /**
     * Set by the scroll listener before loadMore and cleared only by the three showFooter methods,
     * so the presenter must call one of them after each load or scrolling never loads again.
     */
    private boolean isLoading = false;

    private View rootView;

    /**
     * A childAlbumId of 0 means the parent album is shown; showChildAlbum overwrites albumId with
     * the child's parent.
     */
    private int albumId, childAlbumId;

    private boolean isInterest;

    private SectionInfoPresenter presenter;

    /**
     * Handed to the adapter by reference and changed only inside UI-thread runnables, each
     * followed by notifyDataSetChanged.
     */
    private List<PostDetailEntity> postList = new ArrayList<PostDetailEntity>();

    private SectionInfoPostAdapter postAdapter;

    private View.OnClickListener loadMoreClickListener;

    private AlbumItemListener itemListener;

    /**
     * Null means no tag filter; while it is set, showTopPosts hides the top posts.
     */
    private String currentTag;

    /**
     * The intent opens BBSActivity with this fragment's name under "fragment" and its arguments
     * under "bundle".
     */
    public static Intent newIntent(Context context, int albumId, int childAlbumId) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionInfoFragment");
        intent.putExtra("bundle", buildArguments(albumId, childAlbumId));
        return intent;
    }

    /**
     * isInterest marks a section opened from the interest row; its header then shows no follow
     * button. The listener is told when this page changes a follow.
     */
    public static Intent newIntent(Context context, int albumId, int childAlbumId, boolean isInterest, AlbumItemListener listener) {
        Intent intent = newIntent(context, albumId, childAlbumId);
        intent.getBundleExtra("bundle").putBoolean("isInterest", isInterest);
        // A second call before the page's onCreate replaces the first listener.
        pendingItemListener = listener;
        return intent;
    }

    /**
     * toSection reuses this, passing its type as the second value.
     */
    public static Bundle buildArguments(int albumId, int childAlbumId) {
        Bundle bundle = new Bundle();
        bundle.putInt("albumId", albumId);
        bundle.putInt("childAlbumId", childAlbumId);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BBSActivity) {
            activity = (BBSActivity) context;
        }
    }

    /**
     * Returns the BBSActivity rather than the base host, so it is null before attach or under
     * another host.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because readArguments and the toolbar actions use it.
        presenter = new SectionInfoPresenter(this);
        // Taken and cleared, so a page opened later through the three-argument newIntent does not
        // inherit this listener.
        itemListener = pendingItemListener;
        pendingItemListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come first: readArguments sets the refresh listener on the listView that this
        // binds.
        createRootView(inflater, container);
        readArguments(getArguments());
        StatService.trackCustomEvent(activity, "SectionInfoFragment", "");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before attach; the stored title is then applied on a later visible call
        // instead.
        if (!isVisibleToUser || activity == null || activity.getSupportActionBar() == null) {
            return;
        }
        // A fresh toolbar view is installed every time the fragment becomes visible.
        View view = LayoutInflater.from(activity).inflate(R.layout.toolbar_section_post_detail, null);
        activity.getSupportActionBar().setCustomView(view);
        view.findViewById(R.id.toolbar_bbs_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The right-hand action of a section page is writing a post in it.
        view.findViewById(R.id.toolbar_bbs_more_operations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPosting();
            }
        });
        titleView = view.findViewById(R.id.toolbar_bbs_tv_title);
        // Applies a title the presenter may already have delivered before this toolbar existed.
        setTitleText(title);
    }

    /**
     * Posted to the UI thread so the presenter may call this from any thread.
     */
    private void setTitleText(final String title) {
        this.title = title;
        // The title is stored even without a toolbar, so nothing is lost when it arrives early.
        if (title == null || titleView == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    public void startPosting() {
        UserActionStatisticUtil.recordAction(activity, "posting", "bbs_section_homepage");
        // Logged-in users go to the send page with the presenter's refreshSection passed along;
        // others only see the login dialog.
        if (AccountUtils.getLoginStatus(activity)) {
            activity.intent2SendPost(this, SectionSendPostFragment.buildArguments(albumId, childAlbumId), presenter.refreshSection);
            StatService.trackCustomEvent(activity, "bbs-section-write");
        } else {
            LoginDialogUtil.showLoginDialog(activity);
        }
    }

    private void readArguments(Bundle arguments) {
        // Set before the null check, so pull-to-refresh is wired even without arguments; without
        // them nothing loads and both ids stay 0.
        listView.setOnRefreshListener(presenter.getRefreshListener());
        if (arguments == null) return;
        albumId = arguments.getInt("albumId");
        childAlbumId = arguments.getInt("childAlbumId");
        isInterest = arguments.getBoolean("isInterest");
        showLoading();
        // For example, albumId 12 with childAlbumId 0 loads parent 12, while childAlbumId 7 loads
        // child 7.
        if (childAlbumId == 0) {
            presenter.loadParentAlbum(albumId);
        } else {
            presenter.loadChildAlbum(childAlbumId);
        }
        // The empty tag means no filter, so the top posts are shown too.
        presenter.reloadPosts(albumId, childAlbumId, "");
    }

    private View createRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_section_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        headerView = new SectionInfoHeaderView(activity, this);
        footerView = new PostListFooterView(activity);
        ListView refreshableView = (ListView) listView.getRefreshableView();
        // Header and footer are added before setAdapter, which older ListView versions require.
        refreshableView.addHeaderView(headerView);
        refreshableView.addFooterView(footerView);
        postAdapter = new SectionInfoPostAdapter(activity);
        postAdapter.setHandleClick(this);
        postAdapter.setEntityList(postList);
        listView.setAdapter(postAdapter);
        setupLoadMoreScroll();
        return rootView;
    }

    private void setupLoadMoreScroll() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
                // Once the header has scrolled away its album tabs move into the outer layout, so
                // they stay reachable above the list.
                if (headerView != null && layoutOutter != null) {
                    // Rows 0 and 1 keep the nav bar inside the header; from row 2 on it sits
                    // outside.
                    if (firstVisibleItem > 1) {
                        headerView.layoutNavBarOutside();
                    } else {
                        headerView.layoutNavBarInside();
                    }
                }
                ListView refreshableView = (ListView) listView.getRefreshableView();
                final int triggerNum = 5;
                // A load already in flight suppresses further triggers until a showFooter method
                // clears the flag.
                if (refreshableView == null || isLoading) return;
                int headerViewCount = refreshableView.getHeaderViewsCount();
                int footerViewCount = refreshableView.getFooterViewsCount();
                // The first condition requires at least one post row besides the header and
                // footer. The remaining rows are converted to posts. For example, 50 total, 30
                // first and 8 visible leave 12 rows; at 4 rows per post that is 3 posts, which is
                // below 5, so more are loaded.
                if (totalItemCount > headerViewCount + footerViewCount
                        && (totalItemCount - firstVisibleItem - visibleItemCount) / SectionInfoPostAdapter.ITEM_COUNT < triggerNum) {
                    // Set before the call so that the scroll events which follow cannot start a
                    // second load.
                    isLoading = true;
                    presenter.loadMore();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountUtils.savePageKey(activity, "bbs_section_homepage");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the click handlers that check presenter return early, and appendPosts and
        // clearPosts stop because postAdapter is null.
        if (presenter != null) {
            presenter.release();
        }
        presenter = null;
        postAdapter = null;
    }

    public void appendPosts(final List<PostDetailEntity> list) {
        if (postAdapter == null || activity == null) return;
        // The runnable checks postAdapter again because onDestroy may run between posting and
        // running it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postList.addAll(list);
                if (postAdapter != null) {
                    postAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void clearPosts() {
        if (postAdapter == null || activity == null) return;
        // Same recheck as in appendPosts; the list is emptied only on the UI thread, in order with
        // the appends.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postList.clear();
                if (postAdapter != null) {
                    postAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A tag filters the list by master type; clicking the selected tag again (null) shows all
     * posts and the top posts.
     */
    @Override
    public void onTagSelected(String tag) {
        if (presenter == null) return;
        currentTag = tag;
        // A null tag becomes "", the unfiltered request.
        presenter.reloadPosts(albumId, childAlbumId, tag == null ? "" : tag);
        StatService.trackCustomEvent(activity, "bbs-section-type");
        UserActionStatisticUtil.recordAction(activity, "click_postlabel", "bbs_section_homepage", childAlbumId);
    }

    /**
     * Switches to the tapped album. A tag with no child id stands for the parent album.
     */
    @Override
    public void onAlbumClick(AlbumTag albumTag) {
        if (presenter == null || albumTag == null) return;
        // Switching album drops the tag filter, so the top posts show again.
        currentTag = null;
        // For example, tag (parent 3, child 0) sets albumId 3 and childAlbumId 0; tag (3, 9) sets
        // only childAlbumId 9, and albumId is updated later by showChildAlbum.
        if (albumTag.getAlbumChildId() == 0) {
            albumId = albumTag.getAlbumParentId();
            childAlbumId = 0;
            presenter.loadParentAlbum(albumId);
            UserActionStatisticUtil.recordAction(activity, "click_fathersection", "bbs_section_homepage", albumId);
        } else {
            childAlbumId = albumTag.getAlbumChildId();
            presenter.loadChildAlbum(childAlbumId);
            UserActionStatisticUtil.recordAction(activity, "click_childsection", "bbs_section_homepage", childAlbumId);
        }
        presenter.reloadPosts(albumId, childAlbumId, "");
        StatService.trackCustomEvent(activity, "bbs-section-changesection");
    }

    public void onFollowClick(int albumParentId, int albumChildId) {
        if (presenter != null) {
            presenter.concernAlbum(albumParentId, albumChildId);
        }
    }

    public void onUnFollowClick(int albumParentId, int albumChildId) {
        if (presenter != null) {
            presenter.unconcernAlbum(albumParentId, albumChildId);
        }
    }

    @Override
    public void toWebView(String url, String name) {
    }

    @Override
    public void toPostDetail(int postId) {
        // The presenter's refreshSection goes along, as in startPosting.
        activity.intent2Post(this, SectionPostDetailFragment.buildArguments(postId), presenter.refreshSection);
        StatService.trackCustomEvent(activity, "bbs_topostdetail");
    }

    @Override
    public void toSection(int sectionId, int type) {
        // The section id becomes the albumId argument and the type becomes childAlbumId.
        activity.intent2Section(this, buildArguments(sectionId, type));
    }

    @Override
    public void toUser(int userId) {
        activity.intent2User(userId);
        StatService.trackCustomEvent(activity, "bbs_avatar");
    }

    @Override
    public void toCardDetail(int cardId, int type) {
    }

    @Override
    public void onUpClick(int state) {
    }

    /**
     * Praise on a post row: isPraise 1 sends -1 to withdraw the praise, and 0 sends +1. Any other
     * value sends nothing.
     */
    @Override
    public void onShareClick(PostDetailEntity entity) {
        // Not logged in: only the login dialog is shown and no praise is sent.
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        if (entity.getIsPraise() == 1) {
            presenter.praisePost(entity.getPostMasterId(), -1, AccountUtils.getIntUserId(activity));
        } else if (entity.getIsPraise() == 0) {
            presenter.praisePost(entity.getPostMasterId(), 1, AccountUtils.getIntUserId(activity));
        }
    }

    @Override
    public void onPostDelete(PostDetailEntity entity) {
    }

    public void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        // Clearing the flag lets the next scroll near the end load again.
        isLoading = false;
    }

    public void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setEnd();
        isLoading = false;
    }

    /**
     * The retry listener is created once and reused; a tap calls loadMore directly without setting
     * isLoading.
     */
    public void showFooterRetry() {
        if (loadMoreClickListener == null) {
            loadMoreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadMore();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(loadMoreClickListener);
        isLoading = false;
    }

    public void showParentAlbum(AlbumParentDetailEntity parentDetail) {
        if (parentDetail == null || headerView == null) return;
        headerView.renderAlbum(parentDetail, isInterest);
        // A parent album's title is always its full name.
        setTitleText(parentDetail.getAlbumName());
    }

    public void showChildAlbum(AlbumChildDetailEntity childAlbumDetail) {
        if (childAlbumDetail == null || headerView == null) return;
        // A parent id is needed for the parent tab of the album row and for posting.
        albumId = childAlbumDetail.getAlbumParentId();
        headerView.renderAlbum(childAlbumDetail, isInterest);
        // The short name is preferred; a null or empty one falls back to the full name.
        setTitleText(TextUtils.isEmpty(childAlbumDetail.getAlbumShortName()) ? childAlbumDetail.getAlbumName() : childAlbumDetail.getAlbumShortName());
    }

    public void showTabs(String labels) {
        if (headerView == null) return;
        headerView.setTabs(labels);
    }

    public void showTopPosts(List<PostDetailEntity> postDetailEntities) {
        if (headerView == null) return;
        // While a tag filter is active the top list is cleared instead of shown.
        if (currentTag != null) {
            headerView.setTopList(null);
        } else {
            headerView.setTopList(postDetailEntities);
        }
    }

    public void finishRefresh() {
        if (listView == null) return;
        // listView is checked again on the UI thread because unbinding in onDestroyView sets it to
        // null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    public void setPostCount(int size) {
        if (headerView == null) return;
        // Ignored until the header has been created in createRootView.
        headerView.setCount(size);
    }

    /**
     * The follow button is redrawn with the new state, and the list that opened this page is
     * told to reload.
     */
    public void updateHeader(boolean isFollowed, int albumParentId, int albumChildId) {
        if (headerView == null) return;
        // The listener is told after every follow state update that reaches the header, followed
        // or not.
        headerView.setFollowType(isFollowed, albumParentId, albumChildId);
        if (itemListener != null) {
            itemListener.callback();
        }
    }

    public LinearLayout getLayoutOutter() {
        // Null once the view has been unbound.
        return layoutOutter;
    }
}
