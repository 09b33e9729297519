/*
 * Supplies the rows of a list of daily attendance records for one month. Each row shows the date
 * and weekday, the check-in/check-out range, the worked time and a dot image picked by that time.
 * getView reuses recycled row views through a ViewHolder kept as the view's tag, and bindData
 * fills it from the record at that position. The adapter keeps the list it was given and refills
 * it in place through setClockRecordList.
 */
package com.zenvetia.staffapp.ui.attendance.monthclock;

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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.attendance.AttendanceDetailsForApp;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.List;

/**
 * 说明:    考勤记录月份item，考勤纪录adapter
 */
public class MonthClockAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AttendanceDetailsForApp> mClockRecordList;

    public MonthClockAdapter(Context context, List<AttendanceDetailsForApp> clockRecordList) {
        this.mContext = context;
        this.mClockRecordList = clockRecordList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the new records into the held list instead of swapping references. The argument must
     * be a different list from the held one, because clear runs first. A null or empty argument
     * leaves the list empty before the redraw.
     */
    public void setClockRecordList(List<AttendanceDetailsForApp> clockRecordList) {
        this.mClockRecordList.clear();
        if (!CollectionUtils.isEmpty(clockRecordList)) {
            this.mClockRecordList.addAll(clockRecordList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClockRecordList != null ? mClockRecordList.size() : 0;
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
        // A null view means no recycled row is available, so one is inflated and its holder is set
        // as the tag. Otherwise the tag stored here earlier is read back, which is why every row
        // view has to be created in this branch.
        if (view == null) {
            view = mInflater.inflate(2130968956, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bindData(getItem(i), i);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.top_text_tv)
        TextView mTopTv;

        @BindView(R.id.dot_imageview)
        ImageView mPointIv;

        @BindView(R.id.date_tv)
        TextView mDateTv;

        @BindView(R.id.worktime_tv)
        TextView mWorkTimeTv;

        @BindView(R.id.time_range_tv)
        TextView mTimeRangeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(AttendanceDetailsForApp attendanceInfo, int position) {

            // Only the first row shows the top text; GONE must still be set because a recycled
            // view may have been the first row before.
            if (position == 0) {
                mTopTv.setVisibility(View.VISIBLE);
            } else {
                mTopTv.setVisibility(View.GONE);
            }
            mDateTv.setText(attendanceInfo.getCheckday() + "  " + attendanceInfo.getWeek());
            mTimeRangeTv.setVisibility(View.VISIBLE);
            // When both times are empty the range is cleared. When one side is missing it stays
            // blank inside the brackets: a checkout alone gives "( ~", the checkout time, then
            // ")".
            if (TextUtils.isEmpty(attendanceInfo.getCheckin()) && TextUtils.isEmpty(attendanceInfo.getCheckout())) {
                mTimeRangeTv.setText("");
            } else if (TextUtils.isEmpty(attendanceInfo.getCheckin())) {
                mTimeRangeTv.setText("( ~" + TimeUtil.toHourMinute(attendanceInfo.getCheckout()) + ")");
            } else if (TextUtils.isEmpty(attendanceInfo.getCheckout())) {
                mTimeRangeTv.setText("(" + TimeUtil.toHourMinute(attendanceInfo.getCheckin()) + "~ )");
            } else {
                mTimeRangeTv.setText("(" + TimeUtil.toHourMinute(attendanceInfo.getCheckin()) + "~" + TimeUtil.toHourMinute(attendanceInfo.getCheckout()) + ")");
            }
            int attMinutes = attendanceInfo.getWorkMinutes();
            mWorkTimeTv.setText("工作时长 " + TimeUtil.formatDuration(attMinutes));

            // Thresholds are in minutes: 541 or more picks the first image and 1 to 540 (540 being
            // exactly nine hours) the second. Zero or less picks the third and replaces the
            // duration text with a dash.
            if (attMinutes > 60 * 9) { //超过9小时
                mPointIv.setImageResource(2130838101);
            } else if (attMinutes > 0) {
                mPointIv.setImageResource(2130838099);
            } else {//空点
                mPointIv.setImageResource(2130838100);
                mWorkTimeTv.setText("-");
            }
        }
    }
}
