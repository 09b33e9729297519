/*
 * Builds and drives the home page's "my apps" grid behind a routed service. init prepares a fixed
 * "More" tile and getMineAppView creates the grid and its adapter; both must run before the fetch,
 * submit and permission methods, because those write into the shared adapter and append the tile.
 * Cached and server app lists pass through filterData, so the grid holds at most four permitted
 * apps plus the tile. Taps are throttled, logged, checked for permission and then routed to a
 * native screen, a web page after a face check, or the app store. Local preference flags decide
 * when the list is re-uploaded, and reminder counts from the server become badges.
 */
package com.zenvetia.staffapp.main.store;

import android.Manifest;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.MapResult;
import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.RecordsDataMarkUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.router.appstore.MineAppService;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.store.adapter.MyAppAdapter;
import com.zenvetia.staffapp.main.store.entity.AppEntity;
import com.zenvetia.staffapp.main.store.entity.AppReminderEntity;
import com.zenvetia.staffapp.main.store.entity.AppReminderResult;
import com.zenvetia.staffapp.main.store.entity.LimitApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/HomePageMineAppRecyclerView")
public class MineAppViewService implements MineAppService {

    /**
     * Created in getMineAppView and shared by every later refresh; the other methods assume it is
     * not null.
     */
    private MyAppAdapter mineAppAdapter;
    /**
     * Time in milliseconds of the last tap that isQuick let through.
     */
    private long lastClick = 0;
    /**
     * Appended as the last item on every refresh, after the filtered apps.
     */
    private AppEntity moreEntity;
    private RecyclerView mMineAppRecv;

    @Override
    public void init(Context context) {
        // Path type 3 makes jumpToApp open the app store, and the path set here keeps the tile
        // past the empty-path check.
        moreEntity = new AppEntity();
        moreEntity.setAppName("更多");
        moreEntity.setIconRes(R.drawable.app_view_more_icon);
        moreEntity.setAppPathAndroid("/main/AppStoreActivity");
        moreEntity.setAppPathType(3);
    }

    @Override
    public View getMineAppView(final Context context) {
        View myAppView = LayoutInflater.from(context).inflate(R.layout.view_mine_app, null);
        mMineAppRecv = myAppView.findViewById(R.id.my_apps);

        // Five columns fit the four apps filterData keeps plus the "More" tile in a single row.
        mMineAppRecv.setLayoutManager(new GridLayoutManager(context, 5));
        mineAppAdapter = new MyAppAdapter(R.layout.item_app_content);
        mineAppAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that come too soon after the last accepted one are dropped before any routing
            // or logging.
            if (isQuick()) return;
            AppEntity appEntity = (AppEntity) adapter.getItem(position);
            jumpToApp(appEntity, context);
        });
        mMineAppRecv.setAdapter(mineAppAdapter);
        return myAppView;
    }

    /**
     * Returns false and resets the timer only when at least 300 ms have passed since the last
     * accepted tap. With lastClick 1000, a tap at 1200 is quick and leaves lastClick at 1000, and
     * a tap at 1310 is accepted and sets it to 1310.
     */
    public boolean isQuick() {
        boolean quick = true;
        long curClick = System.currentTimeMillis();
        if ((curClick - lastClick) >= 300) {
            quick = false;
            lastClick = curClick;
        }
        return quick;
    }

    /**
     * The annotation declares that the camera permission goes with opening the scanner route.
     */
    @CheckPermission(permissions = Manifest.permission.CAMERA)
    private void enterQrCode(Context context, String link) {
        // Both this call and goToNative show the same "not found" toast when the route has no
        // registered target.
        ARouter.getInstance().build(link).navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                ToastUtil.showShort("找不到应用地址");
            }
        });
    }

    /**
     * Logging happens first, so a tap is recorded even when the permission or path check then
     * stops it.
     */
    private void jumpToApp(AppEntity entity, Context context) {
        recordAction(entity.getActionKey(), context);

        //权限判断
        if (!entity.checkHasPermission(context)) {
            return;
        }

        //链接判断
        if (TextUtils.isEmpty(entity.getAppPathAndroid())) {
            ToastUtil.showShort("找不到应用地址");
            return;
        }

        //类型判断
        switch (entity.getAppPathType()) {
            // Type 1 is an in-app route path, type 2 a web address, type 3 the store tile; other
            // values do nothing.
            case 1:
                goToNative(entity, context);
                break;
            case 2:
                // The web page opens only once the face check's callback fires, and its result is
                // forwarded as the photo-only flag.
                FaceDetectPreCheckerKt.check((entity1, isFacePass) -> {
                    goToWeb(entity1, isFacePass);
                    return null;
                }, entity);
                break;
            case 3:
                //更多
                StaffPlatformStatistic.recordAction(context, "click_homepage_moreapp", "homepage", -1);
                // Uses a fixed route and ignores the entity's own path.
                ARouter.getInstance().build("/main/AppStoreActivity").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Turns an action key into a statistics event name. For example "sign" becomes "homepage_sign"
     * and "leave" becomes "click_homepage_leave". An empty key logs nothing.
     */
    private void recordAction(String actionKey, Context context) {
        if (TextUtils.isEmpty(actionKey)) {
            return;
        }
        String clickEnventP02 = "";
        switch (actionKey) {
            case "sign":
                clickEnventP02 = "homepage_sign";
                break;
            case "meetingroom":
                clickEnventP02 = "homepage_meetingroom";
                break;
            default:
                clickEnventP02 = "click_homepage_" + actionKey;
                break;
        }

        StaffPlatformStatistic.recordAction(context, clickEnventP02, "homepage", -1);

        // The "records" key also sends a separate data mark carrying {"page":"application"}.
        if ("records".equals(actionKey)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", "application");
                String eventName = "clickRecordMenu";
                String data = jsonObject.toString();
                RecordsDataMarkUtils.dataMark(eventName, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void goToNative(AppEntity entity, Context context) {
        // Only slash-prefixed values are handed to the router as route paths; anything else gets
        // the not-found toast.
        if (entity.getAppPathAndroid().startsWith("/")) {
            // The scanner route is sent through enterQrCode so the camera-permission annotation
            // applies to it.
            if ("/core/CaptureActivity".equals(entity.getAppPathAndroid())) {
                enterQrCode(context, entity.getAppPathAndroid());
            } else {
                ARouter.getInstance().build(entity.getAppPathAndroid())
                        .navigation(context, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                            }

                            @Override
                            public void onLost(Postcard postcard) {
                                ToastUtil.showShort("找不到应用地址");
                            }
                        });
            }
        } else {
            ToastUtil.showShort("找不到应用地址");
        }
    }

    /**
     * The address goes unmodified into the web screen; "dontAppend" is set to true and the app
     * name becomes the title.
     */
    private void goToWeb(AppEntity entity, boolean isFacePass) {
        Postcard postcard = ARouter.getInstance().build("/core/ZenvetiaWebActivity")
                .withString("url", entity.getAppPathAndroid())
                .withBoolean("dontAppend", true)
                .withString("actionKey", entity.getActionKey())
                .withString("title", entity.getAppName())
                .withBoolean("onlyTakePhoto", isFacePass);

        postcard.navigation();
    }

    @Override
    public void fetchMineApp(final Context context) {
        // Cached apps are shown right away, and the grid is replaced once the server answers.
        getMyAppFormLocal(context);

        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "appmarket/getMyApp.do")
                .putParams("account", AccountUtils.getPhoneNum(context))
                .putParams("accountType", String.valueOf(1))
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<MapResult>() {

                    @Override
                    public void onSuccess(MapResult responseMapMessage) {
                        // A missing response or result message falls back to the cache instead of
                        // clearing the grid.
                        if (responseMapMessage == null || responseMapMessage.getResultMessage() == null) {
                            getMyAppFormLocal(context);
                            return;
                        }

                        try {
                            List<AppEntity> data = new Gson()
                                    .fromJson(responseMapMessage.getResultMessage().get("myApp"), new TypeToken<List<AppEntity>>() {
                                    }.getType());
                            // A null parse returns without touching the grid or the cache, so the
                            // cached list from the first step stays.
                            if (data == null) {
                                return;
                            }
                            mineAppAdapter.getData().clear();
                            mineAppAdapter.getData().addAll(filterData(context, data));
                            mineAppAdapter.getData().add(moreEntity);
                            mineAppAdapter.notifyDataSetChanged();

                            //服务端返回的原始数据存到本地
                            PreferenceUtil prefUtil = PreferenceUtil.getInstance(context.getApplicationContext());
                            prefUtil.saveString("MY_APPS", responseMapMessage.getResultMessage().get("myApp"));
                            // The server copy is now current, so a pending upload flag is cleared.
                            prefUtil.saveBoolean("UPDATE_MY_APP", false);
                        } catch (Exception e) {
                            // Any parse or update error, including an unready adapter, falls back
                            // to the cached list.
                            getMyAppFormLocal(context);
                        }

                    }

                    @Override
                    public void onFailure(String errorMessage, String errorCode) {
                        L.d("NET", errorMessage);
                        getMyAppFormLocal(context);
                    }
                });
    }

    //获取本地存储的数据
    private void getMyAppFormLocal(Context context) {
        try {
            List<AppEntity> datas;
            String strApps = PreferenceUtil.getInstance(context.getApplicationContext()).getString("MY_APPS", "");
            if (TextUtils.isEmpty(strApps)) {
                return;
            }
            datas = new Gson()
                    .fromJson(strApps, new TypeToken<List<AppEntity>>() {
                    }.getType());
            if (datas == null) {
                return;
            }
            mineAppAdapter.getData().clear();
            mineAppAdapter.getData().addAll(filterData(context, datas));
            mineAppAdapter.getData().add(moreEntity);
            mineAppAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    //通过SharedPreference将配置同步到服务端
    @Override
    public void submitMyApp(Context context) {
        //判断是否需要同步
        PreferenceUtil prefUtil = PreferenceUtil.getInstance(context.getApplicationContext());
        String strApps = prefUtil.getString("MY_APPS", "");
        // Uploads only when an edit elsewhere has set the flag and a cached list exists.
        if (!prefUtil.getBoolean("UPDATE_MY_APP", false) || TextUtils.isEmpty(strApps)) {
            return;
        }
        //读取数据
        try {
            List<AppEntity> myApps = new Gson()
                    .fromJson(strApps, new TypeToken<List<AppEntity>>() {
                    }.getType());
            if (myApps == null) {
                return;
            }
            // The grid is refreshed from the cache before uploading, so the view matches what is
            // sent.
            mineAppAdapter.getData().clear();
            mineAppAdapter.getData().addAll(filterData(context, myApps));
            mineAppAdapter.getData().add(moreEntity);
            mineAppAdapter.notifyDataSetChanged();

            //数据上传
            JsonArray appIds = new JsonArray();
            // Every cached id is sent, including apps that filterData hides for permission or
            // beyond the first four.
            for (AppEntity item : myApps) {
                appIds.add(item.getAppId());
            }
            // The flag stays set until requestSubmit succeeds, so a failed upload is tried again
            // on the next call.
            requestSubmit(context, appIds);

        } catch (Exception e) {

        }
    }

    //提交到服务器
    private void requestSubmit(final Context context, JsonArray appIds) {
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "appmarket/submitMyApp.do")
                .putParams("account", AccountUtils.getPhoneNum(context))
                .putParams("accountType", String.valueOf(1))
                .putParams("appId", appIds)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<StringResult>() {

                    @Override
                    public void onSuccess(StringResult responseMessage) {
                        //取消标记
                        PreferenceUtil
                                .getInstance(context.getApplicationContext())
                                .saveBoolean("UPDATE_MY_APP", false);
                    }

                    // Failure leaves the flag set.
                    @Override
                    public void onFailure(String errorMessage, String errorCode) {

                    }
                });
    }

    /**
     * Keeps the permitted apps in their order and cuts to the first four. With six permitted apps,
     * indexes 0 to 3 are returned as a subList view backed by the temporary list.
     */
    private synchronized List<AppEntity> filterData(Context context, List<AppEntity> datas) {
        List<AppEntity> result;
        List<AppEntity> tempDatas = new ArrayList<>();
        for (AppEntity temp : datas) {
            if (temp.checkHasPermission(context)) {
                tempDatas.add(temp);
            }
        }

        // Four apps plus the "More" tile fill the five grid columns.
        if (tempDatas.size() > 4) {
            result = tempDatas.subList(0, 4);
        } else {
            result = tempDatas;
        }
        return result;
    }

    @Override
    public void updatePermission(Context context, int appId, boolean permission, int number) {
        PreferenceUtil prefUtil = PreferenceUtil.getInstance(context.getApplicationContext());
        String strLimitApps = prefUtil.getString("LIMIT_APPS", "");
        Gson gson = new Gson();
        List<LimitApp> limitApps;
        //首次添加限制
        if (TextUtils.isEmpty(strLimitApps)) {
            limitApps = new ArrayList<>();
            limitApps.add(new LimitApp(appId, permission, number));
        } else {
            //已经有存储
            try {
                limitApps = gson.fromJson(strLimitApps, new TypeToken<List<LimitApp>>() {
                }.getType());
            } catch (Exception e) {
                // An unreadable stored list is replaced by an empty one, so the new entry ends up
                // the only one saved.
                limitApps = new ArrayList<>();
            }

            //判断已有的appId是否重复
            boolean existId = false;
            for (int i = 0; i < limitApps.size(); i++) {
                LimitApp item = limitApps.get(i);
                // Entries whose values differ are updated in place. An identical entry ends the
                // call early, with no save and no redraw.
                if (item.getAppId() == appId) {
                    existId = true;
                    if (item.isPermission() != permission
                            || item.getNumber() != number) {
                        limitApps.get(i).setPermission(permission);
                        limitApps.get(i).setNumber(number);
                    } else {
                        return;
                    }
                }
            }
            //不存在
            if (!existId) {
                // An appId not yet in the list is added to the end.
                limitApps.add(new LimitApp(appId, permission, number));
            }
        }
        prefUtil.saveString("LIMIT_APPS", gson.toJson(limitApps));

        // Re-runs filterData over the cached list so the grid matches the new limits without a
        // network call.
        getMyAppFormLocal(context);
    }

    @Override
    public void fetchReminderCount(Context context) {
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "appmarket/getAppSubscript.do")
                .putParams("account", AccountUtils.getPhoneNum(context))
                .putParams("accountType", String.valueOf(1))
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<AppReminderResult>() {
                    @Override
                    public void onSuccess(AppReminderResult response) {
                        // An empty or missing result keeps the badge map that was set before.
                        if (response.getResultMessage() == null || response.getResultMessage().size() <= 0) {
                            return;
                        }

                        List<AppReminderEntity> list = response.getResultMessage();
                        Map<String, String> map = new HashMap<>();
                        for (AppReminderEntity entity : list) {
                            try {
                                // Only counts that parse as positive integers become badges. "3"
                                // is kept, "0" is dropped, and a non-numeric value is skipped by
                                // the empty catch.
                                int count = Integer.valueOf(entity.getAppSubscript());
                                if (count > 0) {
                                    // The map keeps the server's original string for each app
                                    // action key, not the parsed number.
                                    map.put(entity.getAppActionKey(), entity.getAppSubscript());
                                }
                            } catch (Exception e) {

                            }
                        }

                        // This replaces the adapter's whole badge map, so apps left out of this
                        // response lose their badges.
                        mineAppAdapter.setReminderMap(map);
                        mineAppAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMessage, String errorCode) {

                    }
                });
    }
}
