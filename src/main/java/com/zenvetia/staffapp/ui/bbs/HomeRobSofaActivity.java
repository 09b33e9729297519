/*
 * Screen that shows a paged list of posts from its presenter, with a total count shown on the
 * screen. setupList creates the presenter, whose constructor starts the first load before the
 * adapter is created. The pull-to-refresh listener also comes from the presenter. Every view
 * update the presenter calls posts its work through runOnUiThread. Click callbacks open detail,
 * profile or section screens. The post-detail callback checks login and then adds or removes a
 * praise.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class HomeRobSofaActivity extends BaseActivity implements HandleClick {

    @BindView(R.id.fragment_homepage_listView)
    PullToRefreshListView fragmentHomepageListView;
    @BindView(R.id.activity_rob_sofa_null_data)
    ImageView activityRobSofaNullData;
    @BindView(R.id.activity_roboSofa_num)
    TextView activityRoboSofaNum;


    private HomeRobSofaPresenter presenter;
    private RoboSofaAdapter adapter;
    /**
     * The same list object is given to the adapter. showPosts replaces its contents in place.
     */
    private List<PostDetailEntity> posts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_robsofa);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        TextView tv = (TextView) customActionBar.findViewById(R.id.actionbar_title);
        tv.setText(getString(R.string.rod_sofa_title));

        setupList();
        setupListeners();

    }

    public void setupList() {
        presenter = new HomeRobSofaPresenter(this);
        adapter = new RoboSofaAdapter(this);
        // Section mode and the click listener are set before the adapter is attached to the list.
        adapter.enableSection();
        adapter.setClickListener(this);
        adapter.setPostList(posts);
        fragmentHomepageListView.setAdapter(adapter);
    }

    public void setupListeners() {
        fragmentHomepageListView.setOnRefreshListener(presenter.getRefreshListener());
        // The null-data image shows while the adapter is empty.
        fragmentHomepageListView.setEmptyView(activityRobSofaNullData);
    }

    /**
     * 显示抢占沙发的人数.
     * @param count 总共的抢占沙发的人数
     */
    public void showRobSofaCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending "" turns the int into text. A plain int would be taken as a string
                // resource id.
                activityRoboSofaNum.setText(count + "");
            }
        });
    }


    public void showPosts(final List<PostDetailEntity> postList) {
        // Ignored before setupList has run or when the list is null.
        if (adapter != null && postList != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The presenter passes its own accumulated list. Clearing and refilling
                    // therefore replaces the rows instead of appending them.
                    posts.clear();
                    posts.addAll(postList);
                    adapter.setPostList(posts);
                }
            });
        }
    }

    public void stopRefresh() {
        if (fragmentHomepageListView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentHomepageListView.l();
                }
            });
        }
    }


    @Override
    public void onAlbumTagClick(AlbumTag tag) {
    }

    @Override
    public void onFloorClick(int position) {
    }

    @Override
    public void onPraiseClick(int position) {
        // The position is passed unchanged as the intent argument.
        startActivity(SectionPostDetailFragment.buildIntent(HomeRobSofaActivity.this, position));
        StatService.trackCustomEvent(HomeRobSofaActivity.this, "homepage_release_clickpost");
    }

    @Override
    public void onShareClick(int position) {
        startActivity(UserProfileActivity.createIntent(HomeRobSofaActivity.this, position));
        StatService.trackCustomEvent(HomeRobSofaActivity.this, "homepage_release_avator");
    }

    @Override
    public void onImageClick(int position, int albumId) {
        startActivity(SectionInfoFragment.createIntent(HomeRobSofaActivity.this, position, albumId));
        StatService.trackCustomEvent(HomeRobSofaActivity.this, "homepage_release_section");
    }

    @Override
    public void onUserLinkClick(String url, String display) {
    }

    /**
     * Logged-out users get the login dialog. Otherwise isPraise 1 sends -1 to remove the praise
     * and 0 sends 1 to add one. Any other value sends nothing.
     */
    @Override
    public void onPostDetailClick(PostDetailEntity postListEntity) {
        // 判断用户是否登录
        if (!AccountUtils.getLoginStatus(HomeRobSofaActivity.this)) {
            //跳转登录界面
            LoginDialogUtil.showLoginDialog(HomeRobSofaActivity.this);
        } else {
            //增加或者取消赞
            if (postListEntity.getIsPraise() == 1) {

                // 取消赞
                presenter.praisePost(postListEntity.getPostMasterId(), -1, AccountUtils.getIntUserId(HomeRobSofaActivity.this));

            } else if (postListEntity.getIsPraise() == 0) {

                // 添加赞
                presenter.praisePost(postListEntity.getPostMasterId(), 1, AccountUtils.getIntUserId(HomeRobSofaActivity.this));

            }
        }
    }

    @Override
    public void onCommentClick(int position, int albumId) {

    }

}
