/*
 * Shows a list of coupons passed in its starting intent. createIntent packs the coupons as a
 * parcelable list extra. onCreate reads that extra back, puts a 10 dp blank header and a footer
 * view around the list, and fills a MultiCouponAdapter with the coupons.
 */
package com.zenvetia.staffapp.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;

public class MultiCouponActivity extends BaseActivity
{
    private ListView                listView;
    private MultiCouponAdapter      adapter;
    private ArrayList<CouponItemEntity> coupons = new ArrayList<>();

    public static Intent createIntent(Context context, ArrayList<CouponItemEntity> coupons)
    {
        Intent intent = new Intent();
        intent.setClass(context, MultiCouponActivity.class);
        // This key must match the one read back in onCreate.
        intent.putParcelableArrayListExtra("coupons", coupons);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_multi_coupon);
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.lv_multi_coupon);

        // A plain view 10 dp tall serves as the header, leaving space above the first coupon.
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) Utils.dp2px(this, 10.0F)));
        listView.addHeaderView(header);
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer = inflater.inflate(R.layout.item_view_multi_coupons_footer, null);
        listView.addFooterView(footer);

        // The intent's list replaces the empty default. addCoupons copies its items, and a null or
        // empty extra leaves the adapter empty.
        coupons = getIntent().getParcelableArrayListExtra("coupons");
        adapter = new MultiCouponAdapter(this);
        adapter.addCoupons(coupons);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupActionBarListener()
    {
        super.setupActionBarListener();
        findViewById(R.id.imgbtn_return).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The return button acts like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected int initActionbarLayoutID()
    {
        return R.layout.actionbar_my_content;
    }
}
