/*
 * Shows a swipeable pager of free-course pages. When the launching intent carries a course id, the
 * pager holds a single welfare-course page. Otherwise loadTodayCourses posts the user id to the
 * server and parses the returned JSON array into course entities. showCourses then turns them into
 * up to seven card pages plus a closing history page, or the history page alone on an error or an
 * empty list. Every adapter built here wraps the same fragments list, and pageCount, taken from
 * that list, decides which arrow onPageSelected hides.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.FreeCourseEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.freelessones.FreeCourseViewPagerAdapter;
import com.zenvetia.staffapp.ui.freelessones.HomeFreeCardFragment;
import com.zenvetia.staffapp.ui.freelessones.HomeFreeCardHistoryFragment;
import com.zenvetia.staffapp.ui.freelessones.HomeFreeCardWelfareCourseFragment;
import com.zenvetia.staffapp.util.AccountUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeFreeCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Pages in pager order. The list is created once in initViews and only appended to afterwards,
     * then wrapped in a new adapter each time pages are added.
     */
    private ArrayList<Fragment> fragments;
    private FreeCourseViewPagerAdapter pagerAdapter;
    private ImageView prevArrow, nextArrow;
    /**
     * Number of pages, starting at 1; onPageSelected treats pageCount - 1 as the last page. Only
     * the non-empty branch of showCourses updates it.
     */
    private int pageCount = 1;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Holds only the last card fragment built by showCourses, since each loop pass overwrites it.
     */
    private HomeFreeCardFragment cardFragment;
    private HomeFreeCardHistoryFragment historyFragment;
    private HomeFreeCardWelfareCourseFragment welfareFragment;
    /**
     * -9999 marks that no welfare course id was passed; initViews branches on it.
     */
    private int courseId = -9999;

    /**
     * The id goes under the same key that readIntentExtras reads. Passing -9999 makes initViews
     * take the today-courses path instead.
     */
    public static Intent createIntent(Context context, int welfareCourseId) {
        Intent intent = new Intent(context, HomeFreeCourseActivity.class);
        intent.putExtra("courseId", welfareCourseId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and customActionBar is only read after
        // super.onCreate returns.
        setContentView(R.layout.activity_homepage_free_course);
        super.onCreate(savedInstanceState);
        // courseId must be known before initViews, which chooses between the welfare page and the
        // network load.
        readIntentExtras();
        ((TextView) customActionBar.findViewById(R.id.actionbar_tv_title)).setText(getString(R.string.home_free_course_title));
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getIntExtra("courseId", -9999);
        }
    }

    /**
     * Overwrites the resource title set in onCreate with a fixed string; only called on the
     * welfare-course path.
     */
    public void setDefaultTitle() {
        ((TextView) customActionBar.findViewById(R.id.actionbar_tv_title)).setText("年薪翻倍课");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference means the next showLoading builds a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void initViews() {
        Log.d("devlog", AccountUtils.getAccountInfo(this));
        viewPager = (ViewPager) findViewById(R.id.free_course_viewpager);
        prevArrow = (ImageView) findViewById(R.id.iv_prev);
        nextArrow = (ImageView) findViewById(R.id.iv_next);
        // Both arrows start hidden; showNextArrow and onPageSelected reveal them once there is
        // more than one page.
        prevArrow.setVisibility(View.GONE);
        nextArrow.setVisibility(View.GONE);
        prevArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        // Registered before any adapter is set, so selections on every adapter built later reach
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        fragments = new ArrayList<Fragment>();
        if (courseId != -9999) {
            setDefaultTitle();
            welfareFragment = HomeFreeCardWelfareCourseFragment.newInstance(courseId);
            fragments.add(welfareFragment);
            pagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            // Pages arrive only after the request finishes; until then the pager has no adapter.
            loadTodayCourses();
        }
    }

    public void loadTodayCourses() {
        showLoading();
        Log.d("devlog", "getTodayCurrentFreeClass : " + AccountUtils.getUserId(this));
        // A parsed array goes to parseJsonArray, and a failed request goes to onError, which falls
        // back to the history page.
        ZenvetiaOkHttp.post()
                .url(NetConstant.URL_TODAY_FREE_CLASS)
                .addParams("userId", (Object) AccountUtils.getUserId(this))
                .tag(this)
                .build()
                .execute(new JSONArrayCallback() {

                    @Override
                    public void onResponse(Object response, int id) {
                        parseJsonArray((JSONArray) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading5();
                        Log.d("devlog", " status : getTodayCurrentFreeClass onError");
                        showHistoryOnly();
                    }


                    public void parseJsonArray(JSONArray object, int id) {
                        // A null array leaves the loading dialog showing and adds no page.
                        if (object != null) {
                            hideLoading5();
                            Log.d("gc", "getTodayCurrentFreeClass : " + object.toString());
                            Log.d("gc", "getTodayCurrentFreeClass : " + object.length());

                            try {
                                // On a parse failure the dialog is already hidden, and the pager
                                // falls back to the history page alone.
                                List<FreeCourseEntity> freeCourseList = FreeCourseEntityUtil.parseList(object);
                                showCourses(freeCourseList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showHistoryOnly();
                            }
                        }
                    }
                });
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null)
                loadingDialog = new ZenvetiaLoadingDialog(this);
            loadingDialog.show();
        }
    }

    public void hideLoading5() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only the first seven courses are considered, and any that isBeyondSevenDays rejects are
     * skipped. Example: ten courses with none rejected give cards at positions 0 to 6 and the
     * history page at 7, so pageCount is 8 and the next arrow hides on page 7. An empty list
     * yields the history page alone and leaves pageCount at 1.
     */
    public void showCourses(final List<FreeCourseEntity> courses) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (courses.size() > 0) {
                    int size = courses.size() <= 7 ? courses.size() : 7;
                    for (int i = 0; i < size; i++) {
                        FreeCourseEntity freeCard = courses.get(i);
                        if (!isBeyondSevenDays(freeCard)) {
                            cardFragment = new HomeFreeCardFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("freeCard", freeCard);
                            // num is the index in the course list, which differs from the page
                            // position once an earlier course was skipped.
                            bundle.putInt("num", i);
                            cardFragment.setArguments(bundle);
                            fragments.add(cardFragment);
                        }
                    }

                    historyFragment = new HomeFreeCardHistoryFragment();
                    fragments.add(historyFragment);
                    // Counts the pages actually added, history included. onPageSelected hides the
                    // next arrow at pageCount - 1, and the offscreen limit below uses it.
                    pageCount = fragments.size();

                    //显示可滑动到历史课程的右箭头
                    showNextArrow();
                    // A fresh adapter over the same list replaces any previous one.
                    pagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(pagerAdapter);
                    // A limit of pageCount keeps every page alive, so swiping back never recreates
                    // a card fragment.
                    viewPager.setOffscreenPageLimit(pageCount);
                } else {
                    historyFragment = new HomeFreeCardHistoryFragment();
                    fragments.add(historyFragment);
                    pagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(pagerAdapter);
                }

            }
        });
    }

    // 课程日期为 2016-12-21 且距今超过 7 天时返回 true
    private boolean isBeyondSevenDays(FreeCourseEntity freeCard) {
        // A null entity counts as within range.
        if (freeCard == null) {
            return false;
        }
        // Runs outside the try, so the lesson date must be non-null and at least ten characters
        // long.
        String lessonDay = freeCard.getLessonDate().substring(0, "yyyy-MM-dd".length());
        // Any other date returns false without date arithmetic.
        if ("2016-12-21".equals(lessonDay)) {
            try {
                Date firstDate = new SimpleDateFormat("yy-MM-dd").parse(lessonDay);
                Calendar todayCal = Calendar.getInstance();
                todayCal.setTime(firstDate);
                todayCal.add(Calendar.DAY_OF_MONTH, 1);
                // One millisecond before the end of the parsed day, in the default time zone.
                long millTime = todayCal.getTimeInMillis() - 1;

                // Whole days from now to that instant, truncated toward zero. A passed day gives
                // zero or less, and 7.9 days ahead gives 7, so only more than seven whole days
                // ahead returns true.
                int days = (int) ((millTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
                return days > 7;
            } catch (Exception e) {
                // A parse error is logged and treated as within range.
                Log.e("TAG", "checkOutnumber7Days: 免费课日期处理Error");
            }
        }
        return false;
    }

    public void showNextArrow() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // With only the history page there is nothing to the right, so the arrow stays
                // hidden.
                if (fragments.size() > 1) {
                    nextArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Appends a history page to whatever the list already holds and rebinds the pager; pageCount
     * is left unchanged.
     */
    public void showHistoryOnly() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                historyFragment = new HomeFreeCardHistoryFragment();
                fragments.add(historyFragment);
                pagerAdapter = new FreeCourseViewPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prev:
                // There is no bounds check here; onPageSelected hides each arrow at its end of the
                // pager.
                int pos = viewPager.getCurrentItem();
                viewPager.setCurrentItem(pos - 1);
                break;
            case R.id.iv_next:
                pos = viewPager.getCurrentItem();
                viewPager.setCurrentItem(pos + 1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        if (pos == 0) {
            prevArrow.setVisibility(View.GONE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
        // Compares against pageCount rather than the adapter size, so the check matches the real
        // last page only after showCourses has set it or when there is a single page.
        if (pos == pageCount - 1) {
            nextArrow.setVisibility(View.GONE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
    }
}
