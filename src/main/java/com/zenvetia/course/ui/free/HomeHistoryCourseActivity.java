/*
 * Shows a two-tab screen in which a pair of buttons with red underlines switches a pager between
 * page 0 and page 1, whose contents come from MostPopularAndHistoryCourseAdapter. onCreate sets
 * the layout and title, initView finds the views and installs the adapter, and registerListener
 * wires the buttons and the page listener. registerListener must follow initView because it
 * dereferences the fields that initView assigns. Tab styling is driven only from scroll callbacks,
 * not from the button clicks directly.
 */
package com.zenvetia.course.ui.free;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.course.R;

public class HomeHistoryCourseActivity extends SwipeBackActivity {

	private ViewPager viewPager;
	private Button course_history_btn_course;
	private Button course_history_btn_resource;
	private View course_history_redline_course;
	private View course_history_redline_resouce;
	private PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The same order as the free-course screen: layout first, then super.onCreate, then the
		// action bar title.
		setContentView(R.layout.fragment_history_course_and_hot_course);
		super.onCreate(savedInstanceState);
		
		((TextView) customActionBar.findViewById(R.id.actionbarTitle))
				.setText(getString(R.string.homepage_free_history));
		initView();
		registerListener();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.course_history_viewPager);
		course_history_btn_course = (Button) findViewById(R.id.course_history_btn_course);
		course_history_btn_resource = (Button) findViewById(R.id.course_history_btn_resource);
		course_history_redline_course = findViewById(R.id.course_history_redline_course);
		course_history_redline_resouce = findViewById(R.id.course_history_redline_resouce);

		// The tab logic below assumes the adapter's first two pages map to the course and resource
		// buttons.
		pagerAdapter = new MostPopularAndHistoryCourseAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	private void registerListener() {
		course_history_btn_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only scrolls when the pager is not already on the target page; the scroll
				// callbacks then restyle the tabs.
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
			}
		});

		course_history_btn_resource.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewPager.getCurrentItem() != 1) {
					viewPager.setCurrentItem(1);
				}
			}
		});

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                 // position is the leftmost visible page, so the highlight moves to page 1 only
                 // when the pager fully reaches it, and back to page 0 as soon as a drag left from
                 // page 1 begins. Positions other than 0 and 1 leave the styling unchanged.
                 switch (position) {
                     case 0:
                         // The selected tab gets red text, full alpha and a visible underline. The
                         // other tab gets the plain text color, 0.7 alpha and an INVISIBLE
                         // underline, which keeps its space in the layout.
                         course_history_btn_course.setTextColor(getResources().getColor(R.color.course_red));
                         course_history_btn_course.setAlpha(1f);
                         course_history_redline_course.setVisibility(View.VISIBLE);
                         course_history_btn_resource.setTextColor(getResources().getColor(R.color.course_text));
                         course_history_btn_resource.setAlpha(0.7f);
                         course_history_redline_resouce.setVisibility(View.INVISIBLE);
                         break;
                     case 1:
                         course_history_btn_course.setTextColor(getResources().getColor(R.color.course_text));
                         course_history_btn_course.setAlpha(0.7f);
                         course_history_redline_course.setVisibility(View.INVISIBLE);
                         course_history_btn_resource.setTextColor(getResources().getColor(R.color.course_red));
                         course_history_btn_resource.setAlpha(1f);
                         course_history_redline_resouce.setVisibility(View.VISIBLE);
                         break;
                 }
            }

            // Left empty because all tab styling happens in onPageScrolled.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

	}

}
