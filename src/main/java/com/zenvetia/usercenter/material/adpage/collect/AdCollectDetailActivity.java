/*
 * Shows one collected ad page full screen: start packs an AdCollectEntity into the launch Intent,
 * and onCreate reads it back, loads its URL into an ObservableWebView and fills the info overlay
 * according to the page type. The activity registers itself as the web view's scroll callback, and
 * lifting or cancelling a touch hides or shows the floating detail view depending on the reported
 * scroll direction. Without an entity in the Intent only a toast is shown, and neither the web
 * view nor the overlay is set up.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.material.adpage.entity.AdCollectEntity;
import com.zenvetia.usercenter.material.adpage.widget.ObservableScrollViewCallbacks;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;
import com.zenvetia.usercenter.material.adpage.widget.ScrollState;

public class AdCollectDetailActivity extends SwipeBackActivity implements ObservableScrollViewCallbacks {

    /**
     * Intent key shared by start and onCreate.
     */
    private static String EXTRA_AD_COLLECT = "extra_ad_collect";
    private AdCollectEntity entity;

    @BindView(R.id.ad_page_wv)
    ObservableWebView mAdPageWv;
    @BindView(R.id.page_rec_man_name)
    TextView mPageRecManName;
    @BindView(R.id.page_leader_name)
    TextView mPageLeaderName;
    @BindView(R.id.page_rec_reason_value)
    TextView mPageRecReasonValue;
    @BindView(R.id.ad_detail_float_view)
    RelativeLayout mAdDetailFloatView;
    @BindView(R.id.page_rec_man)
    TextView mPageRecMan;
    @BindView(R.id.page_leader)
    TextView mPageLeader;
    @BindView(R.id.page_rec_reason)
    TextView mPageRecReason;
    @BindView(R.id.group_army_tv)
    TextView mGroupArmyTv;
    @BindView(R.id.order_province)
    TextView mPromotionProvince;
    @BindView(R.id.order_type)
    TextView mPromotionType;
    @BindView(R.id.order_maker)
    TextView mMakerTv;
    @BindView(R.id.page1_top_floating_view)
    LinearLayout page1TopFloatingView;


    public static void start(Context context, AdCollectEntity entity) {
        Intent intent = new Intent(context, AdCollectDetailActivity.class);
        intent.putExtra(EXTRA_AD_COLLECT, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad_collect_detail);
        // Binding must follow setContentView so the bound views exist in the activity's layout.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setToolBarTitle("收藏落地页");
        Intent intent = getIntent();
        // The entity comes back through getParcelableExtra, so AdCollectEntity must be Parcelable
        // for start to have put it in.
        entity = intent.getParcelableExtra(EXTRA_AD_COLLECT);
        if (entity == null) {
            Toast.makeText(this, "警告！！！入参为空！", Toast.LENGTH_SHORT).show();
        } else {
            setupWebView();
            bindPageInfo();
        }
    }

    private void bindPageInfo() {
        // Page type 1 shows the top floating view with corp, region, promotion type and manager,
        // and shows the positioning and selling-point rows only when their text is non-empty; any
        // type other than 1 or 2 leaves the overlay as the layout defines it.
        if (entity.getPageType() == 1){
            page1TopFloatingView.setVisibility(View.VISIBLE);
            mGroupArmyTv.setText(entity.getCorpName());
            mPromotionProvince.setText(entity.getRegion());
            mPromotionType.setText(entity.getPromoteType());
            mMakerTv.setText(entity.getProjectManager());

            if (!TextUtils.isEmpty(entity.getDescp())){
                mPageRecMan.setVisibility(View.VISIBLE);
                mPageRecMan.setText("页面定位:");
                mPageRecManName.setVisibility(View.VISIBLE);
                mPageRecManName.setText(entity.getDescp());
            }else {
                mPageRecMan.setVisibility(View.GONE);
                mPageRecManName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.getSellingPoint())){
                mPageLeader.setVisibility(View.VISIBLE);
                mPageLeader.setText("页面卖点树:");
                mPageLeaderName.setVisibility(View.VISIBLE);
                mPageLeaderName.setText(entity.getSellingPoint());
            }else {
                mPageLeader.setVisibility(View.GONE);
                mPageLeaderName.setVisibility(View.GONE);
            }


            // Type 1 has no recommendation reason, so that row is hidden.
            mPageRecReason.setVisibility(View.GONE);
            mPageRecReasonValue.setVisibility(View.GONE);

        }else if (entity.getPageType() == 2){
            // Type 2 reuses the same two label rows for recommender and page manager, leaving
            // their visibility as the layout set it, and shows the reason row; an empty value is
            // shown as the fixed unknown placeholder.
            page1TopFloatingView.setVisibility(View.GONE);

            mPageRecMan.setText("推荐人:");

            if (!TextUtils.isEmpty(entity.getRecommender())){
                mPageRecManName.setText(entity.getRecommender());
            }else {
                mPageRecManName.setText("未知");

            }
            mPageLeader.setText("页面负责人:");

            if (!TextUtils.isEmpty(entity.getProjectManager())){
                mPageLeaderName.setText(entity.getProjectManager());
            }else {
                mPageLeaderName.setText("未知");
            }

            mPageRecReason.setVisibility(View.VISIBLE);
            mPageRecReasonValue.setVisibility(View.VISIBLE);
            mPageRecReason.setText("推荐理由：");
            if (!TextUtils.isEmpty(entity.getRecommendReason())){
                mPageRecReasonValue.setText(entity.getRecommendReason());
            }else {
                mPageRecReasonValue.setText("未知");
            }

        }
    }

    private void setupWebView(){
        WebSettings webSettings = mAdPageWv.getSettings();
        // Wide viewport with overview mode fits the page to the screen width, and single-column
        // layout reflows text to it.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Without cache the page is fetched from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Callbacks are registered before loadUrl so scrolling of the new page is reported to this
        // activity.
        mAdPageWv.setScrollViewCallbacks(this);
        mAdPageWv.loadUrl(entity.getUrl());
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // An UP state hides the floating view and DOWN shows it again; any other state leaves it
        // as it is.
        if (scrollState == ScrollState.UP){
            mAdDetailFloatView.setVisibility(View.GONE);
        }else if (scrollState == ScrollState.DOWN){
            mAdDetailFloatView.setVisibility(View.VISIBLE);
        }
    }
}
