/*
 * Fills a ListView of scheduled courses and opens the matching video screen when a row is tapped.
 * getView reuses rows through a ViewHolder kept in the view's tag. bindViewHolder then copies one
 * CourseEntity into the holder, and bindClickListener attaches a tap handler for the same
 * position. Both steps ask getVideoStatus what kind of video the course has. That status picks the
 * row icon and, on a tap, whether createRecordIntent or createLiveIntent builds the Intent. The
 * course's live provider then picks the player activity.
 */
package com.zenvetia.staffapp.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.List;

public class ScheduleCourseAdapter extends BaseAdapter{

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private final String tag = ScheduleCourseAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Positions from the ListView index straight into this list, which is the caller's own list
     * object.
     */
    List<CourseEntity> courses;

    public ScheduleCourseAdapter(Context context, List<CourseEntity> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courses = items;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        // The adapter exposes no item objects; rows read courses by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d(tag, "getView position:" + position);

        ViewHolder viewHolder;
        // A row is inflated and given a ViewHolder only when no recycled view is offered. A
        // recycled view carries its holder in its tag, so the child lookups happen once per row
        // view.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_schedule_course_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both binds run on every call, because a recycled view still holds the text and click
        // handler of the position it showed before.
        bindViewHolder(viewHolder, position);
        bindClickListener(convertView, position);

        return convertView;
    }

    private void bindViewHolder(ViewHolder viewHolder, int position) {
        // Each null text field falls back to an empty string, so a recycled row never keeps the
        // previous course's text. A null entry leaves the row as it is.
        CourseEntity course = courses.get(position);
        if (course != null) {
            if (course.getAttendClassDate() != null) {
                viewHolder.courseAttendDate.setText(course.getAttendClassDate());
            } else {
                viewHolder.courseAttendDate.setText("");
            }

            if (course.getProductionName() != null) {
                viewHolder.productionName.setText(course.getProductionName());
            } else {
                viewHolder.productionName.setText("");
            }
            if (course.getCourseName() != null) {
                viewHolder.courseName.setText(course.getCourseName());
            } else {
                viewHolder.courseName.setText("");
            }
            if (course.getCourseTeacherName() != null) {
                viewHolder.courseTeacherName.setText(course.getCourseTeacherName());
            } else {
                viewHolder.courseTeacherName.setText("");
            }
            if (course.getAttendClassTime() != null) {
                viewHolder.attendClassTime.setText(course.getAttendClassTime());
            } else {
                viewHolder.attendClassTime.setText("");
            }

            VIDEO_STATUS videoStatus = getVideoStatus(course);
            // Visibility is set in every case because a recycled row may have been hidden.
            // Example: a row first shows a course with no video ids, so the icon is GONE. When it
            // is reused for a live course, it must be made VISIBLE again.
            switch (videoStatus) {
                case VIDEO_STATUS_RECORDED:
                    viewHolder.courseVideoStatus.setImageResource(R.drawable.icon_course_play);
                    viewHolder.courseVideoStatus.setVisibility(View.VISIBLE);
                    break;
                case VIDEO_STATUS_LIVE:
                    viewHolder.courseVideoStatus.setImageResource(R.drawable.icon_course_live);
                    viewHolder.courseVideoStatus.setVisibility(View.VISIBLE);
                    break;
                case VIDEO_STATUS_UNAVAILABLE:
                    viewHolder.courseVideoStatus.setVisibility(View.GONE);
                    break;
            }
        }
    }

    enum VIDEO_STATUS {
        VIDEO_STATUS_RECORDED, VIDEO_STATUS_LIVE, VIDEO_STATUS_UNAVAILABLE
    }

    private void bindClickListener(View convertView, final int position) {
        // A new listener replaces the old one on each bind and captures the current position. The
        // status is worked out again at tap time from the course at that position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseEntity course = courses.get(position);
                Intent intent = null;
                VIDEO_STATUS videoStatus = getVideoStatus(course);
                switch (videoStatus) {
                    case VIDEO_STATUS_RECORDED:
                        UserActionStatisticUtil.recordAction(context, "click_teach_unit", "vipclasspage", course.getCourseOnShowId());
                        // Recorded courses go to a playback screen with activityFrom 4, live ones
                        // to a live screen with 1. A course without video builds no Intent.
                        intent = createRecordIntent(course.getLiveProvider(), course, 4);
                        break;
                    case VIDEO_STATUS_LIVE:
                        UserActionStatisticUtil.recordAction(context, "click_teach_unit", "vipclasspage", course.getCourseOnShowId());
                        intent = createLiveIntent(course.getLiveProvider(), course, 1);
                        break;
                    default:
                        break;
                }

                // The intent is null when the course has no video, or when the provider is empty
                // or not one of the two known names. In those cases nothing is tracked or started.
                if (intent != null) {
                    StatService.trackCustomEvent(context, "calendar-playlesson");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps the provider name to a live player activity; "gensee" and "talk-fun" each have one. Any
     * other non-empty name returns null without a message. A null or empty name shows a short
     * toast and returns null.
     */
    private Intent createLiveIntent(String videoPackage, CourseEntity courseEntity, int activityFrom) {
        Intent intent = null;
        if (null != videoPackage && !videoPackage.isEmpty()) {
            if (videoPackage.equals("gensee")) {
                intent = GenseeOnliveVideoActivity.newIntent(context, courseEntity, activityFrom);
            } else if (videoPackage.equals("talk-fun")) {
                intent = ZalreRexOnliveVideoActivity.newIntent(context, courseEntity, activityFrom);
            }
        } else {
            Toast.makeText(context, "未获取到直播信息", Toast.LENGTH_SHORT).show();
        }

        return intent;
    }

    /**
     * Same provider mapping as createLiveIntent, but for the recorded player activities, which
     * also take an empty string as their third argument.
     */
    private Intent createRecordIntent(String videoPackage, CourseEntity courseEntity, int activityFrom) {
        Intent intent = null;
        if (null != videoPackage && !videoPackage.isEmpty()) {
            if (videoPackage.equals("gensee")) {
                intent = GenseePointVideoActivity.newIntent(context, courseEntity, "", activityFrom);
            } else if (videoPackage.equals("talk-fun")) {
                intent = ZalreRexPointVideoActivity.newIntent(context, courseEntity, "", activityFrom);
            }
        } else {
            Toast.makeText(context, "未获取到录播信息", Toast.LENGTH_SHORT).show();
        }

        return intent;
    }

    /**
     * Recorded wins: an on-show id longer than five characters gives RECORDED even if a webcast id
     * is also present. Example: courseOnShowId "abc" (3 chars) with playWebcastId "1234567" (7
     * chars) gives LIVE. Both ids null or empty gives UNAVAILABLE.
     */
    private VIDEO_STATUS getVideoStatus(CourseEntity course) {
        if (!TextUtils.isEmpty(course.getCourseOnShowId()) && course.getCourseOnShowId().length() > 5) {
            //录播视频
            return VIDEO_STATUS.VIDEO_STATUS_RECORDED;
        } else if (!TextUtils.isEmpty(course.getPlayWebcastId()) && course.getPlayWebcastId().length() > 5) {
            //直播视频
            return VIDEO_STATUS.VIDEO_STATUS_LIVE;
        } else {
            //无视频
            return VIDEO_STATUS.VIDEO_STATUS_UNAVAILABLE;
        }
    }

    static class ViewHolder {
        @BindView(R.id.course_attend_date)
        TextView courseAttendDate;
        @BindView(R.id.production_name)
        TextView productionName;
        @BindView(R.id.course_video_status)
        ImageView courseVideoStatus;
        @BindView(R.id.course_name)
        TextView courseName;
        @BindView(R.id.course_teacher_name)
        TextView courseTeacherName;
        @BindView(R.id.attend_class_time)
        TextView attendClassTime;

        public ViewHolder(View view) { ButterKnife.bind(this, view); }
    }
}
