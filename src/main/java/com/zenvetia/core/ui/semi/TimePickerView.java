/*
 * Builds six wheels for year, month, day, hour, minute and second in the content layout, hides
 * those the time type turns off, and keeps every wheel limited to values inside the start–end
 * range. Each wheel holds only an index. mFirstValues holds the value at index 0, so value() turns
 * an index into a value, and bounds() works out each wheel's allowed range from the values to its
 * left. Picking on a wheel refills the wheels to its right. getTime() reads all six values back
 * into a Date, hidden wheels included. The Builder carries the listeners, range, start time,
 * visible fields and text offsets.
 */
package com.zenvetia.core.ui.semi;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.semi.lib.WheelView;
import com.zenvetia.core.ui.semi.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A bottom panel with date and time wheels (year, month, day, hour, minute, second; the time
 * type picks which show) within a range. The right button hands the chosen time to the
 * OnTimeSelectListener. A custom layout shows above the wheels; its tv_time_null view answers
 * "no date" to the OnTimeCustomSelectListener.
 */
public class TimePickerView extends ContentView {

    /**
     * Unit label per wheel, in wheel order. FIELDS maps the same index to its Calendar field, so
     * index 1 is the 0-based Calendar.MONTH, which fieldValue and setTime shift by one.
     */
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /**
     * Indexed 0 to 5 in the same order as FIELDS; hidden wheels stay in the array and keep a
     * value.
     */
    private WheelView[] mWheels;
    /**
     * The value shown at index 0 of each wheel.
     */
    private int[] mFirstValues;
    /**
     * Inclusive range copied in onContentCreated; bounds() clamps each wheel against its fields.
     */
    private Calendar mStart;
    private Calendar mEnd;
    private OnTimeSelectListener mOnTimeSelectListener;

    public TimePickerView(Builder builder) {
        super(builder);
        mOnTimeSelectListener = builder.timeSelectListener;
        if (builder.customSelectListener != null) {
            final OnTimeCustomSelectListener listener = builder.customSelectListener;
            // The "no date" view is looked up in the panel; if the layout has no tv_time_null, the
            // custom listener is never called.
            View none = mPanel.findViewById(R.id.tv_time_null);
            if (none != null) {
                none.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports no date and closes the panel without calling the time listener.
                        listener.onNullSelect();
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onContentCreated(Context context) {
        Builder b = (Builder) builder();
        // Clones, so later changes to the builder's calendars don't move the range; without a
        // range it spans 1900-01-01 00:00:00 to 2100-12-31 23:59:59.
        mStart = b.startDate != null ? (Calendar) b.startDate.clone() : yearStart(1900);
        mEnd = b.endDate != null ? (Calendar) b.endDate.clone() : yearEnd(2100);
        // By default only year, month and day show.
        boolean[] type = b.timeType != null ? b.timeType
                : new boolean[]{true, true, true, false, false, false};

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.addView(wheels, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mWheels = new WheelView[6];
        mFirstValues = new int[6];
        for (int i = 0; i < 6; i++) {
            final int index = i;
            WheelView wheel = new WheelView(context);
            wheel.setLabel(LABELS[i]);
            // Offsets are optional per wheel; a shorter array leaves the remaining wheels
            // unshifted.
            if (b.xOffsets != null && b.xOffsets.length > i) {
                wheel.setTextXOffset(b.xOffsets[i]);
            }
            // A type array shorter than six hides the wheels it doesn't cover.
            wheel.setVisibility(type.length > i && type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    refill(index + 1);
                }
            });
            // Zero width with weight 1 splits the row evenly among the visible wheels, since GONE
            // wheels take no space.
            wheels.addView(wheel, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        // The start time defaults to now and is clamped into the range; for example, 1850 with the
        // default range becomes 1900-01-01 00:00:00.
        Calendar selected = b.selectDate != null ? (Calendar) b.selectDate.clone()
                : Calendar.getInstance();
        if (selected.before(mStart)) {
            selected = (Calendar) mStart.clone();
        } else if (selected.after(mEnd)) {
            selected = (Calendar) mEnd.clone();
        }
        setTime(selected);
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    /**
     * Turns the 0-based month into 1 to 12, fills wheel 0, then sets the wheels left to right,
     * refilling those after each one. The order matters because a wheel's range, and so the index
     * of a value, depends on the wheels before it. Example: for 2024-02-10 with a range starting
     * 2024-02-05, the day wheel's range is 5 to 29 once year and month are set, so 10 lands at
     * index 5.
     */
    private void setTime(Calendar time) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = time.get(FIELDS[i]);
        }
        values[1] += 1;
        refill(0);
        for (int i = 0; i < 6; i++) {
            mWheels[i].setCurrentItem(values[i] - mFirstValues[i]);
            refill(i + 1);
        }
    }

    /**
     * Refills the wheels from index on, so each offers only values within the range given the
     * choices on its left.
     */
    private void refill(int from) {
        for (int i = from; i < 6; i++) {
            int[] bounds = bounds(i);
            List<Integer> items = new ArrayList<>();
            for (int v = bounds[0]; v <= bounds[1]; v++) {
                items.add(v);
            }
            // Keeps the shown value where it can: the old first value plus the current index gives
            // the value, and the new index is that value minus the new low, floored at 0. Example:
            // day 15 on a wheel starting at 1 is index 14; if the range now starts at 10, it
            // becomes index 5.
            int value = i < from || mFirstValues == null ? 0
                    : mFirstValues[i] + mWheels[i].getCurrentItem();
            // The new first value and index are both in place before the next iteration, whose
            // bounds() reads this wheel through value().
            mFirstValues[i] = bounds[0];
            mWheels[i].setItems(items);
            mWheels[i].setCurrentItem(Math.max(0, value - bounds[0]));
        }
    }

    /**
     * The lowest and highest value wheel i may show, given the values chosen on its left.
     */
    private int[] bounds(int i) {
        // atStart stays true only while every wheel to the left equals the start's field, and only
        // then does the start limit this wheel; atEnd works the same way for the end. Example:
        // with start 2020-03-15, choosing 2020 and March makes the day wheel start at 15, but
        // choosing April makes it start at 1.
        boolean atStart = true;
        boolean atEnd = true;
        for (int j = 0; j < i; j++) {
            int value = value(j);
            atStart &= value == fieldValue(mStart, j);
            atEnd &= value == fieldValue(mEnd, j);
        }
        int low;
        int high;
        switch (i) {
            case 0:
                low = mStart.get(Calendar.YEAR);
                high = mEnd.get(Calendar.YEAR);
                break;
            case 1:
                low = 1;
                high = 12;
                break;
            case 2:
                // Days in the chosen month: year 2023, month 2 gives 28; year 2024 gives 29.
                Calendar c = Calendar.getInstance();
                c.set(value(0), value(1) - 1, 1);
                low = 1;
                high = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                low = 0;
                high = 23;
                break;
            // Minute and second both run 0 to 59.
            default:
                low = 0;
                high = 59;
                break;
        }
        if (atStart) {
            low = Math.max(low, fieldValue(mStart, i));
        }
        if (atEnd) {
            high = Math.min(high, fieldValue(mEnd, i));
        }
        // Keeps high at least low, so the wheel always has one item.
        return new int[]{low, Math.max(low, high)};
    }

    private int value(int i) {
        return mFirstValues[i] + mWheels[i].getCurrentItem();
    }

    private static int fieldValue(Calendar calendar, int i) {
        // Adds one for the month, so both sides of bounds()' comparison use 1 to 12.
        return calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /**
     * The time the wheels show.
     */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        // clear() starts from zeroed fields, so milliseconds are 0 and hidden wheels add the
        // values they last held.
        c.clear();
        c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        return c.getTime();
    }

    public void returnData() {
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.onTimeSelect(getTime(), mPanel);
        }
    }

    @Override
    protected void onRightClicked() {
        // A panel click listener takes over the right button; neither the time listener nor
        // dismissal runs then.
        if (mOnClickListener != null) {
            mOnClickListener.onRightClick(mPanel);
        } else {
            returnData();
            dismiss();
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }

    /**
     * Hears the custom layout's "no date" choice.
     */
    public interface OnTimeCustomSelectListener {
        void onNullSelect();
    }

    public static class Builder extends ContentView.Builder<Builder> {
        private final OnTimeSelectListener timeSelectListener;
        private OnTimeCustomSelectListener customSelectListener;
        private Calendar selectDate;
        private Calendar startDate;
        private Calendar endDate;
        private boolean[] timeType;
        private boolean centerLabel = true;
        private int[] xOffsets;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            timeSelectListener = listener;
            leftBtnStr = context.getString(R.string.cancel);
            rightBtnStr = context.getString(R.string.submit);
        }

        public Builder setSelectDate(Calendar date) {
            selectDate = date;
            return this;
        }

        /**
         * Both ends are inclusive; a null end falls back to the 1900 start or the 2100 end in
         * onContentCreated.
         */
        public Builder setRangDate(Calendar start, Calendar end) {
            startDate = start;
            endDate = end;
            return this;
        }

        /**
         * Which of year, month, day, hour, minute and second show.
         */
        public Builder setTimeType(boolean[] type) {
            timeType = type;
            return this;
        }

        /**
         * Whether the units show only beside the chosen value; this panel shows them on every
         * value.
         */
        public Builder setCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setTimeXOffset(int year, int month, int day, int hour, int minute,
                int second) {
            // In wheel order; each value moves that wheel's text sideways.
            xOffsets = new int[]{year, month, day, hour, minute, second};
            return this;
        }

        /**
         * A layout shown above the wheels, sharing the top bar.
         */
        public Builder setLayoutRes(int layoutRes, OnTimeCustomSelectListener listener) {
            setLayoutRes(layoutRes);
            setShareCommonLayout(true);
            customSelectListener = listener;
            return this;
        }

        @Override
        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
