/*
 * Shows one course package: its name, two percentages with matching progress bars, and a four-page
 * ViewPager of course, exam, resource and exercise fragments that tab buttons switch between.
 * onCreate reads the package and a background resource id from the Intent, builds the action bar
 * and views, binds the numbers, and then attaches listeners. The package must be read before
 * initViews, because the pager adapter receives it there. Page changes drive tab styling and usage
 * statistics. A dismissible notice keeps its closed state through AccountUtils, and touches
 * outside a focused EditText hide the soft keyboard.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.course.ui.calendar.NewScheduleActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.stat.StatService;

public class CoursePackageDetailActivity extends BaseActivity {
    private final static String TAG = CoursePackageDetailActivity.class.getSimpleName();

    /**
     * The dismissible notice. It is hidden at start when AccountUtils reports it closed.
     */
    private RelativeLayout tipLayout;

    private View rootView;
    // views
    private TextView titleText; // 课包标题
    private TextView attendedPercentText; // 课包出勤百分比
    private TextView lessonPercentText; // 课包学习百分比
    private ProgressBar attendedProgressBar; // 课包出勤百分比进度条
    private ProgressBar lessonProgressBar; // 课包学习百分比进度条
    private TextView attendanceText; // 出勤情况

    /**
     * Tab buttons and their indicator views map to pager positions: 0 lesson, 1 document, 2
     * resource, 3 exercise.
     */
    private Button lessonTabButton;
    private Button documentTabButton;
    private Button resourceTabButton;
    private Button exerciseTabButton;
    private View lessonIndicator;
    private View documentIndicator;
    private View resourceIndicator;
    private View exerciseIndicator;

    private ViewPager viewPager;

    /**
     * Holds the four fragments in the same order as the tab indices 0 to 3 used in
     * setupTabListeners.
     */
    private PagerAdapter pagerAdapter;
    // data
    private CoursePackageEntity packageEntity;
    /**
     * Background drawable id from the "RESID" extra. It is -1 when the extra is absent, and the
     * layout's own background is then kept.
     */
    private int backgroundResId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_course_package_detail);
        super.onCreate(savedInstanceState);
        // Both Intent reads come first, because initViews hands packageEntity to the pager adapter
        // and bindPackageData reads backgroundResId. initViews must also run before
        // bindPackageData and setupTabListeners, since both use the view fields it fills.
        readPackageFromIntent();
        readResIdFromIntent();
        initActionBar();
        initViews();
        bindPackageData(packageEntity);
        setupTabListeners();
    }

    private void initActionBar(){
        // Works on the support action bar's custom view. The right header image becomes a visible
        // schedule button, which setupScheduleButton wires up.
        View actionBarView = getSupportActionBar().getCustomView();
        TextView titleView = (TextView) actionBarView.findViewById(R.id.actionbarTitle);
        titleView.setText(getString(R.string.course));
        ImageView scheduleButton = (ImageView)actionBarView.findViewById(R.id.headerRightImage);
        scheduleButton.setImageResource(R.drawable.schedule);
        actionBarView.findViewById(R.id.headerRightImage).setVisibility(View.VISIBLE);
        setupScheduleButton(actionBarView);
    }

    private void initViews() {
        rootView = findViewById(R.id.layout_passed);
        titleText = (TextView) findViewById(R.id.tv_course_package_detail_package_name);
        attendedPercentText = (TextView) findViewById(R.id.tv_course_package_detail_attendance);
        lessonPercentText = (TextView) findViewById(R.id.tv_course_package_detail_study);
        attendedProgressBar = (ProgressBar) findViewById(R.id.pb_course_package_detail_attendance);
        lessonProgressBar = (ProgressBar) findViewById(R.id.pb_course_package_detail_study);
        attendanceText = (TextView) findViewById(R.id.tv_course_package_detail_attendance_description);
        tipLayout = (RelativeLayout) findViewById(R.id.layout_notice_package_detail);

        lessonTabButton = (Button) findViewById(R.id.btn_course_item_course);
        resourceTabButton = (Button) findViewById(R.id.btn_course_item_resource);
        documentTabButton = (Button) findViewById(R.id.btn_course_item_document);
        exerciseTabButton = (Button) findViewById(R.id.btn_course_item_tiku);
        lessonIndicator = findViewById(R.id.View_course_item_course);
        resourceIndicator = findViewById(R.id.View_course_item_resource);
        documentIndicator = findViewById(R.id.View_course_item_document);
        exerciseIndicator = findViewById(R.id.View_course_item_tiku);
        viewPager = (ViewPager) findViewById(R.id.vp_course_package_detail_view_pager);
        // 设置pageAdapter
        pagerAdapter = new CoursePackageDetailAdapter(getSupportFragmentManager(), packageEntity);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers every page of the four-page adapter. All four fragments are
        // therefore created and kept, not destroyed when their tab is far from the current one.
        viewPager.setOffscreenPageLimit(4);
        // The notice stays hidden once the user has dismissed it, as recorded by the tipLayout
        // click listener.
        if (AccountUtils.getPackageDetailNoticeClosed(this)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Protected, so a subclass can replace it. A click records two usage events, one through
     * StatService and one through UserActionStatisticUtil, and then opens the schedule screen
     * built by NewScheduleActivity.newIntent.
     */
    protected void setupScheduleButton(View actionBarView) {
        actionBarView.findViewById(R.id.headerRightImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(getApplicationContext(), "VIP-calendar");
                UserActionStatisticUtil.recordAction(getApplicationContext(), "click_schedule", "vipclassdetailpage", -1L);
                Log.d(TAG, "schedule calendar button clicked.");
                Intent intent = NewScheduleActivity.newIntent(getApplicationContext());
                startActivity(intent);
            }
        });
    }

    private void bindPackageData(CoursePackageEntity packageEntity) {
        // The background is applied even when packageEntity is null. The text and progress fields
        // are filled only for a non-null package.
        if (backgroundResId != -1) {
            rootView.setBackgroundResource(backgroundResId);
        }
        if (packageEntity != null) {
            titleText.setText(packageEntity.getPackageName());
            int studyPercent = 0;
            int studyTimes = 0;
            // 除数不能为0
            if (packageEntity.getTotalCount().intValue() != 0) {
                // Integer division truncates: 3 finished of 8 total gives 3 * 100 / 8 = 37, not
                // 37.5. With a zero total, both values stay 0. studyPercent comes from
                // getStuFinishedCount and studyTimes from getTeafinishedCount.
                studyPercent = packageEntity.getStuFinishedCount().intValue() * 100 / packageEntity.getTotalCount().intValue();
                studyTimes = packageEntity.getTeafinishedCount().intValue() * 100 / packageEntity.getTotalCount().intValue();
            }
            // studyPercent feeds the attendance text and its bar, and studyTimes feeds the lesson
            // text and its bar. Each bar gets the same value as its text.
            attendedPercentText.setText(getString(R.string.course_package_attendance_percent_text, studyPercent));
            lessonPercentText.setText(getString(R.string.course_package_lesson_percent_text, studyTimes));
            attendedProgressBar.setProgress(studyPercent);
            lessonProgressBar.setProgress(studyTimes);
            // The description shows the raw counts, for example 3 of 8, without the truncation
            // used for the percentages.
            attendanceText.setText("出勤情况：已出勤" + packageEntity.getStuFinishedCount() + "节课/共" + packageEntity.getTotalCount() + "节课");
        }
    }

    private void readPackageFromIntent() {
        Intent intent = getIntent();
        // Stays null if the "packageDetail" extra is missing. bindPackageData then skips every
        // package field.
        this.packageEntity = (CoursePackageEntity) intent.getParcelableExtra("packageDetail");
    }

    private void readResIdFromIntent() {
        backgroundResId = getIntent().getIntExtra("RESID", -1);
    }

    private void setupTabListeners() {

        lessonTabButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                // The guard skips a move when the tab is already showing. Only the pager position
                // changes here; colours, indicators and statistics follow in onPageSelected, which
                // also runs on swipes.
                if (viewPager.getCurrentItem() != 0) viewPager.setCurrentItem(0);
            }
        });
        documentTabButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (viewPager.getCurrentItem() != 1) viewPager.setCurrentItem(1);
            }
        });
        resourceTabButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (viewPager.getCurrentItem() != 2) viewPager.setCurrentItem(2);
            }
        });
        exerciseTabButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (viewPager.getCurrentItem() != 3) viewPager.setCurrentItem(3);
            }
        });
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Records the closed flag that initViews reads through AccountUtils, then hides
                // the notice at once.
                AccountUtils.setPackageDetailNoticeClosed(CoursePackageDetailActivity.this);
                tipLayout.setVisibility(View.GONE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(final int i, final float v, final int i1) {
            }
            @Override public void onPageScrollStateChanged(final int scrollState) {}
            // Each case marks one tab as selected, with the selected colour and a visible
            // indicator. The other three get the unselected colour and INVISIBLE indicators. Each
            // case also logs a StatService event and a UserActionStatisticUtil action for the
            // page. INVISIBLE, unlike GONE, keeps each indicator's space in the layout.
            @Override public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        StatService.trackCustomEvent(CoursePackageDetailActivity.this, "VIP-lessonTAB");
                        UserActionStatisticUtil.recordAction(CoursePackageDetailActivity.this, "selected_classtab", "vipclassdetailpage", -1L);
                        lessonTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_selected));
                        lessonIndicator.setVisibility(View.VISIBLE);

                        resourceTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        resourceIndicator.setVisibility(View.INVISIBLE);
                        documentTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        documentIndicator.setVisibility(View.INVISIBLE);

                        exerciseTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        exerciseIndicator.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        StatService.trackCustomEvent(CoursePackageDetailActivity.this, "VIP-documentTAB");
                        UserActionStatisticUtil.recordAction(CoursePackageDetailActivity.this, "selected_datatab", "vipclassdetailpage", -1L);
                        lessonTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        lessonIndicator.setVisibility(View.INVISIBLE);

                        documentTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_selected));
                        documentIndicator.setVisibility(View.VISIBLE);

                        resourceTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        resourceIndicator.setVisibility(View.INVISIBLE);

                        exerciseTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        exerciseIndicator.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        StatService.trackCustomEvent(CoursePackageDetailActivity.this, "VIP-documentTAB");
                        UserActionStatisticUtil.recordAction(CoursePackageDetailActivity.this, "selected_datatab", "vipclassdetailpage", -1L);
                        lessonTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        lessonIndicator.setVisibility(View.INVISIBLE);

                        resourceTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_selected));
                        resourceIndicator.setVisibility(View.VISIBLE);

                        documentTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        documentIndicator.setVisibility(View.INVISIBLE);

                        exerciseTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        exerciseIndicator.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        StatService.trackCustomEvent(CoursePackageDetailActivity.this, "VIP-tikuTAB");
                        UserActionStatisticUtil.recordAction(CoursePackageDetailActivity.this, "selected_tikutab", "vipclassdetailpage", -1L);
                        lessonTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        lessonIndicator.setVisibility(View.INVISIBLE);

                        resourceTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        resourceIndicator.setVisibility(View.INVISIBLE);

                        documentTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_unselect));
                        documentIndicator.setVisibility(View.INVISIBLE);

                        exerciseTabButton.setTextColor(ContextCompat.getColor(CoursePackageDetailActivity.this, R.color.course_package_tab_lesson_selected));
                        exerciseIndicator.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    // 触摸点落在当前输入框之外时收起软键盘
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = this.getCurrentFocus();
        // Acts only on ACTION_UP or ACTION_MOVE, and only while the focused view is an EditText
        // whose class name does not start with android.webkit.
        if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int[] l = {
                    0, 0
            };
            view.getLocationOnScreen(l);
            // Subtracting the view's screen origin l from the raw touch gives a point relative to
            // the view. Adding getLeft and getTop then moves it into the parent's coordinates,
            // which the bounds test next uses. Example: a view at screen x 100 with left 20,
            // touched at raw x 90, gives 90 + 20 - 100 = 10. That is below 20, so the keyboard
            // hides.
            float x = ev.getRawX() + view.getLeft() - l[0], y = ev.getRawY() + view.getTop() - l[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                hideSoftInput(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so it works for any Activity. It does nothing when the activity, its window or its
     * decor view is null. Otherwise it asks the InputMethodManager to hide the keyboard for the
     * decor view's window token, with no flags.
     */
    public static void hideSoftInput(Activity origin) {
        if (origin == null || origin.getWindow() == null || origin.getWindow().getDecorView() == null) return;
        InputMethodManager manager = (InputMethodManager) origin.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = origin.getWindow().getDecorView().getWindowToken();
        manager.hideSoftInputFromWindow(binder, 0);
    }
}
