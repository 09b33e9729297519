/*
 * Builds a titled product section: a header with a "more" link above a non-scrolling grid that
 * shows up to six items. Clicks on the grid or on the "more" link become calls on an optional
 * OnGoodsListener, carrying the section's goodsType. Card sources (SHEQU_CARD) report only a
 * product id; other sources also pass sourceType and the product entity.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.ui.customview.NonScrollableGridView;

import java.util.ArrayList;
import java.util.List;

public class GoodsLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private int goodsType;
    private String sourceType;
    private String title;
    /**
     * Holds the full list as passed in; the grid may show only its first six items, but clicks
     * index into this list.
     */
    private List<ProductListEntity> goods;
    private OnGoodsListener listener;


    private RelativeLayout headerLayout;
    private TextView titleView;
    private LinearLayout moreLayout;
    private NonScrollableGridView gridView;
    private GoodsListAdapter adapter;

    public GoodsLayout(Context context, int goodsType, String sourceType, String title, ArrayList<ProductListEntity> goods) {
        super(context);
        this.goodsType = goodsType;
        this.sourceType = sourceType;
        this.title = title;
        this.goods = goods;
        // goods must be non-null, because setupAdapter reads its size during construction.
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        moreLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void findViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root makes the section's views children of this layout.
        View root = layoutInflater.inflate(R.layout.include_mall_main, this);
        headerLayout = (RelativeLayout) root.findViewById(R.id.rl_mall_topic_header);
        titleView = (TextView) root.findViewById(R.id.tv_topic_title);
        moreLayout = (LinearLayout) root.findViewById(R.id.ll_more);
        gridView = (NonScrollableGridView) root.findViewById(R.id.gv_good_list);
        setupAdapter();
    }

    private void setupAdapter() {
        titleView.setText(title);
        // For example, 9 goods put the first six in the grid and show the more link; exactly 6
        // shows all of them and hides the link.
        if (goods.size() > 6) {
            moreLayout.setVisibility(View.VISIBLE);
            adapter = new GoodsListAdapter(context, sourceType, goods.subList(0, 6));
        } else {
            adapter = new GoodsListAdapter(context, sourceType, goods);
            moreLayout.setVisibility(View.GONE);
        }
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only moreLayout uses this listener, so every call here is the "more" link, reported as
        // id -1 with no entity.
        handleItemClick(-1, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions 0–5 match the same indices in the full list, because the shown sublist
        // starts at 0.
        ProductListEntity entity = goods.get(position);
        handleItemClick(entity.getProdId(), entity);
    }

    private void handleItemClick(int source, ProductListEntity entity) {
        // Nothing happens when no listener has been set.
        if ("SHEQU_CARD".equals(sourceType)) {
            if (null != listener) {
                listener.onCardClick(goodsType, source);
            }
        } else {
            if (null != listener) {
                listener.onGoodsClick(goodsType, source, sourceType, entity);
            }
        }
    }

    public void setGoodsListener(OnGoodsListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsListener {
        /**
         * 商品卡片列表点击事件
         *
         * @param productId 传入-1则为“更多”按钮点击
         */
        void onCardClick(int goodsType, int productId);

        void onGoodsClick(int goodsType, int productId, String sourceType, ProductListEntity productListEntity);
    }

}
