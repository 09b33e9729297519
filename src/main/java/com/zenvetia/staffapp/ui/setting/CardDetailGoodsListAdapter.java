/*
 * Supplies list rows for a list of ProductListEntity items, each showing an image, a name and
 * either price with sale status or use status. getView reuses recycled row views through a
 * ViewHolder kept in the view's tag. It highlights the row whose product id equals selectedProdId
 * and then branches on displayMode. Both values are set through the setters and are read only when
 * a row is bound, so a change shows only when rows are bound again.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

public class CardDetailGoodsListAdapter extends BaseAdapter {
    private List<ProductListEntity> products;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Product id whose row gets the highlight background. It defaults to 0, so a product with id 0
     * is highlighted until setSelectedProdId is called.
     */
    private int selectedProdId;
    //2 显示使用状态，其余显示价格与售卖状态
    private int displayMode;

    public CardDetailGoodsListAdapter(Context context, List<ProductListEntity> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data exists.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns null; with a list, an out-of-range position throws from
        // List.get.
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position, not the product, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent. Its holder is stored in the tag so recycled
            // rows skip the view lookups.
            convertView = inflater.inflate(2130968869, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductListEntity entity = products.get(position);
        // Both branches set the background because a recycled row may still carry the highlight
        // from an earlier item.
        if (selectedProdId == entity.getProdId())
            holder.llBackground.setBackgroundResource(2130838032);
        else
            holder.llBackground.setBackgroundColor(Color.parseColor("#00000000"));
        // A null or empty image string clears the picture, so a recycled row does not keep the
        // previous item's image.
        holder.ivPicture.setImageURI(TextUtils.isEmpty(entity.getProdImage()) ? null : Uri.parse(entity.getProdImage()));
        holder.tvName.setText(entity.getProdName());

        // Mode 2 shows use status. Any other value, including the default 0, shows price and sale
        // status.
        if (displayMode == 2) {
            bindUseStatus(holder, entity);
        } else {
            bindSaleStatus(holder, entity);
        }

        return convertView;
    }

    /**
     * When prodFee is non-empty, it becomes the current price and the original price is shown
     * struck through. For example, prodFee "80" with price 100 shows "80" next to " 100 " with a
     * line through it. When prodFee is empty, only the price shows. The status badge then shows
     * sold out, expired, or nothing.
     */
    private void bindSaleStatus(ViewHolder holder, ProductListEntity entity) {
        int button = entity.getButton();
        String prodFee = entity.getProdFee();
        if (!TextUtils.isEmpty(prodFee)) {
            holder.tvNowPrice.setText(prodFee);
            holder.tvOriPrice.setVisibility(View.VISIBLE);
            // The spaces pad the struck-through text. The strike flag that follows is OR-ed onto
            // the existing paint flags so other flags stay set.
            holder.tvOriPrice.setText(" " + entity.getProdPrice() + " ");
            // 中划线
            holder.tvOriPrice.getPaint().setFlags(holder.tvOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // The original price is hidden, not just emptied, so a recycled row's old
            // struck-through price cannot reappear.
            holder.tvOriPrice.setVisibility(View.GONE);
            holder.tvNowPrice.setText(String.valueOf(entity.getProdPrice()));
        }

        // Sold out (isSellOut 1) wins over expired (button 4) when both hold.
        if (entity.getIsSellOut() == 1) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已售完");
        } else if (button == 4) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已过期");
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the price area entirely. The status shows in use when isUse is 1, otherwise expired
     * when button is 3, otherwise nothing. Expiry here is button 3, whereas the sale view uses 4.
     */
    private void bindUseStatus(ViewHolder holder, ProductListEntity entity) {
        holder.llPrice.setVisibility(View.GONE);
        int button = entity.getButton();
        if (entity.getIsUse() == 1) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("正在使用");
        } else if (button == 3) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已过期");
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next getView only; it does not notify the list itself.
     */
    public void setSelectedProdId(int selectedProdId) {
        this.selectedProdId = selectedProdId;
    }

    /**
     * Pass 2 for use status; any other value selects the price view. Like the selection, it
     * applies only on the next bind.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * ButterKnife.bind fills the fields in the constructor. They are not private because the
     * generated binding class assigns them directly.
     */
    class ViewHolder {

        @BindView(R.id.ll_background)
        LinearLayout llBackground;
        @BindView(R.id.iv_picture)
        SimpleDraweeView ivPicture;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_now_price)
        TextView tvNowPrice;
        @BindView(R.id.tv_ori_price)
        TextView tvOriPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
