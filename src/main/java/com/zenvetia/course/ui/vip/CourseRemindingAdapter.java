/*
 * Adapts reminding tasks to list rows and, while binding each row, refreshes an external progress
 * label and radial progress view with the share of tasks marked finished. getCount stores the list
 * size in count, which updateProgress then uses as the denominator, so getCount must have run
 * before any row is bound, as a ListView does. Each bind rescans the whole list through sumStatus,
 * so progress reflects the list as it stands at that moment.
 */
package com.zenvetia.course.ui.vip;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.course.view.RadialProgressView;
import com.zenvetia.core.util.TimeUtil;

import java.util.List;

public class CourseRemindingAdapter extends BaseAdapter {

    /**
     * Last size seen by getCount; stays 0 until getCount is first called.
     */
    private int count;
    private List<RemindingTaskEntity> tasks;
    private LayoutInflater inflater;
    /**
     * Views owned by the caller's layout, outside the list rows; the adapter writes into them on
     * every bind.
     */
    private TextView progressText;
    private RadialProgressView progressView;
    private Context context;
    private HomeVipActivity activity;
    private int position = 0;


    public CourseRemindingAdapter(HomeVipActivity activity, Context context, List<RemindingTaskEntity> tasks, TextView progressText, RadialProgressView progressView) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tasks = tasks;
        this.progressText = progressText;
        this.progressView = progressView;
    }

    @Override
    public int getCount() {
        // Recomputed on every call so count follows changes to the shared task list.
        count = tasks == null ? 0 : tasks.size();
        Log.i("Test22", "Count : " + count);

        return count;
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.course_reminding_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row keeps its holder in the tag, so only the field contents are rebound.
            holder = (ViewHolder) view.getTag();
        }

        bindHolder(holder, position);

        return view;
    }

    private void bindHolder(ViewHolder holder, int position) {
        RemindingTaskEntity task = tasks.get(position);
        holder.tv_title.setText(task.getProductionName());
        holder.tv_subTitle.setText(task.getCourseName());

        holder.tv_teacher.setText("老师：" + task.getCourseTeacherName());
        // Date and class time are joined with no separator between them.
        holder.tv_time.setText(TimeUtil.getDate(task.getCourseStartTime()) + task.getAttendClassTime());

        // Live status 0 to 4 each set background, label and text color; status 4 reuses the status
        // 2 background. Any other value leaves whatever a recycled row last showed.
        switch (task.getCourseLiveStatus()) {
            case 0:
                holder.tv_courseLiveStatus.setBackgroundResource(R.drawable.reminding_status_0_bg);
                holder.tv_courseLiveStatus.setText(R.string.course_reminding_status_0);
                holder.tv_courseLiveStatus.setTextColor(ContextCompat.getColor(context, R.color.textStatus0));
                break;
            case 1:
                holder.tv_courseLiveStatus.setBackgroundResource(R.drawable.reminding_status_1_bg);
                holder.tv_courseLiveStatus.setText(R.string.course_reminding_status_1);
                holder.tv_courseLiveStatus.setTextColor(ContextCompat.getColor(context, R.color.textStatus1));
                break;
            case 2:
                holder.tv_courseLiveStatus.setBackgroundResource(R.drawable.reminding_status_2_bg);
                holder.tv_courseLiveStatus.setText(R.string.course_reminding_status_2);
                holder.tv_courseLiveStatus.setTextColor(ContextCompat.getColor(context, R.color.textStatus2));
                break;
            case 3:
                holder.tv_courseLiveStatus.setBackgroundResource(R.drawable.reminding_status_3_bg);
                holder.tv_courseLiveStatus.setText(R.string.course_reminding_status_3);
                holder.tv_courseLiveStatus.setTextColor(ContextCompat.getColor(context, R.color.textStatus3));
                break;
            case 4:
                holder.tv_courseLiveStatus.setBackgroundResource(R.drawable.reminding_status_2_bg);
                holder.tv_courseLiveStatus.setText(R.string.course_reminding_status_4);
                holder.tv_courseLiveStatus.setTextColor(ContextCompat.getColor(context, R.color.textStatus4));
                break;
        }

        // taskFinished is read as 0 or 1; the same value is summed by sumStatus to count finished
        // tasks.
        switch (task.getTaskFinished()) {
            case 0:
                holder.iv_taskStatus.setBackgroundResource(R.drawable.icon_task_unfinished);
                break;
            case 1:
                holder.iv_taskStatus.setBackgroundResource(R.drawable.icon_task_finished);
                break;
        }

        updateProgress();
    }

    private void updateProgress() {
        // An empty list returns early, avoiding a division by zero and leaving the progress views
        // unchanged.
        if (count == 0) {
            return;
        }
        // Example: 1 of 3 tasks finished gives 1 / 3 = 0.333..., which rounds to "33%" below; all
        // finished gives 1.0 and "100%".
        float progress = (float) sumStatus() / count;

        String precent = Math.round((progress * 100)) + "%";

        Log.i("Test22", "Progress : " + progress);
        progressText.setText(buildProgressText(precent));
        progressView.setProgressValue(progress);
    }

    private int sumStatus() {
        // Adds raw taskFinished values, so the sum equals the number of finished tasks only while
        // each value is 0 or 1.
        int sum = 0;
        for (RemindingTaskEntity task : tasks) {
            sum = sum + task.getTaskFinished();
        }

        return sum;
    }

    private Spanned buildProgressText(String precent) {
        // Only the percentage is wrapped in a font tag, so Html.fromHtml renders it in the given
        // color inside the surrounding sentence.
        String result = "<font color='#ce0000'>" + precent + "</font>";

        return Html.fromHtml("成功攻破" + result + "的学习进度");
    }

    /**
     * Holds the six views of one reminding row, bound once per inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.reminding_item_taskStatus)
        ImageView iv_taskStatus;
        @BindView(R.id.reminding_item_title)
        TextView tv_title;
        @BindView(R.id.reminding_item_subTitle)
        TextView tv_subTitle;
        @BindView(R.id.reminding_item_teacher)
        TextView tv_teacher;
        @BindView(R.id.reminding_item_time)
        TextView tv_time;
        @BindView(R.id.reminding_item_courseStatus)
        TextView tv_courseLiveStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
