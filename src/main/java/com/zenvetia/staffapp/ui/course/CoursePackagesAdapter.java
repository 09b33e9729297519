/*
 * Turns the shared list of CoursePackageEntity objects into cards. Each card shows the package
 * name, student and teacher progress as percentages, and an attendance line. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which forward to createItemViewHolder and bindItemView.
 * Binding fills the text, picks a background by position and installs a click listener that
 * reports an index to the OnItemClickListener. The list is held by reference, so in-place updates
 * made by the owning activity are what the adapter displays.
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

public class CoursePackagesAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener itemClickListener;
    private List<CoursePackageEntity> entities;
    /**
     * Ten backgrounds, cycled by getBackgroundRes; changing the array length changes which card
     * gets which image.
     */
    private int[] iconResIds = {R.drawable.icon_0 , R.drawable.icon_1, R.drawable.icon_2,
            R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6,
            R.drawable.icon_7, R.drawable.icon_8, R.drawable.icon_9};

    public CoursePackagesAdapter(Context context, OnItemClickListener onItemClickListener, List<CoursePackageEntity> entities) {
        this.context = context;
        this.itemClickListener = onItemClickListener;
        this.entities = entities;
    }

    public interface OnItemClickListener {
        void onItemClick2(int index);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
        ViewHolder anim = new ViewHolder(view);
        return anim;
    }

    public void bindItemView(final ViewHolder holder, int position) {
        bindItemData(holder, position);

        holder.background.setBackgroundResource(getBackgroundRes(position));

        // Holders are recycled, so each bind replaces the previous listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick2(holder.e());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return entities == null ? 0 : entities.size();
    }

    private void bindItemData(ViewHolder holder, int position) {
        CoursePackageEntity entity = entities.get(position);
        holder.tv_title.setText(entity.getPackageName());
        // A package with zero lessons shows 0% instead of dividing by zero.
        if (entity.getTotalLessons() == 0) {                      /* 如果课程节数为0的话，进度特殊显示 */
            holder.tv_studentProgress.setText(context.getString(R.string.progress, 0));
            holder.pb_student.setProgress(0);
        } else {
            // Integer division rounds down, so 7 attended of 30 gives 700 / 30 = 23.
            int studentPercent = entity.getAttendedLessons() * 100 / entity.getTotalLessons();
            holder.tv_studentProgress.setText(context.getString(R.string.progress, studentPercent));
            holder.pb_student.setProgress(studentPercent);
        }
        if (entity.getTotalLessons() == 0) {                      /* 如果课程节数为0的话，进度特殊显示 */
            holder.tv_teacherProgress.setText(context.getString(R.string.progress2, 0));
            holder.pb_teacher.setProgress(0);
        } else {
            // Same rule for taught lessons, so 29 of 30 gives 96.
            int teacherPercent = entity.getTaughtLessons() * 100 / entity.getTotalLessons();
            holder.tv_teacherProgress.setText(context.getString(R.string.progress2, teacherPercent));
            holder.pb_teacher.setProgress(teacherPercent);
        }
        // Shows raw counts, so this line still reads correctly when the total is zero.
        holder.tv_present.setText("出勤情况：" + "已出勤" + entity.getAttendedLessons() + "节课/共" + entity.getTotalLessons() + "节课");
    }



    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.background)
        protected View background;
        @BindView(R.id.tv_title)
        protected TextView tv_title;
        @BindView(R.id.tv_studentProgress)
        protected TextView tv_studentProgress;
        @BindView(R.id.tv_teacherProgress)
        protected TextView tv_teacherProgress;
        @BindView(R.id.pb_student)
        protected ProgressBar pb_student;
        @BindView(R.id.pb_teacher)
        protected ProgressBar pb_teacher;
        @BindView(R.id.tv_present)
        protected TextView tv_present;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    public int getBackgroundRes(int index) {
        // Wraps every ten positions, so index 13 gives 3 and icon_3. A negative index leaves a
        // remainder of 0 or less and falls back to icon_0.
        int tmp = index % iconResIds.length;
        return tmp > 0 ? iconResIds[tmp] : iconResIds[0];
    }
}
