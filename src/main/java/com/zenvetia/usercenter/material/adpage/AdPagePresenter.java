/*
 * Drives the ad landing-page screen: it builds the filter menus from string resources, turns the
 * user's selected filter items into form fields, and posts them to the ad service to fetch one
 * page of landing pages at a time. Filter choices are copied into instance fields on each load, so
 * they persist until a later load with a filter map overwrites them. List results come back
 * through the AdCallBack and collect results through the view's onCollectResult, both on OkHttp's
 * background thread. buildFilterItems must run before getProvinceName or markCollect, because it
 * is what fills the province lookup arrays.
 */
package com.zenvetia.usercenter.material.adpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.usercenter.R;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.usercenter.material.adpage.entity.AdCallBack;
import com.zenvetia.usercenter.material.adpage.entity.FilterType;
import com.zenvetia.usercenter.material.adpage.entity.MaterialAdEntity;
import com.zenvetia.usercenter.material.adpage.selmenu.AdFilterItem;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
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

public class AdPagePresenter<V extends AdPageMvpView> extends BaseMvpPresenter<V> {

    private Context context;
    /**
     * One client is shared by every request this presenter sends and is configured once in the
     * constructor.
     */
    private OkHttpClient httpClient;

    /**
     * The endpoint strings are concatenated once, when the presenter is created, from the domain
     * NetEnv returns at that moment.
     */
    private final String urlMarkLike = NetEnv.getAdDomain() + "advertise-sv-war/api/delivertool/markIsLike";
    private final String urlMarkCollect = NetEnv.getAdDomain() + "advertise-sv-war/api/app/markCollectStatus";
    private final String urlLandpageList = NetEnv.getAdDomain() + "advertise-sv-war/api/app/getLandpageList";
    /**
     * Parallel arrays: the display name at index i pairs with the code at the same index, so both
     * must keep the same length and order.
     */
    private String[] platformNames = new String[]{"pc", "移动"};
    private String[] platformCodes = new String[]{"pc", "mb"};

    /**
     * Current filter values sent with every list request. They keep their last values between
     * calls, and the defaults "-1" and "all" are also what legionId, flowLegionId and device fall
     * back to when nothing is selected.
     */
    private String legionId = "-1";
    private String device = "all";
    private String advertiserId = "";
    private String projectLeader = "";
    private String productManager = "";
    private String flowLegionId = "-1";
    private String promoteType = "";
    private String promoteProjectId = "";
    private String promoteProvinceId = "-1";
    /**
     * Filled only by buildFilterItems and read as parallel arrays by getProvinceName; null until
     * then.
     */
    String[] provinceNames, provinceIds;
    /**
     * dateTime has no setter and is never assigned in this class, so it is always sent with its
     * initial value.
     */
    private String dateTime = "";
    private String siteId = "";
    private String orderParam = "";
    private String orderType = "";
    private int pageNum = 1;
    /**
     * Used both as the pageCount sent to the server and as the threshold parseAdList uses to
     * detect the last page.
     */
    private int pageSize = 20;
    private String dateSpanNum = "-1";

    public int getPageSize() {
        return pageSize;
    }


    public void setOrderParam(String orderParam) {
        this.orderParam = orderParam;
    }


    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }


    public void setDateSpanNum(String dateSpanNum) {
        this.dateSpanNum = dateSpanNum;
    }


    public AdPagePresenter(Context context) {
        this.context = context;

        // Connect timeout is 20 s, read timeout 30 s, and there is no automatic retry on
        // connection failure. The Stetho network interceptor lets requests be inspected from
        // Chrome DevTools.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }

    /**
     * post请求获取落地页列表数据
     */
    public void loadAdList(final int page, SparseArray<List<AdFilterItem>> mFiltersMap, final AdCallBack back) {

        // When offline, the method shows a toast and returns without calling back, so the caller
        // gets neither onSuccess nor onError.
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, "没网络，请检查网络连接~", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null map skips this block and reuses the filter values from the previous call. The map
        // is read by fixed keys 0 to 9 in the order buildFilterItems fills it. Names are sent for
        // product manager, project leader and promotion type; codes are sent for the rest.
        if (mFiltersMap != null) {
            // With fewer than 9 entries only a toast is shown, and the request still goes out with
            // the stored values.
            if (mFiltersMap.size() < 9) {
                Toast.makeText(context, "请求参数出错，请联系开发小哥~", Toast.LENGTH_SHORT).show();
            }else {
                legionId = joinSelectedIds(mFiltersMap.get(0));
                productManager = joinSelectedNames(mFiltersMap.get(1));
                projectLeader = joinSelectedNames(mFiltersMap.get(2));
                flowLegionId = joinSelectedIds(mFiltersMap.get(3));
                device = joinSelectedIds(mFiltersMap.get(4));
                promoteType = joinSelectedNames(mFiltersMap.get(5));
                advertiserId = joinSelectedIds(mFiltersMap.get(6));
                promoteProjectId = joinSelectedIds(mFiltersMap.get(7));
                promoteProvinceId = joinSelectedIds(mFiltersMap.get(8));
                siteId = joinSelectedIds(mFiltersMap.get(9));
                // An empty selection restores the defaults these three fields start with; the
                // other fields are sent exactly as joined.
                legionId = TextUtils.isEmpty(legionId) ? "-1" : legionId;
                flowLegionId = TextUtils.isEmpty(flowLegionId) ? "-1" : flowLegionId;
                device = TextUtils.isEmpty(device) ? "all" : device;
            }
        }
        Log.d("adpage-post", "所选择军团id: " +legionId);
        Log.d("adpage-post", "所选产品经理: " +productManager);
        Log.d("adpage-post", "所选项目负责人: " +projectLeader);
        Log.d("adpage-post", "所选流量军团id: " +flowLegionId);
        Log.d("adpage-post", "所选载体: " + device);
        Log.d("adpage-post", "所选推广类型: " +promoteType);
        Log.d("adpage-post", "所选广告商id: " +advertiserId);
        Log.d("adpage-post", "所选推广项目id: " +promoteProjectId);
        Log.d("adpage-post", "所选推广省份id: " +promoteProvinceId);
        Log.d("adpage-post", "所选最近X天是：" + dateSpanNum);
        Log.d("adpage-post", "所选排序类型: " +orderParam);
        Log.d("adpage-post", "所选排序方式: " +orderType);
        Log.d("adpage-post", "所选站点id: " + siteId);
        Log.d("adpage-post", "所选加载第几页: " +page);
        Log.d("adpage-post", "所选加载页面大小: " +pageSize);
        // userId comes from the stored account. pageNum is taken from the page argument, not from
        // the pageNum field, and pageCount is pageSize.
        FormBody body = new FormBody.Builder()
                .add("userId", AccountUtils.getUserId(context))
                .add("legionId", legionId)
                .add("devicePut", device)
                .add("adChannel", advertiserId)
                .add("projectLeader", projectLeader)
                .add("sitePM", productManager)
                .add("legionFlowId", flowLegionId)
                .add("promoteType", promoteType)
                .add("promoteProject", promoteProjectId)
                .add("promoteProvinceId", promoteProvinceId)
                .add("dateTime", dateTime)
                .add("orderParam", orderParam)
                .add("orderType", orderType)
                .add("dateSpanNum", dateSpanNum)
                .add("pageNum", String.valueOf(page))
                .add("pageCount", String.valueOf(pageSize))
                .add("siteId", siteId)
                .build();
        Request request = new Request.Builder()
                .url(urlLandpageList)
                .post(body)
                .build();
        // Both callbacks run on OkHttp's worker thread, not the main thread, so anything
        // AdCallBack does with views must be posted back to the UI thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("adpage-post", "requestAdListByPost onFailure");
                // Network failures report code 0; the empty-response cases below report -1.
                back.onError(0, "请求数据失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) {
                    back.onError(-1, "暂无相关数据!");
                }else {
                    // string() reads the whole body and closes it, so it can be called only once.
                    // The HTTP status code is not checked: any non-empty body goes to parseAdList,
                    // whose rs check decides the outcome.
                    String myResp = body.string();
                    Log.d("adpage-post", myResp == null ? "null" : myResp);
                    if (TextUtils.isEmpty(myResp)) {
                        back.onError(-1, "暂无相关数据!");
                    }else {
                        parseAdList(myResp, back);
                    }
                }
            }
        });

    }

    /**
     * Turns the JSON reply into callbacks. Only rs equal to "1" counts as success. Any other rs
     * value, or a missing rs, leaves success false and ends in onError(0). When resultMessage is
     * present, onTotalCount is reported before the list.
     */
    private void parseAdList(String response, final AdCallBack back) {
        // Records whether a success path ran, so the check at the end catches every rs value other
        // than "1".
        boolean success = false;
        try {
            JSONObject obj = new JSONObject(response);
            String retCode = obj.optString("rs");
            if (retCode.equals("1")) {
                JSONObject result = obj.optJSONObject("resultMessage");
                // A missing resultMessage reports -1 and returns early, skipping the final check.
                if (result == null) {
                    back.onError(-1, "暂无相关数据!");
                    return;
                } else {
                    back.onTotalCount(result.optInt("totalCount"));
                    JSONArray array = result.optJSONArray("resultList");
                    if (array != null) {
                        // Gson maps each array element to a MaterialAdEntity; the TypeToken keeps
                        // the generic List type.
                        List<MaterialAdEntity> entities = new Gson().fromJson(array.toString(), new TypeToken<List<MaterialAdEntity>>(){}.getType());
                        Log.d("adpage-parse", entities.toString());
                        success = true;
                        // A short page marks the end. With pageSize 20 and 13 entities, onNoMore
                        // fires and then onSuccess receives the 13. A full page of 20 does not
                        // fire onNoMore, so the end is only detected on the following fetch.
                        if (entities.size() < pageSize) {
                            back.onNoMore();
                        }
                        back.onSuccess(entities);
                        success = true;
                    }else {
                        // A missing resultList fires onNoMore, and an empty list is still passed
                        // to onSuccess afterwards.
                        back.onNoMore();
                        back.onSuccess(new ArrayList<MaterialAdEntity>());
                        success = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            back.onError(0, "解析数据异常!");
            return;
        }
        if (!success) {
            back.onError(0, "解析数据异常!");
        }
    }

    /**
     * 地址栏点赞
     */
    public void markUrlLike(String url, int isLike) {
        // The reply and any failure are only logged; nothing is reported to the view or to a
        // callback. isLike is sent as its decimal string.
        String userId = AccountUtils.getUserId(context);

        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("url", url)
                .add("isLike", String.valueOf(isLike))
                .build();

        Request request = new Request.Builder()
                .url(urlMarkLike)
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("adpage-urlLike", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String myResp = response.body().string();
                Log.d("adpage-urlLike", myResp);

            }
        });
    }

    /**
     * Posts a collect or uncollect for one landing page, and passes index back unchanged to
     * onCollectResult. The form sends the toggled status: collectStatus 1 is sent as 2, and any
     * other value as 1. The region field needs buildFilterItems to have run, since getProvinceName
     * reads the province arrays it fills.
     */
    public void markCollect(MaterialAdEntity entity, String addrMd5, final int collectStatus, final int index) {

        String userId = AccountUtils.getUserId(context);
        // addrMd5 is sent as the title field. descp, sellingPoint and revision become empty
        // strings when null or empty.
        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("url", entity.getSiteUrl())
                .add("pageType", "1")
                .add("collectStatus", collectStatus == 1 ? 2+"" : 1+"")
                .add("title", addrMd5)
                .add("corpName", entity.getLegionName())
                .add("projectManager", entity.getProjectLeader())
                .add("region", getProvinceName(entity.getPromoteProvinceId()))
                .add("promoteType", entity.getPromoteType())
                .add("descp", TextUtils.isEmpty(entity.getDescp()) ? "" : entity.getDescp())
                .add("sellingPoint", TextUtils.isEmpty(entity.getSellingPoint()) ? "" : entity.getSellingPoint())
                .add("revision", TextUtils.isEmpty(entity.getRevision()) ? "" : entity.getRevision())
                .add("recommender", "")
                .add("recommendReason", "")
                .build();

        Log.d("adpage-collect", "param: " + body.toString());

        Request request = new Request.Builder()
                .url(urlMarkCollect)
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("adpage-mc", e.getMessage());
                // onCollectResult is called from OkHttp's worker thread in every branch.
                getMvpView().onCollectResult(index, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    String myResp = response.body().string();
                    Log.d("adpage-mc", myResp);
                    try {
                        JSONObject json = new JSONObject(myResp);
                        // Only rs equal to 1 reports true and returns. Any other rs falls through
                        // to the false result at the end, and a JSON error reports false through
                        // its own early return.
                        int retCode = json.optInt("rs");
                        if (retCode == 1) {
                            getMvpView().onCollectResult(index, true);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getMvpView().onCollectResult(index, false);
                        return;
                    }
                }
                getMvpView().onCollectResult(index, false);
            }
        });
    }

    /**
     * Builds the label text for one filter menu. For every FilterType except WEBSITE it joins the
     * names of the selected items with commas; WEBSITE joins codes instead. A null map, or a type
     * matching no branch, yields an empty string.
     */
    public String getSelectedFilter(SparseArray<List<AdFilterItem>> filters, int type) {
        String curChoose = "";
        if (filters != null) {
            if (type == FilterType.GROUP_ARMY.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.PROJECT_MANAGER.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.PROJECT_LEADER.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.FLOW_GROUP_ARMY.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.PLATFORM.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.PROMOTION_TYPE.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.ADVERTISER.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.PROMOTION_PROJECT.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.PROMOTION_PROVINCE.ordinal()) {
                curChoose = joinSelectedNames(filters.get(type));
            } else if (type == FilterType.WEBSITE.ordinal()) {
                curChoose = joinSelectedIds(filters.get(type));
            }
            Log.d("adpage-menu", "cur choose str: "+curChoose);
        }
        return curChoose;
    }

    /**
     * Joins the names of selected items with commas in list order. Example: A selected, B not, C
     * selected gives "A,C". An empty list, or one with nothing selected, gives "".
     */
    public String joinSelectedNames(List<AdFilterItem> children) {
        String curChoose = "";
        if (CollectionUtils.isEmpty(children)) {
            curChoose = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int j=0;j<children.size();j++) {
                if (children.get(j).getSelected()) {
                    builder.append(children.get(j).getName());
                    builder.append(",");
                }
            }
            // Each selected item appends exactly one comma, so cutting the last character removes
            // only the trailing separator.
            curChoose = TextUtils.isEmpty(builder.toString()) ? "" : builder.toString().substring(0, builder.length()-1);
        }
        return curChoose;
    }

    /**
     * Works like joinSelectedNames but joins each selected item's code. Example: the single
     * preselected website item, whose code is empty, builds "," and returns "" once the last
     * character is cut.
     */
    public String joinSelectedIds(List<AdFilterItem> children) {
        String curChoose = "";
        if (CollectionUtils.isEmpty(children)) {
            curChoose = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int j=0;j<children.size();j++) {
                if (children.get(j).getSelected()) {
                    builder.append(children.get(j).getCode());
                    builder.append(",");
                }
            }
            curChoose = TextUtils.isEmpty(builder.toString()) ? "" : builder.toString().substring(0, builder.length()-1);
        }
        return curChoose;
    }

    /**
     * Returns the name at the index of the first id equal to promoteProvinceId. An empty id, an id
     * not found, or an index past the end of provinceNames all give "未知". provinceIds must already
     * have been filled by buildFilterItems.
     */
    public String getProvinceName(String promoteProvinceId) {

        String name = "未知";
        if (!TextUtils.isEmpty(promoteProvinceId)) {

            int i = -1;
            for (int j = 0; j < provinceIds.length; j++) {
                if (provinceIds[j].equals(promoteProvinceId)) {
                    i = j;
                    break;
                }
            }
            // This check keeps the lookup inside provinceNames when that array is shorter than
            // provinceIds.
            if (i >= 0 && i < provinceNames.length) {
                name = provinceNames[i];
            }
        }
        return name;
    }

    /**
     * Builds the menu for every filter from string-array resources, keyed by FilterType ordinal,
     * with nothing selected except the website entry. It also stores the province arrays that
     * getProvinceName uses. loadAdList later reads this map by fixed keys 0 to 9, so the ordinals
     * used as keys here must match those positions.
     */
    public SparseArray<List<AdFilterItem>> buildFilterItems() {
        SparseArray<List<AdFilterItem>> mFiltersMap = new SparseArray<>();

        String[] groupArmys = context.getResources().getStringArray(R.array.group_army_names);
        String[] groupArmyIds = context.getResources().getStringArray(R.array.group_army_ids);

        // The flow-legion menu is built from the same resource arrays as the legion menu, so both
        // offer the same choices.
        String[] flowArmys = context.getResources().getStringArray(R.array.group_army_names);
        String[] flowArmyIds = context.getResources().getStringArray(R.array.group_army_ids);

        String[] advertisers = context.getResources().getStringArray(R.array.advertiser_ids);
        String[] advertiserNames = context.getResources().getStringArray(R.array.advertiser_names);

        String[] promoteProjects = context.getResources().getStringArray(R.array.promote_project_ids);
        String[] promoteProjectNames = context.getResources().getStringArray(R.array.promote_project_names);

        provinceNames = context.getResources().getStringArray(R.array.province_names);
        provinceIds = context.getResources().getStringArray(R.array.province_ids);

        String[] promoteTypes = context.getResources().getStringArray(R.array.promote_type_ids);
        String[] promoteTypeNames = context.getResources().getStringArray(R.array.promote_type_names);

        String[] projectLeaders = context.getResources().getStringArray(R.array.project_leader);
        String[] productManagers = context.getResources().getStringArray(R.array.product_manager);

        List<AdFilterItem> enterDatas = new ArrayList<>();
        // Names and ids are parallel arrays. If their lengths differ, a toast is shown and only
        // the first min(names, ids) pairs are used; for example, 12 names and 11 ids give 11
        // items.
        int groupNums = groupArmyIds.length;
        if (groupArmys.length != groupArmyIds.length) {
            Toast.makeText(context, "军团数据配置出错了", Toast.LENGTH_SHORT).show();
            groupNums = Math.min(groupArmys.length, groupArmyIds.length);
        }
        for (int i=0; i<groupNums; i++) {
            enterDatas.add(new AdFilterItem(groupArmys[i], false, groupArmyIds[i]));
        }

        mFiltersMap.put(FilterType.GROUP_ARMY.ordinal(), enterDatas);

        List<AdFilterItem> childs0 = new ArrayList<>();
        // Product managers and project leaders carry only names and get the code "-1"; loadAdList
        // sends their names.
        for (int i=0;i<productManagers.length;i++) {
            childs0.add(new AdFilterItem(productManagers[i], false, "-1"));
        }

        mFiltersMap.put(FilterType.PROJECT_MANAGER.ordinal(), childs0);

        List<AdFilterItem> childs1 = new ArrayList<>();
        for (int i=0;i<projectLeaders.length;i++) {
            childs1.add(new AdFilterItem(projectLeaders[i], false, "-1"));
        }

        mFiltersMap.put(FilterType.PROJECT_LEADER.ordinal(), childs1);

        List<AdFilterItem> childs2 = new ArrayList<>();
        int flownums = flowArmys.length;
        if (flowArmys.length != flowArmyIds.length) {
            Toast.makeText(context, "军团数据配置出错了", Toast.LENGTH_SHORT).show();
            flownums = Math.min(flowArmys.length, flowArmyIds.length);
        }
        for (int i=0;i<flownums;i++) {
            childs2.add(new AdFilterItem(flowArmys[i], false, flowArmyIds[i]));
        }

        mFiltersMap.put(FilterType.FLOW_GROUP_ARMY.ordinal(), childs2);

        List<AdFilterItem> childs3 = new ArrayList<>();
        for (int i=0;i<platformNames.length;i++) {
            childs3.add(new AdFilterItem(platformNames[i], false, platformCodes[i]));
        }

        mFiltersMap.put(FilterType.PLATFORM.ordinal(), childs3);

        List<AdFilterItem> childs4 = new ArrayList<>();
        int ptnums = promoteTypeNames.length;
        if (promoteTypeNames.length != promoteTypes.length) {
            Toast.makeText(context, "推广类型数据配置出错了", Toast.LENGTH_SHORT).show();
            ptnums = Math.min(promoteTypeNames.length, promoteTypes.length);
        }
        for (int i=0;i<ptnums;i++) {
            childs4.add(new AdFilterItem(promoteTypeNames[i], false, promoteTypes[i]));
        }

        mFiltersMap.put(FilterType.PROMOTION_TYPE.ordinal(), childs4);

        List<AdFilterItem> childs5 = new ArrayList<>();
        int advertNums = advertiserNames.length;
        if (advertiserNames.length != advertisers.length) {
            Toast.makeText(context, "广告商数据配置出错了", Toast.LENGTH_SHORT).show();
            advertNums = Math.min(advertiserNames.length, advertisers.length);
        }
        for (int i=0;i<advertNums;i++) {
            childs5.add(new AdFilterItem(advertiserNames[i], false, advertisers[i]));
        }

        mFiltersMap.put(FilterType.ADVERTISER.ordinal(), childs5);

        List<AdFilterItem> childs6 = new ArrayList<>();
        int ppnums = promoteProjectNames.length;
        if (promoteProjectNames.length != promoteProjects.length) {
            Toast.makeText(context, "推广项目数据配置出错了", Toast.LENGTH_SHORT).show();
            ppnums = Math.min(promoteProjectNames.length, promoteProjects.length);
        }
        for (int i=0;i<ppnums;i++) {
            childs6.add(new AdFilterItem(promoteProjectNames[i], false, promoteProjects[i]));
        }

        mFiltersMap.put(FilterType.PROMOTION_PROJECT.ordinal(), childs6);

        List<AdFilterItem> childs7 = new ArrayList<>();
        // There is no length check here, so provinceIds must have at least as many entries as
        // provinceNames.
        for (int i=0;i<provinceNames.length;i++) {
            childs7.add(new AdFilterItem(provinceNames[i], false, provinceIds[i]));
        }


        mFiltersMap.put(FilterType.PROMOTION_PROVINCE.ordinal(), childs7);

        List<AdFilterItem> childs8 = new ArrayList<>();
        // The website filter has one entry that is selected from the start and has an empty code,
        // so joinSelectedIds yields an empty siteId.
        childs8.add(new AdFilterItem("站点", true, ""));

        mFiltersMap.put(FilterType.WEBSITE.ordinal(), childs8);

        return mFiltersMap;
    }
}
