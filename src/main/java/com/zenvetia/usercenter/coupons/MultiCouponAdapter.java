/*
 * Backs the multi-coupon list: each row shows a coupon's amount, code and validity dates with a
 * claim button. The adapter keeps its own copy of the coupons and a map from coupon number to the
 * last claim result, which a row reads each time it is bound. Tapping a row's button sends the
 * claim through CouponNetUtil.activeCoupon; on success the map records true, the row turns to its
 * claimed look and a broadcast carries the coupon, while on error the map records false and the
 * button offers a retry. Because rows are recycled, each bind redraws button and amount color from
 * the map.
 */
package com.zenvetia.usercenter.coupons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.CouponNetUtil;
import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.core.net.DeviceInfoHelper;
import com.zenvetia.core.net.OkHttp.callback.CouponCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MultiCouponAdapter extends BaseAdapter {
    /**
     * Created here and never reassigned, so it is never null; setCoupons only appends to it.
     */
    private List<CouponItemEntity> coupons = new ArrayList<>();
    /**
     * Claim result per coupon number: true after a successful claim, false after a failed one,
     * absent if never tried. It is shared by all rows and outlives row recycling.
     */
    private HashMap<String,Boolean> fetchStatus = new HashMap<>();

    private Context context;
    private LayoutInflater inflater;

    public MultiCouponAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends each element instead of replacing the list and does not call notifyDataSetChanged; a
     * null or empty argument changes nothing, and passing the same list twice shows every coupon
     * twice.
     */
    public void setCoupons(List<CouponItemEntity> coupons) {
        if (coupons != null) {
            int size = coupons.size();
            if (size >= 1) {
                for (int i = 0; i < size; i++) {
                    this.coupons.add(coupons.get(i));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing, which getView checks for.
        return coupons == null ? null : (position < coupons.size() ? coupons.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CouponItemEntity entity = (CouponItemEntity) getItem(position);
        // A null entity means an out-of-range position; convertView comes back unchanged, which is
        // null for a row never created.
        if (entity != null) {
            ViewHolder holder;
            if (convertView == null) {
                // The holder's constructor binds the views and stores itself in the view's tag,
                // which the else branch reads back.
                view = inflater.inflate(R.layout.item_multi_coupon, null);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.setEntity(entity);
        }

        return view;
    }

    /**
     * An inner class, so its click callbacks can read and write the adapter's fetchStatus and
     * context.
     */
    class ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_multi_coupon_tv_coupon)
        TextView tvCoupon;

        @BindView(R.id.item_multi_coupon_tv_code)
        TextView tvCode;

        @BindView(R.id.item_multi_coupon_tv_time)
        TextView tvTime;

        @BindView(R.id.item_multi_coupon_btn_fetch)
        Button btnFetch;

        /**
         * The coupon this row shows now; it is replaced when the row is reused.
         */
        private CouponItemEntity entity;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
            btnFetch.setOnClickListener(this);
        }

        public void setEntity(CouponItemEntity entity) {
            this.entity = entity;
            if (entity != null) {
                setValue();
                setCouponNumber();
                setValidTime();
                setButton();
            }
        }

        private void setButton() {
            if (entity != null){
                String couponId = entity.getCouponNumber();

                // Claimed disables the button with the success background, failed re-enables it
                // with retry text, and untried shows the first-claim text; all three set text,
                // background and enabled so a recycled row keeps no leftover state.
                if (fetchStatus.containsKey(couponId) && fetchStatus.get(couponId)){
                    btnFetch.setText("领取成功");
                    btnFetch.setBackgroundResource(R.drawable.item_multi_coupon_background_button_success);
                    btnFetch.setEnabled(false);
                } else if (fetchStatus.containsKey(couponId) && !fetchStatus.get(couponId)){
                    btnFetch.setText("继续领取");
                    btnFetch.setBackgroundResource(R.drawable.item_multi_coupon_background_button);
                    btnFetch.setEnabled(true);
                } else {
                    btnFetch.setText("立即领取");
                    btnFetch.setBackgroundResource(R.drawable.item_multi_coupon_background_button);
                    btnFetch.setEnabled(true);
                }
            }
        }

        /**
         * 设置面额
         */
        private void setValue() {
            // A null type leaves tvCoupon as it was.
            if (entity.getCouponType() != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The prefix is 4 characters, so the amount starts at index 4, or at 6 for
                // vouchers after the currency sign and space.
                StringBuffer stringBuffer = new StringBuffer().append("优惠券 ");
                int start = 0, end = 0;
                if (entity.getCouponType().equals("VOUCHER")) {
                    stringBuffer.append("¥ ");
                    start = stringBuffer.length();
                    // Parses the value as a float and truncates it: "20.5" gives a span from 6 to
                    // 8 covering "20". A null or non-numeric value throws here.
                    stringBuffer.append((int) Float.parseFloat(entity.getCouponValue()));
                    end = stringBuffer.length();
                } else if (entity.getCouponType().equals("DISCOUNT")) {
                    // Discount values are shown as given: "8.5" spans 4 to 7 and is followed by
                    // the suffix character.
                    start = stringBuffer.length();
                    stringBuffer.append(entity.getCouponValue());
                    end = stringBuffer.length();
                    stringBuffer.append("折");
                }
                // Size 55 in dip units (second argument true) plus bold mark the amount; for any
                // other type start and end stay 0, so both spans are empty.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(55, true);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                builder.append(stringBuffer.toString());
                builder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCoupon.setText(builder);
                
                String couponId = entity.getCouponNumber();
                // The amount takes the highlight color only after a successful claim, matching the
                // color onSuccess sets.
                if (fetchStatus.containsKey(couponId) && fetchStatus.get(couponId)){
                    tvCoupon.setTextColor(Color.parseColor("#fe7375"));
                } else {
                    tvCoupon.setTextColor(Color.parseColor("#323232"));
                }
            }
        }

        /**
         * 设置有效期
         */
        private void setValidTime() {
            if (!TextUtils.isEmpty(entity.getValidBegin()) && !TextUtils.isEmpty(entity.getValidEnd())) {
                // Keeps the text before the first space and turns "-" into ".". For example,
                // yyyy-MM-dd becomes yyyy.MM.dd. If either time is empty, tvTime is cleared.
                String validBegin = entity.getValidBegin().split(" ")[0].replace("-", ".");
                String validEnd = entity.getValidEnd().split(" ")[0].replace("-", ".");
                tvTime.setText(validBegin + "-" + validEnd + "有效");
            } else {
                tvTime.setText("");
            }
        }

        /**
         * 设置优惠码
         */
        private void setCouponNumber() {
            // An empty coupon number shows a fixed placeholder in its place.
            if (!TextUtils.isEmpty(entity.getCouponNumber())) {
                tvCode.setText("优惠码:" + entity.getCouponNumber());
            } else {
                tvCode.setText("优惠码:???????????");
            }
        }

        /**
         * Action of the broadcast sent after a successful claim; a receiver must register for this
         * exact string.
         */
        public final String ACTION_COUPON_RECEIVER = "HomepageFragment_Coupon";
        @SuppressLint("MissingPermission")
        @Override
        public void onClick(View v) {
            //点击一键领取优惠券
            if (entity != null) {
                // The callback keeps the tapped coupon; the row's views are changed only while the
                // row still shows it.
                final CouponItemEntity clicked = entity;
                // The request carries the user id, coupon number and device id; the button stays
                // enabled until a success, so repeated taps start repeated requests.
                CouponNetUtil.activeCoupon(context, AccountUtils.getUserId(context),
                        entity.getCouponNumber(), DeviceInfoHelper.getDeviceId(context),
                        new CouponCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // The result is stored by coupon number even when the row has
                                // moved on, so the next bind of that coupon shows it claimed.
                                fetchStatus.put(clicked.getCouponNumber(),true);
                                if (entity == clicked) {
                                    tvCoupon.setTextColor(Color.parseColor("#fe7375"));
                                    btnFetch.setText("领取成功");
                                    btnFetch.setBackgroundResource(R.drawable.item_multi_coupon_background_button_success);
                                    btnFetch.setEnabled(false);
                                }

                                // The tapped coupon goes out as a Parcelable extra named "coupon";
                                // MultiCouponActivity's intent also carries these entities as
                                // Parcelables.
                                Intent intent = new Intent(ACTION_COUPON_RECEIVER);
                                intent.putExtra("coupon", (Parcelable) clicked);
                                context.sendBroadcast(intent);
                            }

                            @Override
                            public void onError() {
                                // Only the text changes, and the button stays enabled so the user
                                // can tap again.
                                fetchStatus.put(clicked.getCouponNumber(),false);
                                if (entity == clicked) {
                                    btnFetch.setText("继续领取");
                                }
                            }

                            @Override
                            public void onMessageResult(String message) {
                                // Any message the callback reports is shown as a short toast.
                                ToastUtil.showShort(message);
                            }
                        });
            }
        }
    }
}
