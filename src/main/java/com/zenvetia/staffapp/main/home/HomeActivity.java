/*
 * Shows a four-page ViewPager whose pages are fragments fetched from ARouter routes, with a row of
 * clickable tab views that mirror the chosen page. onCreate binds the views, builds the fragment
 * array (reusing fragments the FragmentManager restored for the pager), then attaches an adapter
 * that serves that array. It starts on the first tab, or on the message tab when the launching
 * intent carries the push flag. selectTab logs the move from currentTab to the new tab, moves the
 * pager and repaints every tab. onNewIntent repeats that choice and asks the first page to refresh
 * when it can.
 */
package com.zenvetia.staffapp.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.CustomViewPager;
import com.zenvetia.core.ui.gallery.RefreshTodayMottoAndAd;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.main.R;
import com.tencent.stat.StatService;

/**
 * Staff home: four tabs (home page, messages, community, mine). Each tab is the fragment its
 * module registers under the route in TAB_PATHS; a module that is not installed shows a blank page.
 */
@Route(path = "/main/HomeActivity")
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Sizes the fragment array, the adapter count and the repaint loop; TAB_PATHS, tabNames, both
     * icon arrays and the bound views must each hold this many entries in the same tab order.
     */
    private static final int FRAGMENT_COUNT = 4;
    private static final String[] TAB_PATHS = {"/bbs/fgt_homepage", "/message/home_im_fragment",
            "/bbs/fgt_community", "/usercenter/HomeMineFragment"};

    private CustomViewPager viewPager;
    private HomeFragmentPagerAdapter pagerAdapter;
    private Fragment fragments[];
    private View[] tabViews;
    private ImageView[] tabIcons;
    private TextView[] tabLabels;

    private final int[] normalIcons = new int[]{
            R.drawable.tab_home_normal,
            R.drawable.tab_message_normal,
            R.drawable.tab_bbs_normal,
            R.drawable.tab_mine_normal,
    };
    private final int[] selectedIcons = new int[]{
            R.drawable.tab_home_selected,
            R.drawable.tab_message_selected,
            R.drawable.tab_bbs_selected,
            R.drawable.tab_mine_selected,
    };

    /**
     * Read once in onCreate; true makes tab 1 (messages) the starting tab.
     */
    private boolean fromPush;

    /**
     * Index of the last selected tab; selectTab reads it before overwriting it, so analytics can
     * record which page was left.
     */
    private int currentTab = 0;
    /**
     * Used as analytics page names and, in obtainFragment, as the prefix of a blank page's tag.
     */
    private String tabNames[] = {"homepage", "messagepage", "bbspage", "mypage"};

    private RefreshTodayMottoAndAd refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate runs with the views
        // already inflated.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);

        fromPush = getIntent().getBooleanExtra("WhetherPush", false); // 是否来自推送

        bindViews();
        // Must follow bindViews, since restored tags need viewPager.getId(), and precede
        // setupViewPager, whose adapter reads the array.
        createFragments();
        setupViewPager();
    }

    private void bindViews() {
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        // With four pages a limit of three keeps every page attached, so switching tabs never
        // tears one down.
        viewPager.setOffscreenPageLimit(FRAGMENT_COUNT - 1);
        tabViews = new View[]{findViewById(R.id.tab_homeView), findViewById(R.id.tab_msgView),
                findViewById(R.id.tab_bbsView), findViewById(R.id.tab_mineView)};
        tabIcons = new ImageView[]{(ImageView) findViewById(R.id.tab_home),
                (ImageView) findViewById(R.id.tab_msg), (ImageView) findViewById(R.id.tab_bbs),
                (ImageView) findViewById(R.id.tab_mine)};
        tabLabels = new TextView[]{(TextView) findViewById(R.id.tab_home_lb),
                (TextView) findViewById(R.id.tab_msg_lb), (TextView) findViewById(R.id.tab_bbs_lb),
                (TextView) findViewById(R.id.tab_mine_lb)};
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view back to its tab index by identity; a view not in tabViews changes
        // nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    private void createFragments() {
        fragments = new Fragment[FRAGMENT_COUNT];
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // after recreation the restored instances are reused instead of creating duplicates
            // beside them.
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            fragments[i] = restored != null ? restored : obtainFragment(TAB_PATHS[i], tabNames[i]);
        }
        // Only the home page can receive refresh calls; if it is a blank page or lacks the
        // interface, refreshListener stays null.
        if (fragments[0] instanceof RefreshTodayMottoAndAd) {
            refreshListener = (RefreshTodayMottoAndAd) fragments[0];
        }
    }

    private Fragment obtainFragment(String path, String pageName) {
        // Any result that is not a support Fragment, null included, falls back to a blank page.
        Object fragment = ARouter.getInstance().build(path).navigation();
        if (fragment instanceof Fragment) {
            return (Fragment) fragment;
        }
        HomeBlankFragment blankFragment = new HomeBlankFragment();
        // For tab 1 the tag becomes "messagepage not found".
        blankFragment.setTag(pageName + " not found");
        return blankFragment;
    }

    private void setupViewPager() {
        // The adapter is created only once and then reused.
        if (pagerAdapter == null) {
            pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);

        if (fromPush) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    public void selectTab(int index) {
        switch (index) {
            case 0:
                // Each case logs the target page with the page being left (currentTab still holds
                // the old index), then moves the pager; going from mine to messages records
                // "messagepage" with "mypage".
                UserActionStatisticUtil.recordAction(this, "homepage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_home");
                viewPager.setCurrentItem(0);
                break;
            case 1:
                UserActionStatisticUtil.recordAction(this, "messagepage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_msg");
                viewPager.setCurrentItem(1);
                break;
            case 2:
                UserActionStatisticUtil.recordAction(this, "bbspage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_bbs");
                viewPager.setCurrentItem(2);
                break;
            case 3:
                UserActionStatisticUtil.recordAction(this, "mypage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_mine");
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
        // Updated only after logging, so the log above saw the previous tab.
        currentTab = index;
        setTabSelected(index);
    }

    private void setTabSelected(int index) {
        // The loop highlights only the chosen index and resets all the others, so no earlier
        // highlight state is needed.
        int normalColor = ContextCompat.getColor(this, R.color.control_bar_font_color_normal);
        int selectedColor = ContextCompat.getColor(this, R.color.control_bar_font_color_selected);
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            boolean selected = i == index;
            tabIcons[i].setImageResource(selected ? selectedIcons[i] : normalIcons[i]);
            tabLabels[i].setTextColor(selected ? selectedColor : normalColor);
            tabViews[i].setSelected(selected);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置状态，确保退出素材模式
        MaterialConst.isFromThousandFace = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent reselects a tab: messages for a push, otherwise home, whatever tab was
        // showing.
        selectTab(intent.getBooleanExtra("WhetherPush", false) ? 1 : 0);
        if (refreshListener != null) {
            refreshListener.refreshTodayMottoAndAd();
        }
    }

    /**
     * Serves the prebuilt array instead of creating fragments; FragmentPagerAdapter calls getItem
     * only for positions with no tagged fragment, so restored and fresh pages line up.
     */
    private class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        HomeFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount bounds position to 0–3, the array's range.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }
    }
}
