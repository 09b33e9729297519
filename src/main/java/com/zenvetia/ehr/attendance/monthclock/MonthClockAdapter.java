/*
 * Adapts one month's list of daily attendance records to list rows. The activity passes in a list,
 * and setClockRecordList later copies new records into that same list and notifies the list view.
 * getView recycles rows through a ViewHolder stored as the row's tag, and its bindData formats the
 * date, the check-in/check-out range, the worked time and a status dot.
 */
package com.zenvetia.ehr.attendance.monthclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.AttendanceDetailsForApp;

import java.util.List;

/**
 * 考勤记录月页面Adapter
 */

public class MonthClockAdapter extends BaseAdapter {
    private List<AttendanceDetailsForApp> mClockRecordList;
    private LayoutInflater mInflater;
    private Context mContext;

    public MonthClockAdapter(Context context, List<AttendanceDetailsForApp> clockRecordList) {
        mContext = context;
        mClockRecordList = clockRecordList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears before copying, so a null or empty argument leaves no rows. Only the argument's items
     * are kept, never the list object itself.
     */
    public void setClockRecordList(List<AttendanceDetailsForApp> clockRecordList) {
        mClockRecordList.clear();
        if (clockRecordList != null && !clockRecordList.isEmpty()) {
            mClockRecordList.addAll(clockRecordList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClockRecordList == null ? 0 : mClockRecordList.size();
    }

    @Override
    public AttendanceDetailsForApp getItem(int i) {
        return mClockRecordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so one is inflated and its holder is
        // stored as the tag. A recycled row reuses that tag and skips the view lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_month_clock_record_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bindData(getItem(i), i);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.m_item_top_tv)
        TextView mTopTv;
        @BindView(R.id.m_point_iv)
        ImageView mPointIv;
        @BindView(R.id.m_date_tv)
        TextView mDateTv;
        @BindView(R.id.m_work_time_tv)
        TextView mWorkTimeTv;
        @BindView(R.id.m_time_range_tv)
        TextView mTimeRangeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(AttendanceDetailsForApp item, int position) {
            // Only the first row shows the top label. The else branch is needed because a recycled
            // first row would otherwise keep the label visible at another position.
            if (position == 0) {
                mTopTv.setVisibility(View.VISIBLE);
            } else {
                mTopTv.setVisibility(View.GONE);
            }
            mDateTv.setText(item.getCheckday() + "  " + item.getWeek());
            mTimeRangeTv.setVisibility(View.VISIBLE);
            // There are four cases. Both times empty gives an empty range; only a checkout gives
            // "( ~" plus the checkout time; only a check-in gives the check-in time followed by "~
            // )"; both give "(in~out)".
            if (TextUtils.isEmpty(item.getCheckin()) && TextUtils.isEmpty(item.getCheckout())) {
                mTimeRangeTv.setText("");
            } else if (TextUtils.isEmpty(item.getCheckin())) {
                mTimeRangeTv.setText("( ~" + TimeUtil.getHourAndMin(item.getCheckout()) + ")");
            } else if (TextUtils.isEmpty(item.getCheckout())) {
                mTimeRangeTv.setText("(" + TimeUtil.getHourAndMin(item.getCheckin()) + "~ )");
            } else {
                mTimeRangeTv.setText("(" + TimeUtil.getHourAndMin(item.getCheckin()) + "~"
                        + TimeUtil.getHourAndMin(item.getCheckout()) + ")");
            }
            int minutes = item.getWorkMinutes();
            mWorkTimeTv.setText("工作时长 " + TimeUtil.getHourMinute(minutes));
            boolean earlyOrLate = item.isEarlyOrLate();
            // With 480 normal minutes: 500 worked and not early or late gives the normal dot; 470
            // worked, or 500 worked but late, gives the lacking-time dot; 0 worked gives the
            // no-time dot and replaces the duration with "-". If normal minutes is 0, a 0-minute
            // day that is not early or late still gets the normal dot.
            if (minutes >= item.getNormalAttendMinutes() && !earlyOrLate) {
                mPointIv.setImageResource(R.drawable.ic_clock_in_normal);
            } else if (minutes > 0) {
                mPointIv.setImageResource(R.drawable.ic_clock_in_lack_time);
            } else {
                mPointIv.setImageResource(R.drawable.ic_clock_in_no_time);
                mWorkTimeTv.setText("-");
            }
        }
    }
}
