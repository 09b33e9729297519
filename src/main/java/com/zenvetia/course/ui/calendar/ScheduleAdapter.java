/*
 * Feeds a list view with one row per course. Each row shows date and time, product, course and
 * teacher names, and a status badge styled by the course's live-status code. It also shows
 * attendance and buttons that open courseware or homework dialogs. Rows are recycled through a
 * view holder kept as the view tag, and bindData rewrites the fields on each call. The context is
 * held weakly; once it has been collected, rows are left unbound.
 */
package com.zenvetia.course.ui.calendar;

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

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.CoursewareDialog;
import com.zenvetia.course.ui.vip.HomeworkDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * The reference does not keep the context from being collected; bindData returns early once it
     * has been.
     */
    private WeakReference<Context> contextRef;
    private List<CourseEntity> courseEntityList = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so later edits to it show after notifyDataSetChanged;
     * a null list gives a count of 0.
     */
    public ScheduleAdapter(Context context, List<CourseEntity> courseEntityList) {
        contextRef = new WeakReference<>(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.courseEntityList = courseEntityList;
    }

    @Override
    public int getCount() {
        return courseEntityList == null ? 0 : courseEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseEntityList == null ? null : courseEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_new_schedule_adapter, null);
            holder = new MyViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);

        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so each row reflects its current position.
        holder.bindData(courseEntityList, position);
        return convertView;
    }

    /**
     * A null or empty list is ignored and the previous rows stay on screen; a non-empty list
     * replaces the old one and redraws.
     */
    public void changeAdapter(List<CourseEntity> courseEntityList){
        if (courseEntityList == null || courseEntityList.size() == 0) {
            return;
        }
        this.courseEntityList = courseEntityList;
        notifyDataSetChanged();
    }

    public class MyViewHolder {
        private TextView courseTime, moduleName, courseName, teacherName,
                statusContent, tvCourseType, shapeText;
        private LinearLayout btnDownload, btnHomework;
        private RelativeLayout courseType;

        private void initView(View view) {
            courseTime = (TextView) view.findViewById(R.id.item_schedule_time_text);
            moduleName = (TextView) view.findViewById(R.id.item_schedule_class_module_name);
            courseName = (TextView) view.findViewById(R.id.item_schedule_course_name);
            teacherName = (TextView) view.findViewById(R.id.item_schedule_teacher_name);
            statusContent = (TextView) view.findViewById(R.id.item_schedule_status_content);
            tvCourseType = (TextView) view.findViewById(R.id.item_schedule_type_text);
            shapeText = (TextView) view.findViewById(R.id.item_schedule_time_shape_text);
            btnDownload = (LinearLayout) view.findViewById(R.id.item_schedule_download);
            btnHomework = (LinearLayout) view.findViewById(R.id.item_schedule_homework);
            courseType = (RelativeLayout) view.findViewById(R.id.item_schedule_type_layout);
        }

        /**
         * Fields are rewritten on each call, but a status code outside 0 to 4 matches no case, so
         * a recycled row keeps its previous badge and download-button visibility.
         */
        public void bindData(List<CourseEntity> courseEntityList, int position) {
            final Context context = contextRef.get();
            if (context == null) {
                return;
            }
            final CourseEntity courseEntity = courseEntityList.get(position);
            //设置各个数据
            courseTime.setText(courseEntity.getAttendClassDate() + " " + courseEntity.getAttendClassTime());
            moduleName.setText(courseEntity.getProductionName());
            courseName.setText("课程:" + courseEntity.getCourseName());
            teacherName.setText("老师:" + courseEntity.getCourseTeacherName());

            //按直播状态设置样式
            switch (courseEntity.getCourseLiveStatus()) {
                case 0:
                    courseTime.setTextColor(context.getResources().getColor(R.color.color_coupon_content_gray));
                    courseType.setBackgroundResource(R.drawable.course_detail_explistview_childitem_rightnow);
                    tvCourseType.setTextColor(context.getResources().getColor(R.color.course_detail_explistview_childitem_rightnow));
                    shapeText.setBackgroundResource(R.drawable.item_schedule_shape_blue);
                    tvCourseType.setText("即将开始");
                    btnDownload.setVisibility(View.GONE);
                    break;
                case 1:
                    courseTime.setTextColor(context.getResources().getColor(R.color.red));
                    courseType.setBackgroundResource(R.drawable.schedule_view_course_type_red);
                    tvCourseType.setTextColor(context.getResources().getColor(R.color.white));
                    shapeText.setBackgroundResource(R.drawable.item_schedule_shape_red);
                    tvCourseType.setText("直播中");
                    btnDownload.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    courseTime.setTextColor(context.getResources().getColor(R.color.color_coupon_content_valid));
                    courseType.setBackgroundResource(R.drawable.course_detail_explistview_childitem_recording);
                    tvCourseType.setTextColor(
                            context.getResources().getColor(R.color.course_detail_explistview_childitem_recording));
                    shapeText.setBackgroundResource(R.drawable.item_schedule_shape_wirth);
                    tvCourseType.setText("录制中");
                    btnDownload.setVisibility(View.GONE);
                    break;
                case 4:
                    courseTime.setTextColor(context.getResources().getColor(R.color.color_coupon_content_valid));
                    courseType.setBackgroundResource(R.drawable.view_courseware_type_yellow);
                    tvCourseType.setTextColor(context.getResources().getColor(R.color.course_recommendlist_item_yellow));
                    shapeText.setBackgroundResource(R.drawable.item_schedule_shape);
                    tvCourseType.setText("重播");
                    btnDownload.setVisibility(View.VISIBLE);
                    break;
            }

            //true 出勤   false  未出勤
            if (courseEntity.getIsAttend()) {
                statusContent.setText("已出勤");
                statusContent.setTextColor(
                        context.getResources().getColor(R.color.answer_card_text_normal));
            } else {
                statusContent.setText("未出勤");
                statusContent.setTextColor(context.getResources().getColor(R.color.red));
            }

            //隐藏或显示底部的布局
            if (TextUtils.isEmpty(courseEntity.getHomeWorkId())) {
                btnHomework.setVisibility(View.GONE);
            } else {
                if (courseEntity.getCourseLiveStatus() != 0) {
                    btnHomework.setVisibility(View.VISIBLE);
                } else {
                    btnHomework.setVisibility(View.GONE);
                }
            }

            // Listeners are reset on every bind, so a recycled row opens the dialog for the course
            // it now shows, captured as final above.
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is an activity that is no longer alive, the tap does nothing.
                    if (context instanceof Activity) {
                        if (!Utils.isActivityAlive((Activity) context)) {
                            return;
                        }
                    }
                    // The courseware dialog receives the course entity and, separately, its
                    // product name.
                    new CoursewareDialog((Activity) context, R.style.shareDialogTheme, courseEntity,
                            courseEntity.getProductionName()).show();
                }
            });

            btnHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        if (!Utils.isActivityAlive((Activity) context)) {
                            return;
                        }
                    }
                    new HomeworkDialog((Activity) context, R.style.shareDialogTheme, courseEntity).show();
                }
            });
        }
    }

}
