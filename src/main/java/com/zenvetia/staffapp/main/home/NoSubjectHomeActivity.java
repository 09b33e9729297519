/*
 * Hosts the main screen as a view pager with a bottom bar of home, community and mine tabs, where
 * the community tab appears only when AccountUtils.getSmallNumberFlag returns true. onCreate binds
 * views, hooks the three bar layouts to onClick, starts a background environment check, builds the
 * fragment array, gives it to a pager adapter and then selects tab 0. Tab indices 0 to 2 follow
 * the bar, and switchToTab maps them to pager pages, recolors icons and titles and sets the status
 * bar. A static handler serves both the post-check initialization and the reset of the
 * double-press exit flag.
 */
package com.zenvetia.staffapp.main.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.aop.VirtualAppChecker;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.ui.customView.CustomViewPager;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StatusBarUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;

@Route(path = "/main/NoSubjectHomeActivity")
public class NoSubjectHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that clears isExit, sent with a delay by exit().
     */
    private static final int HANDLER_EXIT_APP = 1002;
    /**
     * Message code that triggers Utils.initBugly, sent only by the environment-check thread.
     */
    private static final int HANDLER_INIT_BUGLY = 1000;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_INIT_BUGLY){
                Utils.initBugly();
            }else if (msg.what == HANDLER_EXIT_APP){
                isExit = false;
            }
        }
    };
    /**
     * Pager pages in order: 3 entries when posting is allowed, otherwise 2 (home and mine). The
     * adapter reads this array directly, so it must be filled before setViewAdapter runs.
     */
    private BaseFragment[] homeFragments;
    /**
     * Icons indexed by tab: 0 home, 1 community, 2 mine. DRAWABLE_SELECTED uses the same order.
     */
    private final int DRAWABLE_NORMAL[] = new int[]{R.drawable.homepage_controlbar_btn_home, R
            .drawable.homepage_controlbar_btn_community, R.drawable.homepage_controlbar_btn_mine};
    private final int DRAWABLE_SELECTED[] = new int[]{R.drawable.homepage_controlbar_btn_home_selected, R
            .drawable.homepage_controlbar_btn_community_selected, R.drawable.homepage_controlbar_btn_mine_selected};
    private HomeFragmentPagerAdapter adapter;
    @BindView(R2.id.home_layout)
    RelativeLayout homeLayout;

    @BindView(R2.id.community_layout)
    RelativeLayout communityLayout;

    @BindView(R2.id.mine_layout)
    RelativeLayout mineLayout;

    @BindView(R2.id.home_icon_iv)
    ImageView homeIconIv;

    @BindView(R2.id.home_title_tv)
    TextView homeTitleTv;

    @BindView(R2.id.community_icon_iv)
    ImageView communityIconIv;

    @BindView(R2.id.community_title_tv)
    TextView communityTitleTv;

    @BindView(R2.id.mine_icon_iv)
    ImageView mineIconIv;

    @BindView(R2.id.mine_title_tv)
    TextView mineTitleTv;

    @BindView(R2.id.home_viewpager)
    CustomViewPager viewPager;

    Unbinder unbinder;

    private int colorNormal;
    private int colorSelected;
    /**
     * Last tab index passed to switchToTab. It stays 2 for mine even when that tab is shown on
     * pager page 1.
     */
    private int tabIndex = 0;
    //是否允许入驻
    private boolean isCanPost;
    /**
     * Static, so the exit window is shared by all instances; it is true only during the 2000 ms
     * after a first back press.
     */
    private static boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_subject_home_main);
        // Views must be bound before initView and initFragments, because both touch bound fields.
        unbinder = ButterKnife.bind(this);
        initView();
        checkVirtualApp();
        // Must run before setViewAdapter, since the adapter's getCount and getItem read
        // homeFragments.
        initFragments();
        setViewAdapter();
        // Tab 0 is selected only after the adapter is set, so setCurrentItem has pages to move to.
        switchToTab(0);
    }

    private void initView(){
        colorNormal = ContextCompat.getColor(this, R.color.colorControlBarTabNormal);
        colorSelected = ContextCompat.getColor(this, R.color.colorControlBarTabSelected);
        homeLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    /**
     * Skips all work when the flag is already set. Otherwise it runs VirtualAppChecker.check off
     * the main thread, and only if the flag is still false afterwards does it ask the handler to
     * call initBugly.
     */
    private void checkVirtualApp() {
        if (VirtualAppChecker.isInVirtualEnv) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                VirtualAppChecker.check(getApplicationContext());
                if (!VirtualAppChecker.isInVirtualEnv) {
                    Message message = mHandler.obtainMessage();
                    message.what = HANDLER_INIT_BUGLY;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Chooses the page set from the account flag, which is cached in isCanPost because switchToTab
     * branches on it later. Routed fragments may come back as blank placeholders; see
     * obtainFragment.
     */
    private void initFragments(){
        //判断是否允许入驻
        isCanPost = AccountUtils.getSmallNumberFlag(this);
        BaseHomeFragment homepageFragment;
        BaseHomeFragment bbsFragment;

        if(isCanPost){
            homeFragments = new BaseFragment[3];
            homepageFragment = obtainFragment("/bbs/fgt_homepage",
                    "home page");
            homeFragments[0] = homepageFragment;
            bbsFragment = obtainFragment("/bbs/fgt_community", "bbs page");
            homeFragments[1] = bbsFragment;
            homeFragments[2] = new NoSubjectMineFragment();
            // A limit of 2 keeps all three pages alive whichever page is current, so switching
            // tabs does not recreate them.
            viewPager.setOffscreenPageLimit(2);
        }else {
            homeFragments = new BaseFragment[2];
            homeFragments[0] = new NoSubjectHomeFragment();
            homeFragments[1] = new NoSubjectMineFragment();
            // With only two pages, the community button is hidden, so onClick never produces index
            // 1 in this mode.
            communityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a fragment through an ARouter path. When navigation returns null, it substitutes a
     * HomeBlankFragment tagged with the page name, so a route of "/bbs/fgt_homepage" with name
     * "home page" becomes the tag "home page not found" and the pager never receives a null page.
     */
    private BaseHomeFragment obtainFragment(String realPath, String pageName) {
        BaseHomeFragment homeFragment;
        homeFragment = (BaseHomeFragment) ARouter.getInstance().build(realPath).navigation();
        if (null == homeFragment) {
            homeFragment = new HomeBlankFragment();
            ((HomeBlankFragment) homeFragment).setTag(pageName + " not found");
        }
        return homeFragment;
    }

    private void setViewAdapter() {
        // Creates the adapter once and reuses it if this is ever called again.
        if (adapter == null) {
            adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped bar layout to a tab index. An unknown id leaves tabIndex as it was, so
        // the current tab is simply reselected.
        int id = v.getId();
        if (id == R.id.home_layout) {
            tabIndex = 0;
        } else if (id == R.id.community_layout) {
            tabIndex = 1;
        } else if (id == R.id.mine_layout) {
            tabIndex = 2;
        }
        switchToTab(tabIndex);
    }

    /**
     * Moves the pager and recolors the bar. Selected-state icons and colors go to the chosen tab
     * and normal state to the others, and community views are touched only while that tab exists.
     * Indices outside 0 to 2 change only the status bar and tabIndex.
     */
    public void switchToTab(int index) {
        modifyStatusBarColor(index);
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);
                homeTitleTv.setTextColor(colorSelected);
                homeIconIv.setImageResource(DRAWABLE_SELECTED[0]);
                mineIconIv.setImageResource(DRAWABLE_NORMAL[2]);
                mineTitleTv.setTextColor(colorNormal);
                if (isCanPost){
                    communityIconIv.setImageResource(DRAWABLE_NORMAL[1]);
                    communityTitleTv.setTextColor(colorNormal);
                }
                break;
            case 1:
                viewPager.setCurrentItem(1);
                communityTitleTv.setTextColor(colorSelected);
                communityIconIv.setImageResource(DRAWABLE_SELECTED[1]);
                homeIconIv.setImageResource(DRAWABLE_NORMAL[0]);
                homeTitleTv.setTextColor(colorNormal);
                mineIconIv.setImageResource(DRAWABLE_NORMAL[2]);
                mineTitleTv.setTextColor(colorNormal);
                break;
            case 2:
                // Tab index 2 is pager page 2 when there are three pages; with two pages the mine
                // fragment sits at position 1, so index 2 maps to page 1.
                if (isCanPost){
                    viewPager.setCurrentItem(2);
                    communityIconIv.setImageResource(DRAWABLE_NORMAL[1]);
                    communityTitleTv.setTextColor(colorNormal);
                }else {
                    viewPager.setCurrentItem(1);
                }
                homeTitleTv.setTextColor(colorNormal);
                homeIconIv.setImageResource(DRAWABLE_NORMAL[0]);
                mineIconIv.setImageResource(DRAWABLE_SELECTED[2]);
                mineTitleTv.setTextColor(colorSelected);

                break;
            default:

                break;
        }
        tabIndex = index;
    }

    /**
     * 修改状态栏颜色
     */
    private void modifyStatusBarColor(int index) {
        // Tabs 1 and 2 get a blue bar with dark mode and tab 0 gets white with light mode. In
        // two-page mode the mine tab still passes index 2, so it also turns blue.
        if (index == 1 || index == 2) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_blue_3F86FF));
            StatusBarUtils.StatusBarDarkMode(this);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
            StatusBarUtils.StatusBarLightMode(this);
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Back press works as a double press: the first press sets isExit, shows a toast and schedules
     * a reset after 2000 ms, and a second press within that window finishes the activity.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showShort("再按一次退出");
            mHandler.sendEmptyMessageDelayed(HANDLER_EXIT_APP, 2000);// 利用handler延迟发送更改状态信息
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Serves the prebuilt fragments by position, with no lazy creation, so the page count is 3 or
     * 2 depending on how homeFragments was filled.
     */
    private class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        HomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return homeFragments[position];
        }

        @Override
        public int getCount() {
            return homeFragments.length;
        }

    }
}
