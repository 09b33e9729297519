/*
 * Hosts a four-page download manager: a ViewPager backed by DownMangmentViewpagerAdapter shows one
 * fragment per page, and four tab buttons choose the page. A tab click logs an analytics event and
 * moves the pager. The page-selected callback that follows recolors the tabs, so the highlight
 * follows the pager rather than the click. The back button closes the screen. initViews must run
 * before setupTabs, because setupTabs reads the pager and tab buttons that initViews looks up.
 */
package com.zenvetia.staffapp.ui.VideoDown;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.tencent.wxop.stat.StatService;

public class DownMangmentActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private TextView titleText;
	private TextView countText;
	private ImageView backButton;
	/**
	 * Indexes match pager positions, slot 0 being page 0 and so on. The length of 4 matches the
	 * adapter's page count, which highlightTab relies on.
	 */
	private Button[] tabButtons = new Button[4];
	private Button lessonTab;
	private Button radioTab;
	private Button coursewareTab;
	private Button documentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downlistmanagelayout);
		initViews();
		setupTabs();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.downmanagevp);
		titleText = (TextView) findViewById(R.id.top_title);
		backButton = (ImageView) findViewById(R.id.top_back_button);
		countText = (TextView) findViewById(R.id.top_more);
		lessonTab = (Button) findViewById(R.id.downloading_tab1);
		radioTab = (Button) findViewById(R.id.downloading_tab2);
		coursewareTab = (Button) findViewById(R.id.downloading_tab3);
		documentTab = (Button) findViewById(R.id.downloading_tab4);
		
		titleText.setText("正在下载");
		
		backButton.setOnClickListener(this);
		pagerAdapter = new DownMangmentViewpagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Swiping between pages is disabled; tabs switch the pages.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the pager never sees drags, while
				// setCurrentItem can still change pages.
				return true;
			}
		});
	}

	private void setupTabs() {
		tabButtons[0] = lessonTab;
		tabButtons[1] = radioTab;
		tabButtons[2] = coursewareTab;
		tabButtons[3] = documentTab;

		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setOnClickListener(this);
		}
		viewPager.addOnPageChangeListener(this);
	}
	
	/**
	 * Resets all four tabs to the grey normal look, then marks only the given one red and focused.
	 * The index must be 0 to 3 or the array access throws.
	 */
	private void highlightTab(int index) {
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setTextColor(Color.parseColor("#848484"));
			tabButtons[i].setBackgroundResource(R.drawable.downloading_main_tab_normal);
		}
		
		tabButtons[index].setTextColor(Color.parseColor("#ce0000"));
		tabButtons[index].setBackgroundResource(R.drawable.downloading_main_tab_focused);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_button:
			finish();
			break;
		case R.id.downloading_tab1:
			StatService.trackCustomEvent(this, "downloading-lessonTAB");
			// The true flag animates the change; when the page actually changes, onPageSelected
			// then highlights tab 0.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.downloading_tab2:
			StatService.trackCustomEvent(this, "downloading-radioTAB");
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.downloading_tab3:
			StatService.trackCustomEvent(this, "downloading-coursewareTAB");
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.downloading_tab4:
			StatService.trackCustomEvent(this, "downloading-documentTAB");
			viewPager.setCurrentItem(3, true);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int positon) {
		// Runs whenever a tab click or any other change selects a page; the position maps straight
		// onto tabButtons.
		highlightTab(positon);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
