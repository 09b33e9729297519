/*
 * Sends form POST requests to the backend endpoints listed below, all through one shared
 * OkHttpClient. requestAdList fetches recommended ads page by page and reports to a RecCallback
 * passed in with each call. The Bu list, Pm list and collect requests report to the attached
 * AdRecMvpView, while markUrlLike only logs its reply. Replies are handled on OkHttp's callback
 * threads, so every receiver runs off the main thread. Each request sends the user id from
 * AccountUtils, and the parsed replies count as successful only when their JSON field rs equals 1.
 */
package com.zenvetia.staffapp.ui.material.adpage.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.ui.material.adpage.entity.AdRecEntity;
import com.zenvetia.staffapp.ui.material.adpage.entity.BuEntity;
import com.zenvetia.staffapp.ui.material.adpage.entity.PmEntity;
import com.zenvetia.staffapp.ui.material.adpage.entity.RecCallback;
import com.zenvetia.staffapp.util.AccountUtils;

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

public class AdRecPresenter<V extends AdRecMvpView> extends BaseMvpPresenter<V>{

    private Context context;
    /**
     * Built once in the constructor and shared by every request, so its settings apply to all
     * calls.
     */
    private OkHttpClient httpClient;

    /**
     * Endpoints used by the request methods below, all plain http URLs on the same host and path
     * prefix.
     */
    private final String buListUrl = "http://ad.example/advertise-sv-war/api/app/getBuList";
    private final String managerListUrl = "http://ad.example/advertise-sv-war/api/app/getManagerList";
    private final String recommendListUrl = "http://ad.example/advertise-sv-war/api/app/getRecommendPageList";
    private final String likeUrl = "http://ad.example/advertise-sv-war/api/delivertool/markIsLike";
    private final String collectUrl = "http://ad.example/advertise-sv-war/api/app/markCollectStatus";

    /**
     * Sent as pageSize with each ad-list request. parseAdList also uses it to decide that no more
     * pages remain.
     */
    private int pageSize = 20;

    public AdRecPresenter(Context context){
        super();
        this.context = context;
        httpClient = new OkHttpClient.Builder()
                .a(20000, TimeUnit.MILLISECONDS)
                .b(30000, TimeUnit.MILLISECONDS)
                .a(false)
                .b(new StethoInterceptor())
                .build();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * pageNo, buId and pm are sent as given, and the callback runs on OkHttp's thread. A network
     * error, a missing body or an empty body reports onFailure; otherwise parseAdList decides the
     * outcome.
     */
    public void requestAdList(int pageNo, String buId, String pm,  final RecCallback callback){
        String userId = AccountUtils.getUserId(context);
        FormBody body = new FormBody.Builder()
                .a("userId", userId)
                .a("buId", buId)
                .a("projectManager", pm)
                .a("pageNo", ""+pageNo)
                .a("pageSize", ""+pageSize)
                .build();
        Request req = new Request.Builder()
                .a(recommendListUrl)
                .a(body)
                .build();
        httpClient.newCall(req)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("dev-rec", "requestAdListByPost onFailure");
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body == null) {
                            callback.onFailure();
                        } else {
                            // string() reads the whole body and closes it, so the body can be read
                            // only once here.
                            String json = body.string();
                            // TextUtils.isEmpty treats both null and "" as empty.
                            if (TextUtils.isEmpty(json)) {
                                callback.onFailure();
                            } else {
                                Log.d("dev-rec", "json: " + json);
                                parseAdList(json, callback);
                            }
                        }

                    }
                });

    }

    /**
     * Expects rs = 1 and a resultMessage object holding totalCount and resultList. On success the
     * callback gets onTotalCount, then onNoMore if the page is short, then onSuccess. With
     * pageSize 20, a page of 12 items gets onNoMore; a page of exactly 20 gets only onSuccess.
     */
    private void parseAdList(String json, RecCallback callback) {
        try {
            JSONObject object = new JSONObject(json);
            int rs = object.optInt("rs");
            if (rs == 1) {
                JSONObject result = object.optJSONObject("resultMessage");
                if (result != null) {
                    int totalCount = result.optInt("totalCount");
                    callback.onTotalCount(totalCount);
                    // getJSONArray throws when resultList is missing, so onTotalCount has already
                    // run by the time the catch block reports onFailure.
                    JSONArray array = result.getJSONArray("resultList");
                    if (array != null) {
                        Gson gson = new Gson();
                        // Gson maps each element of resultList to an AdRecEntity by matching field
                        // names.
                        List<AdRecEntity> list = gson.fromJson(array.toString(),
                                new TypeToken<List<AdRecEntity>>(){}.getType());
                        if (list.size() < pageSize) {
                            callback.onNoMore();
                        }
                        Log.d("dev-parse", list.toString());
                        callback.onSuccess(list);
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
            return;
        }
        // Reached when rs is not 1 or resultMessage is missing.
        callback.onFailure();
    }

    /**
     * Unlike the ad list, resultMessage is read here as an array. A network error, an rs other
     * than 1, a missing array or bad JSON all report onBuListLoaded(null).
     */
    public void requestBuList() {
        String userId = AccountUtils.getUserId(context);
        FormBody body = new FormBody.Builder()
                .a("userId", userId)
                .build();
        Request req = new Request.Builder()
                .a(buListUrl)
                .a(body)
                .build();

        httpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dev-bu", "error"+e.getMessage());
                getMvpView().onBuListLoaded(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is read on OkHttp's callback thread, so onBuListLoaded runs there
                // too. Any non-null response is parsed whatever its HTTP status; only the rs field
                // decides.
                if (response == null) {
                    getMvpView().onBuListLoaded(null);
                } else {
                    String json = response.body().string();
                    Log.d("dev-bu", "res json: " + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        int rs = object.optInt("rs");
                        if (rs == 1) {
                            // optJSONArray returns null when resultMessage is missing or not an
                            // array. That case falls through to the null report below.
                            JSONArray array = object.optJSONArray("resultMessage");
                            if (array != null) {
                                Gson gson = new Gson();
                                List<BuEntity> list = gson.fromJson(array.toString(),
                                        new TypeToken<List<BuEntity>>(){}.getType());
                                getMvpView().onBuListLoaded(list);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getMvpView().onBuListLoaded(null);
                        return;
                    }
                    getMvpView().onBuListLoaded(null);
                }
            }
        });
    }

    /**
     * Uses the same request and parsing steps as requestBuList, filtered by buId and delivered
     * through onPmListLoaded, with null on every failure path.
     */
    public void requestManagerList(String buId) {

        String userId = AccountUtils.getUserId(context);
        FormBody body = new FormBody.Builder()
                .a("userId", userId)
                .a("buId", buId)
                .build();
        Request req = new Request.Builder()
                .a(managerListUrl)
                .a(body)
                .build();
        httpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dev-pm", "error"+e.getMessage());
                getMvpView().onPmListLoaded(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    getMvpView().onPmListLoaded(null);
                } else {
                    String json = response.body().string();
                    Log.d("dev-pm", "res json: " + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        int rs = object.optInt("rs");
                        if (rs == 1) {
                            JSONArray array = object.optJSONArray("resultMessage");
                            if (array != null) {
                                Gson gson = new Gson();
                                List<PmEntity> list = gson.fromJson(array.toString(),
                                        new TypeToken<List<PmEntity>>(){}.getType());
                                getMvpView().onPmListLoaded(list);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getMvpView().onPmListLoaded(null);
                        return;
                    }
                    getMvpView().onPmListLoaded(null);
                }
            }
        });
    }


    /**
     * Sends the request without reporting back: isLike goes out as its decimal string, and the
     * reply or error is only logged, with nothing passed to the view.
     */
    public void markUrlLike(String url, int isLike) {
        String userId = AccountUtils.getUserId(context);
        FormBody body = new FormBody.Builder()
                .a("userId", userId)
                .a("url", url)
                .a("isLike", String.valueOf(isLike))
                .build();
        Request req = new Request.Builder()
                .a(likeUrl)
                .a(body)
                .build();
        httpClient.newCall(req)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("dev-urlLike", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("dev-urlLike", response.body().string());
                    }
                });
    }


    /**
     * Requests the opposite collect state: an oldStatus of 1 sends collectStatus 2, and any other
     * value, such as 0 or 2, sends 1. pageType is always 2, and several descriptive fields go out
     * empty. A null entity sends nothing and never calls onCollectResult.
     */
    public void markCollectStatus(AdRecEntity entity, String title, int oldStatus, final int position) {
        if (entity != null) {
            String userId = AccountUtils.getUserId(context);
            FormBody body = new FormBody.Builder()
                    .a("userId", userId)
                    .a("url", entity.getUrl())
                    .a("pageType", "2")
                    .a("collectStatus", ((oldStatus == 1 ? 2: 1) + ""))  //oldStatus的相反值
                    .a("title", title)
                    .a("corpName", entity.getCorpName())
                    .a("projectManager", entity.getProjectManager())
                    .a("region", "")
                    .a("promoteType", "")
                    .a("descp", "")
                    .a("sellingPoing", "")
                    .a("revision", "")
                    .a("recommender", entity.getRecommender())
                    .a("recommendReason", entity.getRecommendReason())
                    .build();
            Request req = new Request.Builder().a(collectUrl).a(body).build();
            httpClient.newCall(req)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d("dev-mc", e.getMessage());
                            getMvpView().onCollectResult(position, false);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null) {
                                // Any non-null response is parsed whatever its HTTP status.
                                String json = response.body().string();
                                Log.d("dev-mc", json);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    int rs = object.optInt("rs");
                                    if (rs == 1) {
                                        // Success needs rs = 1. Every other reply, a JSON error or
                                        // a network failure reports false for the same position.
                                        getMvpView().onCollectResult(position, true);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getMvpView().onCollectResult(position, false);
                                    return;
                                }
                            }
                            getMvpView().onCollectResult(position, false);
                        }
                    });
        }
    }
}
