/*
 * Shows a swipeable pager of course cards. It holds either one welfare-course page, when a course
 * id comes in the launching intent, or today's free courses fetched from the server followed by a
 * history page. onCreate reads the id, then initView either builds the single page or calls
 * getTodayCurrentFreeClass, whose callback goes to getCardDate on success or getCardError on
 * failure. Both append fragments to the shared views list and install a fresh adapter on the UI
 * thread. courseDataSize is shared between those builders and onPageSelected, which uses it to
 * hide the right arrow on the last page, and a loading dialog covers the request until a callback
 * or onPause dismisses it.
 */
package com.zenvetia.course.ui.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.daoutils.FreeCourseEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Without a courseId extra, for example when opened through the route path alone, the activity
 * falls back to the free-course list.
 */
@Route(path = "/course/HomeFreeCourseActivity")
public class HomeFreeCourseActivity extends SwipeBackActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView itemLeft;
    private ImageView itemRight;
    private FreeCourseViewPagerAdapter freeCourseViewPagerAdapter;

    private List<FreeCourseEntity> freeCourseEntityList;
    /**
     * Pages in pager order, filled on one of three paths (initView, getCardDate or getCardError),
     * each of which wraps it in a new adapter.
     */
    private ArrayList<Fragment> views;

    private HomeFreeCardFragment homeFreeCardFragment;
    private HomeFreeCardHistoryFragment homeFreeCardHistoryFragment;
    private HomeFreeCardWelfareCourseFragment homeFreeCardWelfareCourseFragment;
    private ViewPager courseCardViewPager;
    private Bundle bundle;
    /**
     * Page count used to find the last index. It stays 1 unless getCardDate builds cards, so on
     * the welfare and error paths the right arrow hides at index 0.
     */
    private int courseDataSize = 1;
    /**
     * -9999 marks that no course id was passed; any other value selects the single welfare-course
     * page.
     */
    private int courseId = -9999;
    private ZenvetiaLoadingDialog loadingDialog;

    public static Intent newIntent(Context context, int courseId) {
        Intent intent = new Intent(context, HomeFreeCourseActivity.class);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and customActionBar is only read after
        // super.onCreate returns.
        setContentView(R.layout.fragment_home_free_course);
        super.onCreate(savedInstanceState);
        // Must run before initView, which branches on courseId.
        getCourseId();
        ((TextView) customActionBar.findViewById(R.id.actionbarTitle)).setText(getString(R.string.my_courses));
        initView();
    }

    private void getCourseId() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields the same -9999 marker, so the list path is taken.
            courseId = intent.getIntExtra("courseId", -9999);
        }
    }

    public void setWelfareCourseTitle() {
        ((TextView) customActionBar.findViewById(R.id.actionbarTitle)).setText("年薪翻倍课");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropping the reference makes showLoading build a new dialog next time.
            loadingDialog = null;
        }
    }

    public void initView() {

        Log.d("jinlong", AccountUtils.getNickName(this));
        courseCardViewPager = (ViewPager) findViewById(R.id.item_free_course_viewpager_cards);
        itemLeft = (ImageView) findViewById(R.id.item_free_course_Left_arrow);
        itemRight = (ImageView) findViewById(R.id.item_free_course_right_arrow);
        // Both arrows start hidden; setImageVisible and onPageSelected reveal them once more than
        // one page exists.
        itemLeft.setVisibility(View.GONE);
        itemRight.setVisibility(View.GONE);
        itemLeft.setOnClickListener(this);
        itemRight.setOnClickListener(this);
        courseCardViewPager.addOnPageChangeListener(this);

        views = new ArrayList<>();
        // Welfare path: one page only, so no request is made and the arrows stay hidden.
        if (courseId != -9999) {
            setWelfareCourseTitle();
            homeFreeCardWelfareCourseFragment = HomeFreeCardWelfareCourseFragment.newFragment(courseId);
            views.add(homeFreeCardWelfareCourseFragment);
            freeCourseViewPagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), views);
            courseCardViewPager.setAdapter(freeCourseViewPagerAdapter);
        } else {
            getTodayCurrentFreeClass();
        }
    }

    public void getTodayCurrentFreeClass() {
        showLoading();
        Log.d("jinlong", "getTodayCurrentFreeClass : " + AccountUtils.getUserId(this));

        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_GET_TODAY_CURRENT_FREE_CLASS)
                .putParams("userId", AccountUtils.getUserId(this))
                .addVersionInfo(this)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.d("jinlong", " status : getTodayCurrentFreeClass onError");
                        // A failed request still leaves the user the history page.
                        getCardError();
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        // Only a non-null array dismisses the dialog and builds pages. If parsing
                        // fails, the stack trace is printed and only the history page is added.
                        if (response != null) {
                            dismissLoading();
                            Log.d("gc", "getTodayCurrentFreeClass : " + response.toString());
                            Log.d("gc", "getTodayCurrentFreeClass : " + response.length());
                            try {
                                List<FreeCourseEntity> lists = FreeCourseEntityUtil.parseFromJsonArray(response);
                                getCardDate(lists);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getCardError();
                            }
                        }
                    }
                });
    }

    @Override
    public void showLoading() {
        // Shows nothing if isActivityAlive is false or a dialog is already up, and reuses an
        // existing dialog instead of stacking a second one.
        if (isActivityAlive() && (loadingDialog == null || !loadingDialog.isShowing())) {
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Posted to the UI thread so the network callbacks can call it. Unlike onPause it keeps
        // the dialog reference for reuse.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        });
    }

    public void getCardDate(final List<FreeCourseEntity> lists) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts as the fetched courses plus the history page and is set to the built page
                // count once the cards are added. The right arrow hides at index
                // courseDataSize - 1, and this value is also the offscreen page limit.
                courseDataSize = lists.size() + 1;
                if (lists.size() > 0) {
                    // At most seven entries are considered: with ten courses only indexes 0 to 6
                    // are examined.
                    int maxCourseTipNum = lists.size() > 7 ? 7 : lists.size();
                    // 最多只遍历前七个免费课
                    for (int i = 0; i < maxCourseTipNum; i++) {
                        FreeCourseEntity freeCardData = lists.get(i);
                        // A skipped course adds no page, but the remaining cards still get their
                        // original index i as num. For example, if index 2 is skipped, the next
                        // card gets num 3.
                        if (checkOutnumber7Days(freeCardData)) continue;
                        homeFreeCardFragment = new HomeFreeCardFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("freeCard", freeCardData);
                        bundle.putInt("num", i);
                        homeFreeCardFragment.setArguments(bundle);
                        views.add(homeFreeCardFragment);
                    }

                    homeFreeCardHistoryFragment = new HomeFreeCardHistoryFragment();
                    views.add(homeFreeCardHistoryFragment);
                    // Runs once the history page is in, so one course card already shows the
                    // right arrow to it.
                    setImageVisible();
                    // Example: ten courses with none skipped give seven cards plus history, so
                    // courseDataSize is 8 and the right arrow hides at index 7.
                    courseDataSize = views.size();
                    freeCourseViewPagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), views);
                    courseCardViewPager.setAdapter(freeCourseViewPagerAdapter);
                    // The limit equals the page count, so every page stays in memory once created.
                    courseCardViewPager.setOffscreenPageLimit(courseDataSize);
                } else {
                    // Empty list: only the history page is added, courseDataSize stays 1 from
                    // above, and both arrows stay hidden.
                    homeFreeCardHistoryFragment = new HomeFreeCardHistoryFragment();
                    views.add(homeFreeCardHistoryFragment);
                    freeCourseViewPagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), views);
                    courseCardViewPager.setAdapter(freeCourseViewPagerAdapter);
                }
            }
        });
    }

    /**
     * 判断课程的时间是不是超过七天
     * @return 课程时间是否过期
     */
    private boolean checkOutnumber7Days(FreeCourseEntity freeCardData){
        // Returns true only when the lesson's day ends more than seven whole days after now; in
        // every other case the card is kept.
        boolean mIsOutnumber7Days = false;
        if (freeCardData!=null){
            // Assumes the lesson date string has at least ten characters and starts with the date
            // part.
            String lessonDate = freeCardData.getLessonDate().substring(0,10);

            // Only one exact date string is examined; any other lesson date returns false without
            // parsing.
            if ("2016-12-21".equals(lessonDate)){
                try {
                    SimpleDateFormat dateFormat= new SimpleDateFormat("yy-MM-dd");
                    Date date = dateFormat.parse(lessonDate);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    // calendar 是次日0:00:00 ， 所以需要-1msec ，才是当天23:59:59
                    long curDataLong = calendar.getTimeInMillis() -1;
                    long div = curDataLong - System.currentTimeMillis();
                    // Integer division truncates: an end of day 8.5 days ahead gives 8 and returns
                    // true, 7.9 days gives 7 and returns false, and past dates give 0 or less.
                    int days = (int)(div / (1000*60*60*24));
                    if (days > 7) {
                        mIsOutnumber7Days = true;
                    }
                } catch (Exception e) {
                    Log.e("TAG", "checkOutnumber7Days: 免费课日期处理Error");
                }

            }
        }

        return mIsOutnumber7Days;
    }

    public void setImageVisible() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires at least one course card besides the history page before showing the
                // right arrow.
                if (views.size() > 1) {
                    itemRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setImageRightVisible() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike setImageVisible, a single page is enough here to show the right arrow.
                if (views.size() > 0) {
                    itemRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void getCardError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reached after a failed request or parse, when views holds no pages yet, so the
                // pager shows only the history page.
                homeFreeCardHistoryFragment = new HomeFreeCardHistoryFragment();
                views.add(homeFreeCardHistoryFragment);
                freeCourseViewPagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), views);
                courseCardViewPager.setAdapter(freeCourseViewPagerAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.item_free_course_Left_arrow) {
            int leftIndex = courseCardViewPager.getCurrentItem();
            // Moves one page back; at page 0 the left arrow is hidden, so it is not offered there.
            courseCardViewPager.setCurrentItem(leftIndex - 1);
        } else if (viewId == R.id.item_free_course_right_arrow) {
            int rightIndex = courseCardViewPager.getCurrentItem();
            courseCardViewPager.setCurrentItem(rightIndex + 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Left arrow only hides on the first page.
        if (position == 0) {
            itemLeft.setVisibility(View.GONE);
        } else {
            itemLeft.setVisibility(View.VISIBLE);
        }

        // The right arrow hides on the last page, as computed from courseDataSize rather than from
        // the adapter.
        if (position == courseDataSize - 1) {
            itemRight.setVisibility(View.GONE);
        } else {
            itemRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
