/*
 * Supplies product rows to an AdapterView, reusing row views through a ViewHolder kept in each
 * view's tag. getView always sets picture and name, then reads the goods-list page stored in
 * AccountUtils. It picks the price layout for the coin page or the status layout for the my-goods
 * page, and any other page leaves those views untouched. productType is fixed at construction and
 * only affects the status branch.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as passed in; a null list reads as empty in getCount.
     */
    private List<ProductListEntity> products;
    private String productType;

    public GoodsListAdapter(Context context, String productType, List<ProductListEntity> products){
        this.context = context;
        this.productType = productType;
        this.products = products;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated without a parent and stores its holder as the tag; a recycled row
        // reuses that holder, so its views keep the previous product's values until they are
        // overwritten below.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.zenvetia_coin_goods_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ProductListEntity goods = products.get(position);
        // An empty or null image string clears the picture rather than leaving a recycled row's
        // old image.
        holder.ivPicture.setImageURI(TextUtils.isEmpty(goods.getProdImage()) ? null : Uri.parse(goods.getProdImage()));
        holder.tvName.setText(goods.getProdName());
        /**
         * 商品列表页面不同，显示不同的价格信息
         * 金币和级别的商品列表页面：显示价格
         * 我的商品页面：显示商品数量或者可使用还是已过期
         */
        String fromWhere = AccountUtils.getGoodsListPage(context);
        // The page key is read for every row; these string constants must match what AccountUtils
        // stores.
        if("zenvetia_coin_page".equals(fromWhere)) {
            bindCoinPrice(holder,goods);
        }else if("my_goods_page".equals(fromWhere)){
            bindStatus(holder, goods);
        }
        return convertView;
    }

    /**
     * For any type other than SHEQU_CARD, a count of 3 shows x3 while 1 or less hides the label;
     * for SHEQU_CARD, isUse 1 shows the in-use text, 2 shows the expired text, and other values
     * hide it.
     */
    private void bindStatus(ViewHolder holder, ProductListEntity goods) {
        holder.llPrice.setVisibility(View.GONE);
        int num = goods.getCount();
        int status = goods.getIsUse();
        if(!"SHEQU_CARD".equals(productType)) {
            if (num > 1) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("x" + num);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
        }else{
            if (status == 1){
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("正在使用");
            }else if(status == 2){
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("已过期");
            }else {
                holder.tvStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-empty prodFee becomes the shown price, with prodPrice struck through beside it and
     * padded by a space on each side; with no fee, prodPrice alone is shown and the struck-through
     * view is hidden.
     */
    private void bindCoinPrice(ViewHolder holder, ProductListEntity goods) {
        String prodFee = goods.getProdFee();
        if (!TextUtils.isEmpty(prodFee)) {
            holder.tvNowPrice.setText(prodFee);
            holder.tvOriPrice.setVisibility(View.VISIBLE);
            holder.tvOriPrice.setText(" " + goods.getProdPrice() + " ");
            // OR-ing adds strike-through while keeping the view's other paint flags.
            holder.tvOriPrice.getPaint().setFlags(holder.tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.tvOriPrice.setVisibility(View.GONE);
            holder.tvNowPrice.setText(String.valueOf(goods.getProdPrice()));
        }
        int isSellOut = goods.getIsSellOut(); //1 表示已经售完
        if (isSellOut == 1){
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已售完");
        }else {
            holder.tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Row view references filled by ButterKnife.bind; each id must exist in the
     * zenvetia_coin_goods_item layout.
     */
    class ViewHolder{
        @BindView(R.id.ll_background)
        LinearLayout llBackground;
        @BindView(R.id.iv_picture)
        SimpleDraweeView ivPicture;
        @BindView(R.id.tv_status_Num)
        TextView tvStatus;
        @BindView(R.id.ll_coin_price)
        LinearLayout llPrice;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_coin_price)
        TextView tvNowPrice;
        @BindView(R.id.tv_ori_price)
        TextView tvOriPrice;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
