/*
 * Builds the coin account screen. On create it reads or downloads the user's coin records,
 * requests the account totals and the product list, then wires up clicks and scrolling. Network
 * callbacks fill the total and today labels and add one GoodsLayout per category that has
 * products, showing ivEmpty when there is nothing to list. The records field gates the record and
 * ways-to-earn entries, whose target page reads its list from ScoreRecordDataManager, which
 * loadScoreRecords fills. The title bar switches between transparent and opaque styles as the
 * scroll view passes a threshold measured once the window has focus.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.ScoreRecordEntityUtil;
import com.zenvetia.staffapp.entity.ProductCategoryEntity;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.entity.ScoreRecordEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaCoinCustomScrollView;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "我的阳光币"页面
 */
public class ZenvetiaCoinActivity extends BaseActivity implements View.OnClickListener
        , ZenvetiaCoinCustomScrollView.OnMyScrollViewListenter, GoodsLayout.OnGoodsListener {
    private static final String TAG = ZenvetiaCoinActivity.class.getSimpleName();
    /**
     * Only the last GoodsLayout built in showProducts stays referenced here, but every one added
     * gets this activity as its listener.
     */
    private GoodsLayout goodsLayout;
    @BindView(R.id.scroll_view)
    ZenvetiaCoinCustomScrollView mScrollView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.rl_top_bg)
    RelativeLayout rlTopBg;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ll_obtain_mode)
    LinearLayout llObtainMode;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Replaced by the intent extra or by the downloaded list. While it is null or empty, the
     * record and ways-to-earn entries do nothing in onClick.
     */
    private ArrayList<ScoreRecordEntity> scoreRecords = new ArrayList<>();
    /**
     * Scroll offset at which the title bar turns opaque. It stays 0, which keeps the bar
     * transparent, until onWindowFocusChanged measures the views.
     */
    private int scrollThreshold = 0;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_zenvetia_coin);
        // Views are bound before the loaders and listeners below, which all use the bound fields.
        ButterKnife.bind(this);
        handleIntent();
        loadAccountInfo();
        loadProducts();
        bindClickListeners();
    }

    /**
     * 处理上一个页面传递过来的数据
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // getParcelableArrayListExtra returns null when the extra is absent, as with
            // createIntent(Context), and the list is then downloaded.
            scoreRecords = intent.getParcelableArrayListExtra("scoreRecord");
            if (null == scoreRecords)
                loadScoreRecords();
        }
    }

    /**
     * 下载用户的阳光币收支记录并保存到本地
     */
    public void loadScoreRecords() {
        String userId = AccountUtils.getUserId(this);
        // The encryptStr built here uses the same input as the one sent by loadAccountInfo.
        final String encryptStr = MD5Coder.a(userId + "{[SIGN_SALT_PLACEHOLDER]}");
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getScoreRecordList")
                .putParams("userId", userId)
                .putParams("encryptStr", encryptStr)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(JSONObject jsonObject, int id) {
                Log.i(TAG, "onResponse: threadId---------->" + Thread.currentThread().getId()
                        + "\nthreadName---------->" + Thread.currentThread().getName());
                try {
                    Log.i(TAG, "onResponse: " + jsonObject.toString());
                    // Only rs equal to 1 counts as success. The amount and grade are then cached
                    // through AccountUtils, and the parsed records replace scoreRecords and are
                    // handed to ScoreRecordDataManager for the record page. A missing key throws
                    // JSONException, which is printed and leaves anything not yet written
                    // unchanged.
                    if (null != jsonObject && jsonObject.getInt("rs") == 1) {
                        JSONObject resultData = jsonObject.getJSONObject("resultMessage");

                        int zenvetiaAmount = resultData.getInt("zenvetiaAmount");
                        String gradeCode = resultData.getString("gradeCode");
                        AccountUtils.setZenvetiaAmount(ZenvetiaCoinActivity.this, zenvetiaAmount);
                        AccountUtils.setGradeCode(ZenvetiaCoinActivity.this, gradeCode);

                        JSONArray scoreRecordList = resultData.getJSONArray("recordList");
                        ArrayList<ScoreRecordEntity> arrayList = ScoreRecordEntityUtil.parseList(scoreRecordList);
                        Log.i(TAG, "onResponse: scoreRecordList-------------->" + arrayList);
                        scoreRecords = arrayList;
                        ScoreRecordDataManager dataManager = ScoreRecordDataManager.getInstance();
                        dataManager.setRecords(scoreRecords);
                    } else {
                        Log.i(TAG, "onResponse: 返回数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so scoreRecords stays null and the record entries stay
                // inactive.
                Log.d(TAG, "getScoreRecord onError" + e.toString());
            }
        });
    }

    private void loadProducts() {
        // Sends the channel code, numeric user id, SDK level and app version name as form fields;
        // the response arrives as a JSON array of categories.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.listProductUrl)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(this))
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getVersionName(this))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray jsonArray, int id) {
                        Log.i(TAG, "onResponse: " + jsonArray);
                        //绘制界面
                        if (jsonArray != null && jsonArray.length() != 0) {
                            List<ProductCategoryEntity> productCategoryList = ProductCategoryEntity.parseJSONArray(jsonArray);
                            showProducts(productCategoryList);
                        } else {
                            ivEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ivEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }


    //for循环显示全部产品
    private void showProducts(List<ProductCategoryEntity> categoryEntityList) {
        // Null categories and those without products are skipped. If every category is skipped,
        // the child-count check below still shows ivEmpty.
        for (int i = 0; i < categoryEntityList.size(); i++) {
            ProductCategoryEntity productCategoryEntity = categoryEntityList.get(i);
            if (productCategoryEntity != null) {
                int categoryId = productCategoryEntity.getCategoryId();
                String categoryType = productCategoryEntity.getCategoryType();
                String categoryName = productCategoryEntity.getCategoryName();
                ArrayList<ProductListEntity> productListEntities = productCategoryEntity.getProductList();

                if (productListEntities == null || productListEntities.size() == 0)
                    continue;
                // Each category with products gets its own GoodsLayout, appended to llContent in
                // list order.
                goodsLayout = new GoodsLayout(this, categoryId, categoryType, categoryName, productListEntities);
                goodsLayout.setGoodsListener(ZenvetiaCoinActivity.this);
                llContent.addView(goodsLayout);
            }
        }
        Log.i(TAG, "llContent的子view数量：" + llContent.getChildCount());
        if (llContent.getChildCount() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This activity handles all five clicks in onClick and scroll changes in
     * onScrollPositionChanged.
     */
    private void bindClickListeners() {
        ivBack.setOnClickListener(this);
        ivAbout.setOnClickListener(this);
        llGoods.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llObtainMode.setOnClickListener(this);
        mScrollView.setOnMyScrollViewListener(this);
    }

    /**
     * The intent carries no scoreRecord extra, so handleIntent downloads the records.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ZenvetiaCoinActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_goods:
                //阳蛋商品
                UserActionStatisticUtil.recordAction(this, "myitems", "mypage_amount", -1);
                startActivity(new Intent(ZenvetiaCoinActivity.this, MyGoodsActivity.class));
                AccountUtils.setFromPage(ZenvetiaCoinActivity.this, "my_goods_page");
                break;

            case R.id.ll_record:
                //阳蛋记录
                if (scoreRecords != null && !scoreRecords.isEmpty()) {
                    UserActionStatisticUtil.recordAction(this, "amountrecords", "mypage_amount", -1);
                    startActivity(ZenvetiaAmountRecordActivity.createIntent(ZenvetiaCoinActivity.this
                            , 1, null));
                }
                break;

            case R.id.ll_obtain_mode:
                //获取方式
                if (scoreRecords != null && !scoreRecords.isEmpty()) {
                    UserActionStatisticUtil.recordAction(this, "getamount", "mypage_amount", -1);
                    startActivity(ZenvetiaAmountRecordActivity.createIntent(ZenvetiaCoinActivity.this
                            , 2, null));
                }
                break;

            // The help entry logs to both StatService and UserActionStatisticUtil before opening
            // the instructions page.
            case R.id.iv_about:
                //帮助
                StatService.trackCustomEvent(this, "sunlandamount_doc");
                UserActionStatisticUtil.recordAction(this, "faq", "mypage_amount", -1);
                startActivity(new Intent(ZenvetiaCoinActivity.this, ZenvetiaCurrencyInstructionsActivity.class));
                break;
        }
    }

    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {
        // Requests the account totals; the callback writes tvTotal and tvToday directly.
        String userId = AccountUtils.getUserId(this);
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getUserCurrentAccount.action")
                .putParams("userId", userId)
                .putParams("encryptStr", MD5Coder.a(userId + "{[SIGN_SALT_PLACEHOLDER]}"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject, int id) {
                        Log.i("jdoe", "onResponse: " + jsonObject);
                        // An empty object is ignored. A missing totalZenvetiaAmount throws and
                        // leaves both labels unchanged, while a missing todayZenvetiaAmount falls
                        // back to "0".
                        if (null != jsonObject && jsonObject.length() >= 1) {
                            try {
                                String totalZenvetiaAmount = jsonObject.getString("totalZenvetiaAmount");
                                String todayZenvetiaAmount = "0";
                                if (jsonObject.has("todayZenvetiaAmount"))
                                    todayZenvetiaAmount = jsonObject.getString("todayZenvetiaAmount");
                                tvTotal.setText(Utils.formatAmount(totalZenvetiaAmount));
                                int todayInt = Utils.parseAmount(todayZenvetiaAmount);
                                // Negative values are shown formatted and the others get a plus
                                // sign: if parseAmount gives 5, the label reads +5.
                                if (todayInt < 0)
                                    tvToday.setText(Utils.formatAmount(todayZenvetiaAmount));
                                else
                                    tvToday.setText("+" + todayInt);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("jdoe", "onError: " + e.getMessage());
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured here because view heights are 0 before layout. For example, a 600px top
        // background under a 150px title bar gives a threshold of 450.
        scrollThreshold = rlTopBg.getHeight() - rlTitle.getHeight();
    }

    @Override
    public void onScrollPositionChanged(int l, int t, int oldl, int oldt) {
        // With a threshold of 450, a t of 450 or more gives the shaded title bar with gray back
        // and help icons and a black title. Anything less, or an unmeasured threshold, restores
        // the transparent bar with white icons and text.
        if (scrollThreshold > 0 && t >= scrollThreshold) {
            rlTitle.setBackgroundResource(R.color.bg_shadow);
            ivBack.setImageResource(R.drawable.icon_back_gray);
            tvTitle.setTextColor(ContextCompat.c(this, R.color.black));
            ivAbout.setImageResource(R.drawable.gray_help);
        } else {
            rlTitle.setBackgroundResource(R.color.bg_transparent);
            ivBack.setImageResource(R.drawable.ic_close_white);
            tvTitle.setTextColor(ContextCompat.c(this, com.keyboard.view.R.color.white));
            ivAbout.setImageResource(R.drawable.ic_help_white);
        }
    }

    /**
     * 点击商品卡片
     * @param categoryId 卡片所在的分类的id
     * @param productId 卡片的id
     *
     */
    @Override
    public void onCardClick(int categoryId, int productId) {
        // A productId of -1 marks the category's view-more entry, so the category id is recorded
        // instead. CardDetailActivity is then opened with 1 and both ids.
        if (productId == -1)
            UserActionStatisticUtil.recordAction(this, "viewmore", "mypage_amount", categoryId);
        else
            UserActionStatisticUtil.recordAction(this, "viewproduct", "mypage_amount", productId);
        startActivity((CardDetailActivity.newIntent(this, 1,
                categoryId, productId)));
    }

    /**
     * 点击非卡片的商品
     * @param categoryId 商品所在的分类的id
     * @param productId 商品的id
     * @param productImageUrl 商品的图片链接
     * @param entity 商品实体类
     */
    @Override
    public void onGoodsClick(int categoryId, int productId, String productImageUrl, ProductListEntity entity) {
        // Uses the same -1 rule as onCardClick for statistics, but opens SignSupplementActivity
        // with the image URL and entity, passing false.
        if (productId == -1)
            UserActionStatisticUtil.recordAction(this, "viewmore", "mypage_amount", categoryId);
        else
            UserActionStatisticUtil.recordAction(this, "viewproduct", "mypage_amount", productId);

        Intent intent = SignSupplementActivity.newIntent(this, productImageUrl, entity, false);
        startActivity(intent);
    }

}
