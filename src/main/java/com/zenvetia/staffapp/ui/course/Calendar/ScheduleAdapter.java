/*
 * Lists CourseEntity rows for an AdapterView. Each row gets course text, a status badge chosen by
 * the lesson count value, an attendance label, and tap targets that open a courseware or homework
 * dialog. The context is held through a weak reference, and bind does nothing once it is gone,
 * leaving the row as it was. setCourses swaps in a new list and refreshes, but it ignores null or
 * empty lists, so the previous rows stay shown. getView reuses inflated rows through MyViewHolder,
 * which looks up each child view once per row.
 */
package com.zenvetia.staffapp.ui.course.Calendar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.view.R;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.ui.course.CoursewareDialog;
import com.zenvetia.staffapp.ui.course.HomeworkDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
    private List<CourseEntity> courses = new ArrayList<CourseEntity>();
    /**
     * bind fetches the context from this reference on every call and skips the row when the
     * reference has been cleared.
     */
    private WeakReference<Context> contextRef;
    private LayoutInflater inflater;

    public ScheduleAdapter(Context context, List<CourseEntity> courses) {
        contextRef = new WeakReference<>(context);
        inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return (null != this.courses) ? this.courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (null != this.courses) ? this.courses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (null == convertView) {
            // With a null root, the layout params declared on the layout file's root element are
            // not applied.
            convertView = inflater.inflate(2130968960, null);
            holder = new MyViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);

        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.bind(this.courses, position);
        return convertView;
    }

    public void setCourses(List<CourseEntity> courses) {
        // Example: passing an empty list keeps the old courses and triggers no refresh, so this
        // method cannot clear the list.
        if (courses != null && courses.size() != 0) {
            this.courses = courses;
            this.notifyDataSetChanged();
        }
    }

    /**
     * One instance lives in each row view's tag; being an inner class lets bind reach the
     * adapter's contextRef.
     */
    public class MyViewHolder {
        private TextView dateTimeText;
        private TextView titleText;
        private TextView courseText;
        private TextView teacherText;
        private TextView attendanceText;
        private TextView statusText;
        private TextView statusIcon;
        private LinearLayout replayLayout;
        private LinearLayout homeworkLayout;
        private RelativeLayout statusLayout;

        private void bindViews(View view) {
            dateTimeText = (TextView) view.findViewById(R.id.tv_name);
            titleText = (TextView) view.findViewById(R.id.tv_teacher);
            courseText = (TextView) view.findViewById(R.id.tv_lesson);
            teacherText = (TextView) view.findViewById(R.id.tv_consultant);
            attendanceText = (TextView) view.findViewById(R.id.tv_attendance);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            statusIcon = (TextView) view.findViewById(R.id.img_status);
            replayLayout = (LinearLayout) view.findViewById(R.id.ll_replay);
            homeworkLayout = (LinearLayout) view.findViewById(R.id.ll_homework);
            statusLayout = (RelativeLayout) view.findViewById(R.id.layout_livingroom);
        }

        public void bind(List<CourseEntity> courses, int position) {
            final Context context = contextRef.get();
            if (null != context) {
                final CourseEntity course = courses.get(position);

                // The first line joins the course name and icon value with a space. The third and
                // fourth lines get Chinese prefixes meaning course and teacher, followed by the
                // getter values shown.
                dateTimeText.setText(course.getCourseName() + " " + course.getCourseIcon());
                titleText.setText(course.getTeacherName());
                courseText.setText("课程:" + course.getTeacherIcon());
                teacherText.setText("老师:" + course.getCourseTitle());


                // The lesson count picks one of four status looks, with 2 and 3 sharing the
                // recording style. Any other value matches no case, so a recycled row keeps the
                // colors, status text and replay visibility of the course it showed before.
                switch (course.getLessonCount()) {
                    case 0:
                        dateTimeText.setTextColor(context.getResources().getColor(2131558471));
                        statusLayout.setBackgroundResource(2130837832);
                        statusText.setTextColor(context.getResources().getColor(2131558532));
                        statusIcon.setBackgroundResource(2130838305);
                        statusText.setText("即将开始");
                        replayLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        dateTimeText.setTextColor(context.getResources().getColor(2131558649));
                        statusLayout.setBackgroundResource(2130838539);
                        statusText.setTextColor(context.getResources().getColor(R.color.white));
                        statusIcon.setBackgroundResource(2130838306);
                        statusText.setText("直播中");
                        replayLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        dateTimeText.setTextColor(context.getResources().getColor(2131558473));
                        statusLayout.setBackgroundResource(2130837831);
                        statusText.setTextColor(context.getResources().getColor(2131558531));
                        statusIcon.setBackgroundResource(2130838307);
                        statusText.setText("录制中");
                        replayLayout.setVisibility(View.GONE);
                        break;
                    case 4:
                        dateTimeText.setTextColor(context.getResources().getColor(2131558473));
                        statusLayout.setBackgroundResource(2130838767);
                        statusText.setTextColor(context.getResources().getColor(2131558539));
                        statusIcon.setBackgroundResource(2130838304);
                        statusText.setText("重播");
                        // Only the replay state, value 4, shows the replay entry; every other
                        // handled case hides it.
                        replayLayout.setVisibility(View.VISIBLE);
                        break;
                }

                // true shows the attended label and false the not-attended label, each in its own
                // color.
                if (course.getHasReview()) {
                    attendanceText.setText("已出勤");
                    attendanceText.setTextColor(context.getResources().getColor(2131558413));
                } else {
                    attendanceText.setText("未出勤");
                    attendanceText.setTextColor(context.getResources().getColor(2131558649));
                }

                // The homework entry appears only when the remark is non-empty and the lesson
                // count is not 0. For example, a set remark with count 0 hides it, while the same
                // remark with count 4 shows it.
                if (TextUtils.isEmpty(course.getRemark())) {
                    homeworkLayout.setVisibility(View.GONE);
                } else {
                    if (course.getLessonCount() != 0) {
                        homeworkLayout.setVisibility(View.VISIBLE);
                    } else {
                        homeworkLayout.setVisibility(View.GONE);
                    }
                }


                // Listeners are replaced on every bind and capture the current course, so a
                // recycled row opens dialogs for the course it now shows.
                replayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity, so this adapter must be built with an
                        // Activity for the taps to open dialogs.
                        new CoursewareDialog((Activity) context, 2131362269, course, course.getTeacherName()).show();
                    }
                });

                homeworkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HomeworkDialog((Activity) context, 2131362269, course).show();
                    }
                });
            }
        }
    }
}
