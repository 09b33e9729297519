/*
 * Adds no behaviour to PullToRefreshRecyclerView; it gives the section list its own type, and its
 * two constructors let both code and layout inflation build it.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * The pull-to-refresh section list of HomeCommunityFragment.
 */
public class HomeCommunityRcyView extends PullToRefreshRecyclerView {

    public HomeCommunityRcyView(Context context) {
        super(context);
    }

    public HomeCommunityRcyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
