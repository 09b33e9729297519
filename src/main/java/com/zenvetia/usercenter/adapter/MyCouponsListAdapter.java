/*
 * Shows the user's coupon list in a ListView, one row per CouponItemEntity. getView reuses a row
 * and its CouponViewHolder, then picks one of four bind methods by the coupon's status string.
 * Each bind method sets the row background, state icon, splitter image, action button and three
 * text fields, and every one of them builds the title through setCouponTitle. Rows for
 * not-yet-activated coupons show an action button whose tag carries the entity, and the shared
 * click listener passes that entity to the hosting MyCouponsListActivity. The list is held by
 * reference and replaced through setData.
 */
package com.zenvetia.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.MyCouponsListActivity;
import com.zenvetia.usercenter.utils.CouponsUtil;

import java.util.List;

public class MyCouponsListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and read resources, and receives action clicks; a click does something
     * only when this context is a MyCouponsListActivity.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, and may be null, which getCount treats as an empty list.
     */
    private List<CouponItemEntity> mCoupons;

    /**
     * Keeps the caller's list itself, so later changes to it appear only after
     * notifyDataSetChanged runs.
     */
    public MyCouponsListAdapter(Context context, List<CouponItemEntity> couponsDataList){
        mContext = context;
        mCoupons = couponsDataList;
    }

    /**
     * Compares by reference: only a different list object replaces the data and calls
     * notifyDataSetChanged, so changing the current list in place and passing it again redraws
     * nothing.
     */
    public void setData(List<CouponItemEntity> couponsDataList){
        if(couponsDataList != mCoupons){
            mCoupons = couponsDataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCoupons == null ? 0 : mCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list is set; a position past the end of a set
        // list still throws.
        return mCoupons == null ? null : mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not a
        // particular coupon.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        // Only a newly inflated row looks up its views; the holder goes into the view's tag so a
        // reused row skips findViewById.
        if (convertView == null){
            couponViewHolder = new CouponViewHolder();
            // With a null parent the root element's own layout_ attributes are not applied against
            // the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_coupon_list_item_view, null);
            couponViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.item_content_layout);
            couponViewHolder.imageSplitter = (ImageView) convertView.findViewById(R.id.image_splitter);
            couponViewHolder.itemName = (TextView) convertView.findViewById(R.id.txt_item_title);
            couponViewHolder.imageState = (ImageView) convertView.findViewById(R.id.image_item_state);
            couponViewHolder.itemContent = (TextView) convertView.findViewById(R.id.txt_item_content);
            couponViewHolder.itemRemark = (TextView) convertView.findViewById(R.id.txt_item_remark);
            couponViewHolder.btnAction = (TextView) convertView.findViewById(R.id.btn_action);
            convertView.setTag(couponViewHolder);

        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }

        // The ListView asks only for positions below getCount, so the list is non-null here.
        CouponItemEntity itemEntity = mCoupons.get(position);
        // The status is matched case-sensitively against four fixed strings; a null status fails
        // every TextUtils.equals check, and a status matching none leaves the holder's views as
        // they were last bound.
        if (TextUtils.equals(itemEntity.getCouponStatus(), "ACTIVE")){
            bindUnUsedView(couponViewHolder, itemEntity);

        } else if (TextUtils.equals(itemEntity.getCouponStatus(), "USED")){
            bindUsedView(couponViewHolder, itemEntity);

        } else if (TextUtils.equals(itemEntity.getCouponStatus(), "EXPIRED")){
            bindExpiredView(couponViewHolder, itemEntity);

        } else if (TextUtils.equals(itemEntity.getCouponStatus(), "UNACTIVE")){
            bindUnActiveView(couponViewHolder, itemEntity);
        }

        return convertView;
    }

    /**
     * 未启用的优惠券
     * @param couponViewHolder
     * @param itemEntity
     */
    private void bindUnActiveView(CouponViewHolder couponViewHolder, CouponItemEntity itemEntity) {
        // Every bind method sets background, splitter, state icon and button visibility, because a
        // recycled row may still show another status; for example a row reused after an UNACTIVE
        // coupon would otherwise keep its visible button.
        couponViewHolder.contentLayout.setBackgroundResource(R.drawable.bg_coupon_unactive);
        couponViewHolder.imageState.setVisibility(View.GONE);
        couponViewHolder.imageSplitter.setImageResource(R.drawable.bg_coupon_splitter_red);
        couponViewHolder.btnAction.setVisibility(View.VISIBLE);
        // The button's tag is rewritten on each bind, so a click reads the coupon the row
        // currently shows.
        couponViewHolder.btnAction.setOnClickListener(mOnActionListener);
        couponViewHolder.btnAction.setTag(itemEntity);

        // 设置优惠券标题
        setCouponTitle(couponViewHolder.itemName, itemEntity.getCouponType(), itemEntity.getCouponValue(),
                mContext.getResources().getColor(R.color.color_coupon_unactive_title_gray),
                mContext.getResources().getColor(R.color.color_coupon_unactive_red));

        couponViewHolder.itemContent.setTextColor(mContext.getResources().getColor(R.color.color_coupon_unactive_content_gray));
        // The content line wraps the coupon number, formatted by CouponsUtil, in the
        // format_coupon_code string; all four statuses fill it the same way.
        couponViewHolder.itemContent.setText(mContext.getResources().getString(R.string.format_coupon_code,
                CouponsUtil.getFormatCouponCode(itemEntity.getCouponNumber())));
        couponViewHolder.itemRemark.setTextColor(mContext.getResources().getColor(R.color.color_coupon_unactive_content_gray));
        // The remark is the validity period built from the begin and end times, each converted by
        // TimeUtil before formatting.
        String validPeriod = CouponsUtil.getValidPeriod(mContext, R.string.format_coupon_validate,
                TimeUtil.getDateFromTimeStr(itemEntity.getValidBegin()), TimeUtil.getDateFromTimeStr(itemEntity.getValidEnd()));
        couponViewHolder.itemRemark.setText(validPeriod);
    }

    /**
     * 未使用的优惠券
     * @param couponViewHolder
     * @param itemEntity
     */
    private void bindUnUsedView(CouponViewHolder couponViewHolder, CouponItemEntity itemEntity) {
        // Bound for the ACTIVE status; the button is hidden because only UNACTIVE rows offer an
        // action.
        couponViewHolder.contentLayout.setBackgroundResource(R.drawable.bg_coupon_unused);
        couponViewHolder.imageState.setVisibility(View.GONE);
        couponViewHolder.btnAction.setVisibility(View.GONE);
        couponViewHolder.imageSplitter.setImageResource(R.drawable.bg_coupon_splitter_red);

        // 设置优惠券标题
        setCouponTitle(couponViewHolder.itemName, itemEntity.getCouponType(), itemEntity.getCouponValue(),
                mContext.getResources().getColor(R.color.color_coupon_label_small),
                mContext.getResources().getColor(R.color.color_coupon_label_large));

        couponViewHolder.itemContent.setTextColor(mContext.getResources().getColor(R.color.color_coupon_content_valid));
        couponViewHolder.itemContent.setText(mContext.getResources().getString(R.string.format_coupon_code,
                CouponsUtil.getFormatCouponCode(itemEntity.getCouponNumber())));
        couponViewHolder.itemRemark.setTextColor(mContext.getResources().getColor(R.color.color_coupon_content_valid));
        String validPeriod = CouponsUtil.getValidPeriod(mContext, R.string.format_coupon_validate,
                TimeUtil.getDateFromTimeStr(itemEntity.getValidBegin()), TimeUtil.getDateFromTimeStr(itemEntity.getValidEnd()));
        couponViewHolder.itemRemark.setText(validPeriod);
    }

    /**
     * 已使用的优惠券
     * @param couponViewHolder
     * @param itemEntity
     */
    private void bindUsedView(CouponViewHolder couponViewHolder, CouponItemEntity itemEntity) {
        // Used rows show the used stamp in imageState and switch the splitter to the gray image.
        couponViewHolder.contentLayout.setBackgroundResource(R.drawable.bg_coupon_used);
        couponViewHolder.imageState.setVisibility(View.VISIBLE);
        couponViewHolder.imageState.setImageResource(R.drawable.image_state_used_list);
        couponViewHolder.imageSplitter.setImageResource(R.drawable.bg_coupon_splitter_gray);
        // The title call below passes the same color twice, so the amount is not picked out in a
        // second color; expired rows do the same.
        couponViewHolder.btnAction.setVisibility(View.GONE);

        // 设置优惠券标题
        setCouponTitle(couponViewHolder.itemName, itemEntity.getCouponType(), itemEntity.getCouponValue(),
                mContext.getResources().getColor(R.color.color_coupon_label_small),
                mContext.getResources().getColor(R.color.color_coupon_label_small));

        couponViewHolder.itemContent.setTextColor(mContext.getResources().getColor(R.color.color_coupon_content_valid));
        couponViewHolder.itemContent.setText(mContext.getResources().getString(R.string.format_coupon_code,
                CouponsUtil.getFormatCouponCode(itemEntity.getCouponNumber())));
        couponViewHolder.itemRemark.setTextColor(mContext.getResources().getColor(R.color.color_coupon_content_valid));
        // Without a use time the remark is set to empty so a recycled row does not keep text from
        // another coupon.
        if (!TextUtils.isEmpty(itemEntity.getUseTime())){
            couponViewHolder.itemRemark.setText(mContext.getResources().getString(R.string.format_coupon_use_time,
                    TimeUtil.getDateFromTimeStr(itemEntity.getUseTime())));
        } else {
            couponViewHolder.itemRemark.setText("");
        }
    }

    /**
     * 已过期的优惠券
     * @param couponViewHolder
     * @param itemEntity
     */
    private void bindExpiredView(CouponViewHolder couponViewHolder, CouponItemEntity itemEntity) {
        // Expired rows gray out the title, content and remark and show the expired stamp.
        couponViewHolder.contentLayout.setBackgroundResource(R.drawable.bg_coupon_expired);
        couponViewHolder.imageState.setVisibility(View.VISIBLE);
        couponViewHolder.imageState.setImageResource(R.drawable.image_state_expired_list);
        couponViewHolder.imageSplitter.setImageResource(R.drawable.bg_coupon_splitter_gray);
        couponViewHolder.btnAction.setVisibility(View.GONE);

        // 设置优惠券标题
        setCouponTitle(couponViewHolder.itemName, itemEntity.getCouponType(), itemEntity.getCouponValue(),
                mContext.getResources().getColor(R.color.color_coupon_content_gray),
                mContext.getResources().getColor(R.color.color_coupon_content_gray));

        couponViewHolder.itemContent.setTextColor(mContext.getResources().getColor(R.color.color_coupon_content_gray));
        couponViewHolder.itemContent.setText(mContext.getResources().getString(R.string.format_coupon_code,
                CouponsUtil.getFormatCouponCode(itemEntity.getCouponNumber())));
        couponViewHolder.itemRemark.setTextColor(mContext.getResources().getColor(R.color.color_coupon_content_gray));
        // The remark names the end of the validity period; an empty end clears it for the same
        // recycling reason as in bindUsedView.
        if (!TextUtils.isEmpty(itemEntity.getValidEnd())){
            couponViewHolder.itemRemark.setText(mContext.getResources().getString(R.string.format_coupon_expired,
                    TimeUtil.getDateFromTimeStr(itemEntity.getValidEnd())));
        } else {
            couponViewHolder.itemRemark.setText("");
        }
    }

    /**
     * 设置优惠券标题
     * @param titleView
     * @param value
     * @param normalTextColor
     * @param spannedTextColor
     */
    private void setCouponTitle(TextView titleView, String type, String value, int normalTextColor, int spannedTextColor){
        // The whole title takes the normal color first; spannedTextColor reaches only the range
        // passed to StringUtils below.
        titleView.setTextColor(normalTextColor);

        if (TextUtils.equals(type, "VOUCHER")){
            String voucherTitle = mContext.getResources().getString(R.string.format_coupon_voucher, value);
            // Both ranges end one character before the bullet: with the bullet at index 6 they end
            // at 5. indexOf returns -1 when the formatted string has no bullet, giving an end of
            // -2.
            int splitIndex = voucherTitle.indexOf("•"); // 优惠券面额和描述间隔符号

            // Vouchers pass 2 as the start of the second range while discounts below pass 0; the
            // first range starts at 0 for both.
            titleView.setText(StringUtils.getSpannedString(voucherTitle, 0, splitIndex -1, spannedTextColor,
                    2, splitIndex - 1, mContext.getResources().getDimensionPixelSize(R.dimen.size_font_xxlarge)));

        } else if (TextUtils.equals(type, "DISCOUNT")){
            String discountTitle = mContext.getResources().getString(R.string.format_coupon_discount, value);
            int splitIndex = discountTitle.indexOf("•"); // 优惠券面额和描述间隔符号

            titleView.setText(StringUtils.getSpannedString(discountTitle, 0, splitIndex - 1, spannedTextColor,
                    0, splitIndex - 1, mContext.getResources().getDimensionPixelSize(R.dimen.size_font_xxlarge)));

        } else {
            // Any other type, a null type included, shows the raw value with no format string and
            // no spans.
            titleView.setText(value);
        }
    }

    /**
     * One per inflated row; its fields are filled once when the row is created and afterwards only
     * rebound.
     */
    static class CouponViewHolder {
        RelativeLayout contentLayout;
        ImageView imageSplitter;
        TextView itemName;
        TextView itemContent;
        TextView itemRemark;
        TextView btnAction;
        ImageView imageState;
    }

    /**
     * Action 接口
     */
    private View.OnClickListener mOnActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when the tag holds a coupon and the adapter was built with a
            // MyCouponsListActivity as its context; otherwise the tap does nothing.
            if (v.getTag() instanceof CouponItemEntity && mContext instanceof MyCouponsListActivity){
                ((MyCouponsListActivity) mContext).startActiveCoupons((CouponItemEntity) v.getTag());
            }
        }
    };
}
