package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AlbumChildDetailEntity;
import com.zenvetia.staffapp.entity.AlbumParentDetailEntity;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.setting.CardDetailActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块主页，包含列表、头部
 */
public class SectionInfoFragment extends Fragment implements View.OnClickListener, HandleClick,
        ImageHandleClick, SectionTagLayout.OnTagClickListner {

    @BindView(R.id.lv_posts)
    PostListView listView;

    @BindView(R.id.btn_2_top)
    Button btn2Top;

    Unbinder unbinder;

    @BindView(R.id.layout_outter)
    LinearLayout layoutOutter;

    private BBSActivity activity;

    private float scrollThreshold = 0;

    private SectionInfoHeaderView headerView;

    private PostListFooterView footerView;

    private View actionBarView, actionBarDivider;

    private TextView titleView;

    private boolean isLoading = false;

    private View rootView;

    private int albumId, childAlbumId;

    private SectionInfoPresenter presenter;

    private List<PostDetailEntity> postList = new ArrayList<PostDetailEntity>();

    private SectionInfoPostAdapter postAdapter;

    private boolean isScrollUp;

    private int touchSlop;

    private int screenHeight;

    private int lastTouchY = 0;

    private View.OnClickListener loadMoreClickListener;

    /**
     * The two extra keys name the fragment to show and carry its arguments, built the same way as
     * buildArguments.
     */
    public static Intent createIntent(Context context, int albumId, int childAlbumId) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionInfoFragment");
        intent.putExtra("bundle", buildArguments(albumId, childAlbumId));
        return intent;
    }

    /**
     * The keys "albumId" and "childAlbumId" must match the ones readArguments reads back. A
     * childAlbumId of 0 means the parent section.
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
        // The scroll distance over which the action bar fades in. For example, 80dp at density 3
        // gives 240px.
        scrollThreshold = Utils.dpToPx(context, 80f);
    }

    /**
     * Returns the host only when it is a BBSActivity. Otherwise, and before attach, this is null.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SectionInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, because readArguments uses listView, which is bound here.
        createRootView(inflater, container);
        // Inflates the custom action bar now, so actionBarView and titleView exist before
        // scrolling or titles touch them.
        setUserVisibleHint(true);
        readArguments(getArguments());
        StatService.trackCustomEvent(activity, "SectionInfoFragment", "");
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            actionBarView = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_section, null);
            titleView = (TextView) actionBarView.findViewById(R.id.text_title);
            actionBarDivider = actionBarView.findViewById(R.id.action_bar_divider);
            if (activity != null && activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setCustomView(actionBarView);
                bindActionBarListeners(actionBarView);
            }
        }
    }

    /**
     * Posted to the UI thread so the presenter may call this from any thread. It does nothing
     * until the action bar has been inflated.
     */
    private void setTitleText(final String title) {
        if (title == null || titleView == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    private void bindActionBarListeners(View actionBar) {
        View back = actionBar.findViewById(R.id.layout_back);
        back.setOnClickListener(this);
        View sendPost = actionBar.findViewById(R.id.layout_send_post);
        sendPost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_send_post:
                startPosting();
                break;
            case R.id.layout_back:
                activity.onBackPressed();
                break;
            case R.id.btn_2_top:
                StatService.trackCustomEvent(activity, "bbs_section_backtotop");
                UserActionStatisticUtil.recordAction(activity, "returntop", "bbs_section_homepage");
                final ListView newRefreshableView = (ListView) listView.getRefreshableView();
                btn2Top.setVisibility(View.GONE);
                // When more than 40 rows down, jump straight to the top instead of
                // smooth-scrolling through every row. Both paths are posted so they run after the
                // current layout pass.
                if (newRefreshableView.getFirstVisiblePosition() > 40) {
                    newRefreshableView.post(new Runnable() {
                        @Override
                        public void run() {
                            newRefreshableView.setSelection(0);
                        }
                    });
                } else {
                    newRefreshableView.post(new Runnable() {
                        @Override
                        public void run() {
                            newRefreshableView.smoothScrollToPosition(0);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public void startPosting() {
        UserActionStatisticUtil.recordAction(activity, "posting", "bbs_section_homepage");
        if (AccountUtils.isLoggedIn(getContext())) {
            activity.showSendPostFragment(this, SectionSendPostFragment.buildArguments(albumId, childAlbumId), presenter.resultHandler);
            StatService.trackCustomEvent(getContext(), "bbs-section-write");
        } else {
            LoginDialogUtil.showLoginDialog(activity);
        }
    }

    private void readArguments(Bundle arguments) {
        // Set before the null check, so pull-to-refresh works even when no arguments were given.
        listView.setOnRefreshListener(presenter.getRefreshListener());
        if (arguments == null) return;
        albumId = arguments.getInt("albumId");
        childAlbumId = arguments.getInt("childAlbumId");
        showLoading();
        if (presenter == null) return;
        // A childAlbumId of 0 selects the parent section; otherwise the child section is loaded.
        if (childAlbumId == 0) {
            presenter.loadParentAlbum(albumId);
        } else {
            presenter.loadChildAlbum(childAlbumId);
        }
        presenter.initSection(albumId, childAlbumId);
        presenter.updateSection(albumId, childAlbumId);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupListeners();
    }

    private void setupListeners() {
        btn2Top.setOnClickListener(this);

        setupScrollListeners();

        setupHeaderScrollEffect();

        setupLoadMoreScroll();

        headerView.setOnTabClickListner(new SectionTagLayout.OnTagClickListner() {
            @Override
            public void onTagSelected(String value) {
                currentTag = value;
                if (presenter == null) return;
                if (postList == null) {
                    postList = new ArrayList<PostDetailEntity>();
                } else {
                    // Emptied in place, because this is the list the adapter was given.
                    postList.clear();
                }
                presenter.loadChildPosts(childAlbumId, value);
                if (value != null) {
                    headerView.setTopList(null);
                } else {
                    presenter.loadTopPosts(value);
                }

                StatService.trackCustomEvent(activity, "bbs-section-type");
                UserActionStatisticUtil.recordActionWithId(activity, "click_postlabel", "bbs_section_homepage", childAlbumId);
            }
        });

    }

    private void setupLoadMoreScroll() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
                final ListView refreshableView = (ListView) listView.getRefreshableView();
                final int headerViewCount;
                final int footerViewCount;
                final int triggerNum = 5;
                if (refreshableView == null || isLoading) return;
                headerViewCount = refreshableView.getHeaderViewsCount();
                footerViewCount = refreshableView.getFooterViewsCount();
                // The first condition requires at least one post row besides the header and
                // footer. The remaining rows are converted to posts. For example, 50 total, 30
                // first and 8 visible leave 12 rows; at 3 rows per post that is 4 posts, which is
                // below 5, so more are loaded.
                if (totalItemCount > headerViewCount + footerViewCount
                        && (totalItemCount - firstVisibleItem - visibleItemCount) / SectionInfoPostAdapter.viewTypesPerPost < triggerNum) {
                    presenter.loadMore();
                    // Blocks repeated loads while one is pending. Only showFooterEnd and
                    // showFooterError clear it.
                    isLoading = true;
                }
            }
        });
    }

    private void setupHeaderScrollEffect() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
                // Above the threshold the bar is opaque; at or below 0 it is clear. In between it
                // scales linearly, so scrollY 120 with threshold 240 gives alpha 0.5. Every value
                // passed on therefore stays within 0..1.
                if (scrollY > scrollThreshold) {
                    setActionBarAlpha(1);
                    headerView.moveToFragment();
                } else if (scrollY <= 0) {
                    setActionBarAlpha(0);
                    headerView.restoreFromFragment();
                } else {
                    float alpha = scrollY / scrollThreshold;
                    setActionBarAlpha(alpha);
                    headerView.restoreFromFragment();
                }
            }
        });
    }

    /**
     * alpha must be within 0..1. It becomes a two-digit hex alpha prefixed to a fixed RGB. For
     * example, 0.5 gives 127, "7f" and "#7fF0F2F4".
     */
    public void setActionBarAlpha(float alpha) {
        int valueAlpha = (int) (255 * alpha);
        String answer;
        // Values below 16 get a leading zero, since one hex digit would make a 7-digit string that
        // Color.parseColor rejects. For example, 12 becomes "0c".
        if (valueAlpha < 16) {
            answer = "0" + Integer.toHexString(valueAlpha);
        } else {
            answer = Integer.toHexString(valueAlpha);
        }
        String color = "#" + answer + "F0F2F4";
        actionBarView.setBackgroundColor(Color.parseColor(color));
        String dividerColor;
        dividerColor = "#" + answer + "DDDDDD";
        actionBarDivider.setBackgroundColor(Color.parseColor(dividerColor));
    }

    private void setupScrollListeners() {
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        listView.addScrollStateListener(new PostListView.OnScrollStateChanged() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (btn2Top.getVisibility() == View.VISIBLE) {
                            // Hides the button 3 seconds after scrolling stops. The null check
                            // covers the case where the view was unbound before the delay ran.
                            btn2Top.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (btn2Top != null) {
                                        btn2Top.setVisibility(View.GONE);
                                    }
                                }
                            }, 3000L);
                        }
                        break;
                }
            }
        });

        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
                // The button shows only after scrolling more than two screen heights, and only
                // while the last drag moved the finger downward.
                if (scrollY > screenHeight * 2) {
                    if (isScrollUp) {
                        btn2Top.setVisibility(View.VISIBLE);
                    } else {
                        btn2Top.setVisibility(View.GONE);
                    }
                } else {
                    btn2Top.setVisibility(View.GONE);
                }
            }
        });

        ((ListView) listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false, so the list still receives every touch. This only records
                // the drag direction.
                int action = event.getAction();
                int distance;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        distance = (int) (event.getY() - lastTouchY);
                        // Movements smaller than the touch slop are ignored, so jitter does not
                        // flip the direction.
                        if (Math.abs(distance) < touchSlop) {
                            return false;
                        }
                        // Positive means the finger moved down, i.e. the content moves toward the
                        // top.
                        isScrollUp = distance > 0 ? true : false;
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountUtils.setCurrentPage(activity, "bbs_section_homepage");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private View createRootView(LayoutInflater inflater, ViewGroup container) {
        inflater = inflater == null ? LayoutInflater.from(getContext()) : inflater;
        rootView = inflater.inflate(R.layout.fragment_section_info, container, false);
        // Binds the fields used below, and keeps the unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        headerView = new SectionInfoHeaderView(getContext(), this);
        footerView = new PostListFooterView(getContext());
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        postAdapter = new SectionInfoPostAdapter(activity);
        postAdapter.setClickListener((HandleClick) this);
        postAdapter.setImageClickListener((ImageHandleClick) this);
        // The adapter reads postList. appendPosts and clearPosts change it in place and then
        // notify the adapter.
        postAdapter.setPosts(postList);
        listView.setAdapter(postAdapter);
        return rootView;
    }

    /**
     * Runs on the UI thread, so the list is only modified where the adapter reads it.
     */
    public void appendPosts(final List<PostDetailEntity> list) {
        if (postAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postList.addAll(list);
                    postAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onTagSelected(String tag) {
        UserActionStatisticUtil.recordActionWithId(activity, "click_postlabel", "bbs_section_homepage",childAlbumId);
    }

    @Override
    public void onAlbumTagClick(AlbumTag albumTag) {
        if (presenter == null) return;
        // Clearing the tag lets showTopPosts display the top list again.
        currentTag = null;
        if (postList == null) {
            postList = new ArrayList<PostDetailEntity>();
        } else {
            postList.clear();
        }
        // Empties the visible list before the new section's posts arrive.
        postAdapter.notifyDataSetChanged();
        // A null tag, or one with no child id, switches to the parent section. A null tag falls
        // back to album id 0.
        if (albumTag == null || albumTag.getAlbumChildId() == 0) {
            presenter.loadParentPosts(albumTag == null ? 0 : albumTag.getAlbumParentId(), 0, "");
        } else {
            presenter.loadChildPosts(albumTag.getAlbumChildId(), "");
        }

        if (albumTag == null || albumTag.getAlbumChildId() == 0) {
            albumId = albumTag == null ? 0 : albumTag.getAlbumParentId();
            childAlbumId = 0;
            presenter.updateSection(albumId, childAlbumId);
            presenter.loadParentAlbum(albumId);
            UserActionStatisticUtil.recordActionWithId(activity, "click_fathersection", "bbs_section_homepage",albumId);
        } else {
            childAlbumId = albumTag.getAlbumChildId();
            presenter.updateSection(albumId, childAlbumId);
            presenter.loadChildAlbum(childAlbumId);
            UserActionStatisticUtil.recordActionWithId(activity, "click_childsection", "bbs_section_homepage",childAlbumId);
        }

        StatService.trackCustomEvent(activity, "bbs-section-changesection");
    }

    @Override
    public void onFloorClick(int postId) {
        SectionPostDetailFragment postFragment = new SectionPostDetailFragment();
        postFragment.setArguments(SectionPostDetailFragment.buildArguments(postId));
        activity.showPostDetailFragment(this, SectionPostDetailFragment.buildArguments(postId),
                presenter.resultHandler);
        StatService.trackCustomEvent(activity, "bbs_up");
    }

    @Override
    public void onPraiseClick(int postId) {
        SectionPostDetailFragment postFragment = new SectionPostDetailFragment();
        postFragment.setArguments(SectionPostDetailFragment.buildArguments(postId));
        activity.showPostDetailFragment(this, SectionPostDetailFragment.buildArguments(postId), presenter.resultHandler);
        StatService.trackCustomEvent(activity, "bbs_topostdetail");
    }

    @Override
    public void onShareClick(int postMasterId) {
        activity.showUserPage(postMasterId);
        StatService.trackCustomEvent(activity, "bbs_avatar");
    }

    @Override
    public void onImageClick(int albumId, int childAlbumId) {
        SectionInfoFragment fragment = new SectionInfoFragment();
        fragment.setArguments(SectionInfoFragment.buildArguments(albumId, childAlbumId));
        activity.showSectionInfoFragment(this, SectionInfoFragment.buildArguments(albumId, childAlbumId));
    }

    @Override
    public void onUserLinkClick(String name, String url) {

    }

    @Override
    public void onPostDetailClick(PostDetailEntity entity) {
        if (!AccountUtils.isLoggedIn(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
        } else {
            // isPraise 1 sends -1 to withdraw the praise, and 0 sends +1. Any other value sends
            // nothing.
            if (entity.getIsPraise() == 1) {
                presenter.praisePost(entity.getPostMasterId(), -1, AccountUtils.getUserId(getContext()));
            } else if (entity.getIsPraise() == 0) {
                presenter.praisePost(entity.getPostMasterId(), 1, AccountUtils.getUserId(getContext()));
            }
        }
    }

    @Override
    public void onCommentClick(int masterId, int replayId) {
        startActivity(CardDetailActivity.createIntent(activity, 3, replayId, masterId));
    }

    public void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showEnd();
        isLoading = false;
    }

    public void showFooterError() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showError();
        isLoading = false;
    }

    public void showFooterRetry() {
        if (loadMoreClickListener == null) {
            loadMoreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Created once and reused on every retry.
                    presenter.loadMore();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(loadMoreClickListener);
    }

    public void loadAlbumPosts(int albumId, int childAlbumId) {
        if (presenter == null) return;
        presenter.loadAlbumPosts(albumId, childAlbumId);
    }

    public void loadSectionPosts(int albumId, int childAlbumId) {
        if (presenter == null) return;
        presenter.loadSectionPosts(albumId, childAlbumId);
    }

    public void showParentAlbum(AlbumParentDetailEntity parentDetail) {
        if (parentDetail == null) return;
        headerView.bindParentAlbum(parentDetail);
        setTitleText(parentDetail.getAlbumName());
    }

    public void showChildAlbum(AlbumChildDetailEntity childAlbumDetail) {
        if (childAlbumDetail == null) return;
        headerView.bindChildAlbum(childAlbumDetail);
        setTitleText(childAlbumDetail.getAlbumShortName());
    }

    public void showTabs(String labels) {
        if (headerView == null) return;
        headerView.setTabs(labels);
    }

    public void showTopPosts(List<PostDetailEntity> postDetailEntities) {
        if (headerView == null) return;
        // The top list appears only when no tag filter is active.
        if (currentTag != null) {
            headerView.setTopList(null);
        } else {
            headerView.setTopList(postDetailEntities);
        }
    }

    /**
     * Posted to the UI thread so callers on other threads can end the refresh.
     */
    public void finishRefresh() {
        if (listView == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.completeRefresh();
            }
        });
    }

    public void clearPosts() {
        if (postAdapter == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postList.clear();
                postAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onImageClick(ArrayList<String> imageList, int index) {
        if (imageList == null) return;
        Intent intent = ImageGalleryActivity.createUrlIntent(activity, imageList, index);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void setPostCount(int size) {
        if (headerView == null) return;
        headerView.setCount(size);
    }

    public void updateHeader(boolean isFollowed, int followNum, int replyNum) {
        if (headerView == null) return;
        headerView.setFollowState(isFollowed, followNum, replyNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, postList, presenter and postAdapter are null. Methods that check postAdapter
        // or presenter then do nothing.
        if (postList != null) {
            postList.clear();
        }
        postList = null;
        if (presenter != null) {
            presenter.release();
        }
        presenter = null;
        postAdapter = null;
    }

    private String currentTag;

    /**
     * 加载框
     */
    private ZenvetiaLoadingDialog loadingDialog;

    /**
     * Reuses one dialog and never shows it twice.
     */
    public void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(activity);
            }
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public LinearLayout getLayoutOutter() {
        return layoutOutter;
    }
}
