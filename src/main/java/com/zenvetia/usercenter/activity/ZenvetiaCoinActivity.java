/*
 * Shows the user's coin balance and a list of goods categories, and links to the record,
 * earning-methods, goods and help pages. onCreate binds views and then starts POST requests tagged
 * with the activity: the current balance, the goods list and, when the intent brings no record
 * list, the score records. Each success callback returns early once the activity is no longer
 * alive, and onDestroy cancels every request carrying this tag. The score records go into
 * scoreRecordList, which gates the record buttons, and into ScoreRecordDataManager, which
 * ZenvetiaAmountRecordActivity reads. Scrolling swaps the title bar between a transparent style
 * and an opaque one.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.daoutils.ScoreRecordEntityUtil;
import com.zenvetia.core.greendao.entity.ProductCategoryEntity;
import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.greendao.entity.ScoreRecordEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zenvetia.usercenter.ui.ZenvetiaCoinCustomScrollView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阳光币界面：ZenvetiaCoinActivity
 * type:Route
 */
@Route(path = "/usecenter/ZenvetiaCoinActivity")
public class ZenvetiaCoinActivity extends SwipeBackActivity implements View.OnClickListener,
        GoodsLayout.OnGoodsListener, ZenvetiaCoinCustomScrollView.OnMyScrollViewListenter{
    private static final String TAG = "ZenvetiaCoinActivity";

    @BindView(R2.id.zenvetia_coid_scrollview)
    ZenvetiaCoinCustomScrollView mScrollView;
    @BindView(R2.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R2.id.actionbarButtonBack)
    ImageView ivBack;
    @BindView(R2.id.actionbarTitle)
    TextView tvTitle;
    @BindView(R2.id.headerRightImage)
    ImageView ivAbout;
    @BindView(R2.id.rl_top_background)
    RelativeLayout rlTopBg;
    @BindView(R2.id.tv_total_coin)
    TextView tvTotal;
    @BindView(R2.id.tv_today_coin)
    TextView tvToday;
    @BindView(R2.id.ll_my_goods)
    LinearLayout llGoods;
    @BindView(R2.id.ll_record)
    LinearLayout llRecord;
    @BindView(R2.id.ll_obtain_mode)
    LinearLayout llObtainMode;
    @BindView(R2.id.ll_cotent)
    LinearLayout llContent;
    @BindView(R2.id.iv_zenvetia_coin_empty)
    ImageView ivEmpty;

    /**
     * Starts empty and is replaced by the intent extra in getInfo, which may be null, and later by
     * the parsed server list. The record and earning-methods buttons do nothing while it is null
     * or empty.
     */
    private ArrayList<ScoreRecordEntity> scoreRecordList = new ArrayList<>();

    private GoodsLayout goodsLayout;
    /**
     * This is the scroll offset at which the title bar turns opaque. It stays 0 until the window
     * first changes focus, and OnMyScroll keeps the transparent style while it is 0.
     */
    private int scrollHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetia_coin);
        ButterKnife.bind(this);
        getInfo();
        getZenvetiaCoinInfo();
        getGoodsList();
        setListeners();

    }

    private void getInfo(){
        Intent intent = getIntent();
        if (null == intent){
            return;
        }
        // A null extra means the caller passed no list, so the records are fetched from the server
        // instead.
        scoreRecordList = intent.getParcelableArrayListExtra("score_record");
        if (null == scoreRecordList){
            getScoreRecord();
        }
    }

    public void getScoreRecord() {
        String userId = AccountUtils.getUserId(this);
        // The server receives the user id plus encryptStr, an MD5 digest of the id joined with a
        // fixed salt string.
        String encryptStr = MD5Coder.getMD5Code(userId + "YOUR_ENCRYPT_SALT");
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_um/score_system/getScoreRecordList")
                .putParams("userId", userId)
                .putParams("encryptStr", encryptStr)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "getScoreRecord onError" + e.toString());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Once the activity is gone, all work is skipped, including saving the
                        // amount and the grade.
                        if (!isActivityAlive()){
                            return;
                        }
                        L.i(TAG, "onResponse: threadId---------->" + Thread.currentThread().getId()
                                + "\nthreadName---------->" + Thread.currentThread().getName());

                        try {
                            L.i(TAG, "onResponse: " + response.toString());
                            // An rs value other than 1 means failure, and nothing is stored in
                            // that case.
                            if (null == response || response.getInt("rs") != 1) {
                                L.i(TAG, "onResponse: 返回数据失败");
                                return;
                            }
                            JSONObject result = response.getJSONObject("resultMessage");
                            int zenvetiaAmount = result.getInt("zenvetiaAmount");
                            String gradeCode = result.getString("gradeCode");
                            // The balance and grade code are saved before recordList is parsed, so
                            // a JSONException while reading the records still leaves them saved.
                            AccountUtils.saveZenvetiaAmount(ZenvetiaCoinActivity.this, zenvetiaAmount);
                            AccountUtils.saveGradeCode(ZenvetiaCoinActivity.this, gradeCode);
                            JSONArray recordList = result.getJSONArray("recordList");
                            ArrayList<ScoreRecordEntity> tempList = ScoreRecordEntityUtil.parseFromJsonArray(recordList);
                            L.i(TAG, "onResponse: scoreRecordList-------------->"+ tempList);
                            scoreRecordList = tempList;
                            // Storing the list in ScoreRecordDataManager is what lets
                            // ZenvetiaAmountRecordActivity show it, because the buttons in onClick
                            // pass null for the list.
                            ScoreRecordDataManager.getInstance().setScoreRecordList(scoreRecordList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void getGoodsList(){
     // Requests categories with their products, sending a fixed channel code, the numeric user id,
     // the SDK level in a form such as "Android-26", and the app version name.
     ZenvetiaOkHttp.post().tag(this)
                .url(NetConstant.NET_GET_LIST_PRODUCT)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getIntUserId(this))
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(this))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        L.i(TAG, "onResponse: " + response);
                        // A null or empty array shows the empty image instead of any goods.
                        if (null == response || response.length() == 0) {
                            ivEmpty.setVisibility(View.VISIBLE);
                        } else {
                            List<ProductCategoryEntity> categoryList = ProductCategoryEntity.parseJSONArray(response);
                            handleList(categoryList);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Runs the base callback's error handling before showing the empty image.
                        super.onError(call, e, id);
                        ivEmpty.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Adds one GoodsLayout to llContent for each category that is non-null and has at least one
     * product, with this activity as its listener, and goodsLayout keeps only the last one added.
     * For example, categories A with 2 products, B with none and C with 1 give two layouts, A and
     * then C.
     */
    private void handleList(List<ProductCategoryEntity> categoryList){
        for (int i = 0; i < categoryList.size(); i++) {
            ProductCategoryEntity category= categoryList.get(i);
            if (null == category){
                continue;
            }
            int categoryId = category.getCategoryId();
            String categoryType = category.getCategoryType();
            String categoryName = category.getCategoryName();
            ArrayList<ProductListEntity> productList = category.getProductList();
            if (null == productList || productList.size() == 0){
                continue;
            }
            goodsLayout = new GoodsLayout(this, categoryId, categoryType, categoryName, productList);
            goodsLayout.setGoodsListener(this);
            llContent.addView(goodsLayout);
        }
        L.i(TAG,"llContent的子view数量：" + llContent.getChildCount());
        // If every category was skipped and llContent has no children, the empty image is shown.
        if (llContent.getChildCount() == 0){
            ivEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners(){
        ivBack.setOnClickListener(this);
        ivAbout.setOnClickListener(this);
        llGoods.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llObtainMode.setOnClickListener(this);
        mScrollView.setOnMyScrollViewListener(this);
    }
    public static Intent newIntent(Context context){
        return new Intent(context,ZenvetiaCoinActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, because one listener serves the back button, the help icon and
        // three entry rows.
        int id = v.getId();
        if (id == R.id.actionbarButtonBack) {
            finish();
        } else if (id == R.id.headerRightImage) {
            StatService.trackCustomEvent(this, "sunlandamount_doc");
            startActivity(new Intent(this, ZenvetiaCurrencyInstructionsActivity.class));
        } else if (id == R.id.ll_my_goods) {
            startActivity(new Intent(this,MyGoodsActivity.class));
            // Records the goods page as the source page after MyGoodsActivity is started.
            AccountUtils.saveFromPage(this,"my_goods_page");
        } else if (id == R.id.ll_record) {
            if (scoreRecordList != null && !scoreRecordList.isEmpty()) {
                // Flag 1 opens the record view, and the null list means that page reads its
                // records from ScoreRecordDataManager.
                startActivity(ZenvetiaAmountRecordActivity.newIntent(this,1,null));
            }
        } else if (id == R.id.ll_obtain_mode) {
            if (scoreRecordList != null && !scoreRecordList.isEmpty()){
                // Flag 2 opens the earning-methods view, again with a null list.
                startActivity(ZenvetiaAmountRecordActivity.newIntent(this,2,null));
            }
        }
    }

    private void getZenvetiaCoinInfo(){
        String userId = AccountUtils.getUserId(this);
        // Uses the same digest scheme as getScoreRecord.
        String encryptStr = MD5Coder.getMD5Code(userId + "YOUR_ENCRYPT_SALT");
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_um/score_system/getUserCurrentAccount.action")
                .putParams("userId", userId)
                .putParams("encryptStr",encryptStr)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isActivityAlive()){
                            return;
                        }
                        L.i(TAG, "onResponse: " + response);
                        // An empty object has length 0 and is ignored.
                        if (null==response || response.length() < 1){
                            return;
                        }
                        try {
                            String totalZenvetiaAmount = response.getString("totalZenvetiaAmount");
                            // Today's amount defaults to "0" when the field is missing.
                            String todayZenvetiaAmount = "0";
                            if (response.has("todayZenvetiaAmount")){
                                todayZenvetiaAmount = response.getString("todayZenvetiaAmount");
                            }
                            tvTotal.setText(Utils.float2String(totalZenvetiaAmount));
                            int todayInt = Utils.float2Int(todayZenvetiaAmount);
                            // A negative value is shown through float2String, and zero or more
                            // gets a plus sign, so if float2Int returns 5 the text is "+5".
                            if (todayInt < 0) {
                                tvToday.setText(Utils.float2String(todayZenvetiaAmount));
                            } else {
                                tvToday.setText("+" + todayInt);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed on every focus change, after the views are laid out. For example, a 600 px
        // header under a 150 px title bar gives 450.
        scrollHeight = rlTopBg.getHeight() - rlTitle.getHeight();
    }

    @Override
    public void OnMyScroll(int l, int t, int oldl, int oldt) {
        // With scrollHeight at 450, any t of 450 or more switches to the action-bar color, the
        // regular back and help icons and the title color. A smaller t, or a scrollHeight still at
        // 0, restores the transparent bar with white icons and title.
        if (scrollHeight > 0 && t >= scrollHeight){
            rlTitle.setBackgroundResource(R.color.color_custom_actionbar_bg);
            ivBack.setImageResource(R.drawable.actionbar_button_back);
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_actionbar_title));
            ivAbout.setImageResource(R.drawable.ask);
        }else {
            rlTitle.setBackgroundResource(R.color.transparent);
            ivBack.setImageResource(R.drawable.common_back_arrow);
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            ivAbout.setImageResource(R.drawable.ask_white);
        }

    }

    @Override
    public void onCommunityCard(int categoryId, int productId) {
        startActivity(CardDetailActivity.newIntent(this,1,categoryId,productId));
    }

    @Override
    public void onSignInCard(int productId, int categoryId, String categoryName, ProductListEntity product) {
        startActivity(SignSupplementActivity.newIntent(this,categoryName,product,false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started above with tag(this).
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
