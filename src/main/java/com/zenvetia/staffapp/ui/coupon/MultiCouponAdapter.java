/*
 * Lists coupons, one row each with a styled value, the coupon code, a validity range and a fetch
 * button. Rows reuse holders stored as view tags, and bind fills every part from the coupon. A tap
 * on the button sends an activation request with the user id, coupon number and device id. The
 * result goes into a map keyed by coupon number that every holder reads, so the button state
 * follows the coupon rather than the recycled row. A success also colours the value and sends a
 * broadcast carrying the coupon.
 */
package com.zenvetia.staffapp.ui.coupon;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.net.DeviceInfoHelper;
import com.zenvetia.staffapp.net.OkHttp.callback.CouponCallback;
import com.zenvetia.staffapp.net.security.CouponNetUtil;
import com.zenvetia.staffapp.ui.homepage.HomepageFragment;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MultiCouponAdapter extends BaseAdapter
{
    private List<CouponItemEntity> coupons       = new ArrayList<>();
    /**
     * Each coupon number maps to true once activation succeeded, or to false after a request
     * finished without success. There is no entry if the coupon was never tried. All holders of
     * this adapter share the map.
     */
    private HashMap<String, Boolean> fetchedStatus = new HashMap<>();
    private Context                context;
    private LayoutInflater         inflater;

    public MultiCouponAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the given items to the adapter's own list, and null or empty input changes nothing.
     * No notifyDataSetChanged is called here.
     */
    public void addCoupons(List<CouponItemEntity> coupons)
    {
        if (coupons != null)
        {
            int size = coupons.size();
            if (size < 1)
            {
                return;
            }

            for (int i = 0; i < size; i++)
            {
                this.coupons.add(coupons.get(i));
            }
        }
    }

    @Override
    public int getCount()
    {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return coupons == null || position >= coupons.size() ? null : coupons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        CouponItemEntity coupon = (CouponItemEntity) getItem(position);
        if (coupon != null)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                view = inflater.inflate(R.layout.item_view_multi_coupon, null);
                holder = new ViewHolder(view);
            } else
            {
                // The holder comes from the tag its constructor set on this row.
                holder = (ViewHolder) view.getTag();
            }

            holder.bind(coupon);
        }
        return view;
    }

    class ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.tv_multi_coupon_value) TextView    tvCoupon;
        @BindView(R.id.tv_multi_coupon_code)  TextView    tvCode;
        @BindView(R.id.tv_multi_coupon_time)  TextView    tvTime;
        @BindView(R.id.btn_multi_coupon_fetch) Button      btnFetch;
        private   CouponItemEntity                   coupon;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
            view.setTag(this);
            btnFetch.setOnClickListener(this);
        }

        /**
         * The coupon is stored before the bind steps because each of them, and onClick, read it
         * from this field.
         */
        public void bind(CouponItemEntity coupon)
        {
            this.coupon = coupon;
            if (coupon != null)
            {
                bindCouponValue();
                bindCode();
                bindValidity();
                updateFetchButton();
            }

        }

        /**
         * Picks one of three states from fetchedStatus. true disables the button with the
         * claimed-successfully text. false keeps it enabled with the continue-claiming label. No
         * entry shows the claim-now label. The background and enabled flag are set in every
         * branch, so a recycled row drops the previous coupon's state.
         */
        private void updateFetchButton()
        {
            if (coupon != null)
            {
                String code = coupon.getCouponNumber();
                if (fetchedStatus.containsKey(code) && fetchedStatus.get(code))
                {
                    btnFetch.setText("领取成功");
                    btnFetch.setBackgroundResource(R.drawable.cornor_bg_coupon_fetched);
                    btnFetch.setEnabled(false);
                } else if (fetchedStatus.containsKey(code) && !fetchedStatus.get(code))
                {
                    btnFetch.setText("继续领取");
                    btnFetch.setBackgroundResource(R.drawable.cornor_bg_coupon_unfetch);
                    btnFetch.setEnabled(true);
                } else
                {
                    btnFetch.setText("立即领取");
                    btnFetch.setBackgroundResource(R.drawable.cornor_bg_coupon_unfetch);
                    btnFetch.setEnabled(true);
                }
            }
        }

        private void bindCouponValue()
        {
            if (coupon.getCouponType() != null)
            {
                int start = 0;
                int end = 0;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String coupon_value = "优惠券 ";
                // For VOUCHER the amount is truncated to an integer after a currency sign: the
                // value 12.5 gives "优惠券 ¥ 12", with the span over 12 from 6 to 8. For DISCOUNT the
                // value is followed by 折: 8.5 gives a span from 4 to 7. Any other type leaves
                // start and end at 0, so the spans cover nothing and only the prefix is shown.
                if (coupon.getCouponType().equals("VOUCHER"))
                {
                    coupon_value +="¥ ";
                    start = coupon_value.length();
                    coupon_value += (int) Float.parseFloat(coupon.getCouponValue());
                    end = coupon_value.length();
                } else if (coupon.getCouponType().equals("DISCOUNT"))
                {
                    start = coupon_value.length();
                    coupon_value+=coupon.getCouponValue();
                    end = coupon_value.length();
                    coupon_value+="折";
                }
                //文字大小
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(55, true);
                //文字风格
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                //设置文字
                ssb.append(coupon_value);
                //设置文字大小
                ssb.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Both spans cover only the number, and the size of 55 is in dip because of the
                // true flag.
                ssb.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCoupon.setText(ssb);
                // The value takes the fetched colour only when the map holds true for this code.
                String code = coupon.getCouponNumber();
                if (fetchedStatus.containsKey(code) && fetchedStatus.get(code))
                {
                    tvCoupon.setTextColor(Color.parseColor("#fe7375"));
                } else
                {
                    tvCoupon.setTextColor(Color.parseColor("#323232"));
                }
            }
        }

        private void bindValidity()
        {
            if (!TextUtils.isEmpty(coupon.getValidBegin()) && !TextUtils.isEmpty(coupon.getValidEnd()))
            {
                // Keeps the part before the first space and turns dashes into dots, so "yyyy-MM-dd
                // HH:mm" becomes "yyyy.MM.dd". Both ends must be non-empty or the text is
                // cleared.
                String starttime = coupon.getValidBegin().split(" ")[0].replace("-", ".");
                String endtime = coupon.getValidEnd().split(" ")[0].replace("-", ".");
                tvTime.setText(starttime + "-" + endtime + "有效");
            } else
            {
                tvTime.setText("");
            }
        }

        private void bindCode()
        {
            if (!TextUtils.isEmpty(coupon.getCouponNumber()))
            {
                tvCode.setText("优惠码:" + coupon.getCouponNumber());
            } else
            {
                // A blank number shows a row of question marks in place of the code.
                tvCode.setText("优惠码:???????????");
            }
        }

        @Override
        public void onClick(View v)
        {
            if (coupon != null)
            {
                // The holder may be rebound to another coupon while the request runs. The
                // callbacks therefore work on this captured coupon and change the row's views only
                // while the row still shows it.
                final CouponItemEntity clicked = coupon;
                String code = coupon.getCouponNumber();
                CouponNetUtil.activateCoupon(context, AccountUtils.getUserId(context), code, DeviceInfoHelper.getDeviceId(context), new CouponCallback()
                {
                    @Override
                    public void onSuccess(JSONObject response)
                    {
                        fetchedStatus.put(clicked.getCouponNumber(), true);
                        // Identity check: if the row was recycled, only the map changes, and the
                        // next bind reads it.
                        if (coupon == clicked)
                        {
                            tvCoupon.setTextColor(Color.parseColor("#fe7375"));
                            btnFetch.setText("领取成功");
                            btnFetch.setBackgroundResource(R.drawable.cornor_bg_coupon_fetched);
                            btnFetch.setEnabled(false);
                        }
                        // Sends HomepageFragment.couponAction with the claimed coupon, whether or
                        // not its row is still on screen.
                        Intent intent = new Intent(HomepageFragment.couponAction);
                        intent.putExtra("coupon", (Parcelable) clicked);
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onFinish()
                    {
                        String finished = clicked.getCouponNumber();
                        // A true already stored by onSuccess is kept. Anything else becomes false,
                        // so the button reads continue-claiming at once if this row still shows
                        // the coupon, or on the next bind otherwise.
                        if (!Boolean.TRUE.equals(fetchedStatus.get(finished)))
                        {
                            fetchedStatus.put(finished, false);
                            if (coupon == clicked)
                            {
                                btnFetch.setText("继续领取");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error)
                    {
                        // Shows the error text as a short toast; the map is not touched here.
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
