/*
 * Fills the right-hand list of subjects, each row showing the subject name, its test-point count
 * followed by "考点", a finished/total text and a percentage progress bar. Rows are recycled through
 * a ViewHolder stored in the view tag, and each bind reads the counts fresh from the SubjectEntity
 * at that position.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SubjectEntity;

import java.util.List;

/**
 * 考试 右缘listViewAdapter
 */

public class CoursePackageExerciseRightListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<SubjectEntity> subjects;

    public CoursePackageExerciseRightListAdapter(Activity activity, List<SubjectEntity> subjects) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // parameters.
            convertView = inflater.inflate(R.layout.item_fragment_course_package_exercise_activity_1_list_view_right, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_item_fragment_course_package_exercise_activity_1_list_view_right);
            holder.testPoints = (TextView) convertView.findViewById(R.id.tv_test_points_item_fragment_course_package_exercise_activity_1_list_view_right);
            holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress_item_fragment_course_package_exercise_activity_1_list_view_right);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_item_fragment_course_package_exercise_activity_1_list_view_right);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置内容
        int finishedNum = subjects.get(position).getFinishedNum();
        // Both counts are read once per bind and shared by the text and the bar.
        int totalNum = subjects.get(position).getTotalNum();


        holder.title.setText(subjects.get(position).getSubjectName());
        holder.testPoints.setText(subjects.get(position).getTestNum() + "考点");
        // Shows the raw counts, for example "3/8".
        holder.progressText.setText(finishedNum + "/" + totalNum);

        // A subject with no questions would divide by zero, so it gets an empty bar. Otherwise
        // integer division truncates: 3 of 8 gives 300 / 8 = 37.
        if (totalNum != 0) {
            holder.progressBar.setProgress(finishedNum * 100 / totalNum);
        } else {
            holder.progressBar.setProgress(0);
        }

        return convertView;
    }

    /**
     * Static holder caching the four row views found at inflation.
     */
    static class ViewHolder {
        TextView title;
        TextView testPoints;
        TextView progressText;
        ProgressBar progressBar;
    }
}
