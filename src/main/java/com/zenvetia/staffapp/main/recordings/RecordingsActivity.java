/*
 * Shows three recording pages in a ViewPager. The fragments are created once in onCreate and
 * handed out by the inner adapter. Tab taps and page swipes both end in selectTab, which colours
 * the chosen tab and hides the download tab's dot once that page is shown. From onCreate to
 * onDestroy the activity is registered on the EventBus. Each MessageEvent that arrives while
 * another page is on screen lights the download tab's dot. The search entry opens
 * RecordingsSearchActivity.
 */
package com.zenvetia.staffapp.main.recordings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.collection.CollectionFragment;
import com.zenvetia.staffapp.main.recordings.event.MessageEvent;
import com.zenvetia.staffapp.main.recordings.fragment.DownloadFragment;
import com.zenvetia.staffapp.main.recordings.recommend.RecommendFragment;
import com.zenvetia.staffapp.main.recordings.utils.RedTipTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话录音: the recommended, collected and downloaded recordings in three tabs, with a search
 * entry. A download added from another tab puts a red dot on the download tab until it is shown.
 */
@Route(path = "/main/RecordingsActivity")
public class RecordingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position of the download page in both tabs and fragments, so the two arrays must keep the
     * same order.
     */
    private static final int TAB_DOWNLOAD = 2;

    private ViewPager viewPager;
    private RedTipTextView[] tabs;
    /**
     * Pages indexed by position; the adapter returns these instances instead of creating new ones.
     */
    private final Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recordings);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, each MessageEvent reaches
        // onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
        // This order fixes the tab positions: 0 recommend, 1 collection, 2 download, matching the
        // fragments filled below.
        tabs = new RedTipTextView[]{(RedTipTextView) findViewById(R.id.tv_tab_recommend),
                (RedTipTextView) findViewById(R.id.tv_tab_collection),
                (RedTipTextView) findViewById(R.id.tv_tab_download)};
        for (RedTipTextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_recordings_search).setOnClickListener(this);

        fragments[0] = new RecommendFragment();
        fragments[1] = new CollectionFragment();
        fragments[2] = new DownloadFragment();
        viewPager = (ViewPager) findViewById(R.id.recordings_viewpager);
        // All three stay alive: the download tab receives the download requests of the others.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new RecordingsPagerAdapter(getSupportFragmentManager()));
        // Swipes reach selectTab through this listener, so the tab styling follows the page
        // whichever way it changed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // ViewPager reports no page selection for its first page, so tab 0 is styled here
        // directly.
        selectTab(0);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_home_common;
    }

    @Override
    protected void setupActionBarListener() {
        // Without the custom action bar, neither the back button nor the title is set.
        if (customActionBar == null) return;
        View back = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setToolBarTitle(getString(R.string.recordings_title));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recordings_search) {
            startActivity(new Intent(this, RecordingsSearchActivity.class));
            return;
        }
        // Matches the tapped view by identity. Tapping the current tab fires no page change, so
        // selectTab is also called directly. For any other tab it runs twice, which only repeats
        // the same styling.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
                selectTab(i);
            }
        }
    }

    /**
     * Selects only the tab at position and colours it with the selected colour; all others get the
     * normal colour. For example, position 1 selects collection and leaves recommend and download
     * normal.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position
                    ? R.color.control_bar_font_color_selected : R.color.control_bar_font_color_normal));
        }
        if (position == TAB_DOWNLOAD) {
            tabs[TAB_DOWNLOAD].setTipVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The dot is lit only when the download page is off screen, so a download added while
        // viewing it leaves no dot.
        if (viewPager.getCurrentItem() != TAB_DOWNLOAD) {
            tabs[TAB_DOWNLOAD].setTipVisible(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, MessageEvents no longer reach this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * FragmentPagerAdapter keeps pages in the FragmentManager and calls getItem only for a
     * position it holds no fragment for; the instance then comes from fragments.
     */
    private class RecordingsPagerAdapter extends FragmentPagerAdapter {

        RecordingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
