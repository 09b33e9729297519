/*
 * Shows a list of coupons passed in through the launching Intent, each row with a button to claim
 * it. newIntent stores the list under the "coupons" extra, and onCreate reads it back from that
 * key and hands it to a MultiCouponAdapter before attaching the adapter. A blank 10 dp header and
 * a footer layout frame the rows, and the toolbar's back view calls onBackPressed.
 */
package com.zenvetia.usercenter.coupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;

import java.util.ArrayList;

@Route(path = "/usercenter/multicoupon")
public class MultiCouponActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<CouponItemEntity> coupons = new ArrayList<>();
    private MultiCouponAdapter adapter;

    public static Intent newIntent(Context context, ArrayList<CouponItemEntity> coupons){
        Intent intent = new Intent();
        intent.setClass(context,MultiCouponActivity.class);
        intent.putParcelableArrayListExtra("coupons", coupons);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_multi_coupon);
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.activity_multi_coupon_listview);
        View header = new View(this);
        // The header is a plain 10 dp spacer, converted to pixels, above the first coupon.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.dip2px(this, 10)));
        listView.addHeaderView(header);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_multi_coupon, null);
        listView.addFooterView(footer);
        // Returns null when the activity was started without the extra; setCoupons ignores null,
        // leaving the list empty.
        coupons = getIntent().getParcelableArrayListExtra("coupons");
        adapter = new MultiCouponAdapter(this);
        // Fills the adapter before setAdapter, since setCoupons does not notify the ListView of
        // changes.
        adapter.setCoupons(coupons);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        // Tapping the view with id toolbar_bbs_iv_back behaves like the system back key.
        findViewById(R.id.toolbar_bbs_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.toolbar_multi_coupon;
    }
}
