/*
 * Adds deduction-detail rows to this LinearLayout, each either a returned order or a thawed order,
 * and reports check toggles to a registered listener. addData inflates a row, stripes it by
 * position, fills it from whichever bean type it gets, appends it, and then wires its click
 * through initFeedBackListen. initFeedBackListen works on the rootView field, so it must run after
 * that field has been set to the new row. Each row's tag is its order number, and that is what the
 * listener receives.
 */
package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;

public class ReturnContentLayout extends LinearLayout {
    //主view
    private View rootView;
    //实体
    private DeductDetailNewEntity.ReturnInfoBean.ReturnListBean retuenItem;
    private DeductDetailNewEntity.ReturnInfoBean.ThawingListBean thawingListBean;
    //选中点击
    private DeductDetailItemChecker detailItemChecker;

    /**
     * Must be registered through registerFeedBackListen before a selectable row is tapped, since
     * the click handler calls it without a null check.
     */
    private FeedBackListen mListen;

    public ReturnContentLayout(Context context) {
        super(context);
    }

    public ReturnContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReturnContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each call appends one more row. selected both shows the checker and enables toggling on
     * click. A bean of neither type still adds a row, left with the layout's default texts and no
     * tag.
     */
    public void addData(Object bean, int position, boolean selected) {
        //加载布局
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_returns_order_details_new, null, false);
        //偶数行和奇数行，颜色区分
        if (position % 2 == 0) {
            // Alternating stripes: positions 0 and 2 get #ffffff, and position 1 gets #fbfcfb.
            rootView.findViewById(R.id.returns_root_view).setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            rootView.findViewById(R.id.returns_root_view).setBackgroundColor(Color.parseColor("#fbfcfb"));
        }
        TextView returns_order_num = (TextView) rootView.findViewById(R.id.month_returns_order_num);
        TextView orders_flow = (TextView) rootView.findViewById(R.id.month_orders_flow);
        TextView returns_flow = (TextView) rootView.findViewById(R.id.month_returns_flow);
        TextView result_flow = (TextView) rootView.findViewById(R.id.month_result_flow);
        TextView frozen_date = (TextView) rootView.findViewById(R.id.month_frozen_date);
        TextView thawing_date = (TextView) rootView.findViewById(R.id.month_thawing_date);
        ImageView return_item_con_title = (ImageView) rootView.findViewById(R.id.return_item_con_title);
        //选择view
        detailItemChecker = (DeductDetailItemChecker) rootView.findViewById(R.id.deduct_detail_item_checker);
        detailItemChecker.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (bean instanceof DeductDetailNewEntity.ReturnInfoBean.ReturnListBean) {
            retuenItem = (DeductDetailNewEntity.ReturnInfoBean.ReturnListBean) bean;
            return_item_con_title.setVisibility(retuenItem.getIsCon() == 1 ? View.VISIBLE : View.GONE);
            returns_order_num.setText(retuenItem.getOrderNum());
            orders_flow.setText(retuenItem.getFlow());
            returns_flow.setText(retuenItem.getReturnFlow());
            returns_flow.setVisibility(View.VISIBLE);
            result_flow.setText(retuenItem.getResult());
            frozen_date.setText(retuenItem.getFrozenDate());
            thawing_date.setText(retuenItem.getReturnDate());
            detailItemChecker.setChecked(retuenItem.isChecked());
            // The click handler reads this tag back as a String for the listener.
            rootView.setTag(retuenItem.getOrderNum());
        } else if (bean instanceof DeductDetailNewEntity.ReturnInfoBean.ThawingListBean) {
            thawingListBean = (DeductDetailNewEntity.ReturnInfoBean.ThawingListBean) bean;
            return_item_con_title.setVisibility(thawingListBean.getIsCon() == 1 ? View.VISIBLE : View.GONE);
            returns_order_num.setText(thawingListBean.getOrderNum());
            orders_flow.setText(thawingListBean.getFlow());
            returns_flow.setText(thawingListBean.getReturnPay());
            result_flow.setText(thawingListBean.getResult());
            frozen_date.setText(thawingListBean.getFrozenDate());
            thawing_date.setText(thawingListBean.getReturnDate());
            detailItemChecker.setChecked(thawingListBean.isChecked());
            rootView.setTag(thawingListBean.getOrderNum());
            // Thawing rows hide the return-flow column, even though its text was set above.
            returns_flow.setVisibility(View.GONE);
        }
        // The row was inflated without a parent, so it takes this LinearLayout's default layout
        // params here, not those of its own root element.
        addView(rootView);
        initFeedBackListen(selected);
    }

    public void initFeedBackListen(boolean selected) {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected is the value captured when addData ran, so rows added while it was
                // false never toggle or report.
                if (!selected) {
                    return;
                }
                DeductDetailItemChecker checker = (DeductDetailItemChecker) v.findViewById(R.id.deduct_detail_item_checker);
                // The new state picks the callback: checked adds the order number and unchecked
                // removes it, so repeated taps alternate add and remove for the same tag.
                checker.setChecked(!checker.isChecked());
                String tag = (String) v.getTag();
                if (checker.isChecked()) {
                    mListen.onAddFeedBack(tag);
                } else {
                    mListen.onRemoveFeedBack(tag);
                }
            }
        });
    }

    public void registerFeedBackListen(FeedBackListen listen) {
        mListen = listen;
    }

    public interface FeedBackListen {
        void onAddFeedBack(String num);

        void onRemoveFeedBack(String num);
    }
}
