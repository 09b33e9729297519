/*
 * Builds the header shown above a list of return-flow or thawing orders, with its title, icon and
 * total amount chosen by a type code. Only the three-argument constructor inflates content; the
 * two attribute constructors leave the layout empty.
 */
package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.usercenter.R;

public class ReturnOdersHeaderView extends LinearLayout {


    public ReturnOdersHeaderView(Context context, int type, String price) {
        super(context);
        init(type, price);
    }

    public ReturnOdersHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReturnOdersHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * type 1 selects the return-flow header. Every other value, including 0 or negative codes,
     * selects the thawing header.
     */
    private void init(int type, String price) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_deduct_detail_head_new, null);
        TextView returns_orders_details = (TextView) rootView.findViewById(R.id.returns_orders_details);
        ImageView iv_title_details = (ImageView) rootView.findViewById(R.id.iv_title_details);
        //提示文字
        TextView orders_tips = (TextView) rootView.findViewById(R.id.orders_tips);
        View returns_orders_divider = rootView.findViewById(R.id.returns_orders_divider);
        TextView title_return_flow = (TextView) rootView.findViewById(R.id.title_return_flow);

        //返还流水订单明细
        if (type == 1) {
            // price is inserted as given after the currency sign and is not parsed or formatted,
            // so "12.50" yields a title ending in ￥12.50).
            returns_orders_details.setText(String.format("返还流水订单明细 (共计： ￥%s)", price));
            iv_title_details.setImageResource(R.drawable.icon_returns_orders);
            returns_orders_divider.setVisibility(View.GONE);
            title_return_flow.setVisibility(View.VISIBLE);
        } else {
            returns_orders_details.setText(String.format("解冻提成订单明细 (共计： ￥%s)", price));
            iv_title_details.setImageResource(R.drawable.icon_thawing_orders);
            // The tip text is only set on the thawing branch, so a type 1 header keeps the
            // layout's default tip text.
            orders_tips.setText("仅限成单当月发起退费，次/隔月解冻的订单");
            returns_orders_divider.setVisibility(View.VISIBLE);
            title_return_flow.setVisibility(View.GONE);
        }
        addView(rootView);
    }
}
