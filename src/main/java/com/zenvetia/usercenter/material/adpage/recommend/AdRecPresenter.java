/*
 * Presenter for an advertising backend that sends form-encoded POST requests through one OkHttp
 * client. It fetches a paged list of recommended ad pages and the BU and project-manager lists
 * used as filters, and it marks pages as liked or collected. Every request is asynchronous, so
 * results arrive on OkHttp's callback thread. The paged list reports to a caller-supplied
 * RecCallback, while the filter lists and collect results go to the attached MVP view, and only
 * after getMvpView() is checked so a detached view gets nothing. Each request carries the user id
 * read through AccountUtils with the stored context.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.usercenter.material.adpage.entity.AdRecEntity;
import com.zenvetia.usercenter.material.adpage.entity.BuEntity;
import com.zenvetia.usercenter.material.adpage.entity.PmEntity;
import com.zenvetia.usercenter.material.adpage.entity.RecCallback;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * V is the view this presenter reports to, and it is reached only through getMvpView() from
 * BaseMvpPresenter.
 */
public class AdRecPresenter<V extends AdRecMvpView> extends BaseMvpPresenter<V> implements AdRecMvpPresenter<V> {
    public static final String TAG = AdRecPresenter.class.getSimpleName();
    /**
     * Used only to look up the current user id for each request.
     */
    private Context mContext;
    /**
     * Built once in the constructor and shared by every request, so all calls share its timeouts
     * and connection pool.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Field initializers run at construction, so these URLs capture the ad domain NetEnv returns
     * at that moment, and a later domain change is not seen by this instance.
     */
    private final String BU_URL = NetEnv.getAdDomain() + "advertise-sv-war/api/app/getBuList";
    private final String PM_URL = NetEnv.getAdDomain() + "advertise-sv-war/api/app/getManagerList";
    private final String REC_URL = NetEnv.getAdDomain() + "advertise-sv-war/api/app/getRecommendPageList";
    private final String AD_PAGE_LIKE_URL = NetEnv.getAdDomain() + "advertise-sv-war/api/delivertool/markIsLike";
    private final String AD_PAGE_COLLECTION= NetEnv.getAdDomain() + "advertise-sv-war/api/app/markCollectStatus";

    /**
     * Sent as pageSize and compared with the returned list size to detect the last page; for
     * example, with 20 requested and 13 returned, onNoMore is reported.
     */
    private int pageCount = 20;

    public AdRecPresenter(Context context) {
        mContext = context;
        // The connect timeout is 20 s and the read timeout is 30 s. With
        // retryOnConnectionFailure(false), a failed connection goes straight to onFailure instead
        // of being retried silently. The Stetho network interceptor exposes traffic to Chrome
        // DevTools.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }

    /**
     * Lets callers page with the same size that the last-page check uses.
     */
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void requestAdRecListByPost(int page, String buName, String promotionalWork, final RecCallback recCallback) {
        String userId = AccountUtils.getUserId(mContext);
        FormBody formBody = new FormBody.Builder()
                .add("userId", userId)
                .add("buId", buName)
                .add("projectManager", promotionalWork)
                .add("pageNo", page + "")
                .add("pageSize", pageCount+"")
                .build();
        Request request = new Request.Builder().url(REC_URL)
                .post(formBody)
                .build();
        //将请求封装成一个任务加入队列
        Call call = mOkHttpClient.newCall(request);
        // 使用enqueue将请求放在队列中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.d(TAG, "requestAdListByPost onFailure");
                // The network error is logged, and the callback gets no exception details.
                recCallback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //解析json
                ResponseBody responseBody = response.body();
                // A missing body or empty body text is treated as failure before any parsing.
                if (responseBody == null) {
                    recCallback.onFailure();
                    return;
                }
                // string() reads the whole body and closes it, so it can be read only once.
                String json = responseBody.string();
                if (TextUtils.isEmpty(json)) {
                    recCallback.onFailure();
                    return;
                }
                L.d(TAG, "json: " + json);
                // Parsing runs on OkHttp's background thread, so every RecCallback method is
                // invoked there too.
                parseAdJson(json, recCallback);
            }
        });
    }

    /**
     * Expects {"rs":1,"resultMessage":{"totalCount":n,"resultList":[...]}}. On success it calls
     * onTotalCount, then onNoMore if the page is short, then onSuccess. Any other rs, or a missing
     * resultMessage, falls through to the final onFailure.
     */
    private void parseAdJson(String json, RecCallback callback){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when rs is missing or non-numeric, so such responses count as
            // failures.
            int rs = jsonObject.optInt("rs");
            if (1 == rs) {
                JSONObject resultMessage = jsonObject.optJSONObject("resultMessage");
                if (resultMessage != null) {
                    int totalCount = resultMessage.optInt("totalCount");
                    callback.onTotalCount(totalCount);
                    // getJSONArray throws JSONException when resultList is missing or not an
                    // array, and the catch below turns that into onFailure.
                    JSONArray jsonArray = resultMessage.getJSONArray("resultList");
                    if (jsonArray != null) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken keeps the List element type, which erasure would
                        // otherwise lose for Gson.
                        List<AdRecEntity> entityList = gson.fromJson(jsonArray.toString(), new TypeToken<List<AdRecEntity>>() {
                        }.getType());
                        // With pageCount 20, a full page of 20 leaves paging open, while a page of
                        // 7 triggers onNoMore before onSuccess.
                        if(entityList.size() < pageCount) {
                            callback.onNoMore();
                        }
                        L.d(TAG, entityList.toString());
                        callback.onSuccess(entityList);
                        // Returning here skips the trailing onFailure.
                        return;
                    } else {
                        callback.onNoMore();
                        callback.onSuccess(null);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
            // Returning keeps the final onFailure from firing a second time.
            return;
        }
        // Reached when rs is not 1 or resultMessage is absent.
        callback.onFailure();
    }

    @Override
    public void requestBuList() {
        String userId = AccountUtils.getUserId(mContext);
        FormBody formBody = new FormBody.Builder()
                .add("userId", userId)
                .build();
        Request request = new Request.Builder().url(BU_URL)
                .post(formBody)
                .build();
        //将请求封装成一个任务加入队列
        Call call = mOkHttpClient.newCall(request);
        // 使用enqueue将请求放在队列中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.d(TAG,"error" + e.getMessage());
                // The view may have detached before the callback fires.
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().onBuListCallBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getMvpView() == null) {
                    // Closing the discarded response releases its connection.
                    response.close();
                    return;
                }
                if (response == null) {
                    getMvpView().onBuListCallBack(null);
                    return;
                }
                String json = response.body().string();
                L.d(TAG, "res json: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int rs = jsonObject.optInt("rs");
                    if (1 == rs) {
                        // Unlike the paged list, resultMessage here is the array itself.
                        // optJSONArray returns null for any other shape, which leads to the null
                        // callback at the end.
                        JSONArray jsonArray = jsonObject.optJSONArray("resultMessage");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            List<BuEntity> entityList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BuEntity>>() {
                            }.getType());
                            getMvpView().onBuListCallBack(entityList);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getMvpView().onBuListCallBack(null);
                    return;
                }
                getMvpView().onBuListCallBack(null);
            }
        });
    }

    @Override
    public void requestPmList(String buId) {
        String userId = AccountUtils.getUserId(mContext);
        FormBody formBody = new FormBody.Builder()
                .add("userId", userId)
                .add("buId", buId)
                .build();
        Request request = new Request.Builder().url(PM_URL)
                .post(formBody)
                .build();
        //将请求封装成一个任务加入队列
        Call call = mOkHttpClient.newCall(request);
        // 使用enqueue将请求放在队列中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.d(TAG,"error" + e.getMessage());
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().onPmListCallBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getMvpView() == null) {
                    response.close();
                    return;
                }
                if (response == null) {
                    getMvpView().onPmListCallBack(null);
                    return;
                }
                String json = response.body().string();
                L.d(TAG, "res json: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int rs = jsonObject.optInt("rs");
                    if (1 == rs) {
                        JSONArray jsonArray = jsonObject.optJSONArray("resultMessage");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            List<PmEntity> entityList = gson.fromJson(jsonArray.toString(), new TypeToken<List<PmEntity>>() {
                            }.getType());
                            getMvpView().onPmListCallBack(entityList);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getMvpView().onPmListCallBack(null);
                    return;
                }
                getMvpView().onPmListCallBack(null);
            }
        });
    }

    @Override
    public void markAdLikePage(String url, int isLike) {
        String userId = AccountUtils.getUserId(mContext);
        FormBody formBody = new FormBody.Builder()
                .add("userId", userId)
                .add("url", url)
                .add("isLike", String.valueOf(isLike))
                .build();
        Request request = new Request.Builder().url(AD_PAGE_LIKE_URL)
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body with string() also closes the response.
                L.d(TAG, response.body().string());
            }
        });
    }

    @Override
    public void markAdCollectPage(AdRecEntity recEntity, String title, int collectStatus, int curPage) {
        if (recEntity == null) {
            return;
        }
        String userId = AccountUtils.getUserId(mContext);
        //"userId", "url","pageType",  "collectStatus", "title", "corpName", "projectManager",
        // "region", "promoteType", "descp","sellingPoing", "revision", "recommender", "recommendReason"
        String type = "2";
        FormBody formBody = new FormBody.Builder()
                .add("userId", userId)
                .add("url", recEntity.getUrl())
                .add("pageType", type)
                .add("collectStatus", collectStatus == 1 ? "2" : "1" )
                .add("title", title)
                .add("corpName", recEntity.getCorpName())
                .add("projectManager", recEntity.getProjectManager())
                .add("region", "")
                .add("promoteType", "")
                .add("descp", "")
                .add("sellingPoing", "")
                .add("revision", "")
                .add("recommender", recEntity.getRecommender())
                .add("recommendReason", recEntity.getRecommendReason())
                .build();
        Request request = new Request.Builder().url(AD_PAGE_COLLECTION)
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.d(TAG, e.getMessage());
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().onCollectResult(curPage, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getMvpView() == null) {
                    response.close();
                    return;
                }
                if (response != null) {
                    String json = response.body().string();
                    L.d(TAG, json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int rs = jsonObject.optInt("rs");
                        // Only rs == 1 counts as success; any other rs, a parse error or a network
                        // failure reports false.
                        if (1 == rs) {
                            getMvpView().onCollectResult(curPage, true);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getMvpView().onCollectResult(curPage, false);
                        return;
                    }
                }
                getMvpView().onCollectResult(curPage, false);
            }
        });
    }

}
