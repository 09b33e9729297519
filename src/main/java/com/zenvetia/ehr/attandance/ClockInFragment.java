/*
 * Inflates the clock-in screen with a plain clock-in view, a face clock-in button and a tip label,
 * and wires both controls to click handlers. setFaceClockIn chooses which of the two controls is
 * visible and swaps the tip text to match.
 */
package com.zenvetia.ehr.attandance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.ehr.view.ClockingView;

public class ClockInFragment extends Fragment {

    private ClockingView mClockInView;
    private TextView mClickClockTv;
    private ImageView mSmileClockInBtn;

    /**
     * Holds the last value passed to setFaceClockIn; it is read only inside that method.
     */
    private boolean canSmileClock;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.clock_in_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mClockInView = (ClockingView) view.findViewById(R.id.m_click_clock_btn);
        mSmileClockInBtn = (ImageView) view.findViewById(R.id.smile_clock_btn);
        mClickClockTv = (TextView) view.findViewById(R.id.m_click_clock_tv);
        mClockInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClockInClicked();
            }
        });
        mSmileClockInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFaceClockInClicked();
            }
        });
    }

    /**
     * Uses the views found in onViewCreated, so it must be called after the view exists, or the
     * fields are still null. Passing true shows only the face button; false shows only the plain
     * view.
     */
    public void setFaceClockIn(boolean isAvailable) {
        this.canSmileClock = isAvailable;
        mClockInView.setVisibility(this.canSmileClock ? View.GONE : View.VISIBLE);
        mSmileClockInBtn.setVisibility(this.canSmileClock ? View.VISIBLE : View.GONE);

        if (this.canSmileClock) {
            mClickClockTv.setText(getText(R.string.smile_clock_in_tips));
        } else {
            mClickClockTv.setText(getText(R.string.clock_in_tips));
        }
    }

    private void onFaceClockInClicked() {

    }

    private void onClockInClicked() {

    }

}
