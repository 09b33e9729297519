/*
 * A pull-to-refresh list that installs its own scroll listener once and forwards each scroll event
 * to every registered OnScrollStateChanged and OnScroll listener. For OnScroll it also estimates
 * how many pixels the list has scrolled: each time a position is the first visible row its height
 * and top are stored in itemRecords, and getScrollHeight sums the stored heights above the first
 * visible row.
 */
package com.zenvetia.bbs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PostListView extends PullToRefreshListView {

    private final String tag = this.getClass().getSimpleName();

    private Context context;

    /**
     * Keyed by adapter position; only positions that have been the first visible row get a record.
     */
    private SparseArray<ItemRecod> itemRecords = new SparseArray<>(0);

    private int firstVisibleItem = 0;

    private List<OnScrollStateChanged> scrollStateListeners = new ArrayList<>();

    private List<OnScroll> scrollListeners = new ArrayList<>();

    public PostListView(Context context) {
        super(context);
        setup(context);
    }

    public PostListView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        setup(context);
    }

    public PostListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        setup(context);
    }

    public PostListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        setup(context);
    }

    private void setup(Context context){
        this.context = context;
        // The list keeps this one listener for itself; callers join through addScrollStateListener
        // and addScrollListener instead.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if(scrollStateListeners != null && scrollStateListeners.size() >= 1){
                    for (OnScrollStateChanged listener : scrollStateListeners) {
                        if(listener != null){
                            listener.onScrollStateChanged2(absListView,i);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                int scrollHeight = 0;
                // Records are kept and the height computed only while some OnScroll listener is
                // registered; otherwise nothing is stored.
                if(scrollListeners != null && scrollListeners.size() >= 1){
                    PostListView.this.firstVisibleItem = i;
                    // Child 0 is the first visible row, whose adapter position is i.
                    View screenParentView = absListView.getChildAt(0);
                    if(screenParentView != null){
                        ItemRecod itemRecod = itemRecords.get(i);
                        if(itemRecod == null){
                            itemRecod = new ItemRecod();
                        }
                        itemRecod.itemHeight = screenParentView.getHeight();
                        itemRecod.itemTop = screenParentView.getTop();
                        // SparseArray.append acts like put when the key is not larger than every
                        // existing key, so a revisited position just has its record replaced.
                        itemRecords.append(i,itemRecod);
                        scrollHeight = getScrollHeight();
                        Log.e(tag,"scrollHeight: "+scrollHeight);
                    }
                    // Listeners get scrollHeight 0 when the list has no child view yet.
                    for (OnScroll scroll : scrollListeners) {
                        if(scroll != null){
                            scroll.onScroll2(absListView,i,i1,i2,scrollHeight);
                        }
                    }
                }
            }
        });
    }

    public void addScrollStateListener(OnScrollStateChanged onScrollStateChanged){
        if(onScrollStateChanged != null
                && !scrollStateListeners.contains(onScrollStateChanged)){
            scrollStateListeners.add(onScrollStateChanged);
        }
    }

    /**
     * Null and a listener already present are ignored, so each listener is called once per event.
     */
    public void addScrollListener(OnScroll onScroll){
        if(onScroll != null
                && !scrollListeners.contains(onScroll)){
            scrollListeners.add(onScroll);
        }
    }

    /**
     * Positions never recorded add 0. For example, with rows 0 and 1 recorded at heights 100 and
     * 120 and row 2 first visible at top -30, the result is 220 - (-30) = 250.
     */
    public int getScrollHeight() {
        int scrollHeight = 0;
        //累加第一个可见项之前各项的高度
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemRecod itemRecod = itemRecords.get(i);
            int itemHeight = 0;
            if(itemRecod != null){
                itemHeight = itemRecod.itemHeight;
            }
            scrollHeight += itemHeight;
        }
        ItemRecod itemRecod = itemRecords.get(firstVisibleItem);
        if(itemRecod == null){
            itemRecod = new ItemRecod();
        }
        //减去第一个可见项的顶部偏移
        return scrollHeight - itemRecod.itemTop;
    }

    /**
     * Cached height and top of one row position.
     */
    static class ItemRecod{
        //子项高度
        int itemHeight = 0;
        //列表滑动过程中top会变化，所以此处进行缓存上一次的top
        int itemTop = 0;
    }

    public interface OnScrollStateChanged {
        public void  onScrollStateChanged2(AbsListView absListView, int scrollState);
    }

    /**
     * Like AbsListView.OnScrollListener.onScroll, with the pixel estimate from getScrollHeight
     * added.
     */
    public interface OnScroll {
        public void onScroll2(AbsListView absListView, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount, int scrollHeight);
    }
}
