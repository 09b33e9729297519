/*
 * Shows the material-selection screen as four rows built from one shared row layout, each with a
 * title, an icon and a tap that opens another Activity. The thousand-face row's subtitle shows the
 * material name saved through AccountUtils, which MaterialThousandFaceActivity writes, or a prompt
 * to pick a corps or college when nothing is saved. Only the landing-page row also reports a
 * custom StatService event.
 */
package com.zenvetia.usercenter.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.MaterialAdActivity;
import com.zenvetia.usercenter.material.adpage.collect.AdCollectActivity;
import com.zenvetia.usercenter.material.adpage.recommend.AdRecommendActivity;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * @Description 选择素材界面
 */
public class MaterialActivity extends SwipeBackActivity {

    private View material_thousandFace;
    private View material_advertisement;
    private View mAdRecLayout;
    private View mAdCollectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_material);
        super.onCreate(savedInstanceState);
        setActionBar();

        material_thousandFace = findViewById(R.id.material_thousandFace);
        material_advertisement = findViewById(R.id.material_advertisement);
        mAdRecLayout = findViewById(R.id.material_ad_rec_layout);
        mAdCollectLayout = findViewById(R.id.material_ad_collect_layout);

        // Each row is an instance of the same item layout, so title_tv, content_tv and item_iv are
        // looked up inside the row view rather than on the Activity.
        TextView title = (TextView) material_thousandFace.findViewById(R.id.title_tv);
        title.setText("千人千面素材");
        //通过军团选择素材
        if(TextUtils.isEmpty(AccountUtils.getMaterialName(this))){
            TextView content = (TextView) material_thousandFace.findViewById(R.id.content_tv);
            content.setText("请选择军团或者学院进行查看");
        }else{
            // The saved name is read only in onCreate, so a choice made on the next screen shows
            // here only after this Activity is created again.
            TextView content = (TextView) material_thousandFace.findViewById(R.id.content_tv);
            content.setText(AccountUtils.getMaterialName(this));
        }
        // Only this row sets its content_tv visible here; the other rows keep what the layout
        // gives them.
        material_thousandFace.findViewById(R.id.content_tv).setVisibility(View.VISIBLE);
        TextView Aditem = (TextView) material_advertisement.findViewById(R.id.title_tv);
        material_advertisement.findViewById(R.id.item_iv).setBackgroundResource(R.drawable.image_message_newfriends);
        Aditem.setText("项目落地页");
        // A tap both opens MaterialAdActivity and logs the landing-page click through
        // uploadMtaEvent.
        material_advertisement.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaterialActivity.this,MaterialAdActivity.class));
                uploadMtaEvent();
            }
        });
        material_thousandFace.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MaterialActivity.this,MaterialThousandFaceActivity.class));
            }
        });

        TextView adRecTV = (TextView) mAdRecLayout.findViewById(R.id.title_tv);
        mAdRecLayout.findViewById(R.id.item_iv).setBackgroundResource(R.drawable.like_me);
        adRecTV.setText("页面推荐榜");
        mAdRecLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MaterialActivity.this, AdRecommendActivity.class));
            }
        });

        TextView adCollectTV = (TextView) mAdCollectLayout.findViewById(R.id.title_tv);
        mAdCollectLayout.findViewById(R.id.item_iv).setBackgroundResource(R.drawable.reply_me);
        adCollectTV.setText("我的收藏");
        mAdCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MaterialActivity.this, AdCollectActivity.class));
            }
        });
    }

    private void setActionBar() {
        // getCustomView must return the header layout that holds actionbarTitle and
        // headerRightImage, or these lookups throw a NullPointerException.
        View view = getSupportActionBar().getCustomView();
        TextView title = (TextView) view.findViewById(R.id.actionbarTitle);
        title.setText("选择素材");
        View rightImage = view.findViewById(R.id.headerRightImage);
        rightImage.setVisibility(View.GONE);
    }

    /**
     * 上报项目落地页点击事件
     */
    private void uploadMtaEvent(){

        // Each tap sends event "landingpage_all" with the user id, the current epoch milliseconds,
        // the platform and a literal version string as key-value pairs.
        Properties properties = new Properties();
        properties.setProperty("UserID", AccountUtils.getUserId(MaterialActivity.this));
        properties.setProperty("TimeStamp", String.valueOf(System.currentTimeMillis()));
        properties.setProperty("Platform", "Android");
        properties.setProperty("Version", "1.5.4");
        StatService.trackCustomKVEvent(MaterialActivity.this,"landingpage_all",properties);
    }
}
