package com.zenvetia.core.ui.semi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.semi.view.WheelOptions;

import java.util.List;

/**
 * A bottom panel with up to three option wheels. The right button hands the chosen indexes to
 * the OnOptionsSelectListener; the wheels sit in the view with id wheel_option, which a custom
 * layout may provide.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OptionsPickerView extends ContentView {

    private WheelOptions mWheelOptions;
    private OnOptionsSelectListener mOnOptionsSelectListener;
    private OnClickListener mPickerClickListener;
    private int[] mSelected = new int[3];
    private int[] mXOffsets;

    public OptionsPickerView(Builder builder) {
        super(builder);
        mOnOptionsSelectListener = builder.optionsSelectListener;
        mPickerClickListener = builder.pickerClickListener;
    }

    @Override
    protected void onContentCreated(Context context) {
        View container = mPanel.findViewById(R.id.wheel_option);
        if (!(container instanceof ViewGroup)) {
            LinearLayout wheels = new LinearLayout(context);
            wheels.setId(R.id.wheel_option);
            mContentLayout.addView(wheels, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container = wheels;
        }
        mWheelOptions = new WheelOptions(container, true);
    }

    public OptionsPickerView setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        mOnOptionsSelectListener = listener;
        return this;
    }

    /**
     * Replaces the wheels, e.g. with a subclass of WheelOptions; options set later go to it.
     */
    public OptionsPickerView setWheelOptions(WheelOptions wheelOptions) {
        mWheelOptions = wheelOptions;
        return this;
    }

    /**
     * Moves the three wheels sideways by these pixels.
     */
    public OptionsPickerView setOptionsXOffset(int xOffset1, int xOffset2, int xOffset3) {
        mXOffsets = new int[]{xOffset1, xOffset2, xOffset3};
        mWheelOptions.setTextXOffset(xOffset1, xOffset2, xOffset3);
        return this;
    }

    /**
     * The indexes chosen when the wheels show; may come before or after the options.
     */
    public OptionsPickerView setOptionsSelectedPosition(int option1) {
        return setOptionsSelectedPosition(option1, 0, 0);
    }

    public OptionsPickerView setOptionsSelectedPosition(int option1, int option2) {
        return setOptionsSelectedPosition(option1, option2, 0);
    }

    public OptionsPickerView setOptionsSelectedPosition(int option1, int option2, int option3) {
        mSelected = new int[]{option1, option2, option3};
        mWheelOptions.setCurrentItems(option1, option2, option3);
        return this;
    }

    public void setPicker(List options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List options1, List options2) {
        setPicker(options1, options2, null);
    }

    /**
     * Linked options: the choice on one wheel picks the list of the next.
     */
    public void setPicker(List options1, List options2, List options3) {
        mWheelOptions.setPicker(options1, options2, options3);
        applyState();
    }

    /**
     * A single list of options.
     */
    public OptionsPickerView setRelatedPicker(List options1) {
        setPicker(options1, null, null);
        return this;
    }

    /**
     * Independent lists, one per wheel; null leaves a wheel out.
     */
    public OptionsPickerView setNoRelatedPicker(List options1, List options2, List options3) {
        mWheelOptions.setNPicker(options1, options2, options3);
        applyState();
        return this;
    }

    private void applyState() {
        if (mXOffsets != null) {
            mWheelOptions.setTextXOffset(mXOffsets[0], mXOffsets[1], mXOffsets[2]);
        }
        mWheelOptions.setCurrentItems(mSelected[0], mSelected[1], mSelected[2]);
    }

    /**
     * Hands the chosen indexes to the listener; the panel stays open.
     */
    public void returnData() {
        if (mOnOptionsSelectListener != null) {
            int[] items = mWheelOptions.getCurrentItems();
            mOnOptionsSelectListener.onOptionsSelect(items[0], items[1], items[2], mPanel);
        }
    }

    @Override
    protected void onLeftClicked() {
        if (mPickerClickListener != null) {
            mPickerClickListener.onLeftClick(mPanel);
        } else {
            cancel(CANCEL_LEFT);
        }
    }

    @Override
    protected void onRightClicked() {
        if (mPickerClickListener != null) {
            mPickerClickListener.onRightClick(mPanel);
        } else {
            returnData();
            dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View view);
    }

    /**
     * Takes over the two top-bar buttons.
     */
    public interface OnClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    public static class Builder extends ContentView.Builder<Builder> {
        private OnOptionsSelectListener optionsSelectListener;
        private OnClickListener pickerClickListener;

        public Builder(Context context) {
            super(context);
            leftBtnStr = context.getString(R.string.cancel);
            rightBtnStr = context.getString(R.string.submit);
        }

        public Builder(Context context, OnOptionsSelectListener listener) {
            this(context);
            optionsSelectListener = listener;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            pickerClickListener = listener;
            return this;
        }

        @Override
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
