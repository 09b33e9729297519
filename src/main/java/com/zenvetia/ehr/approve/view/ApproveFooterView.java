/*
 * A list footer that switches between a loading state and an end state. The click listener stored
 * by click is attached to the footer only in the end state, and loading removes it, so taps do
 * nothing while a load is running.
 */
package com.zenvetia.ehr.approve.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvetia.ehr.R;

public class ApproveFooterView extends FrameLayout {
    private View mLoadingView;
    private View mEndView;
    private OnClickListener onClick;

    public ApproveFooterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ApproveFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ApproveFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The view is inflated without attaching it and is added once through addView, so the
        // footer holds exactly one child.
        View view = LayoutInflater.from(context).inflate(R.layout.approve_footer_view, this, false);
        mLoadingView = view.findViewById(R.id.load_more_loading_view);
        mEndView = view.findViewById(R.id.load_more_load_end_view);
        addView(view);
    }

    public void loadEnd() {
        mEndView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        // Only the listener stored at this moment is attached, so a later call to click takes
        // effect at the next loadEnd; if click was never called, null is set.
        setOnClickListener(onClick);
    }

    public void loading() {
        mEndView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        // Clearing the listener stops repeated load requests from taps while the loading state is
        // shown.
        setOnClickListener(null);
    }

    public void click(OnClickListener onClick) {
        this.onClick = onClick;
    }
}
