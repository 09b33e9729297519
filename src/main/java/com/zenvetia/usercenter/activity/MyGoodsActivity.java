/*
 * Lists the user's owned items grouped by category, one GoodsLayout per category, and opens a
 * detail page when one is tapped. Each onStart posts the user ID, channel, OS version and app
 * version and expects a JSON array of categories. A non-empty array is parsed and rebuilt into the
 * content column, while a null or empty reply or a failed request shows the empty image. Category
 * layouts call back into this activity, which opens CardDetailActivity for the community type and
 * SignSupplementActivity for any other type.
 */
package com.zenvetia.usercenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.ProductCategoryEntity;
import com.zenvetia.core.greendao.entity.ProductListEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class MyGoodsActivity extends SwipeBackActivity implements GoodsLayout.OnGoodsListener {
    private static final String TAG = "MyGoodsActivity";

    @BindView(R2.id.root_view)
    LinearLayout llRootView;
    @BindView(R2.id.ll_cotent)
    LinearLayout llContent;
    @BindView(R2.id.iv_my_goods_empty)
    ImageView ivEmpty;

    private GoodsLayout goodsLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_goods);
        getWindow().setBackgroundDrawableResource(R.color.white);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setTitle();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart reloads the list each time the screen becomes visible again, for
        // example after returning from a detail page.
        getGoodsList();
    }
    private void getGoodsList() {
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_GET_LIST_MY_ITEMS)
                .putParams("channelCode","CS_APP_ANDROID")
                .putParams("userId",AccountUtils.getIntUserId(this))
                .putParams("osVersion","Android-"+Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(this))
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        // A null or zero-length array counts as no data.
                        if (response != null && response.length() != 0) {
                            // 获取网络数据成功，判断当前列表是否有数据，有则显示否则显示空页面
                            List<ProductCategoryEntity> entities = ProductCategoryEntity.parseJSONArray(response);
                            handleList(entities);
                        } else {
                            // 没有获取到数据，显示空页面
                            setEmptyView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // 网络请求失败，显示空页面
                        setEmptyView();
                    }
                });

    }

    private void setEmptyView() {
        ivEmpty.setVisibility(View.VISIBLE);
    }

    private void handleList(List<ProductCategoryEntity> entities) {
        // Old category views are removed first, so a reload from a later onStart does not add a
        // second copy of every category.
        if (llContent != null && llContent.getChildCount() > 0) {
            llContent.removeAllViews();
        }
        ivEmpty.setVisibility(View.GONE);
        for (int i = 0; i < entities.size(); i++) {
            int categoryId = entities.get(i).getCategoryId();
            String categoryType = entities.get(i).getCategoryType();
            String categoryName = entities.get(i).getCategoryName();
            ArrayList<ProductListEntity> productList = entities.get(i).getProductList();
            // Categories with a null or empty product list get no layout. If every category is
            // skipped, the check below shows the empty image.
            if (productList != null && productList.size() != 0) {
                // The field keeps only the most recent layout, and llContent holds all of them.
                goodsLayout = new GoodsLayout(this, categoryId, categoryType, categoryName, productList);
                goodsLayout.setGoodsListener(this);
                llContent.addView(goodsLayout);
            }
        }
        if (llContent.getChildCount() == 0) {
            // 没有数据时显示空页面
            setEmptyView();
        }
    }

    private void setTitle() {
        TextView actionBarTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        actionBarTitle.setText(getString(R.string.my_goods));
    }


    @Override
    public void onCommunityCard(int categoryId, int prodId) {
        // prodId is -1 when the category's "more" row was tapped.
        startActivity(CardDetailActivity.newIntent(this, 2, categoryId, prodId));
    }

    @Override
    public void onSignInCard(int categoryId, int prodId, String psType, ProductListEntity productListEntity) {
        // categoryId and prodId are not passed on here. For a "more" tap, productListEntity is
        // null.
        startActivity(SignSupplementActivity.newIntent(this, psType, productListEntity, true));
    }
}
