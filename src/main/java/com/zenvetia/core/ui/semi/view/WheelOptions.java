/*
 * Builds up to three WheelViews side by side in a given ViewGroup and fills them from lists. In
 * linked mode, setPicker keeps the nested lists and installs listeners: a scroll on wheel 1
 * refills wheels 2 and 3, and a scroll on wheel 2 refills wheel 3. Wheels set from code fire no
 * listener, so setPicker and setCurrentItems call the refills themselves. setNPicker drops the
 * nested lists and listeners so each wheel stands alone.
 */
package com.zenvetia.core.ui.semi.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetia.core.ui.semi.lib.WheelView;
import com.zenvetia.core.ui.semi.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Up to three wheels inside view. Linked wheels (setPicker) show the children of the choice on
 * their left; unlinked ones (setNPicker) are independent lists.
 */
public class WheelOptions<T> {

    protected final View view;
    protected final boolean linkage;
    protected final WheelView wv_option1;
    protected final WheelView wv_option2;
    protected final WheelView wv_option3;

    protected List<T> mOptions1Items;
    protected List<List<T>> mOptions2Items;
    protected List<List<List<T>>> mOptions3Items;

    /**
     * @param view    a ViewGroup the wheels are put in; what it held before is removed
     * @param linkage whether the wheels are linked (a choice refills the wheels to its right)
     */
    public WheelOptions(View view, boolean linkage) {
        this.view = view;
        this.linkage = linkage;
        // The view must be a ViewGroup; any other view fails this cast.
        ViewGroup group = (ViewGroup) view;
        group.removeAllViews();
        if (group instanceof LinearLayout) {
            ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
        }
        // The order of adding sets the order on screen, left to right.
        wv_option1 = addWheel(group);
        wv_option2 = addWheel(group);
        wv_option3 = addWheel(group);
    }

    private WheelView addWheel(ViewGroup group) {
        WheelView wheel = new WheelView(group.getContext());
        wheel.setVisibility(View.GONE);
        if (group instanceof LinearLayout) {
            // Width 0 with weight 1 gives each visible wheel an equal share of the row.
            group.addView(wheel, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            group.addView(wheel);
        }
        return wheel;
    }

    public View getView() {
        return view;
    }

    /**
     * Linked lists: options2.get(i) belongs to options1.get(i), options3.get(i).get(j) to
     * options2.get(i).get(j). Null leaves a wheel out.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1Items = options1;
        mOptions2Items = options2;
        mOptions3Items = options3;
        show(wv_option1, options1);
        // Wheels 2 and 3 are only made visible here; refillSecond gives them their items.
        wv_option2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        if (linkage) {
            wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refillSecond(index, 0);
                }
            });
            wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refillThird(wv_option1.getCurrentItem(), index, 0);
                }
            });
        }
        // Runs in both modes and shows the children of item 0. Without this call, wheels 2 and 3
        // would stay empty until a scroll.
        refillSecond(0, 0);
    }

    /**
     * Independent lists; null leaves a wheel out.
     */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        // With both nested lists null, setCurrentItems uses its plain branches and the refills do
        // nothing.
        mOptions2Items = null;
        mOptions3Items = null;
        wv_option1.setOnItemSelectedListener(null);
        wv_option2.setOnItemSelectedListener(null);
        show(wv_option1, options1);
        show(wv_option2, options2);
        show(wv_option3, options3);
    }

    private void show(WheelView wheel, List<T> items) {
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setItems(items);
    }

    private void refillSecond(int option1, int option2) {
        if (mOptions2Items == null) {
            return;
        }
        // An index past the end passes null, which shows a single blank entry.
        wv_option2.setItems(option1 < mOptions2Items.size() ? mOptions2Items.get(option1) : null);
        wv_option2.setCurrentItem(option2);
        // Wheel 3 always restarts at its first item whenever wheel 2 is refilled.
        refillThird(option1, option2, 0);
    }

    private void refillThird(int option1, int option2, int option3) {
        if (mOptions3Items == null) {
            return;
        }
        List<List<T>> second = option1 < mOptions3Items.size() ? mOptions3Items.get(option1) : null;
        // With option1 1 and option2 2, wheel 3 shows mOptions3Items.get(1).get(2). Any missing
        // level gives a blank entry.
        wv_option3.setItems(second != null && option2 < second.size() ? second.get(option2) : null);
        wv_option3.setCurrentItem(option3);
    }

    /**
     * Sets wheel 1 first, then reads it back so the refills use the clamped index.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        if (mOptions2Items != null) {
            // Refills wheel 2 with the children of the clamped wheel-1 item, then selects option2
            // within that list.
            refillSecond(wv_option1.getCurrentItem(), option2);
        } else {
            wv_option2.setCurrentItem(option2);
        }
        if (mOptions3Items != null) {
            // Runs again after refillSecond so that option3, rather than 0, ends up selected.
            refillThird(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), option3);
        } else {
            wv_option3.setCurrentItem(option3);
        }
    }

    /**
     * The chosen index of each wheel.
     */
    public int[] getCurrentItems() {
        // A hidden or blank wheel reports 0.
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(),
                wv_option3.getCurrentItem()};
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    public void setTextXOffset(int xOffset1, int xOffset2, int xOffset3) {
        wv_option1.setTextXOffset(xOffset1);
        wv_option2.setTextXOffset(xOffset2);
        wv_option3.setTextXOffset(xOffset3);
    }
}
