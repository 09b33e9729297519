/*
 * Hosts a four-page ViewPager of in-progress downloads, with a row of four tab buttons above it.
 * onCreate inflates the layout, initView finds the views and attaches
 * DownMangmentViewpagerAdapter, and registerListener gathers the buttons into tabs and wires up
 * clicks and page changes. A tab click moves the pager to the matching page. The pager's
 * page-selected callback then recolors the tabs, so the highlight follows the pager whether it
 * moved by a click or by a swipe. Clicking the back image finishes the activity.
 */
package com.zenvetia.course.ui.VideoDown;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.course.R;
import com.tencent.stat.StatService;

public class DownMangmentActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView returnPreviousPage;/*返回上一界面*/
    private TextView theEditor;/*编辑*/
    private ViewPager viewPager;/*课程、音频、课件、相关资源四个页面*/
    private TextView tv_title;/*标题*/
    private Button course_history_btn_course;/*系列课程*/
    private Button activity_mangment_btn_audio;/*音频*/
    private Button activity_mangment_btn_courseware;/*课件*/
    private Button course_history_btn_resource;/*相关资源*/
    /**
     * The index in this array equals the pager position it selects: 0 courses, 1 audio, 2
     * courseware, 3 related resources.
     */
    private Button[] tabs = new Button[4];
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mangment_downloading);
        // initView must run first, because registerListener reads the button fields and viewPager
        // that initView fills in.
        initView();
        registerListener();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.activity_mangment_viewPager);
        tv_title = (TextView) findViewById(R.id.activity_download_return_text);
        returnPreviousPage = (ImageView) findViewById(R.id.activity_download_return_image);
        theEditor = (TextView) findViewById(R.id.activity_download_right_text);


        course_history_btn_course = (Button) findViewById(R.id.activity_mangment_btn_course);
        activity_mangment_btn_audio = (Button) findViewById(R.id.activity_mangment_btn_audio);
        activity_mangment_btn_courseware = (Button) findViewById(R.id.activity_mangment_btn_courseware);
        course_history_btn_resource = (Button) findViewById(R.id.activity_mangment_btn_resource);
        tv_title.setText("正在下载");
        returnPreviousPage.setOnClickListener(this);
        // Built on the activity's support fragment manager, so the four page fragments are
        // attached to this activity.
        pagerAdapter = new DownMangmentViewpagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void registerListener() {
        tabs[0] = course_history_btn_course;
        tabs[1] = activity_mangment_btn_audio;
        tabs[2] = activity_mangment_btn_courseware;
        tabs[3] = course_history_btn_resource;
        for (Button b : tabs) {
            b.setOnClickListener(this);
        }
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Resets all four buttons to the grey unselected look, then marks tabs[index] red and
     * selected; index must be 0..3, matching a pager position.
     */
    private void switchTab(int index) {
        for (Button b : tabs) {
            b.setTextColor(Color.parseColor("#848484"));
            b.setBackgroundResource(R.drawable.activity_video_background_tab_notselect);
        }
        tabs[index].setTextColor(Color.parseColor("#ce0000"));
        tabs[index].setBackgroundResource(R.drawable.activity_video_background_tab_selected);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Dispatches on the view id. The back image finishes the activity, and each tab logs a
        // StatService custom event before smooth-scrolling the pager to its page. The highlight is
        // not changed here but in onPageSelected.
        if (id == R.id.activity_download_return_image) {
            finish();
        } else if (id == R.id.activity_mangment_btn_course) {
            StatService.trackCustomEvent(this, "downloading-lessonTAB");
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.activity_mangment_btn_audio) {
            StatService.trackCustomEvent(this, "downloading-radioTAB");
            viewPager.setCurrentItem(1, true);
        } else if (id == R.id.activity_mangment_btn_courseware) {
            StatService.trackCustomEvent(this, "downloading-coursewareTAB");
            viewPager.setCurrentItem(2, true);
        } else if (id == R.id.activity_mangment_btn_resource) {
            StatService.trackCustomEvent(this, "downloading-documentTAB");
            viewPager.setCurrentItem(3, true);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position comes straight from the pager, so it lines up with the index into the tabs
        // array.
        switchTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
