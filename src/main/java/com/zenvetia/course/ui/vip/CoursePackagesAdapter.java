/*
 * Shows course packages in a RecyclerView, one row per entity in the list passed to the
 * constructor. Each row gets a title, student and teacher completion percentages with matching
 * progress bars, an attendance line, and a background picked from a fixed cycle by position.
 * onBindViewHolder fills the row through updateView, sets the background through
 * getResIdByPosition and forwards taps to the listener. The listener receives only a position, so
 * the caller maps it back into its own list.
 */
package com.zenvetia.course.ui.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class CoursePackagesAdapter extends RecyclerView.Adapter<CoursePackagesAdapter.ViewHolder> {

    /**
     * Ten backgrounds, reused in order by getResIdByPosition as rows go past the tenth.
     */
    private int[] mBackgrounds = {R.drawable.package_bg_01, R.drawable.package_bg_02, R.drawable.package_bg_03,
            R.drawable.package_bg_04, R.drawable.package_bg_05, R.drawable.package_bg_06,
            R.drawable.package_bg_07, R.drawable.package_bg_08, R.drawable.package_bg_09,
            R.drawable.package_bg_10};
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows and no binding happens.
     */
    private List<CoursePackageEntity> mDatas;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public CoursePackagesAdapter(Context context, OnItemClickListener onItemClickListener, List<CoursePackageEntity> datas) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_packagelist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        updateView(holder, position);
        holder.background.setBackgroundResource(getResIdByPosition(position));
        // 添加点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the position captured at
                // bind time, which can be stale after items move; RecyclerView reports NO_POSITION
                // (-1) for a row being removed.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 更新视图
     * @param holder 视图持有者
     * @param position 数据源中的位置
     */
    private void updateView(ViewHolder holder, int position) {
        // Both percentages use integer division and truncate, e.g. 7 finished of 30 gives 700 / 30
        // = 23; a total of 0 shows 0% instead of dividing.
        CoursePackageEntity packageEntity = mDatas.get(position);
        holder.tv_title.setText(packageEntity.getPackageName());
        int student = 0;
        if (packageEntity.getTotalCount() == 0) { // 防止分母为0
            holder.tv_studentProgress.setText(mContext.getString(R.string.student_progress, student));
            holder.pb_student.setProgress(student);
        } else {
            // Multiplies before dividing so fractions are not lost: 1 of 3 gives 100 / 3 = 33,
            // whereas 1 / 3 * 100 would give 0.
            student = packageEntity.getStuFinishedCount() * 100 / packageEntity.getTotalCount();
            holder.tv_studentProgress.setText(mContext.getString(R.string.student_progress, student));
            holder.pb_student.setProgress(student);
        }
        int teacher = 0;
        if (packageEntity.getTotalCount() == 0) { // 防止分母为0
            holder.tv_teacherProgress.setText(mContext.getString(R.string.teacher_progress, teacher));
            holder.pb_teacher.setProgress(teacher);
        } else {
            // Same calculation as the student figure, using the teacher's finished count over the
            // same total.
            teacher = packageEntity.getTeafinishedCount() * 100 / packageEntity.getTotalCount();
            holder.tv_teacherProgress.setText(mContext.getString(R.string.teacher_progress, teacher));
            holder.pb_teacher.setProgress(teacher);
        }

        // 出勤情况：出勤2节课/共25节课（上课数量/课程总数）
        holder.tv_present.setText("出勤情况：已出勤" + packageEntity.getStuFinishedCount() + "节课/共"
                + packageEntity.getTotalCount() + "节课");

    }

    /**
     * 获取当前背景对应的资源ID
     * @param position 数据源中的位置
     * @return 资源ID
     */
    public int getResIdByPosition(int position) {
        // The remainder maps any position onto the ten backgrounds, e.g. position 12 gives index 2
        // (package_bg_03); positions 0, 10, 20 and any non-positive remainder use the first
        // background.
        position = (position % mBackgrounds.length);
        return position > 0 ? mBackgrounds[position] : mBackgrounds[0];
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
        @BindView(R.id.course_packagelist_item_tv_present)
        protected TextView tv_present;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields by looking up their ids in itemView; a row layout without
            // one of them throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
