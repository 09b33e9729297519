/*
 * Binds VideoPlayDataEntity2 rows to record_list_item views for the recent-watch list. A
 * ViewHolder is stored in each view's tag, so recycled rows skip the ButterKnife lookups. The
 * adapter reads the caller's list directly, so the owner's changes appear after
 * notifyDataSetChanged. Where the section headers go depends on the counts from setSectionCounts,
 * and whether checkboxes show depends on setSelectionMode. Both should be set before the refresh
 * that draws them.
 */
package com.zenvetia.course.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.course.entity.VideoPlayDataEntity2;
import com.zenvetia.core.util.Utils;

import java.util.List;

public class RecentWatchListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<VideoPlayDataEntity2> items;
    private int todayCount;
    private int weekCount;
    private boolean selectionMode;

    public RecentWatchListAdapter(Context context, List<VideoPlayDataEntity2> items) {
        this.context = context;
        // Keeps a reference to the caller's list, not a copy.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        @BindView(R.id.ll_time_group)
        LinearLayout llRecordTag;
        @BindView(R.id.tv_data_time)
        View circleBackground;
        @BindView(R.id.tv_time_tag)
        TextView tvRecordTag;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_subject_name)
        TextView tvSubjectName;
        @BindView(R.id.tv_watch_duration)
        TextView tvTime;
        @BindView(R.id.pb_course_player)
        ProgressBar pbProgress;
        @BindView(R.id.cb_chose)
        CheckBox cbDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and given a holder only when there is no recycled view to reuse.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.record_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Section headers: today first, then the previous week, then everything older
        if (todayCount != 0 && 0 == position) {
            holder.llRecordTag.setVisibility(View.VISIBLE);
            holder.circleBackground.setBackgroundResource(R.drawable.circle_yello);
            holder.tvRecordTag.setText("今日");
        } else if (weekCount != 0 && todayCount == position) {
            holder.llRecordTag.setVisibility(View.VISIBLE);
            holder.circleBackground.setBackgroundResource(R.drawable.circle_green);
            holder.tvRecordTag.setText("此前一周");
        } else if ((todayCount + weekCount) == position) {
            holder.llRecordTag.setVisibility(View.VISIBLE);
            holder.circleBackground.setBackgroundResource(R.drawable.circle_gray);
            holder.tvRecordTag.setText("更早");
        } else {
            // Recycled views may still show a header from an earlier row, so it must be hidden
            // explicitly here.
            holder.llRecordTag.setVisibility(View.GONE);
        }

        VideoPlayDataEntity2 entity = items.get(position);
        holder.tvCourseName.setText(entity.getCourseName());
        holder.tvSubjectName.setText(entity.getSubjectsName());
        long[] times = toMinutesAndSeconds(entity.getPlayPosition().intValue(), entity.getTotalTime().intValue());
        holder.tvTime.setText(context.getString(R.string.record_duration_time_text,
                times[0],
                times[1],
                times[2],
                times[3]));
        // The percentage is computed in double so the division is not truncated to 0 first;
        // position 30 of total 120 gives 25. A zero total gives infinity or NaN, which the int
        // cast turns into Integer.MAX_VALUE or 0.
        int progress = (int) (100.0 * entity.getPlayPosition().intValue() / entity.getTotalTime().intValue());
        holder.pbProgress.setProgress(progress);

        if (selectionMode) {
            holder.cbDelete.setVisibility(View.VISIBLE);
        } else {
            holder.cbDelete.setVisibility(View.GONE);
        }
        // Both states are set explicitly so a recycled checkbox never keeps a stale check.
        if (entity.isChecked()) {
            holder.cbDelete.setChecked(true);
        } else {
            holder.cbDelete.setChecked(false);
        }
        return convertView;
    }

    /**
     * Returns {played minutes, played seconds, total minutes, total seconds}.
     */
    private long[] toMinutesAndSeconds(long playPosition, long totalTime) {
        // Folds days and hours into the minute count, reading each array as days, hours, minutes
        // and seconds. For example, {1, 2, 3, 4} gives 1*1440 + 2*60 + 3 = 1563 minutes and 4
        // seconds.
        long[] mPlayPosition = Utils.toDayHourMinuteSecond(playPosition);
        long[] mTotalTime = Utils.toDayHourMinuteSecond(totalTime);
        return new long[]{mPlayPosition[0] * 24L * 60L + mPlayPosition[1] * 60L + mPlayPosition[2],
                mPlayPosition[3],
                mTotalTime[0] * 24L * 60L + mTotalTime[1] * 60L + mTotalTime[2],
                mTotalTime[3]};
    }

    public void setSectionCounts(int todayCount, int weekCount) {
        this.todayCount = todayCount;
        this.weekCount = weekCount;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
}
