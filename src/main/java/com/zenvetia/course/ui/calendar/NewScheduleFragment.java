/*
 * Shows a user's courses as a calendar with a course list, a year scroller and a project-filtered
 * all-dates list, loading data through POST requests keyed by userId. initViews binds views,
 * registers this fragment as the listener for calendar, week bar, year and scroll-back events,
 * then requests the year's lessons, creates the adapters and requests the project list. A date
 * click loads a week's lessons filtered to that day, and month changes or project picks load a
 * month's lessons. Week and month responses replace courseEntities, which the schedule layout and
 * both adapters share and which item clicks index into to open a player chosen by vendor and live
 * status.
 */
package com.zenvetia.course.ui.calendar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.util.ClassDateEntityUtil;
import com.zenvetia.course.util.ScheduleCourseEntityUtil;
import com.zenvetia.course.entity.ScheduleSecondEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.course.ui.calendar.schedule.ScheduleLayout;
import com.zenvetia.course.ui.calendar.year.CalendarYearRecylerView;
import com.zenvetia.course.ui.calendar.year.ScrollerCalendarController;
import com.zenvetia.course.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewScheduleFragment extends BaseNewFragment implements View.OnClickListener, OnCalendarChangeMonthOrWeekListener,
        OnCalendarClickListener, ScheduleAllDateScrollerBackListener, ScheduleWeekBarViewListener, ScrollerCalendarController {

    private ScheduleLayout scheduleLayout;
    private ListView schedulerList;
    private LinearLayout noCourseLayout;
    private WeekBarView weekBar;
    private TextView yearMonthText;
    private ImageView backButton;
    private LinearLayout filterButton;
    private ListView courseList;
    private LinearLayout courseEmptyView;
    private LinearLayout allDateEmptyView;
    private TextView switchViewButton;
    private RelativeLayout scrollPanel;
    private TextView projectNameText;
    private TextView noticeText;
    private ListView allDateList;
    private RelativeLayout projectFilterPanel;
    private RelativeLayout weekBarContainer;
    private ScheduleAllDateLayout allDateLayout;
    private CalendarYearRecylerView yearRecyclerView;
    /**
     * Set by onScroll whenever the first visible row is index 0 and read when scrolling stops, so
     * the select status reflects where the list came to rest.
     */
    private boolean atTop;
    /**
     * Stays 0 if no activity was attached when initViews ran; every request sends it.
     */
    private int userId = 0;

    /**
     * The calendarAdapter feeds the list inside scheduleLayout and listAdapter feeds courseList;
     * both are always handed the same courseEntities, so a row position means the same course in
     * either list.
     */
    private ScheduleAdapter calendarAdapter;
    private ScheduleAdapter listAdapter;
    private ScheduleAllDateAdapter allDateAdapter;
    /**
     * Replaced, not changed in place, by week and month responses; the item click handlers index
     * it by position, so it must be the same list the adapters were last given.
     */
    private List<CourseEntity> courseEntities = new ArrayList<>();
    /**
     * Replaced by the project list response and indexed by allDateList row position, so it must
     * match the list given to allDateAdapter.
     */
    private List<ScheduleSecondEntity> projectEntities = new ArrayList<>();
    /**
     * Set by setCurrentDate on a date click; month is zero-based, as showYearMonth and
     * loadMonthLessons add 1 before showing or sending it.
     */
    private int year, month, day;

    public static NewScheduleFragment getInstance() {
        return new NewScheduleFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_new_schedule, container, false);
    }

    @Override
    protected void initViews() {
        // The base class sets activity just before calling initViews, so it is null only if
        // getActivity returned null.
        if (activity != null) {
            userId = AccountUtils.getIntUserId(activity);
        }

        // findView throws on a missing id, so every id below must exist in fragment_new_schedule.
        scheduleLayout = findView(R.id.schedule_layout);
        noCourseLayout = findView(R.id.schedule_no_course_layout);
        weekBar = findView(R.id.calendar_view_week_bar);
        projectNameText = findView(R.id.all_date_top_select_project_name);
        yearMonthText = findView(R.id.calendar_view_year_month);
        backButton = findView(R.id.calendar_view_back_button);
        filterButton = findView(R.id.calendar_view_filter_button_layout);
        courseList = findView(R.id.schedule_course_listview);
        courseEmptyView = findView(R.id.schedule_course_empty_view);
        allDateEmptyView = findView(R.id.schedule_all_date_empty_view);
        switchViewButton = findView(R.id.schedule_top_switch_calendar_view);
        scrollPanel = findView(R.id.schedule_calendar_scroller_layout);
        projectFilterPanel = findView(R.id.schedule_all_project_layout);
        allDateLayout = findView(R.id.schedule_all_date_layout);
        weekBarContainer = findView(R.id.calendar_view_week_bar_layout);
        allDateList = findView(R.id.schedule_all_date_listview);
        yearRecyclerView = findView(R.id.custom_calendar_scroller);
        noticeText = findView(R.id.schedule_course_empty_view_textview);

        yearRecyclerView.setController(this);
        scheduleLayout.setOnCalendarClickListener(this);
        scheduleLayout.setWeekBarListener(this);
        scheduleLayout.setOnCalendarChangeMonthOrWeekListener(this);
        switchViewButton.setOnClickListener(this);
        projectFilterPanel.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        courseList.setEmptyView(courseEmptyView);
        allDateList.setEmptyView(allDateEmptyView);
        allDateLayout.setScrollBackListener(this);

        // A project row loads that project's month lessons, then on the UI thread marks the row
        // selected, shows its name when it is not empty and closes the filter panel.
        allDateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                loadMonthLessons(projectEntities.get(position).getProjectId());
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (allDateAdapter != null) {
                                allDateAdapter.setSelectedIndex(position);
                            }
                            if (!TextUtils.isEmpty(allDateAdapter.getProjectName(position))) {
                                projectNameText.setText(allDateAdapter.getProjectName(position));
                            }
                            projectFilterPanel.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Only the idle state updates allDateLayout; for example, if a fling stops with row 3
        // first, atTop is false and the select status becomes false.
        courseList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (atTop) {
                        allDateLayout.setSelectStatus(true);
                    } else {
                        allDateLayout.setSelectStatus(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    atTop = true;
                } else {
                    atTop = false;
                }
            }
        });

        courseList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the list's own scrolling and clicking.
                return false;
            }
        });

        // The year and project requests are asynchronous; initLists runs between them so both
        // adapters exist before any week or month response calls changeAdapter on them.
        loadYearLessons();
        initLists();
        loadProjectList();
    }


    @Override
    public void onClickDate(int year, int month, int day, ClassDateEntity entity) {
        setCurrentDate(year, month, day);
        showYearMonth(year, month);
        if (entity == null) {
            noCourseLayout.setVisibility(View.VISIBLE);
            showEmptyHint("今日没有课程了哟");
        } else {
            loadWeekLessons(ClassDateEntityUtil.DATE_FORMAT.format(entity.getClassDate()));
        }
    }

    private void loadYearLessons() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based and nothing is zero-padded, so month index 2 and day 5 give
        // a string ending in "-3-5".
        String yearStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        ZenvetiaOkHttp
                .post()
                .url("mobile_uc/my_lesson/getLessonListByYear")
                .putParams("userId", userId)
                .putParams("date", yearStr)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleJson(response, id);
                    }

                    // A failed year request is ignored, leaving the calendar's class-date marks as
                    // they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // Both scheduleLayout and yearRecyclerView get the same parsed list so the
                    // calendar and the year scroller mark the same class dates; a missing
                    // lessonList is logged and changes nothing.
                    public void handleJson(JSONObject response, int id) {
                        if (response != null) {
                            try {
                                List<ClassDateEntity> entities = ClassDateEntityUtil.parseFromJsonArray(response.getJSONArray("lessonList"));
                                scheduleLayout.setClassDateEntityList(entities);
                                yearRecyclerView.setClassDateEntityList(entities);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Adds 1 to the zero-based month, so month 0 shows as the first month; the text is set on the
     * UI thread.
     */
    public void showYearMonth(final int year, final int month) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    yearMonthText.setText(year + "年" + (month + 1) + "月");
                }
            });
        }
    }

    private void initLists() {
        // The list comes from scheduleLayout, and both adapters start with null data until a week
        // or month response arrives.
        schedulerList = scheduleLayout.getSchedulerRecyclerView();
        calendarAdapter = new ScheduleAdapter(activity, null);
        listAdapter = new ScheduleAdapter(activity, null);
        schedulerList.setAdapter(calendarAdapter);
        courseList.setAdapter(listAdapter);
        // Both handlers index courseEntities by the clicked position, relying on the adapters
        // showing that same list.
        schedulerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCourse(courseEntities.get(position));
            }
        });

        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCourse(courseEntities.get(position));
            }
        });
    }

    public void openCourse(CourseEntity entity) {
        // An entity without a live provider cannot be routed to a player, because the provider
        // is used as the vendor key.
        if (entity != null && !TextUtils.isEmpty(entity.getLiveProvider())) {
            String vendor = entity.getLiveProvider();
            // The live status selects the action. 3 only shows a toast. 0 falls through to 1, and
            // both open the live player. 4 opens playback. Any other value does nothing.
            switch (entity.getCourseLiveStatus()) {
                case 3: {//录制中
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "课程正在录制中，请稍后在看", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    break;
                }
                case 0: {//直播
                }
                case 1: {// 直播
                    openOnliveCourse(vendor, entity);
                    break;
                }
                case 4: {//回放
                    openPlaybackCourse(vendor, entity);
                    break;
                }
            }
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "课程暂时无法播放，请联系技术人员", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The vendor string must match a case exactly; an unknown vendor or a null activity opens
     * nothing. The live status passed on is 0 or 1, as set by openCourse.
     */
    public void openOnliveCourse(String vendor, CourseEntity entity) {
        if (activity != null) {
            switch (vendor) {
                case "gensee":
                    startActivity(GenseeOnliveVideoActivity.newIntent(activity, entity, entity.getCourseLiveStatus()));
                    break;
                case "talk-fun":
                    startActivity(ZalreRexOnliveVideoActivity.newIntent(activity, entity, entity.getCourseLiveStatus()));
                    break;
                case "ixtavan":
                    startActivity(IxtaVanOnliveVideoActivity.newIntent(activity, entity, entity.getCourseLiveStatus()));
                    break;
            }
        }
    }

    /**
     * Same vendor matching as openOnliveCourse; any other vendor opens nothing.
     */
    public void openPlaybackCourse(String vendor, CourseEntity entity) {
        if (activity != null) {
            switch (vendor) {
                case "gensee":
                    // The playback intents are passed an empty string and, for two vendors, false;
                    // only IxtaVan's factory takes neither false nor a final flag.
                    startActivity(GenseePointVideoActivity.newIntent(activity, entity, "", entity.getCourseLiveStatus(), false));
                    break;
                case "talk-fun":
                    startActivity(ZalreRexPointVideoActivity.newIntent(activity, entity, "", entity.getCourseLiveStatus(), false));
                    break;
                case "ixtavan":
                    startActivity(IxtaVanPointVideoActivity.newIntent(activity, entity, "", entity.getCourseLiveStatus()));
                    break;
            }
        }
    }

    /**
     * The date string is both sent to the server and used as the filter, so a course survives only
     * if its getAttendClassDate string is identical to what DATE_FORMAT produced. The filtered
     * list then goes to scheduleLayout and both adapters.
     */
    public void loadWeekLessons(final String date) {
        ZenvetiaOkHttp
                .post()
                .url("mobile_uc/my_lesson/getLessonListByWeek")
                .putParams("userId", userId)
                .putParams("date", date)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleJson(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the empty layout with the day's hint.
                        noCourseLayout.setVisibility(View.VISIBLE);
                        showEmptyHint("今日没有课程了哟");
                    }

                    public void handleJson(JSONObject response, int id) {
                        try {
                            List<CourseEntity> entities = ScheduleCourseEntityUtil.parseList(response.getJSONArray("lessonList"));
                            courseEntities = filterCoursesByDate(entities, date);
                            scheduleLayout.setCourseEntityList(courseEntities);
                            calendarAdapter.changeAdapter(courseEntities);
                            listAdapter.changeAdapter(courseEntities);
                            noCourseLayout.setVisibility(entities.size() == 0 ? View.VISIBLE : View.GONE);
                            if (entities.size() == 0) {
                                showEmptyHint("今日没有课程了哟");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // As on a request error, so the last date's courses are not shown as
                            // this date's.
                            noCourseLayout.setVisibility(View.VISIBLE);
                            showEmptyHint("今日没有课程了哟");
                        }
                    }
                });
    }

    /**
     * Keeps the entries whose getAttendClassDate equals date exactly. For example, with date "x",
     * only courses held on "x" remain. A null input returns null; an empty input returns an empty
     * list.
     */
    public List<CourseEntity> filterCoursesByDate(List<CourseEntity> entities, String date) {
        List<CourseEntity> courses = null;
        if (entities == null) {
            courses = null;
        } else {
            courses = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                // Order of the input is kept, so the adapters list courses in server order.
                if (entities.get(i).getAttendClassDate().equals(date)) {
                    courses.add(entities.get(i));
                }
            }
        }
        return courses;
    }

    /**
     * The stored date is what loadMonthLessons sends, so month requests use the last clicked day.
     */
    private void setCurrentDate(int _year, int _month, int _day) {
        year = _year;
        month = _month;
        day = _day;
    }

    @Override
    public void onPageChange(int year, int month, int day) {
        loadMonthLessons(0);
    }

    @Override
    public void setBarVisible(final boolean visible) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        weekBar.setVisibility(View.VISIBLE);
                        weekBarContainer.setVisibility(View.VISIBLE);
                    } else {
                        weekBar.setVisibility(View.GONE);
                        weekBarContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setAllCourseDateVisible() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allDateLayout.setVisibility(View.VISIBLE);
                    scheduleLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    public void setYearVisible(final boolean visible) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        scrollPanel.setVisibility(View.VISIBLE);
                    } else {
                        scrollPanel.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Resets the schedule, shows the week bar and hides the year panel before swapping the
     * all-dates layout back out for the calendar.
     */
    public void showScheduleView() {
        scheduleLayout.resetSchedule();
        setBarVisible(true);
        if (scrollPanel.getVisibility() == View.VISIBLE) {
            scrollPanel.setVisibility(View.GONE);
        }
        // The panel was hidden just above when visible, so this is always false here and
        // setmIsScrolling always receives false.
        boolean isScrolling = scrollPanel.getVisibility() == View.VISIBLE ? true : false;
        scheduleLayout.setmIsScrolling(isScrolling);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allDateLayout.setVisibility(View.GONE);
                    scheduleLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * A project id of 0 sends an empty string, which requests the month without a project filter.
     * With year y, month 2 and day 14 stored, the date sent is "y-3-14". Unlike the week load,
     * results are not filtered by day, and a JSON error is only logged.
     */
    public void loadMonthLessons(int secondProjectId) {
        String _day = year + "-" + (month + 1) + "-" + day;
        ZenvetiaOkHttp
                .post()
                .url("mobile_uc/my_lesson/getLessonListByMonth")
                .putParams("userId", userId)
                .putParams("date", _day)
                .putParams("secondProjectId", secondProjectId == 0 ? "" : secondProjectId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleJson(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the empty layout with the month's hint.
                        noCourseLayout.setVisibility(View.VISIBLE);
                        showEmptyHint("本月没有课程了哟");
                    }

                    public void handleJson(JSONObject response, int id) {
                        try {
                            List<CourseEntity> entities = ScheduleCourseEntityUtil.parseList(response.getJSONArray("lessonList"));
                            courseEntities = entities;
                            scheduleLayout.setCourseEntityList(courseEntities);
                            calendarAdapter.changeAdapter(courseEntities);
                            listAdapter.changeAdapter(courseEntities);
                            noCourseLayout.setVisibility(entities.size() == 0 ? View.VISIBLE : View.GONE);
                            if (entities.size() == 0) {
                                showEmptyHint("本月没有课程了哟");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets only the hint text; callers set noCourseLayout's visibility themselves.
     */
    public void showEmptyHint(final String text) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noticeText.setText(text);
                }
            });
        }
    }

    @Override
    public void selectMonth() {
        loadMonthLessons(0);
    }

    @Override
    public void selectWeek() {

    }

    @Override
    public void onMonthOfYearSelected(final int year, final int month) {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scheduleLayout.jumpToMonth(year, month);
                    scrollPanel.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setYearViewVisible() {
        scheduleLayout.handleScrollPastEnd();
    }

    /**
     * Until this response arrives, allDateList has no adapter, so no project row can be clicked.
     */
    public void loadProjectList() {
        ZenvetiaOkHttp
                .post()
                .url("mobile_uc/my_lesson/getSecondProjectList")
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleJson(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleJson(JSONObject response, int id) {
                        try {
                            // projectEntities is replaced before the adapter is built from it, so
                            // row positions match the list the click handler indexes.
                            projectEntities = ScheduleSecondEntity.parseFromJsonArray(response.getJSONArray("projectList"));
                            if (activity != null) {
                                allDateAdapter = new ScheduleAllDateAdapter(activity, projectEntities);
                                allDateList.setAdapter(allDateAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_top_switch_calendar_view:
                showScheduleView();
                break;
            case R.id.calendar_view_back_button:// 退出课程表
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.schedule_all_project_layout:
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            projectFilterPanel.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case R.id.calendar_view_filter_button_layout:
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            projectFilterPanel.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void scrollerBack() {
        View view = courseList.getChildAt(0);
        // Only return to the calendar once the list is scrolled to its very top
        if (view != null && view.getTop() == 0) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBarVisible(true);
                        allDateLayout.setVisibility(View.GONE);
                        scheduleLayout.setVisibility(View.VISIBLE);
                        scheduleLayout.setIsScrolling(true);
                        allDateLayout.setSelectStatus(false);
                    }
                });
            }
        }
    }
}
