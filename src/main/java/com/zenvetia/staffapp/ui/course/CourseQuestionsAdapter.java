/*
 * Shows one card per course package in a RecyclerView, with the package title and two progress
 * values, each shown as text and as a progress bar. The student's progress comes from progressMap,
 * keyed by row position. The teacher's progress is computed from the entity's taught and total
 * counts. Card backgrounds cycle through a fixed set of ten drawables, row taps go to the
 * OnItemClickListener, and setProgressMap swaps in a new map and redraws every row.
 */
package com.zenvetia.staffapp.ui.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CoursePackageEntity;

import java.util.List;
import java.util.Map;

public class CourseQuestionsAdapter extends RecyclerView.Adapter<CourseQuestionsAdapter.ViewHolder>
{

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<CoursePackageEntity> coursePackages;
    private Map<Integer,Integer> progressMap;
    /**
     * Ten entries; row n uses entry n % 10.
     */
    private int []backgroundResIds = new int[]{
            2130838482,
            2130838483,
            2130838484,
            2130838485,
            2130838486,
            2130838487,
            2130838488,
            2130838489,
            2130838490,
            2130838491
    };

    public CourseQuestionsAdapter(Context context, OnItemClickListener onItemClickListener, List<CoursePackageEntity> entities,  Map<Integer,Integer> progressMap)
    {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.coursePackages = entities;
        this.progressMap = progressMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2130968766, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        fillViewHolder(holder, position);
        holder.background.setBackgroundResource(getBackgroundResId(position));
        // A new listener is set on every bind, replacing the one left from the row's earlier
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onItemClickListener.onItemClick(holder.d());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null package list shows zero rows.
        return coursePackages == null ? 0 : coursePackages.size();
    }



    private void fillViewHolder(ViewHolder holder, int position)
    {
        CoursePackageEntity entity = coursePackages.get(position);
        holder.tv_title.setText(entity.getTitle());

        //学生学习进度
        Integer studentProgress = 0;
        // A null map makes get throw, which is caught here; a missing key returns null, which is
        // handled below. In both cases the progress shown is 0.
        try
        {
            studentProgress = progressMap.get(position);
        } catch (Exception e)
        {
            studentProgress = 0;
        }
        if (studentProgress == null)
            studentProgress = 0;
        // The same value fills the formatted text and the bar.
        holder.tv_studentProgress.setText(context.getString(2131231175, studentProgress));
        holder.pb_student.setProgress(studentProgress);

        //老师授课进度
        if (entity.getTotalCount().intValue() == 0)
        {
            // A zero total would divide by zero below, so both the text and the bar show 0.
            holder.tv_teacherProgress.setText(context.getString(2131231267, 0));
            holder.pb_teacher.setProgress(0);
        } else
        {
            // Integer division truncates: with 7 of 9 lessons taught, 700 / 9 gives 77.
            int present = entity.getTaughtCount().intValue() * 100 / entity.getTotalCount().intValue();
            holder.tv_teacherProgress.setText(context.getString(2131231267, present));
            holder.pb_teacher.setProgress(present);
        }
    }

    public int getBackgroundResId(int position)
    {
        // Example: row 23 gives 23 % 10 = 3, the fourth drawable.
        int index = position % backgroundResIds.length;
        return backgroundResIds[index];
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the companion binding
     * class.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.ll_background_course)
        protected View background;
        @BindView(R.id.tv_course_course)
        protected TextView tv_title;
        @BindView(R.id.tv_student_progress_course)
        protected TextView tv_studentProgress;
        @BindView(R.id.tv_teacher_progress_course)
        protected TextView tv_teacherProgress;
        @BindView(R.id.pb_student_course)
        protected ProgressBar pb_student;
        @BindView(R.id.pb_teacher_course)
        protected ProgressBar pb_teacher;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the index of the tapped row.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int index);
    }

    public void setProgressMap(Map<Integer,Integer> progressMap)
    {
        // notifyDataSetChanged rebinds every row, so the new progress values show at once.
        this.progressMap = progressMap;
        notifyDataSetChanged();
    }
}
