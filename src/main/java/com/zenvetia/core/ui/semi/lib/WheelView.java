/*
 * Shows one wheel of text choices by wrapping a platform NumberPicker, centred inside a
 * FrameLayout. Items become strings with the current label appended, and the picker's index range
 * 0..n-1 maps straight to list positions. User scrolls reach the registered listener as that
 * index. Call setLabel before setItems, because the label is only applied while items are being
 * converted.
 */
package com.zenvetia.core.ui.semi.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.zenvetia.core.ui.semi.listener.OnItemSelectedListener;

import java.util.List;

/**
 * One scrolling wheel of choices, shown with the platform's NumberPicker.
 */
public class WheelView extends FrameLayout {

    private final NumberPicker mPicker;
    private String[] mValues = new String[0];
    private String mLabel;
    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        // Blocks focus on the picker's inner editable text, so a tap scrolls the wheel instead of
        // opening a keyboard.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wrapping is off by default; setCyclic turns it on.
        mPicker.setWrapSelectorWheel(false);
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    // Because the minimum value is always 0, newVal is the item's position in the
                    // list.
                    mListener.onItemSelected(newVal);
                }
            }
        });
        addView(mPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Shows the items' texts; the current item is kept where it still fits.
     */
    public void setItems(List<?> items) {
        // Read before the range changes, since setMaxValue can clamp the picker's value.
        int current = getCurrentItem();
        int size = items == null ? 0 : items.size();
        // Always at least one slot, because the picker needs max >= min; an empty or null list
        // shows one blank entry and count 1.
        String[] values = new String[Math.max(size, 1)];
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            // Item 2024 with label "年" becomes "2024年"; a null item shows only the label.
            values[i] = (item == null ? "" : String.valueOf(item)) + (mLabel == null ? "" : mLabel);
        }
        if (size == 0) {
            values[0] = "";
        }
        mValues = values;
        // Clears the old array first so the picker never checks a shorter old array against a
        // larger new range.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(values.length - 1);
        mPicker.setDisplayedValues(values);
        // With current 5 and a new list of 3 items, 5 is clamped to 2.
        mPicker.setValue(Math.min(current, values.length - 1));
    }

    public int getItemsCount() {
        // Returns 1 for an empty list, counting the blank slot.
        return mValues.length;
    }

    public void setCurrentItem(int index) {
        // Clamps into range: 9 with a maximum of 4 gives 4, and -2 gives 0. A value set from code
        // does not fire the change listener.
        mPicker.setValue(Math.max(0, Math.min(index, mPicker.getMaxValue())));
    }

    public int getCurrentItem() {
        return mPicker.getValue();
    }

    public void setCyclic(boolean cyclic) {
        mPicker.setWrapSelectorWheel(cyclic);
    }

    /**
     * A unit shown after every item, e.g. "年".
     */
    public void setLabel(String label) {
        // Only takes effect at the next setItems.
        mLabel = label;
    }

    /**
     * Moves the wheel sideways by offset pixels.
     */
    public void setTextXOffset(int offset) {
        // Translates the whole picker, not only its text.
        mPicker.setTranslationX(offset);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
