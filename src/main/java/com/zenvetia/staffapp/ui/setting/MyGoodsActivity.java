/*
 * Shows the signed-in user's items grouped by category. Each onStart posts a request with channel,
 * user id, OS version and app version; the JSON array reply is parsed into categories, and every
 * category with at least one product becomes a GoodsLayout added to llContent, with this activity
 * as its click listener. An empty or failed reply, or one in which no category has products,
 * switches to the empty state: a white background and the empty image. Card and goods clicks
 * record a statistic, "viewmore" when productId is -1 and "viewproduct" otherwise, then open a
 * detail screen.
 */
package com.zenvetia.staffapp.ui.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ProductCategoryEntity;
import com.zenvetia.staffapp.entity.ProductListEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class MyGoodsActivity extends BaseActivity implements GoodsLayout.OnGoodsListener {
    private final static String LOG_TAG = MyGoodsActivity.class.getSimpleName();

    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Only the most recently created category layout stays referenced here; the rest are reached
     * through llContent.
     */
    private GoodsLayout goodsLayout;
    /**
     * Kept so the layout's own background can be put back after showEmptyState has replaced it.
     */
    private Drawable defaultRootBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_goods);
        super.onCreate(savedInstanceState);
        // Binding needs the content view set above; the fields are then usable for the rest of the
        // lifecycle.
        ButterKnife.bind(this);
        // Captured before anything changes the background, so it is the layout's original
        // drawable.
        defaultRootBackground = llRootView.getBackground();
        setupTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads; showCategories clears earlier
        // layouts, so they are not added twice.
        loadCategories();
    }

    private void loadCategories() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.listMyItemsUrl)
                .addParams("channelCode", (Object) "CS_APP_ANDROID")
                .addParams("userId", AccountUtils.getIntUserId(this))
                .addParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                .addParams("appVersion", (Object) Utils.getAppVersionName(this))
                .build().execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object jsonResponse, int id) {
                        // The callback hands over an Object; the reply is treated as a JSON array.
                        onCategoriesResponse((JSONArray)jsonResponse, id);
                    }

                    public void onCategoriesResponse(JSONArray response, int id) {
                        Log.i(LOG_TAG, "onResponse: " + response);
                        // A null reply and an empty array both lead to the empty state without
                        // parsing.
                        if (response == null || response.length() == 0) {
                            showEmptyState();
                        } else {
                            List<ProductCategoryEntity> categoryList = ProductCategoryEntity.parseJSONArray(response);
                            Log.i(LOG_TAG, "categoryList: " + categoryList);
                            showCategories(categoryList);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A failed request also shows the empty state, over whatever the previous
                        // load left in llContent.
                        showEmptyState();
                    }
        });
    }

    /**
     * 显示空背景
     */
    private void showEmptyState() {
        // Only the background and the empty image change; views already in llContent are left in
        // place. A new drawable, since setBackgroundColor would recolour defaultRootBackground itself.
        llRootView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        ivEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 显示获取的商品信息
     * @param categoryList
     */
    private void showCategories(List<ProductCategoryEntity> categoryList) {
        // Removes the layouts from an earlier load before the new ones are added.
        if (llContent != null && llContent.getChildCount() > 0) {
            llContent.removeAllViews();
        }
        ivEmpty.setVisibility(View.GONE);
        // Restores the original background in case an earlier load had switched to the empty
        // state.
        llRootView.setBackgroundDrawable(defaultRootBackground);
        int categoryId;
        String categoryType;
        String categoryName;
        ArrayList<ProductListEntity> productList;
        for (int i = 0; i < categoryList.size(); i++) {
            categoryId = categoryList.get(i).getCategoryId();
            categoryType = categoryList.get(i).getCategoryType();
            categoryName = categoryList.get(i).getCategoryName();
            productList = categoryList.get(i).getProductList();
            // Example: category A with two products and category B with an empty list give one
            // GoodsLayout, for A only.
            if (productList == null || productList.size() == 0) {
                continue;
            }
            goodsLayout = new GoodsLayout(this, categoryId, categoryType, categoryName,
                    productList);
            goodsLayout.setGoodsListener(this);
            llContent.addView(goodsLayout);
        }
        //如果llContent的子布局为空，则显示没有数据的背景图
        if (llContent.getChildCount() == 0) {
            // Reached when every category was skipped, for instance all product lists were empty.
            showEmptyState();
        }
    }

    /**
     * 初始化标题
     */
    private void setupTitle() {
        // customActionBar is provided by BaseActivity; this screen only sets the title text.
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.custom_title);
        tvTitle.setText(getString(R.string.my_item));
    }

    @Override
    public void onCardClick(int categoryId, int productId) {
        // A productId of -1 stands for the category's "view more" entry, so the statistic records
        // the category id instead of a product id.
        if (productId == -1) {
            UserActionStatisticUtil.recordAction(this, "viewmore",
                    "myitemslist", categoryId);
        } else {
            UserActionStatisticUtil.recordAction(this, "viewproduct",
                    "myitemslist", productId);
        }
        // Both entry kinds open the card detail screen, passing the category and product ids, with
        // -1 passed on unchanged.
        startActivity(CardDetailActivity.newIntent(this, 2,
                categoryId, productId));
    }

    @Override
    public void onGoodsClick(int categoryId, int productId, String categoryType,
                             ProductListEntity entity) {
        if (productId == -1) {
            UserActionStatisticUtil.recordAction(this, "viewmore",
                    "myitemslist", categoryId);
        } else {
            UserActionStatisticUtil.recordAction(this, "viewproduct",
                    "myitemslist", productId);
        }
        // Goods clicks open the supplement screen for the tapped entity, after the same statistic
        // rule as card clicks.
        startActivity(SignSupplementActivity.newIntent(this, categoryType, entity, true));
    }
}
