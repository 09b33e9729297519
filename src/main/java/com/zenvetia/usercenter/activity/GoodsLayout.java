/*
 * Shows one product category as a titled card: a label with the category name, a grid of at most
 * six products, and a "more" row that appears only when the category has more than six. The
 * five-argument constructor stores the category fields and list, then init inflates the layout,
 * builds the adapter and wires the listeners. Taps on the "more" row and on grid items both go
 * through jumpTargetPage, which picks one of two OnGoodsListener callbacks by category type and
 * passes -1 as the product ID for "more".
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.ui.customView.NonScrollableGridView;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.adapter.GoodsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsLayout extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context context;

    private RelativeLayout rlTag;
    private TextView tvGoodsTag;
    private LinearLayout llMore;
    private NonScrollableGridView mGridView;
    private GoodsListAdapter adapter;
    private int categoryId;
    private String categoryType;
    private String categoryName;

    private List<ProductListEntity> productList;

    private OnGoodsListener onGoodsListener;

    public GoodsLayout(Context context) {
        super(context);
        init(context);
    }

    public GoodsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every field is assigned before init because setTag, reached through init, reads
     * categoryName, categoryType and productList, so productList must not be null here.
     */
    public GoodsLayout(Context context, int categoryId, String categoryType,
                       String categoryName, ArrayList<ProductListEntity> productList) {
        super(context);
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.categoryName = categoryName;
        this.productList = productList;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
        setListeners();
    }

    private void setListeners() {
        llMore.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    private void initViews() {
        // Inflating with this as root attaches the goods_list contents straight into this
        // LinearLayout, so the lookups below find children inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_list, this);
        rlTag = (RelativeLayout) view.findViewById(R.id.ll_tag_layout);
        tvGoodsTag = (TextView) view.findViewById(R.id.tv_goods_tag);
        llMore = (LinearLayout) view.findViewById(R.id.ll_goods_more);
        mGridView = (NonScrollableGridView) view.findViewById(R.id.gv_goods_list);
        setTag();
    }

    private void setTag() {
        tvGoodsTag.setText(categoryName);
        // Caps the grid at six items. With 8 products the adapter gets subList(0, 6), indices 0 to
        // 5, and the "more" row shows. With exactly 6 the whole list is used and the row is
        // hidden. subList is a view backed by productList.
        if (productList.size() > 6) {
            llMore.setVisibility(View.VISIBLE);
            adapter = new GoodsListAdapter(context, categoryType, productList.subList(0, 6));
        } else {
            adapter = new GoodsListAdapter(context, categoryType, productList);
            llMore.setVisibility(View.GONE);
        }
        mGridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // 点击了更多卡包
        jumpTargetPage(-1, null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 点击了具体的某一张卡
        ProductListEntity productListEntity = productList.get(i);
        jumpTargetPage(productListEntity.getProdId(), productListEntity);
    }

    // 按卡包类型分发给监听器，prodId 为 -1 表示点击了更多
    private void jumpTargetPage(int prodId, ProductListEntity productListEntity) {
        // Only the exact string SHEQU_CARD routes to onCommunityCard. Any other type, including
        // null, goes to onSignInCard with the type and entity. With no listener set, the tap is
        // ignored.
        if ("SHEQU_CARD".equals(categoryType)) {
            // 跳转到社区卡
            if (onGoodsListener != null) {
                onGoodsListener.onCommunityCard(categoryId, prodId);
            }
        } else {
            // 跳转到其他卡包
            if (onGoodsListener!= null) {
                onGoodsListener.onSignInCard(categoryId, prodId, categoryType, productListEntity);
            }
        }
    }

    /**
     * 卡包跳转监听
     */
    public interface OnGoodsListener {
        /**
         * 打开社区卡包
         * @param categoryId 卡包的大分类ID
         * @param prodId 某一张卡的ID，点击更多时为-1
         */
        void onCommunityCard(int categoryId, int prodId);

        /**
         * 打开其他类型卡包（打开补签）
         * @param categoryId 卡包的大分类ID
         * @param prodId 某一张卡的ID，点击更多时为-1
         */
        void onSignInCard(int categoryId, int prodId, String psType, ProductListEntity productListEntity);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void setGoodsListener(OnGoodsListener onGoodsListener){
        this.onGoodsListener = onGoodsListener;
    }

}
