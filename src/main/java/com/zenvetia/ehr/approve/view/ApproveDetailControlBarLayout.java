/*
 * Inflates a bar with reject, back and agree buttons and reports each tap as an index to a single
 * listener: 0 for reject, 1 for back and 2 for agree. The listener is held in a field and can be
 * swapped at any time. A tap with no listener set is ignored.
 */
package com.zenvetia.ehr.approve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvetia.ehr.R;

public class ApproveDetailControlBarLayout extends LinearLayout {
    /**
     * This count must match the number of slots that addViews fills; a larger value would give
     * registerListener a null button.
     */
    private static final int TAB_COUNT = 3;
    private LayoutInflater mInflater;
    private View[] mButtons;
    private OnClickListener mApproveDetailControlBarOnClickListener;

    public ApproveDetailControlBarLayout(Context context) {
        this(context, null);
    }

    public ApproveDetailControlBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * addViews must run before registerListener, because the listener loop reads mButtons.
     */
    public ApproveDetailControlBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        addViews();
        registerListener();
    }

    private void addViews() {
        View view = mInflater.inflate(R.layout.approve_detail_control_bar_layout, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mButtons = new View[TAB_COUNT];
        mButtons[0] = view.findViewById(R.id.approve_detail_bar_reject_tv);
        mButtons[1] = view.findViewById(R.id.approve_detail_bar_back_tv);
        mButtons[2] = view.findViewById(R.id.approve_detail_bar_agree_tv);
    }

    private void registerListener() {
        for (int i = 0; i < TAB_COUNT; i++) {
            // The loop variable is copied to a final local so that each anonymous listener keeps
            // its own button index.
            final int index = i;
            mButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mApproveDetailControlBarOnClickListener) {
                        mApproveDetailControlBarOnClickListener.onApprove(index);
                    }
                }
            });
        }
    }

    /**
     * This overloads View.setOnClickListener with the nested interface type, so it does not set a
     * click listener on the bar itself; passing null stops taps from being reported.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.mApproveDetailControlBarOnClickListener = listener;
    }

    public interface OnClickListener {
        void onApprove(int index);
    }
}
