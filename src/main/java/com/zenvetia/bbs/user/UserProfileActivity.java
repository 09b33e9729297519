/*
 * Shows one user's name card, with a header holding their info, honors, medals, change history and
 * evaluation above a list of their posts. onCreate reads the user id from the intent, builds the
 * presenter, wires the header, footer and adapter into the list, and fires the info, post and
 * other requests. The presenter then calls the public setters and footer methods to fill the
 * header and drive the list footer. The scroll listeners share isLoadingMore with those callbacks,
 * and employeeInfo, set once the info arrives, gates chat, the phone request and the title-bar
 * name.
 */
package com.zenvetia.bbs.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.router.RouterConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 个人名片: the user's info, honors, medals, change history and evaluation above the list of
 * their posts. The title bar turns opaque and shows the name once the header has scrolled away.
 */
@Route(path = "/bbs/user")
public class UserProfileActivity extends SwipeBackActivity implements HandleClick {
    private static final String TAG = UserProfileActivity.class.getSimpleName();

    @BindView(R2.id.activity_user_profile_rl_titlebar)
    RelativeLayout rlTitleBar;
    @BindView(R2.id.activity_user_profile_tv_name)
    TextView tvName;
    @BindView(R2.id.activity_user_profile_iv_back)
    ImageView ivBack;
    @BindView(R2.id.activity_user_profile_listview)
    PostListView listView;
    @BindView(R2.id.view_status_holder)
    View statusHolder;
    @BindView(R2.id.btn_message)
    Button btnMessage;

    private NameCardHeaderView headerView;
    private PostListFooterView footerView;
    private View.OnClickListener retryClickListener;
    private UserProfilePresenter presenter;
    /**
     * Id of the user whose card is shown; it is 0 when the intent carries no "otherUserId" extra.
     */
    private int otherUserId;
    /**
     * Stays null until setUserInfo runs, so chat, the phone request and the title-bar name all
     * check it first.
     */
    private UserHonorInfo.EmployeeInfo employeeInfo;
    //加载更多loading
    private boolean isLoadingMore = false;

    /**
     * The id travels as the "otherUserId" extra, the same key the "/bbs/user" route declares.
     */
    public static Intent newIntent(Context context, int otherUserId) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileActivity.class);
        intent.putExtra("otherUserId", otherUserId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_profile);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        otherUserId = getIntent().getIntExtra("otherUserId", 0);
        presenter = new UserProfilePresenter(this);
        // Paired with onDetach in onDestroy.
        presenter.onAttach(this);
        headerView = new NameCardHeaderView(this);
        headerView.setUserId(otherUserId);
        footerView = new PostListFooterView(this);
        // Header and footer are added before setAdapter.
        ListView refreshableView = (ListView) listView.getRefreshableView();
        refreshableView.addHeaderView(headerView);
        refreshableView.addFooterView(footerView);
        listView.setAdapter(presenter.getAdapter());
        initListeners();

        // getUserPostNum is also the call that loads more posts, from the scroll listener and the
        // footer retry.
        presenter.getUserInfo(otherUserId);
        presenter.getUserPostNum(otherUserId);
        requestOtherInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the key is saved again each time the user comes back to this
        // page.
        AccountUtils.savePageKey(this, "personal_homepage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        // Pull-to-refresh is handled entirely by the presenter's listener; hideRefreshLayout ends
        // it.
        listView.setOnRefreshListener(presenter.onRefreshListner);
        setupLoadMoreScroll();
        //透明度变化
        setupTitleBarScroll();
    }

    /**
     * The chat is the IM session with the user, keyed by their IM id.
     */
    private void openChat() {
        // Before the user info has arrived, a tap on the message button does nothing.
        if (employeeInfo == null) {
            return;
        }
        ARouter.getInstance().build(RouterConstants.IM_CHAT_ACTIVITY)
                .withLong("SESSION_ID", employeeInfo.getEmployeeImId())
                .withString("SESSION_NAME", employeeInfo.getEmployeeName())
                .withString("SESSION_IMG", employeeInfo.getEmployeeImgUrl())
                .withInt("SESSION_TYPE", 1)
                .navigation(this);
    }

    private void setupLoadMoreScroll() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastItem) {
                final ListView lv = (ListView) listView.getRefreshableView();
                // The automatic load only starts once the list holds more rows than its header and
                // footer views, that is, once at least one post row is present.
                if (lv == null) return;
                final int headerCount = lv.getHeaderViewsCount();
                if (!isLoadingMore && totalItemCount > (headerCount + lv.getFooterViewsCount())) {    // lv中有帖子时，开始自动装载
                    // Rows below the visible window. With 40 rows, the first visible at 10 and 8
                    // visible, 22 rows are hidden; if ITEM_COUNT is 4, integer division gives 5
                    // posts, so no load starts yet.
                    final int itemsExposed = totalItemCount - (firstVisibleItem + visibleItemCount);
                    // Several rows make up one post, so the hidden rows are counted in posts.
                    int postsExposed = itemsExposed / SectionInfoPostAdapter.ITEM_COUNT;      // 计算下面未暴露的帖子数
                    if (postsExposed < 5) {
                        // Set before the request so further scroll events do not repeat it. It is
                        // cleared by onQueryPostFinish, showFooterLoading or showFooterEnd.
                        isLoadingMore = true;
                        presenter.getUserPostNum(otherUserId);
                    }
                }
            }
        });
    }

    private void setupTitleBarScroll() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastItem) {
                // Only the header's position is measured. Once it scrolls fully off, the bar is
                // opaque and shows the name.
                if (firstVisibleItem <= 1) {
                    // The first child's top is negative once it scrolls up, so negating it gives
                    // the scrolled pixels; getListTop returns 0 when the list has no child.
                    int distance = -getListTop();
                    int headerViewHeight = headerView.getHeaderViewHeight();
                    int titleBarHeight = rlTitleBar.getHeight();
                    // The bar switches when the header's bottom reaches the bar. With a 600 px
                    // header and a 120 px bar, it turns opaque at 480 px scrolled. A header height
                    // of 0 keeps the bar transparent.
                    if (headerViewHeight > 0 && distance >= (headerViewHeight - titleBarHeight)) {
                        tvName.setText(employeeInfo == null ? "" : employeeInfo.getEmployeeName());
                        rlTitleBar.setBackgroundColor(Color.parseColor("#3F86FF"));
                    } else {
                        tvName.setText("");
                        rlTitleBar.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    // Past position 1 the header is off screen, so the bar stays opaque with the
                    // name.
                    tvName.setText(employeeInfo == null ? "" : employeeInfo.getEmployeeName());
                    rlTitleBar.setBackgroundColor(Color.parseColor("#3F86FF"));
                }
            }
        });
    }

    private int getListTop() {
        View firstItemView = ((ListView) listView.getRefreshableView()).getChildAt(0);
        return firstItemView == null ? 0 : firstItemView.getTop();
    }

    // ----- presenter callbacks -----

    /**
     * Change history, medals and evaluation come from their own requests.
     */
    public void requestOtherInfo() {
        presenter.getUserChangeHistory(otherUserId);
        presenter.getMedalInfo(otherUserId);
        presenter.getEvaluationInfo(otherUserId);
    }

    /**
     * info is dereferenced without a check, so the presenter must not pass null.
     */
    public void setUserInfo(UserHonorInfo.EmployeeInfo info) {
        employeeInfo = info;
        headerView.setInfo(info);
        // An off-job user gets the off-job header state and never the message button, even when
        // viewing one's own card.
        if ("offJob".equals(info.getEmployeeOfficeStatus())) {
            headerView.setUserOffJobStatus(info.getEmployeeName());
            btnMessage.setVisibility(View.GONE);
        } else {
            // No chat with oneself.
            btnMessage.setVisibility(AccountUtils.getIntUserId(this) == otherUserId ? View.GONE : View.VISIBLE);
        }
    }

    public void setHonorInfo(List<UserHonorInfo.HonorInfoBean> honorInfo) {
        headerView.setHonorInfo(honorInfo);
    }

    public void setUserChangeHistory(LinkedList<Pair> history) {
        if (history == null) {
            headerView.setChangHistory(null);
            return;
        }
        // Turns the raw pairs into typed String pairs; an element that is not a String makes the
        // cast throw ClassCastException. A null history passes null straight to the header.
        List<Pair<String, String>> list = new ArrayList<>();
        for (Pair pair : history) {
            list.add(new Pair<>((String) pair.first, (String) pair.second));
        }
        headerView.setChangHistory(list);
    }

    public void setMedalInfo(List<String> medalDescList) {
        headerView.setMedalInfo(medalDescList);
    }

    public void setFaildInfo() {
        headerView.setFailInfo();
    }

    public void setEvaluationInfo(EvaluationEntity entity) {
        headerView.initEvaluation(entity);
    }

    /**
     * Asks the server for a virtual number for calling this user; the answer opens popTelDialog.
     */
    public void getVirtualTel() {
        if (employeeInfo == null) {
            return;
        }
        // Both ids are sent as the employee info holds them; the presenter's answer arrives in
        // popTelDialog.
        presenter.getVirtualTel(employeeInfo.getEmployeeId263(), employeeInfo.getEmployeeId());
    }

    public void popTelDialog(String tel) {
        // The number reaches the dialog through its arguments under "virtualTel", the same string
        // used as the fragment tag.
        PopDialog dialog = new PopDialog();
        Bundle bundle = new Bundle();
        bundle.putString("virtualTel", tel);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "virtualTel");
    }

    public void onQueryPostFinish(boolean hasPosts) {
        // Clears the guard so the next scroll near the end may load again.
        isLoadingMore = false;
    }

    public void hideRefreshLayout() {
        // runOnUiThread can be called from any thread; the null check covers a list that is
        // already gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    public void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        // Showing either footer state ends the pending load, so scrolling can trigger the next
        // one.
        isLoadingMore = false;
    }

    public void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setEnd();
        isLoadingMore = false;
    }

    public void showFooterClick() {
        // The listener is created once and reused. Tapping retries the post load.
        if (retryClickListener == null) {
            retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getUserPostNum(otherUserId);
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(retryClickListener);
    }

    // ----- HandleClick, from the post rows -----

    @Override
    public void toWebView(String url, String name) {
    }

    @Override
    public void toPostDetail(int postId) {
        // The post page refreshes this list if the post is deleted there.
        Intent intent = SectionPostDetailFragment.buildIntent(this, postId);
        startActivity(intent);
    }

    @Override
    public void toSection(int sectionId, int type) {
        startActivity(SectionInfoFragment.newIntent(this, sectionId, type));
    }

    @Override
    public void toUser(int userId) {
        // Tapping the owner of this card does not open the card again.
        if (userId != otherUserId) {
            // A different user opens a new card on top of this one; it is not a navigation back.
            startActivity(newIntent(this, userId));
        }
    }

    @Override
    public void toCardDetail(int cardId, int type) {
    }

    @Override
    public void onUpClick(int state) {
    }

    @Override
    public void onShareClick(PostDetailEntity postDetail) {
        // Logged-out users get the login dialog and nothing is sent.
        if (!AccountUtils.getLoginStatus(this)) {
            LoginDialogUtil.showLoginDialog(this);
            return;
        }
        // Toggles the praise. A value of 1 sends -1 and 0 sends +1, both with the post master id
        // and the current user id; any other value sends nothing.
        if (postDetail.getIsPraise() == 1) {
            presenter.masterThumbUpFunction(postDetail.getPostMasterId(), -1, AccountUtils.getIntUserId(this));
        } else if (postDetail.getIsPraise() == 0) {
            presenter.masterThumbUpFunction(postDetail.getPostMasterId(), 1, AccountUtils.getIntUserId(this));
        }
    }

    @Override
    public void onAlbumClick(AlbumTag entity) {
    }

    @Override
    public void onPostDelete(PostDetailEntity entity) {
    }
}
