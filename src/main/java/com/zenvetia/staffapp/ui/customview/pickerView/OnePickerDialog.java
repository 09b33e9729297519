/*
 * Bottom dialog with one non-cyclic wheel over an adapter supplied by the caller, starting at
 * selectedIndex. The listener gets the adapter and the chosen index either from the done button or
 * from a tap on the current item, and the dialog then closes. Cancel closes it without a callback.
 */
package com.zenvetia.staffapp.ui.customview.pickerView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.pickerViewWheel.OnWheelClickedListener;
import com.zenvetia.staffapp.ui.customview.pickerViewWheel.WheelView;
import com.zenvetia.staffapp.ui.customview.pickerViewWheelAdapter.AbstractWheelTextAdapter;

public class OnePickerDialog  extends Dialog {

    private Activity activity;


    public OnePickerDialog(Activity activity, final AbstractWheelTextAdapter adapter, final int selectedIndex, final onSelectListener listener) {
        super(activity);
        this.activity = activity;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        getWindow().setWindowAnimations(R.style.bottom_menu_animation);   //添加动画

        View layout = getLayoutInflater().inflate(R.layout.one_picker_dialog, null);
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        // Content spans the display width, so the dialog fills the bottom edge.
        super.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        final WheelView wheel = (WheelView) layout.findViewById(R.id.one_wheel);

        //添加adapter
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(false);
        wheel.setVisibleItems(5);

        findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView view, int itemIndex) {
                // A tap on another item only scrolls there over 500 ms. A further tap, once it is
                // the current item, picks it.
                if (itemIndex != wheel.getCurrentItem()) {
                    wheel.scrollToItem(itemIndex, true, 500);
                } else {
                    if (listener != null) {
                        listener.onSelected(adapter, itemIndex);
                    }
                    dismiss();
                }
            }
        });

        findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This local shadows the constructor parameter, so the reported index is the
                // wheel's current position, not the starting one.
                int selectedIndex = wheel.getCurrentItem();
                // An empty adapter skips the callback but still dismisses the dialog.
                if (listener != null && adapter.getItemsCount() > 0) {
                    listener.onSelected(adapter, selectedIndex);
                }
                dismiss();
            }
        });

        // The starting position is applied after the adapter and listeners are attached.
        wheel.setCurrentItem(selectedIndex);
    }

    public interface onSelectListener {
        void onSelected(AbstractWheelTextAdapter adapter, int selectedIndex);
    }

}
