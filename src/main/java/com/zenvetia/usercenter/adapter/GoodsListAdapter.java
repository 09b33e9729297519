/*
 * Supplies goods rows to a list widget, reusing recycled views through a holder kept in each row's
 * tag. getView binds the image and name, then reads the originating page from AccountUtils on
 * every call. The coin page gets prices and a sold-out badge, while the my-goods page hides prices
 * and shows a count or a use-state badge. categoryType, fixed at construction, decides whether
 * that my-goods badge counts items or reports use state.
 */
package com.zenvetia.usercenter.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;

import java.util.List;

/**
 * @describe 商品列表适配器
 */
public class GoodsListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ProductListEntity> productList;

    /**
     * Fixed for the adapter's life; only the value "SHEQU_CARD" changes behavior, switching
     * my-goods rows from item counts to use state.
     */
    private String categoryType;

    public GoodsListAdapter(Context context, String categoryType, List<ProductListEntity> productList) {
        this.context = context;
        this.categoryType = categoryType;
        this.productList = productList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int i) {
        return productList == null ? null : productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View itemView = view;

        ViewHolder viewHolder = null;

        // Rows are inflated only when no view is offered for recycling; otherwise the holder saved
        // in the tag is reused.
        if(itemView == null) {
            itemView = inflater.inflate(R.layout.goods_list_item, null);

            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        ProductListEntity productDetail = productList.get(i);

        ImageLoad.with(context).load(TextUtils.isEmpty(productDetail.getProdImage()) ? Uri.EMPTY : Uri.parse(productDetail.getProdImage()))
                .setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon)
                .into(viewHolder.ivPicture);

        viewHolder.tvName.setText(productDetail.getProdName());

        // The style is looked up per row from account state rather than from a field, so a page
        // change affects rows bound afterwards. Any other value runs neither helper and leaves the
        // price and status views untouched.
        String type = AccountUtils.getFromPage(context);
        if ("zenvetia_coin_page".equals(type)) {
            setProductListItem(viewHolder, productDetail);
        } else if ("my_goods_page".equals(type)) {
            setMyGoodsListItem(viewHolder, productDetail);
        }
        return itemView;
    }

    /**
     * @param viewHolder
     * @param productDetail 设置为我的商品列表item样式
     */
    private void setMyGoodsListItem(ViewHolder viewHolder, ProductListEntity productDetail) {
        viewHolder.llPrice.setVisibility(View.GONE);

        int count = productDetail.getCount();

        int isUse = productDetail.getIsUse();

        // Outside the SHEQU_CARD category the badge shows a quantity only above one: count 3 shows
        // "x3", while count 1 or 0 hides it.
        if (!"SHEQU_CARD".equals(categoryType)) {
            if (count > 1) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setText("x" + count);
            } else {
                viewHolder.tvStatus.setVisibility(View.GONE);
            }
        } else {
            // Card items map isUse 1 to the in-use text and 2 to the expired text; any other value
            // hides the badge.
            if (isUse == 1) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setText("正在使用");
            } else if (isUse == 2) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setText("已过期");
            } else {
                viewHolder.tvStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param viewHolder
     * @param productDetail 设置为商品列表item样式
     */
    private void setProductListItem(ViewHolder viewHolder, ProductListEntity productDetail) {

        String discountText = productDetail.getProdFee();

        // With a non-empty fee, the fee becomes the current price, and prodPrice is shown padded
        // with spaces and struck through as the original price. Otherwise only prodPrice shows.
        if (!TextUtils.isEmpty(discountText)) {
            viewHolder.tvNowPrice.setText(discountText);
            viewHolder.tvOriPrice.setVisibility(View.VISIBLE);
            viewHolder.tvOriPrice.setText(" " + productDetail.getProdPrice() + " ");
            // 添加删除线
            viewHolder.tvOriPrice.getPaint().setFlags(viewHolder.tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.tvOriPrice.setVisibility(View.GONE);
            viewHolder.tvNowPrice.setText(String.valueOf(productDetail.getProdPrice()));
        }

        // Only isSellOut 1 shows the sold-out badge; this style has no expired state.
        if (productDetail.getIsSellOut() == 1) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText("已售完");
        } else {
            viewHolder.tvStatus.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        @BindView(R2.id.ll_goods_bg)
        LinearLayout llBackground;
        @BindView(R2.id.iv_goods_picture)
        ImageView ivPicture;
        @BindView(R2.id.tv_goods_status)
        TextView tvStatus;
        @BindView(R2.id.ll_price)
        LinearLayout llPrice;
        @BindView(R2.id.tv_goods_name)
        TextView tvName;
        @BindView(R2.id.tv_now_price)
        TextView tvNowPrice;
        @BindView(R2.id.tv_original_price)
        TextView tvOriPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
