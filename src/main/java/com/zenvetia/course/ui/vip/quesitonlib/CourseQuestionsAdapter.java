/*
 * Builds the package cards in the question-bank list: title, the user's progress, a second
 * progress computed from the package's own counts, and a background picked by position. The
 * package list and the progress map are the activity's own instances, so the activity refills them
 * and then asks for a redraw. Taps are reported to the listener with the row's current position.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.course.R;

import java.util.List;

/**
 * Each bind rereads the list and the progress map, so a redraw reflects whatever the activity has
 * stored since.
 */
public class CourseQuestionsAdapter extends RecyclerView.Adapter<CourseQuestionsAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<CoursePackageEntity> mDatas;
    private int[] mBackgrounds;
    private SparseIntArray mProgressList;

    public CourseQuestionsAdapter(Context context, OnItemClickListener itemClickListener, List<CoursePackageEntity> data, SparseIntArray progressList) {
        // Ten backgrounds are cycled by position through getResIdByPosition.
        mBackgrounds = new int[] {
                R.drawable.package_bg_01,
                R.drawable.package_bg_02,
                R.drawable.package_bg_03,
                R.drawable.package_bg_04,
                R.drawable.package_bg_05,
                R.drawable.package_bg_06,
                R.drawable.package_bg_07,
                R.drawable.package_bg_08,
                R.drawable.package_bg_09,
                R.drawable.package_bg_10
        };
        mContext = context;
        mOnItemClickListener = itemClickListener;
        mDatas = data;
        mProgressList = progressList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_packagelist_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        updateView(holder, position);
        // The background is set on every bind, because a recycled row may still carry the
        // background of its earlier position.
        holder.background.setBackgroundResource(getResIdByPosition(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so a row
                // that has moved reports where it is now.
                int position = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private void updateView(ViewHolder holder, int position) {
        CoursePackageEntity item = mDatas.get(position);
        holder.tv_title.setText(item.getPackageName());
        Integer studentProgress;

        // SparseIntArray.get returns 0 for a missing key, so a package whose progress answer has
        // not come back yet shows 0.
        try {
            studentProgress = mProgressList.get(position);
        } catch (Exception e){
            studentProgress = 0;
        }

        if (studentProgress == null){
            studentProgress = 0;
        }
        // The percentage is passed as the format argument of the string resource and is also used
        // as the bar's progress value.
        holder.tv_studentProgress.setText(mContext.getString(R.string.questionlib_progress, studentProgress));
        holder.pb_student.setProgress(studentProgress);

        // 防止 totalCount 为 0 的情况 做除法的时候会引发异常，造成闪退
        if (item.getTotalCount() == 0){
            holder.tv_teacherProgress.setText(mContext.getString(R.string.teacher_progress, 0));
            holder.pb_teacher.setProgress(0);
        } else {
            // Same truncating division as in the activity: 5 of 12 gives 500 / 12 = 41.
            int teacherProgress = (item.getTeafinishedCount() * 100 / item.getTotalCount());
            holder.tv_teacherProgress.setText(mContext.getString(R.string.teacher_progress, teacherProgress));
            holder.pb_teacher.setProgress(teacherProgress);
        }
    }

    /**
     * The remainder wraps the index around the array, e.g. position 12 gives 12 % 10 = 2, the
     * third background.
     */
    public int getResIdByPosition(int position) {
        int resIndex = position % mBackgrounds.length;
        return mBackgrounds[resIndex];
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_packagelist_item_bg)
        protected View background;

        @BindView(R.id.course_packagelist_item_tv_title)
        protected TextView tv_title;

        @BindView(R.id.course_packagelist_item_tv_studentProgress)
        protected TextView tv_studentProgress;

        @BindView(R.id.course_packagelist_item_tv_teacherProgress)
        protected TextView tv_teacherProgress;

        @BindView(R.id.course_packagelist_item_pb_studentProgress)
        protected ProgressBar pb_student;

        @BindView(R.id.course_packagelist_item_pb_teacherProgress)
        protected ProgressBar pb_teacher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Redraws every row, since any single progress answer can arrive at any time.
     */
    public void updateProgress(SparseIntArray progressList) {
        mProgressList = progressList;
        notifyDataSetChanged();
    }

    /**
     * Implemented by CourseQuestionsActivity, which opens the tapped package.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
