/*
 * Pull-to-refresh scroll view that reports the inner ScrollView's vertical offset to one listener
 * on every scroll change. Every constructor defers registering the scroll-changed listener until
 * the first global layout. The layout listener then removes itself, so registration happens once.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HomeCommunityScrollView extends PullToRefreshScrollView {
    /**
     * Optional. Scroll changes are dropped while it is null.
     */
    private OnScrollListner scrollListener;

    /**
     * Kept in a field so one instance is registered. It reads scrollY from the refreshable
     * ScrollView at each change.
     */
    final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (scrollListener != null) {
                scrollListener.onScroll(((ScrollView) getRefreshableView()).getScrollY());
            }
        }
    };

    public HomeCommunityScrollView(Context context) {
        super(context);
        attachScrollListener();
    }

    public HomeCommunityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachScrollListener();
    }

    public HomeCommunityScrollView(Context context, Mode mode) {
        super(context, mode);
        attachScrollListener();
    }

    public HomeCommunityScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        attachScrollListener();
    }

    private void attachScrollListener() {
        // 首次布局完成后再注册滚动监听
        ViewTreeObserver vto = ((ScrollView) getRefreshableView()).getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = ((ScrollView) getRefreshableView()).getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from API 16. Older versions use the
                // deprecated method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vto.removeOnGlobalLayoutListener(this);
                } else {
                    vto.removeGlobalOnLayoutListener(this);
                }

                // Registered on an observer fetched again after layout, because an observer
                // captured earlier may no longer be alive.
                vto.addOnScrollChangedListener(scrollChangedListener);
            }
        });
    }

    /**
     * Replaces any previous listener. Passing null stops reporting.
     */
    public void setOnScrollListner(OnScrollListner listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListner {
        void onScroll(int t);
    }
}
