/*
 * Shows a pull-to-refresh list of posts with a total-count label and an empty-state image, and
 * sends clicks from the list adapter to the post, user and section screens. HomeRobSofaPresenter
 * loads the pages and pushes results back through setHeaderTitle, refreshAdapter and
 * hideRefreshLayout, each of which posts its view work to the UI thread. The adapter holds
 * entityList, which this activity refills in place on every update.
 */
package com.zenvetia.bbs.rob;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢沙发主页
 */
@Route(path = "/bbs/robsofa")
public class HomeRobSofaActivity extends SwipeBackActivity implements HandleClick {
    @BindView(R.id.fragment_rob_sofa_list_view)
    PullToRefreshListView fragmentHomepageListView;
    @BindView(R.id.activity_rob_sofa_null_data)
    ImageView activityRobSofaNullData;
    @BindView(R.id.activity_robo_sofa_num)
    TextView activityRoboSofaNum;
    private HomeRobSofaPresenter presenter;

    private RoboSofaAdapter adapter;
    /**
     * Shared with the adapter from initView on; refreshAdapter refills this same list rather than
     * replacing it, so the adapter keeps pointing at the current data.
     */
    private List<PostDetailEntity> entityList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views bound before super.onCreate runs, so the bound fields
        // exist from that point on; the action bar title is set only after super.onCreate returns.
        setContentView(R.layout.activity_robo_sofa);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        ((TextView) customActionBar.findViewById(R.id.actionbarTitle))
                .setText(getString(R.string.robo_sofa_title));
        initView();
        initData();
    }

    public void initView() {
        // Building the presenter issues the first page request from its constructor, before the
        // adapter and list below are wired up.
        presenter = new HomeRobSofaPresenter(this);
        adapter = new RoboSofaAdapter(this);
        adapter.setFromMainPage();
        adapter.setHandleClick(this);
        // The list is empty here; rows appear once refreshAdapter copies in the first page.
        adapter.setEntityList(entityList);
        fragmentHomepageListView.setAdapter(adapter);
    }

    public void initData() {
        fragmentHomepageListView.setOnRefreshListener(presenter.getRefreshListener());
        // While the adapter reports no rows, the list shows the null-data image instead.
        fragmentHomepageListView.setEmptyView(activityRobSofaNullData);
    }

    /**
     * Swaps in a different adapter on the UI thread and re-attaches the presenter's refresh
     * listener; a null adapter or an unbound list view makes this a no-op.
     */
    public void setAdapter(final BaseAdapter adapter) {
        if (adapter == null || fragmentHomepageListView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragmentHomepageListView.setAdapter(adapter);
                fragmentHomepageListView.setOnRefreshListener(presenter.getRefreshListener());
            }
        });

    }

    public void setHeaderTitle(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with an empty string selects the setText(CharSequence) overload;
                // passing the int alone would be read as a string resource id.
                activityRoboSofaNum.setText(count+"");
            }
        });

    }

    /**
     * result is the presenter's accumulated list of every page loaded so far, not just the newest
     * page; a null list or a missing adapter is ignored.
     */
    public void refreshAdapter(final List<PostDetailEntity> result) {
        if (adapter == null || result == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // entityList and result are separate lists, so clearing first and then adding all
                // gives, for example, 20 rows after pages one and two of 10 each, with no
                // duplicates.
                entityList.clear();
                entityList.addAll(result);
                adapter.setEntityList(entityList);
            }
        });
    }

    public void hideRefreshLayout() {
        if (fragmentHomepageListView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentHomepageListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void toCardDetail(int cardId, int cardType) {

    }

    @Override
    public void onUpClick(int orderId) {

    }

    @Override
    public void toPostDetail(int postId) {
        // Returns without opening anything when isQuick() reports true.
        if (isQuick()) {
            return;
        }
        startActivity(SectionPostDetailFragment.newIntent(this, postId));
        StatService.trackCustomEvent(this, "homepage_release_clickpost");
    }

    @Override
    public void toWebView(String path, String newsPostId) {

    }

    @Override
    public void toUser(int userId) {
        startActivity(UserProfileActivity.newIntent(this, userId));
        StatService.trackCustomEvent(this, "homepage_release_avator");
    }

    @Override
    public void toSection(int sectionId, int type) {
        startActivity(SectionInfoFragment.newIntent(this, sectionId, type));
        StatService.trackCustomEvent(this, "homepage_release_section");
    }

    @Override
    public void onPostDelete(PostDetailEntity entity) {

    }

    @Override
    public void onAlbumClick(AlbumTag albumTag) {

    }

    /**
     * Sends a praise toggle for the post's master id: isPraise 1 sends -1, isPraise 0 sends 1, and
     * any other value sends nothing; the user id comes from the stored account.
     */
    @Override
    public void onShareClick(PostDetailEntity entity) {
        if (entity.getIsPraise()==1){
            presenter.masterThumbUpFunction(entity.getPostMasterId(),-1,AccountUtils.getIntUserId(HomeRobSofaActivity.this));
        }else if(entity.getIsPraise()==0){
            presenter.masterThumbUpFunction(entity.getPostMasterId(),1,AccountUtils.getIntUserId(HomeRobSofaActivity.this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's activity reference and cancels its tagged requests, so late
        // responses no longer touch this destroyed activity.
        presenter.onDestroy();
    }
}
