/*
 * Two-tab screen over a ViewPager that holds the history and popular course pages. Each tab button
 * moves the pager to its page. The page-change listener restyles both tabs and their indicators as
 * the pager scrolls.
 */
package com.zenvetia.staffapp.ui.freelessones;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;

public class HomeHistoryCourseActivity extends BaseActivity {
    private ViewPager viewPager;
    private Button historyTab, popularTab;
    private View historyIndicator, popularIndicator;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_history_course);
        super.onCreate(savedInstanceState);
        // customActionBar is read only after super.onCreate returns, and the layout is set before
        // that call.
        TextView tv = (TextView) (customActionBar.findViewById(R.id.actionbar_centered_title));
        tv.setText(getString(R.string.home_course_history));
        initViews();
        setListeners();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        historyTab = (Button) findViewById(R.id.btn_history_tab);
        popularTab = (Button) findViewById(R.id.btn_popular_tab);
        historyIndicator = findViewById(R.id.today_horizontal_indicator);
        popularIndicator = findViewById(R.id.history_horizontal_indicator);
        pagerAdapter = new MostPopularAndHistoryCourseAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }
    private void setListeners() {
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already shown does nothing.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page. While dragging from page 0
                // toward page 1, position stays 0 and page 0 keeps the highlight until page 1 is
                // fully in place. Dragging back from page 1, position becomes 0 as soon as any
                // part of page 0 appears.
                switch (position) {
                    case 0:
                        historyTab.setTextColor(getResources().getColor(R.color.mainbook_blue));
                        historyTab.setAlpha(1.0f);
                        historyIndicator.setVisibility(View.VISIBLE);
                        popularTab.setTextColor(getResources().getColor(R.color.white_dead_angle));
                        popularTab.setAlpha(0.7f);
                        popularIndicator.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        historyTab.setTextColor(getResources().getColor(R.color.white_dead_angle));
                        historyTab.setAlpha(0.7f);
                        historyIndicator.setVisibility(View.INVISIBLE);
                        popularTab.setTextColor(getResources().getColor(R.color.mainbook_blue));
                        popularTab.setAlpha(1.0f);
                        popularIndicator.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
