/*
 * Shows a menu of four tiles for choosing material and opens a different screen from each. The
 * tiles share one item layout, so each is found by id and its icon, title and summary are filled
 * in code. The first tile's summary shows the material name saved through AccountUtils, or a
 * prompt when none is saved, and onResume repeats that so the text follows a choice made on the
 * next screen. Only the landing page tile sends a statistics event when tapped.
 */
package com.zenvetia.staffapp.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.material.adpage.MaterialAdActivity;
import com.zenvetia.staffapp.ui.material.adpage.collect.AdCollectActivity;
import com.zenvetia.staffapp.ui.material.adpage.recommend.AdRecommendActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import java.util.Properties;

/**
 * 选择素材activity(包含四个动作按钮)
 */
public class MaterialActivity extends BaseActivity {

    /**
     * These are the four tiles, each a view holding active_text, summary_text and active_value
     * children.
     */
    private View adPageView;
    private View recommendView;
    private View collectView;
    private View thousandFaceView;


    @Override
    protected void onCreate(Bundle paramBundle) {
        setContentView(R.layout.activity_material);
        super.onCreate(paramBundle);
        initActionBar();

        thousandFaceView = (View) findViewById(R.id.active00);
        adPageView = (View) findViewById(R.id.active01);
        recommendView = (View) findViewById(R.id.active02);
        collectView = (View) findViewById(R.id.active03);

        ((TextView) thousandFaceView.findViewById(R.id.active_text)).setText("千人千面素材");
        // A null or empty saved name shows the prompt, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(AccountUtils.getSelectedMaterialName(MaterialActivity.this))) {
            ((TextView) thousandFaceView .findViewById(R.id.summary_text)).setText("请选择军团或者学院进行查看");            
        }else{
            ((TextView) thousandFaceView .findViewById(R.id.summary_text)).setText(AccountUtils.getSelectedMaterialName(MaterialActivity.this));
        }
        // Only the first tile's summary is made visible here, and the other three keep the
        // layout's default.
        thousandFaceView.findViewById(R.id.summary_text).setVisibility(View.VISIBLE);

        // Each of the other three tiles gets its own icon background on active_value, while the
        // thousand-face tile keeps the layout's icon.
        adPageView.findViewById(R.id.active_value).setBackgroundResource(R.drawable.small_xiangmu_green);
        ((TextView) adPageView.findViewById(R.id.active_text)).setText("项目落地页");
        adPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MaterialActivity.this, MaterialAdActivity.class));
                // 日志打点
                trackLandingEvent();
            }
        });
        // This tile only opens the chooser. Its summary is refreshed in onResume when this screen
        // comes back.
        thousandFaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaterialActivity.this, MaterialThousandFaceActivity.class));
            }
        });

        recommendView.findViewById(R.id.active_value).setBackgroundResource(R.drawable.small_sushe_green);
        ((TextView) recommendView.findViewById(R.id.active_text)).setText("页面推荐榜");
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaterialActivity.this, AdRecommendActivity.class));
            }
        });

        collectView.findViewById(R.id.active_value).setBackgroundResource(R.drawable.small_shouc_green);
        ((TextView) collectView.findViewById(R.id.active_text)).setText("我的收藏");
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaterialActivity.this, AdCollectActivity.class));
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refresh the summary so a name picked in MaterialThousandFaceActivity shows on return.
        if (TextUtils.isEmpty(AccountUtils.getSelectedMaterialName(MaterialActivity.this))) {
            ((TextView) thousandFaceView.findViewById(R.id.summary_text)).setText("请选择军团或者学院进行查看");
        } else {
            ((TextView) thousandFaceView.findViewById(R.id.summary_text)).setText(AccountUtils.getSelectedMaterialName(MaterialActivity.this));
        }
    }

    private void initActionBar() {
        // 自定义标题栏,设置标题和按钮
        View titleView = getSupportActionBar().getCustomView();
        TextView titleTextView = (TextView) titleView
                .findViewById(R.id.actionbar_title);
        titleTextView.setText("选择素材");

        View menuButton = (View) titleView.findViewById(R.id.actionbar_menu);
        // 隐藏菜单按钮
        menuButton.setVisibility(View.GONE);
    }
    
    private void trackLandingEvent() {
        // Builds the key-value pairs for the landingpage_all custom event: user id, current time
        // in milliseconds, platform and app version string. Properties rejects null values, so
        // getUserId must return a non-null id here.
        Properties properties = new Properties();
        properties.setProperty("UserID", AccountUtils.getUserId(this));
        properties.setProperty("TimeStamp", String.valueOf(System.currentTimeMillis()));
        properties.setProperty("Platform", "Android");
        properties.setProperty("Version", "1.0.2");
        StatService.trackCustomKVEvent(this, "landingpage_all", properties);
    }
}
