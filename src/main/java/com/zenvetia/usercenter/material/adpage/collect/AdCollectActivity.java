/*
 * Shows the user's collected ad landing pages in a two-column grid with pull-to-refresh and
 * scroll-to-end paging, fetched by form POST from the ad domain, and lets the user open one or
 * cancel its collection after confirmation. Paging uses a cursor: -1 asks for the first page, and
 * lastMaxId holds the id of the last entity of the most recent non-empty page for the next
 * request. OkHttp callbacks run off the UI thread, so each hops through runOnUiThread before
 * touching views or the adapter. isLoadingMore blocks a second scroll-triggered request until
 * handleListResponse clears it.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.usercenter.R;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.material.adpage.entity.AdCollectEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCollectActivity extends SwipeBackActivity {

    /**
     * Both URLs are built once per instance from NetEnv.getAdDomain().
     */
    private final String collectListUrl = NetEnv.getAdDomain() + "advertise-sv-war/api/app/getCollectedPageInfo";
    private final String markCollectUrl = NetEnv.getAdDomain() + "advertise-sv-war/api/app/markCollectStatus";
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRl;
    @BindView(R.id.ad_collect_list)
    RecyclerView mAdCollectRv;
    private OkHttpClient httpClient;
    private AdCollectAdapter adapter;
    /**
     * Stays -1 until a non-empty page arrives; afterwards it is the cursor sent by load-more.
     */
    private int lastMaxId = -1;
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind needs the inflated layout, so setContentView has to come before it.
        setContentView(R.layout.activity_ad_collect);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setToolBarTitle("我的收藏");
        initHttpClient();
        setupViews();
    }

    private void setupViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mAdCollectRv.setLayoutManager(gridLayoutManager);

        adapter = new AdCollectAdapter(this, collectClickListener);
        adapter.setFooterShown(true);
        mAdCollectRv.setAdapter(adapter);
        // Screen width minus two 165dp cards, split three ways; e.g. 1080 px at density 3 leaves
        // 1080 - 990 = 90 px, giving 30 px.
        int space = (int) ((Utils.getScreenWidth(this) - 2 * Utils.dip2px(this, 165)) / 3);
        mAdCollectRv.addItemDecoration(new GridSpacingItemDecoration(2, space, true));
        mSwipeRl.setProgressViewOffset(true, 50, 200);
        mSwipeRl.setSize(SwipeRefreshLayout.LARGE);
        // 设置下拉加载颜色变换的颜色
        mSwipeRl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner is shown for the initial load and switched off at the start of
        // handleListResponse.
        mSwipeRl.setRefreshing(true);

        loadCollects(-1);

        setupListeners();
    }

    private void setupListeners() {
        mSwipeRl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("dev-collect", "onRefresh: ");
                // A refresh always requests the first page again, so the response goes through the
                // first-page branch.
                loadCollects(-1);
            }
        });

        mAdCollectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //这里把RecyclerView.LayoutManager强制转换为GridLayoutManager

                GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                //这里找到LayoutManager中最后一个可见和最后一个完全显示出来的Item的position
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int lastCompleteVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                Log.w("dev-collect", "onScrollStateChanged : lastVisible visible pos: " + lastVisiblePosition);
                Log.w("dev-collect", "onScrollStateChanged : lastVisible CompletelyVisible pos: " + lastCompleteVisiblePosition);

                int itemCount = adapter.getItemCount();
                Log.w("dev-collect", "onScrollStateChanged : cur adapter size: " + itemCount);
                //判断是否停止滚动，adapter.getItemCount() - 1 判断是否是最后一项
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == itemCount - 1 && !isLoadingMore) {
                    //滚动停止，且已经滚动到最后一条
                    Log.e("dev-collect", "onScrollStateChanged : start load more: ");
                    isLoadingMore = true;

                    adapter.setLoading(true);
                    adapter.notifyFooterChanged(itemCount - 1);
                    // Sends the cursor from the last non-empty page, or -1 if none has arrived
                    // yet.
                    loadCollects(lastMaxId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initHttpClient() {
        // 20 s connect and 30 s read timeouts, no automatic retry, and a Stetho network
        // interceptor so traffic can be inspected.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }

    private void loadCollects(int maxId) {
        String uId = AccountUtils.getUserId(this);

        // The page size sent here is fixed at 10.
        FormBody.Builder builder = new FormBody.Builder()
                .add("userId", uId)
                .add("lastMaxId", maxId + "")
                .add("pageSize", 10 + "");
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(collectListUrl)
                .post(formBody)
                .build();

        Log.d("dev-collect", "request lastMaxId: " + maxId);
        // enqueue runs the call asynchronously, so both callbacks arrive on a background thread.
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dev-collect", "error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AdCollectActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        // Passing null skips parsing but still stops the refresh spinner and
                        // resets the footer if a load-more was pending.
                        handleListResponse(null, maxId);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the background thread before switching to the UI thread.
                final String respStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleListResponse(respStr, maxId);
                    }
                });
            }
        });
    }

    /**
     * Expects a JSON body of the form rs = 1 with resultMessage holding totalCount and resultList;
     * any other rs, a missing object or array, or a JSONException leaves the list unchanged.
     */
    private void handleListResponse(String respStr, int reqMaxId) {
        if (mSwipeRl.isRefreshing()) {
            mSwipeRl.setRefreshing(false);
        }
        if (!TextUtils.isEmpty(respStr)) {
            try {
                Log.d("dev-collect", "success: " + respStr);
                JSONObject jObj = new JSONObject(respStr);
                int rs = jObj.optInt("rs");
                if (rs == 1) {
                    JSONObject respObj = jObj.optJSONObject("resultMessage");
                    if (respObj != null) {
                        int totalCount = respObj.optInt("totalCount");
                        // optInt yields 0 when totalCount is absent, so a missing count is also
                        // treated as no data.
                        boolean hasNoData = totalCount == 0;
                        JSONArray jArray = respObj.optJSONArray("resultList");
                        if (jArray != null) {
                            Gson gson = new Gson();
                            List<AdCollectEntity> collectEntities = gson.fromJson(jArray.toString(), new TypeToken<List<AdCollectEntity>>() {
                            }.getType());
                            // -1 marks a first-page or refresh request; any other value marks a
                            // load-more.
                            if (reqMaxId == -1) {
                                if (!hasNoData && !CollectionUtils.isEmpty(collectEntities)) {
                                    // 记录本页最后一条的id，作为下次请求的lastMaxId
                                    int last = collectEntities.get(collectEntities.size() - 1).getId();
                                    lastMaxId = last;
                                    adapter.addEntities(collectEntities, true);
                                } else if (hasNoData){
                                    Toast.makeText(this, "真的没数据啊，要哭了", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                if (!CollectionUtils.isEmpty(collectEntities)) {
                                    // 记录本页最后一条的id，作为下次请求的lastMaxId
                                    int last = collectEntities.get(collectEntities.size() - 1).getId();
                                    lastMaxId = last;
                                    adapter.addEntities(collectEntities, false);
                                } else {
                                    Toast.makeText(this, "别上拉了，没有更多了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs after a load-more, or whenever a page whose last id is above 1 has arrived, so a
        // successful first load also resets the footer; a failed first load with lastMaxId still
        // -1 leaves it untouched.
        if (isLoadingMore || lastMaxId > 1) {
            isLoadingMore = false;
            adapter.setLoading(false);
            adapter.notifyFooterChanged(adapter.getItemCount() - 1);
        }
    }

    private AdCollectAdapter.OnCollectClickListener collectClickListener = new AdCollectAdapter.OnCollectClickListener() {
        @Override
        public void onItemClick(int position) {
            // position is the one handed over by the adapter for the clicked row.
            AdCollectEntity entity = adapter.getEntity(position);
            AdCollectDetailActivity.start(AdCollectActivity.this, entity);
        }

        @Override
        public void onDisCollectClick(int position) {
            final AdCollectEntity entity = adapter.getEntity(position);
            confirmCancel(entity, position);
        }
    };

    private void confirmCancel(final AdCollectEntity entity, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消收藏");
        // The confirmation text quotes the page title.
        builder.setMessage("确定取消落地页面\"" + entity.getTitle() + "\"吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request goes out only after the positive button closes the dialog.
                cancelCollect(entity, position);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts collectStatus 2 together with the entity's stored fields to markCollectUrl; on rs = 1
     * the row at the position captured when the dialog opened is removed from the adapter.
     */
    public void cancelCollect(final AdCollectEntity collect, final int position) {
        if (collect != null) {
            showLoading();
            String uId = AccountUtils.getUserId(this);

            // The form key "sellingPoing" is sent exactly as written, so renaming it changes the
            // request.
            FormBody.Builder builder = new FormBody.Builder()
                    .add("userId", uId)
                    .add("url", collect.getUrl())
                    .add("pageType", collect.getPageType() + "")
                    .add("collectStatus", "2")
                    .add("title", collect.getTitle())
                    .add("corpName", collect.getCorpName())
                    .add("projectManager", collect.getProjectManager())
                    .add("region", collect.getRegion())
                    .add("promoteType", collect.getPromoteType())
                    .add("descp", collect.getDescp())
                    .add("sellingPoing", collect.getSellingPoint())
                    .add("revision", collect.getRevision())
                    .add("recommender", collect.getRecommender())
                    .add("recommendReason", collect.getRecommendReason());

            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(markCollectUrl)
                    .post(formBody)
                    .build();
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Log.d("dev-mc", e.getMessage());
                            Toast.makeText(AdCollectActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread, as in loadCollects.
                    final String respStr = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if (!TextUtils.isEmpty(respStr)) {
                                Log.d("dev-mc", respStr);
                                try {
                                    JSONObject jObj = new JSONObject(respStr);
                                    int rs = jObj.optInt("rs");
                                    if (rs == 1) {
                                        Toast.makeText(AdCollectActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                        adapter.removeEntity(position);
                                        // The early return skips the failure toast, which every
                                        // other path reaches: an empty body, rs other than 1, or a
                                        // parse error.
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            Toast.makeText(AdCollectActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
        }
    }
}
