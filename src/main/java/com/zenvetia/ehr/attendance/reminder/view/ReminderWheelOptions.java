package com.zenvetia.ehr.attendance.reminder.view;

import android.text.TextUtils;
import android.view.View;

import com.zenvetia.core.ui.semi.listener.OnItemSelectedListener;
import com.zenvetia.core.ui.semi.view.WheelOptions;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹性上下班提醒的时间滚轮: the minute wheel follows the hour wheel. With "不提醒" chosen it shows
 * only "- - -"; the last hour of the on-work range allows only :00 and the last hour of the
 * off-work range :00 to :50; every other hour offers :00 to :59. The minute index therefore reads
 * straight from the list ReminderManager picks for that hour. Hours without a header row (the
 * regular time) are plain independent lists.
 */
public class ReminderWheelOptions extends WheelOptions<String> {

    private List<String> mHours;
    private String mMinuteHeader;
    private List<String> mValidMinutes;

    public ReminderWheelOptions(View view, boolean linkage) {
        super(view, linkage);
    }

    @Override
    public void setNPicker(List<String> options1, List<String> options2, List<String> options3) {
        super.setNPicker(options1, options2, options3);
        mHours = options1;
        mMinuteHeader = null;
        mValidMinutes = null;
        if (options1 == null || options2 == null || options2.isEmpty()
                || !ReminderUtil.INVALID_REMINDER.equals(options2.get(0))) {
            return;
        }
        mMinuteHeader = options2.get(0);
        mValidMinutes = new ArrayList<>(options2.subList(1, options2.size()));
        if (linkage) {
            wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillMinutes(index, 0);
                }
            });
        }
        fillMinutes(wv_option1.getCurrentItem(), 0);
    }

    @Override
    public void setCurrentItems(int option1, int option2, int option3) {
        if (mValidMinutes == null) {
            super.setCurrentItems(option1, option2, option3);
            return;
        }
        int hour = Math.max(0, option1);
        wv_option1.setCurrentItem(hour);
        fillMinutes(wv_option1.getCurrentItem(), Math.max(0, option2));
    }

    /**
     * Puts the minutes allowed for the hour at hourIndex on the minute wheel and selects minute.
     */
    private void fillMinutes(int hourIndex, int minute) {
        List<String> minutes;
        if (hourIndex <= 0 || mHours == null || hourIndex >= mHours.size()) {
            minutes = new ArrayList<>();
            minutes.add(mMinuteHeader);
        } else if (hourIndex == mHours.size() - 1) {
            minutes = new ArrayList<>();
            if (isOnWorkRange()) {
                minutes.add(mValidMinutes.get(0));
            } else {
                // :00 to :50
                minutes.addAll(mValidMinutes.subList(0, Math.min(51, mValidMinutes.size())));
            }
        } else {
            minutes = mValidMinutes;
        }
        wv_option2.setItems(minutes);
        wv_option2.setCurrentItem(Math.min(minute, minutes.size() - 1));
    }

    /**
     * The on-work hours end at the boundary hour; the off-work hours start there.
     */
    private boolean isOnWorkRange() {
        String last = mHours.get(mHours.size() - 1);
        return !TextUtils.isEmpty(last) && last.equals(String.valueOf(ReminderUtil.WORK_IN_LIMIT));
    }
}
