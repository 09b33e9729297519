package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.bbs.HandleClick;
import com.zenvetia.staffapp.ui.bbs.ImageHandleClick;
import com.zenvetia.staffapp.ui.bbs.PostListFooterView;
import com.zenvetia.staffapp.ui.bbs.PostListView;
import com.zenvetia.staffapp.ui.bbs.SectionInfoFragment;
import com.zenvetia.staffapp.ui.bbs.SectionInfoPostAdapter;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.message.ChatActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen for another user. Every header update goes to both headerView, which scrolls
 * inside the list, and emptyHeaderView, which sits in the empty view, so the profile looks the
 * same whether or not the user has posts.
 */
public class UserProfileActivity extends BaseActivity implements HandleClick, ImageHandleClick {
    @BindView(R.id.pstr_list_view)
    PostListView listView;
    @BindView(R.id.rl_empty)
    LinearLayout emptyView;
    private UserProfileHeaderView headerView;
    private PostListFooterView footerView;
    private View.OnClickListener retryClickListener;
    private UserProfilePresenter presenter;
    private int otherUserId;
    @BindView(R.id.status_bar_wrapper)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tv_title)
    TextView tvName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    //加载更多loading
    private boolean isLoadingMore = false;
    private String nickname;
    private UserProfileHeaderView emptyHeaderView;
    private boolean isFriend;
    private static final String TAG = UserProfileActivity.class.getSimpleName();
    private boolean isVip;

    /**
     * The id travels as the "otherUserId" extra. onStart reads it back with a default of 0 when
     * the extra is absent.
     */
    public static Intent createIntent(Context context, int otherUserId) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("otherUserId", otherUserId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_profile);
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, or the bound views are not found.
        ButterKnife.bind(this);
        presenter = new UserProfilePresenter(this);
        headerView = new UserProfileHeaderView(UserProfileActivity.this);
        footerView = new PostListFooterView(UserProfileActivity.this);
        // Header and footer are added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addFooterView(footerView);
        emptyHeaderView = new UserProfileHeaderView(UserProfileActivity.this);
        // Index 0 puts the profile header above the empty view's own content.
        emptyView.addView(emptyHeaderView, 0);
        listView.setEmptyView(emptyView);
        listView.setAdapter(presenter.getAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountUtils.trackPageResume(UserProfileActivity.this, "personal_homepage");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This runs every time the screen becomes visible again, so all profile data is reloaded after
     * returning from chat, detail or gallery screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        otherUserId = getIntent().getIntExtra("otherUserId", 0);

        presenter.loadPosts(otherUserId);
        presenter.loadFollowStatus(otherUserId);
        presenter.loadUserInfo(otherUserId);
        presenter.loadOtherUserFriendCount(otherUserId);
        // Unlike the other calls, this one uses the logged-in user's own id.
        presenter.loadFriendCount(AccountUtils.getUserId(UserProfileActivity.this));
        presenter.loadVipStatus(otherUserId);
        presenter.loadScoreRecord(otherUserId);

        initListeners();
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView.setOnRefreshListener(presenter.refreshListener);
        setupLoadMoreScroll();
        //透明度变化
        setupTitleBarScroll();
    }


    private void setupLoadMoreScroll() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastItem) {
                final ListView lv = listView.getRefreshableView();
                if (lv != null) {
                    final int headerCount = lv.getHeaderViewsCount();
                    // If the total equals headers plus footers, the list holds no posts, so there
                    // is nothing to page from yet.
                    if (!isLoadingMore && totalItemCount > (headerCount + lv.getFooterViewsCount())) {    // lv中有帖子时，开始自动装载
                        final int lastVisibleItem = firstVisibleItem + visibleItemCount; // 最后一个可见行
                        // This also counts the footer row. For example, with 40 rows, first
                        // visible 10 and 8 visible, 40 - 18 = 22 rows are still below the screen.
                        final int itemsExposed = totalItemCount - lastVisibleItem;      // 单元格内数据暴露的条目数（因为一个单元格有多条item）
                        // Several rows make up one post. For example, if viewTypesPerPost were 2,
                        // 8 hidden rows would be 4 posts, which is under 5 and triggers a load.
                        int postsExposed = itemsExposed / SectionInfoPostAdapter.viewTypesPerPost;      // 计算下面未暴露的帖子数
                        if (postsExposed < 5) {
                            presenter.loadPosts(otherUserId);
                            // The flag blocks further loads until onLoadMoreEnd or onLoadMoreError
                            // clears it.
                            isLoadingMore = true;
                        }
                    }
                }
            }
        });
    }

    private void setupTitleBarScroll() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastItem) {
                // Only the header's position is measured. Once it scrolls fully off, the bar keeps
                // whatever state it was last given.
                if (firstVisibleItem == 0) {
                    int top = getListTop();
                    int distance = -top;
                    Log.i(TAG, "getTop: --------->" + top);
                    int headerViewHeight = headerView.getHeaderViewHeight();
                    int titleBarHeight = rlTitleBar.getHeight();
                    Log.i(TAG, "headerViewHeight------->: " + headerViewHeight);
                    Log.i(TAG, "titleBarHeight------->: " + titleBarHeight);
                    // For example, with a 600 px header and a 150 px title bar, the bar turns
                    // opaque and shows the nickname once the list has scrolled 450 px.
                    if (distance >= (headerViewHeight - titleBarHeight)) {
                        ivBack.setImageResource(R.mipmap.topbar_icon_return);
                        tvName.setText(UserProfileActivity.this.nickname);
                        rlTitleBar.setBackgroundColor(Color.parseColor("#f0f2f4"));
                    } else {
                        ivBack.setImageResource(R.mipmap.ic_back_white);
                        tvName.setText("");
                        rlTitleBar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

    }

    @Override
    public void onAlbumTagClick(AlbumTag tag) {

    }

    @Override
    public void onFloorClick(int position) {
    }

    @Override
    public void onPraiseClick(int position) {
        final Intent intent = SectionPostDetailFragment.buildIntent(UserProfileActivity.this, position);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onShareClick(int position) {

    }

    @Override
    public void onImageClick(int post, int image) { // 帖子相册点击事件
        final Intent intent = SectionInfoFragment.createIntent(UserProfileActivity.this, post, image);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onUserLinkClick(String name, String phone) {

    }

    @Override
    public void onPostDetailClick(PostDetailEntity postDetail) {
        if (!AccountUtils.isLogin(UserProfileActivity.this)) {
            LoginDialogUtil.showLoginDialog(this);
            return;
        }
        // An isPraise of 1 sends -1 to undo the like, and 0 sends +1. Any other value does
        // nothing.
        if (postDetail.getIsPraise() == 1) {
            presenter.praisePost(postDetail.getPostMasterId(), -1, AccountUtils.getUserId(this));
        } else if (postDetail.getIsPraise() == 0) {
            presenter.praisePost(postDetail.getPostMasterId(), 1, AccountUtils.getUserId(this));
        }
    }

    @Override
    public void onCommentClick(int entityId, int position) {
        startActivity(CardDetailActivity.newIntent(this, 3, position, entityId));

    }

    /**
     * A null object is ignored. If "nickname" is missing, getString throws and the previous
     * nickname, used by the scrolling title bar, is kept.
     */
    public void updateUserInfo(JSONObject userInfo) {
        if (userInfo != null) {
            if (headerView != null) {
                headerView.setInfo(userInfo);
            }
            if (emptyHeaderView != null) {
                emptyHeaderView.setInfo(userInfo);
            }
            try {
                nickname = userInfo.getString("nickname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateFriendState(boolean isFriend) {
        if (headerView != null) {
            headerView.setFriendState(isFriend);
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.setFriendState(isFriend);
        }
    }

    /**
     * Attendance data and the VIP avatar are updated only when the user is a friend or a VIP.
     * Otherwise the header keeps its earlier avatar state.
     */
    public void updateFriendAndVipState(boolean isFriend, boolean isVip) {
        this.isFriend = isFriend;
        this.isVip = isVip;
        if (isFriend || isVip) {
            presenter.loadAttendInfo(otherUserId);
            if (headerView != null) {
                headerView.setAvatarVip(isVip);
            }
            if (emptyHeaderView != null) {
                emptyHeaderView.setAvatarVip(isVip);
            }
        }
    }

    public void updateStat(int count, long duration) {
        if (headerView != null) {
            headerView.setAttendInfo(count, duration);
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.setAttendInfo(count, duration);
        }
    }

    public void updateLevel(String level) {
        if (headerView != null) {
            headerView.setLevel(level);
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.setLevel(level);
        }
    }

    /**
     * These methods post to the UI thread, so they can be called from background callbacks. The
     * update methods touch views directly and must be called on the UI thread.
     */
    public void stopRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.finishRefresh();
            }
        });
    }

    public void resetHeaders() {
        if (headerView != null) {
            headerView.hideStateButton();
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.hideStateButton();
        }
    }

    public void updateTotalCount(int totalCount) {
        if (headerView != null) {
            headerView.setTotalCount(totalCount);
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.setTotalCount(totalCount);
        }
    }

    public void updateFriendCount(int friendCount) {
        if (headerView != null) {
            headerView.setFriendCount(friendCount);
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.setFriendCount(friendCount);
        }
    }

    public void updateMyFriendCount(int count) {
        if (headerView != null) {
            headerView.setMyFriendCounts(count);
        }
        if (emptyHeaderView != null) {
            emptyHeaderView.setMyFriendCounts(count);
        }
    }

    public void showRequestSent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.show(UserProfileActivity.this, "请求已发送");
            }
        });
    }

    /**
     * This sends a friend request for friendId, and does nothing if the presenter is not yet
     * created.
     */
    public void refreshFriendList(int friendId) {
        if (presenter != null) {
            presenter.sendFriendRequest(friendId);
        }
    }

    public void openChat(int toUserId, String toUserName) {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setFromUserId(AccountUtils.getUserId(this));
        entity.setFromUserName(AccountUtils.getUserName(this));
        entity.setToUserId(toUserId);
        entity.setToUserName(toUserName);
        // isFriend is the last value passed to updateFriendAndVipState, and is false until that
        // call arrives.
        entity.setIsFriend(isFriend ? 1 : 0);
        ChatActivity.start(this, entity, "UserProfileActivity");
    }

    public void showToast(final String msg) {
        Log.d("UserProfileActivity", "msg is :" + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onImageListClick(ArrayList<String> imageUrls, int imageIndex) {
        if (imageUrls != null) {
            final Intent intent = ImageGalleryActivity.createUrlIntent(UserProfileActivity.this, imageUrls, imageIndex);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    private int getListTop() {
        // With no child views, the top is 0, which is treated as unscrolled. As the header scrolls
        // up, the top turns negative.
        View firstItemView = ((ListView) listView.getRefreshableView()).getChildAt(0);
        if (firstItemView == null) {
            return 0;
        } else {
            int topHeight = firstItemView.getTop();
            return topHeight;
        }
    }

    /**
     * Both load-more outcomes clear isLoadingMore so that the next scroll can start another page.
     */
    public void onLoadMoreEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showLoading();
        isLoadingMore = false;
    }

    public void onLoadMoreError() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showEnd();
        isLoadingMore = false;
    }

    public void showFooterRetry() {
        // The listener is created once and reused. Tapping retries the post load without touching
        // isLoadingMore.
        if (retryClickListener == null) {
            retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.this.presenter.loadPosts(otherUserId);
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(retryClickListener);
    }
}
