/*
 * Custom FrameLayout that draws a horizontal bar split into coloured segments, one per CacheItem
 * and sized by its percent, plus a three-column grid of item names from a CacheNameAdapter.
 * initCacheItem feeds the same list to both parts.
 */
package com.zenvetia.usercenter.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.entity.CacheItem;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zenvetia.usercenter.adapter.CacheNameAdapter;

import java.util.List;

public class HorizontalPercentView extends FrameLayout {
    @BindView(R2.id.view_percent)
    LinearLayout percentView;
    @BindView(R2.id.view_cache_name)
    RecyclerView recyclerView;
    private CacheNameAdapter mAdapter;
    private View mainView;

    public HorizontalPercentView(Context context) {
        super(context);
        initView();
    }

    public HorizontalPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout with this view as its parent, so the bound views are children of this
     * FrameLayout; all three constructors share this setup.
     */
    private void initView() {
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cache_percent, this);
        //使用butterknife绑定view
        ButterKnife.bind(this, mainView);
        //初始化recyclerview 布局
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //初始化Adapter
        mAdapter = new CacheNameAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 百分比布局添加view
     * @param item 缓存项
     */
    public void addView(CacheItem item) {
        View view = new View(getContext());
        view.setBackgroundResource(item.getColor());
        // The segment width is the item's percent of the bar's current width. For example, 25
        // percent of a 601 px bar gives 150 px, because integer division drops the fraction.
        int width = percentView.getWidth() * item.getPercent() / 100;
        int height = percentView.getHeight();
        percentView.addView(view, width, height);
    }

    /**
     * 初始化百分比布局
     * @param data 缓存数据
     */
    public void initPercent(List<CacheItem> data) {
        // Old segments are cleared so that repeated calls replace the bar instead of appending to
        // it.
        if (percentView.getChildCount() > 0) {
            percentView.removeAllViews();
        }
        for (CacheItem item : data) {
            // Each addView is posted so it runs after layout, when percentView has a measured
            // width and height; posts run in list order, so segments appear left to right.
            mainView.post(() -> {
                addView(item);
            });
        }
    }

    public void initCacheItem(List<CacheItem> list) {
        initPercent(list);
        // Replaces the name grid's data with the same list used for the bar.
        mAdapter.setNewData(list);
    }
}
