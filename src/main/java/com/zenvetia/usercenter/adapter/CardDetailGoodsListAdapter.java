/*
 * Feeds a list widget with goods rows for a card detail screen, reusing recycled row views through
 * a holder kept in each row's tag. getView binds the image and name, then picks a style from
 * pageType. The product style shows prices and a sold-out or expired badge, and the my-goods style
 * hides prices and shows an in-use or expired badge. getView reads prodId and pageType on every
 * call, so callers set them before rows are drawn.
 */
package com.zenvetia.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;

import java.util.List;

/**
 * @describe 卡券详情界面商品列表适配器
 */
public class CardDetailGoodsListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ProductListEntity> productList;

    /**
     * Product id whose row gets the highlight drawable. It defaults to 0, so before setProdId any
     * product whose id is 0 is highlighted.
     */
    private int prodId;
    /**
     * Row style selector: 2 picks the my-goods style, and any other value, including the default
     * 0, picks the product style.
     */
    private int pageType;

    public CardDetailGoodsListAdapter(Context context, List<ProductListEntity> productList) {
        this.context = context;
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

        // A null view means there is no row to recycle, so a new one is inflated and its holder
        // stored in the tag. Otherwise the holder is read back from the tag, which relies on every
        // row being created here.
        if(itemView == null) {
            itemView = inflater.inflate(R.layout.goods_list_item, null);

            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        ProductListEntity productDetail = productList.get(i);

        // Both branches set the background, so a recycled row that was highlighted for another
        // product loses the highlight here.
        if (prodId == productDetail.getProdId()) {
            viewHolder.llBackground.setBackgroundResource(R.drawable.goods_item_bg);
        } else {
            viewHolder.llBackground.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // An empty or null image URL loads Uri.EMPTY instead of being parsed.
        ImageLoad.with(context).load(TextUtils.isEmpty(productDetail.getProdImage()) ? Uri.EMPTY : Uri.parse(productDetail.getProdImage()))
                .setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon)
                .setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon)
                .into(viewHolder.ivPicture);

        viewHolder.tvName.setText(productDetail.getProdName());

        if (pageType == 2) {
            setMyGoodsDetailItem(viewHolder, productDetail);
        } else {
            setProductDetailItem(viewHolder, productDetail);
        }
        return itemView;
    }

    /**
     * @param viewHolder
     * @param productDetail 设置为商品详情item样式
     */
    private void setProductDetailItem(ViewHolder viewHolder, ProductListEntity productDetail) {
        int button = productDetail.getButton();

        String discountText = productDetail.getProdFee();

        // A non-empty prodFee becomes the current price, and prodPrice moves to the original-price
        // view with a strike-through. For example, fee "8.00" and price 10 show "8.00" beside a
        // struck " 10 ".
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

        // Sold out takes precedence over expired: a product with isSellOut 1 and button 4 shows
        // only the sold-out text.
        if (productDetail.getIsSellOut() == 1) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText("已售完");
        } else if (button == 4) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText("已过期");
        } else  {
            viewHolder.tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * @param viewHolder
     * @param productDetail 设置为我的商品详情item样式
     */
    private void setMyGoodsDetailItem(ViewHolder viewHolder, ProductListEntity productDetail) {
        viewHolder.llPrice.setVisibility(View.GONE);

        int button = productDetail.getButton();

        // In-use wins over expired, so isUse 1 shows the in-use text even when button is 3. The
        // expired code here is 3, not the 4 used by the product style.
        if (productDetail.getIsUse() == 1) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText("正在使用");
        } else if (button == 3) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText("已过期");
        } else {
            viewHolder.tvStatus.setVisibility(View.GONE);
        }
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public void setFromPageType(int pageType) {
        this.pageType = pageType;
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
