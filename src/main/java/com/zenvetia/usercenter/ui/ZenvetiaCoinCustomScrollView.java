/*
 * A ScrollView that passes each scroll position change, new and old x and y, to a single listener.
 */
package com.zenvetia.usercenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ZenvetiaCoinCustomScrollView extends ScrollView {
    public interface OnMyScrollViewListenter {
        void OnMyScroll(int x, int y, int oldX, int oldY);
    }

    private OnMyScrollViewListenter listenter;

    public ZenvetiaCoinCustomScrollView(Context context) {
        super(context);
    }

    public ZenvetiaCoinCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenvetiaCoinCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base ScrollView handling runs first, then the listener gets the same values.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listenter != null) {
            listenter.OnMyScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the callbacks.
     */
    public void setOnMyScrollViewListener(OnMyScrollViewListenter listenter) {
        this.listenter = listenter;
    }
}
