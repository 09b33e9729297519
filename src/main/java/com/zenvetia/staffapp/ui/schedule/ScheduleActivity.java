/*
 * Shows the user's schedule as a month calendar with a course list below it. On creation it
 * fetches the user's class dates and passes them to the calendar as yyyy-MM-dd strings, which the
 * calendar marks. The calendar calls back through CalendarListener. onDateSelected shows the list
 * and queries that date's lessons, whose result replaces courseList in place. onDateCleared shows
 * the empty text instead. Every view update is posted through runOnUiThread, so network callbacks
 * can safely call the update methods.
 */
package com.zenvetia.staffapp.ui.schedule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.ClassDateEntity;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.util.ClassDateEntityUtil;
import com.zenvetia.core.greendao.daoutils.CourseEntityUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.NonScrollableListView;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class ScheduleActivity extends BaseActivity implements ScheduleCalendarView.CalendarListener {

    private static final String TAG = ScheduleActivity.class.getSimpleName();

    private ScheduleCalendarView calendarView;
    private NonScrollableListView courseListView;
    private TextView emptyText;

    /**
     * The same list instance is handed to the adapter, so updates must clear and refill it instead
     * of replacing it.
     */
    private final List<CourseEntity> courseList = new ArrayList<>();
    private ScheduleCourseAdapter courseAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflating the layout constructs ScheduleCalendarView, which throws unless its context
        // implements CalendarListener; this activity implements it for that reason.
        setContentView(R.layout.activity_schedule);
        super.onCreate(savedInstanceState);

        // Views and the adapter must exist before any load starts, because the callbacks write
        // into calendarView and courseAdapter.
        initViews();
        setupListeners();
        loadAttendClassDates();
    }

    /**
     * Posts the user id and marks the returned dates on the calendar. A network error is only
     * logged, and a JSON parse error prints a stack trace; in both cases the calendar keeps
     * whatever marks it already had.
     */
    private void loadAttendClassDates() {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/queryAttendClassDates.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                parseClassDates(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "getAttendClassDates onError");
            }

            public void parseClassDates(JSONArray response, int id) {
                try {
                    List<ClassDateEntity> classDates = ClassDateEntityUtil.parseFromJsonArray(response);
                    updateClassDates(classDates);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initViews() {
        TextView titleTV = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        titleTV.setText(getString(R.string.classto));
        calendarView = (ScheduleCalendarView) findViewById(R.id.schedule_calendar_view);
        emptyText = (TextView) findViewById(R.id.schedule_empty_view);
        courseListView = (NonScrollableListView) findViewById(R.id.schedule_course_list_view);
        courseAdapter = new ScheduleCourseAdapter(ScheduleActivity.this, courseList);
        courseListView.setAdapter(courseAdapter);
    }

    private void setupListeners() {
    }

    /**
     * Converts entities to DATE_FORMAT strings, the same key format the calendar looks up.
     * Entities with a null date are skipped, and duplicate dates collapse into one entry. A null
     * or empty list yields an empty set, which clears every mark.
     */
    public void updateClassDates(final List<ClassDateEntity> classDates) {
        Log.d(TAG, "updateClassDates called.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Set<String> classDateSet = new HashSet<>();
                if(classDates != null && classDates.size() > 0) {
                    for(ClassDateEntity classDateEnt : classDates) {
                        if(classDateEnt.getClassDate() != null) {
                            classDateSet.add(ScheduleCalendarView.DATE_FORMAT.format(classDateEnt.getClassDate()));
                        }
                    }
                }
                calendarView.setClassDateSet(classDateSet);
            }
        });
    }

    /**
     * courses must be non-null; the error paths pass an empty list so that courses from a
     * previously selected date are cleared.
     */
    public void updateCourseList(final List<CourseEntity> courses) {
        Log.d(TAG, "updateCourseList called.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                courseList.clear();
                courseList.addAll(courses);
                courseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDateSelected(final String dateStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyText.setVisibility(View.GONE);
                courseListView.setVisibility(View.VISIBLE);
            }
        });
        loadCourseListByDate(dateStr);
    }

    /**
     * dateStr arrives in ScheduleCalendarView.DATE_FORMAT (yyyy-MM-dd) and is sent unchanged as
     * queryDate.
     */
    public void loadCourseListByDate(String dateStr) {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/queryLessonListByDate.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("queryDate", dateStr)
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                parseCourseList(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "getLessonListByDate onError");
                updateCourseList(new ArrayList<CourseEntity>());
            }

            public void parseCourseList(JSONArray response, int id) {
                try {
                    List<CourseEntity> courseEntities = CourseEntityUtil.parseFromJsonArray(response);
                    updateCourseList(courseEntities);
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateCourseList(new ArrayList<CourseEntity>());
                }
            }
        });
    }

    @Override
    public void onDateCleared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyText.setVisibility(View.VISIBLE);
                courseListView.setVisibility(View.GONE);
            }
        });
    }
}
