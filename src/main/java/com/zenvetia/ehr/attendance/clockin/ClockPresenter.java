/*
 * Presenter for the clock-in screen: it sends HTTP requests for today's attendance record, monitor
 * and face permissions, daily news, today's schedule and upcoming schedules, the smile-clock
 * switch, the nearest workplace, the registered face image, a questionnaire prompt and an appeal,
 * and hands parsed results to the attached view. Most queries go through ZenvetiaOkHttp with this
 * presenter as tag, while the ad promotion and the smile-clock check go through the ActionContract
 * facade passed to the constructor. Callbacks mostly test isViewAttached (a few test getMvpView()
 * for null) before touching the view. The news query shares a cached JSON string in default
 * SharedPreferences between its success and error paths.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.zenvetia.core.aop.VirtualAppChecker;
import com.zenvetia.core.face.EntranceFaceAttendEntity;
import com.zenvetia.core.face.EntranceFaceAttendResult;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.core.mvp.MvpView;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiRequest;
import com.zenvetia.core.mvp.okhttp.ZenvetiaResultConverter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotion;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotionResult;
import com.zenvetia.ehr.attendance.entity.ClockInEntity;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on the concrete view V so callbacks can call clock-specific view methods, and it also
 * implements the untyped MvpPresenter, which the empty onAttach(MvpView) at the end satisfies.
 */
public class ClockPresenter<V extends ClockMvpView> extends BaseMvpPresenter<V> implements ClockMvpPresenter<V>,MvpPresenter {

    /**
     * Shared key that pairs the ad-promotion request with its callback in the facade;
     * registerAction, registerActionCallback and startAction must all use the same value.
     */
    private static final int ACTION_ID_AD_PROMOTION = 1;

    private static String TAG = "ClockPresenter";
    /**
     * Context supplied by the creator, used for account lookups, preferences and ANDROID_ID;
     * several smile-clock methods read BaseApplication.getContext() instead.
     */
    private Context mContext;
    /**
     * Facade that runs ZenvetiaApiRequest actions and reports to ActionCallback objects; used for
     * the ad promotion and the smile-clock check only.
     */
    private ActionContract mActionFacade;
    /**
     * Holder for the running ad-promotion action; it is set in onAttach and set back to null by
     * cancelAdPromotion.
     */
    private ActionContract.ActionHolder mAdPromotionHolder;

    /**
     * Only stores its arguments; nothing is registered or requested until onAttach runs.
     */
    public ClockPresenter(Context context,ActionContract facade) {
        mContext = context;
        mActionFacade = facade;
    }

    @Override
    public void onAttach(V mvpView) {
        // The base attach runs first so that the view is in place before the ad-promotion action
        // below is started and can report back.
        super.onAttach(mvpView);

        // The empty braces make an anonymous subclass of ZenvetiaResultConverter, which keeps
        // AdPromotionResult in its generic superclass where it can be read at runtime.
        ZenvetiaApiRequest adPromotionRequest = new ZenvetiaApiRequest.Builder<AdPromotionResult>()
            .setHostUri(NetEnv.getStaffComunityDomain()+"community/optinfo/getAdPromotion")
            .setResultConverter(new ZenvetiaResultConverter<AdPromotionResult>(){})
            .setUsePost(true)
            .build();
        // Request and callback are registered under the same id before startAction is called; a
        // later attach registers them again under that id.
        mActionFacade.registerAction(ACTION_ID_AD_PROMOTION,adPromotionRequest);
        mActionFacade.registerActionCallback(ACTION_ID_AD_PROMOTION,new AdPromotionCallback(this));

        Bundle adPromotionParams = new Bundle();
        adPromotionParams.putInt("infoType",4);
        adPromotionParams.putString("userId",AccountUtils.getUserId(mContext));
        adPromotionParams.putString("employee263",AccountUtils.get263Account());
        adPromotionParams.putString("tel",AccountUtils.getPhoneNum(mContext));
        // The version code arrives as a string, and Integer.parseInt throws NumberFormatException
        // if it is not numeric, which stops onAttach before the action starts.
        adPromotionParams.putInt("versionCode",Integer.parseInt(Utils.getAppVersionCode(mContext)));
        // The returned holder is kept so cancelAdPromotion can stop this specific run.
        mAdPromotionHolder = mActionFacade.startAction(ACTION_ID_AD_PROMOTION,adPromotionParams);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Passes this presenter as the tag that the queries built with .tag(this) carry; the
        // location, questionnaire and appeal requests carry no tag, and facade actions are not
        // handled here.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    /**
     * 查询今日打卡记录
     *
     */
    @Override
    public void queryTodayClock() {
        // Sends the phone number as account with accountType "1" and a 10 000 ms connect timeout,
        // the same pair most queries in this class use.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain()+"attendance/selectAttendanceData.do")
                .putParams("account", AccountUtils.getPhoneNum(mContext))
                .putParams("accountType", String.valueOf(1))
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The view shows its network-error state on any transport failure, while
                        // the toast saying the query failed appears only in debug builds.
                        L.d(TAG,"error: " + e.getMessage());
                        if(!isViewAttached())
                            return;
                        getMvpView().showNetWorkError();
                        if (AppInstance.isDebug()) {
                            ToastUtil.showShort("查询今日打卡信息失败");
                        }
                    }

                    @Override
                    public void onResponse(JSONObject rsp, int id) {
                        // A null body is treated like a server failure: the view gets null for
                        // today's record, which clears it, plus the server-error state.
                        if (rsp == null) {
                            getMvpView().updateUIByTodayClock(null);
                            getMvpView().showServerError();
                            return;
                        }
                        L.d("zhou-clock","查询打卡返回： " + rsp.toString());
                        if(!isViewAttached())
                            return;
                        // optInt returns 0 when "rs" is missing or not a number, so only an
                        // explicit 1 counts as success.
                        if (rsp.optInt("rs") == 1) {
                            try {
                                JSONObject resultMessage = rsp.optJSONObject("resultMessage");
                                if (resultMessage == null){
                                    getMvpView().updateUIByTodayClock(null);
                                    getMvpView().showServerError();
                                    return;
                                }
                                // Gson maps the resultMessage object onto ClockInEntity; a
                                // malformed body, or any other Throwable here, lands in the catch
                                // below and clears the record.
                                ClockInEntity result = new Gson().fromJson(rsp.optJSONObject("resultMessage").toString(), ClockInEntity.class);
                                getMvpView().updateUIByTodayClock(result);
                                L.d("zhou-clock","query today success: " + result.toString());
                            } catch (Throwable e) {
                                getMvpView().updateUIByTodayClock(null);
                                getMvpView().showServerError();
                            }
                        } else {
                            // Any "rs" other than 1 clears the record and shows the server-error
                            // state; the toast appears only in debug builds.
                            getMvpView().updateUIByTodayClock(null);
                            getMvpView().showServerError();
                            L.d("zhou-clock", "查询打卡数据异常");
                            String error = rsp.optString("rsdesp");
                            if(AppInstance.isDebug()){
                                ToastUtil.showShort("查询今日打卡信息失败");
                            }
                        }
                    }
                });
    }

    /**
     * 查询显示门禁打卡的 view
     */
    @Override
    public void queryIfShowMonitorViews() {
        Context context = mContext;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "/attendance/monitor/getViewPermissions.do")
                .putParams("account",AccountUtils.getPhoneNum(mContext))
                .putParams("accountType",String.valueOf(1))
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.d(TAG,"onResponse: " + response);
                        if(!isViewAttached())
                            return;
                        if (response!=null) {
                            // Only flag "0" is rejected with a toast about abnormal server data; a
                            // missing flag reads as an empty string and falls through to the
                            // resultMessage check.
                            if (response.optString("flag").equals("0")){
                                ToastUtil.showShort("服务器返回数据异常");
                                return;
                            }
                            JSONObject resultMessage = response.optJSONObject("resultMessage");
                            if (resultMessage!=null) {
                                // optBoolean yields false when the key is missing, so an absent
                                // field counts as no permission; the values are boxed before being
                                // passed to the view.
                                Boolean hasPermission = resultMessage.optBoolean("hasPermission");
                                Boolean hasFacePermission = resultMessage.optBoolean("hasFacePermission");
                                //这里要注意的是进行UI更新之前 一定要用 isViewAttached来判断view是否已经和activity绑定起来.
                                if(isViewAttached())
                                    getMvpView().updateUiForMonitor(hasPermission,hasFacePermission);
                            }
                        }
                    }
                });

    }

    /**
     * 查询今日热点信息，失败时使用上次缓存的结果
     */
    @Override
    public void queryTodayNews() {
        final Context context = mContext;
        // The device's ANDROID_ID is sent as the device parameter; when it is empty the method
        // returns with no request and no view update.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(android_id)){
            L.e(TAG,"failed to query android_id");
            return;
        }
        String phoneNum = AccountUtils.getPhoneNum(context);
        ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetEnv.getEhrDomain() + "attendance/getTodayNews.do")
                    .putParams("account", phoneNum)
                    .putParams("accountType",String.valueOf(1))
                    .putParams("device", android_id)
                    .putParams("deviceType", "Android")
                    .putParams("version", Utils.getAppVersionName(context))
                    .build()
                    .connTimeOut(10000)
                    .execute(new JSONObjectCallback2() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The attach check runs before the cache is read so a detached screen
                            // costs nothing.
                            if(!isViewAttached())
                                return;
                            L.e(TAG,"failed to query news today" + (e == null ? "" : e.getMessage()));
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                            // The fallback is the last resultMessage stored by onResponse; when
                            // nothing has been cached yet, or the text is not valid JSON, the
                            // constructor throws and the view gets empty copy and url.
                            String sink = sp.getString("clock_in_news","");
                            String copyString = "";
                            String urlString = "";
                            try {
                                JSONObject resultMessage = new JSONObject(sink);
                                copyString = resultMessage.optString("copy");
                                urlString = resultMessage.optString("url");
                                getMvpView().updateUIForNews(copyString, urlString);
                            }catch (JSONException o){
                                getMvpView().updateUIForNews("","");
                            }
                        }

                        @Override
                        public void onResponse(JSONObject rsp, int id) {

                            if(!isViewAttached())
                                return;
                            // Only flag "1" is treated as success; any other value, including a
                            // missing flag, takes the else branch.
                            if ("1".equals(rsp.optString("flag"))) {
                                JSONObject resultMessage = rsp.optJSONObject("resultMessage");
                                String copyString = "";
                                String urlString = "";

                                // The cache is overwritten only when resultMessage is present; a
                                // success without it shows empty copy and url and keeps the
                                // previously cached news.
                                if (resultMessage!=null){
                                    copyString = resultMessage.optString("copy");
                                    urlString = resultMessage.optString("url");
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                                    // apply() commits the edit in the background, so the error
                                    // path may see the older value if it runs immediately
                                    // afterwards.
                                    sp.edit().putString("clock_in_news",resultMessage.toString()).apply();
                                }

                                getMvpView().updateUIForNews(copyString, urlString);
                            }  else {
                                // The error text is only for the log entry; when the server sends
                                // none, the whole response is put into the text instead.
                                String error = rsp.optString("error");
                                if(TextUtils.isEmpty(error)){
                                    error = " something went wrong " + "for rsp: " + rsp.toString();
                                }
                                L.e(TAG,error);
                                getMvpView().updateUIForNews("","");
                            }
                        }
                    });
        }

    /**
     * 查询今日排班信息
     */
    @Override
    public void queryWorkSchedule() {
        L.d("wu_work_schedule","begin to query work schedule info");
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain()+"attendance/remind/getScheduleTime.do")
                .putParams("account", AccountUtils.getPhoneNum(mContext))
                .putParams("accountType",String.valueOf(1))
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On transport failure the schedule UI is left unchanged; the toast
                        // appears only in debug builds.
                        L.d("wu","schedule time error" + e.getMessage());
                        if(!isViewAttached())
                            return;
                        if(AppInstance.isDebug()){
                            ToastUtil.showShort("查询今日排班信息失败");
                        }
                    }

                    @Override
                    public void onResponse(JSONObject rsp, int id) {

                        L.d("wu","schedule time success: " + rsp.toString());
                        if(!isViewAttached())
                            return;
                        // The flag defaults to an empty string, and flags other than "0" and "1"
                        // match no case, so nothing happens for them.
                        final String flag = rsp.optString("flag","");
                        switch (flag){
                            case "0":
                                final String error = rsp.optString("error");
                                // With no error text the toast is debug-only; with error text a
                                // generic abnormal-data toast is always shown, without the
                                // server's text.
                                if(TextUtils.isEmpty(error)){
                                    if(AppInstance.isDebug()){
                                        ToastUtil.showShort("查询今日排班信息失败");
                                    }
                                }else {
                                    ToastUtil.showShort("服务器返回数据异常");
                                }
                                break;
                            case "1":
                                JSONObject resultMessage = rsp.optJSONObject("resultMessage");
                                if(resultMessage == null){
                                    if(AppInstance.isDebug()){
                                        ToastUtil.showShort("查询今日排班信息失败");
                                    }
                                    return;
                                }

                                // A missing scheduleType reads as 0, and type 0 is rejected below
                                // as having no schedule.
                                int scheduleType = resultMessage.optInt("scheduleType",0);
                                String signInTime = resultMessage.optString("scheduleSigninTime");
                                String signOutTime = resultMessage.optString("scheduleSignoutTime");
                                boolean isRest = resultMessage.optBoolean("isRest");

                                // Rejects type 0, and type 2 on a working day that lacks a sign-in
                                // or sign-out time. Example: type 2, isRest false, in "09:00", out
                                // "" is rejected; the same with isRest true reaches the view. Any
                                // other type passes even with empty times.
                                if(scheduleType == 0
                                        || (scheduleType == 2 && !isRest
                                        && (TextUtils.isEmpty(signInTime) || TextUtils.isEmpty(signOutTime))
                                        )){
                                    if(AppInstance.isDebug()){
                                        ToastUtil.showShort("查询今日排班信息失败");
                                    }
                                    return;
                                }

                                getMvpView().updateUIBySchduleInfo(scheduleType,signInTime,signOutTime,isRest);
                                break;
                        }
                    }
            });
    }

    /**
     * 查询更多排班信息
     */
    @Override
    public void queryMoreSchedule() {
        Context context = mContext;

        // Logged-out users send no request, so the view keeps its current schedule list.
        if(!AccountUtils.getLoginStatus(context)){
            return;
        }

        final String employeeId = AccountUtils.getEmployeeId(context);
        // The request also needs ANDROID_ID; when it is empty the method returns without sending
        // anything.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(android_id)){
            L.e(TAG,"failed to query android_id");
            return;
        }
        String phoneNum = AccountUtils.getPhoneNum(context);
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getMoreSchedule() + "attendance/remind/queryTodayMoreScheduleTime.do")
                .putParams("account",phoneNum)
                .putParams("accountType",String.valueOf(1))
                .putParams("device",android_id)
                .putParams("deviceType","Android")
                .putParams("version",Utils.getAppVersionName(context))
                .putParams("employeeId",employeeId)
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures leave the view unchanged.
                        L.e(TAG,"failed to query more schedule" + (e == null ? "" : e.getMessage()));
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if(!isViewAttached())
                            return;
                        try {
                            // getInt throws if flag is missing or not numeric; that exception is
                            // caught and parsing continues, so only a readable flag other than 1
                            // stops here.
                            int flag = response.getInt("flag");
                            if(flag != 1)
                                return;
                        }catch (JSONException e){
                            L.e(TAG,e.getMessage());
                        }

                        // Each pair holds dateLabel first and timeLabel second, kept in the order
                        // the server lists them.
                        LinkedList<Pair<String,String>> scheduleInfoList = new LinkedList<>();
                        try{
                            // getJSONArray throws when resultMessage is missing or not an array,
                            // and getString throws for any entry lacking a label; both skip the
                            // view update entirely, even if earlier entries parsed.
                            JSONArray resultMessage = response.getJSONArray("resultMessage");
                            if(resultMessage != null) {
                                for(int i = 0;i < resultMessage.length() ;i++){
                                    JSONObject resultInfo = resultMessage.getJSONObject(i);
                                    String date = resultInfo.getString("dateLabel");
                                    String scheduleTime = resultInfo.getString("timeLabel");
                                    scheduleInfoList.add(new Pair<String, String>(date,scheduleTime));
                                }
                            }
                            // An empty array still reaches the view as an empty list.
                            getMvpView().updateUIForMoreSchedule(scheduleInfoList);
                        }catch (Exception e){
                            L.e(TAG,e.getMessage());
                        }
                    }
                });
    }

    /**
     * check whether the smile clock can be executed
     */
    @Override
    public void checkSmileClockOpen() {
        Bundle bundle = new Bundle();
        // Uses the application context rather than mContext, so this call does not depend on the
        // context given to the constructor.
        bundle.putString("account", AccountUtils.getPhoneNum(BaseApplication.getContext()));
        bundle.putString("accountType", String.valueOf(1));

        ZenvetiaApiRequest request = new ZenvetiaApiRequest.Builder<EntranceFaceAttendResult>()
                .setHostUri(NetEnv.getSmileDomain()+"faceAttendance/entranceFaceAttend.do")
                .setResultConverter(new ZenvetiaResultConverter<EntranceFaceAttendResult>(){})
                .build();
        // Started directly with an inline callback rather than under a registered id, so no holder
        // is kept and neither cancelAdPromotion nor onDetach refers to it.
        mActionFacade.startActionDirectly(bundle, request, new ActionContract.ActionCallback<EntranceFaceAttendResult>() {
            @Override
            public void onActionStart(int i, Bundle bundle) {}

            @Override
            public void onActionFinish(int i, Bundle bundle, EntranceFaceAttendResult entranceFaceAttendResult) {
                if (!isViewAttached())
                    return;
                L.i(TAG, "checkSmileClockOpen onResponse: " + entranceFaceAttendResult.toString());

                // Only flag "1" with a non-null resultMessage reaches checkSmileClockOpen on the
                // view; both failure shapes show the same message asking the user to retry later.
                if ("1".equals(entranceFaceAttendResult.getFlag())) {
                    EntranceFaceAttendEntity faceAttendEntity = entranceFaceAttendResult.getResultMessage();
                    if (faceAttendEntity == null) {
                        getMvpView().onError("服务器开小差了，请稍候重试");
                        return;
                    }
                    getMvpView().checkSmileClockOpen(faceAttendEntity);
                } else {
                    getMvpView().onError("服务器开小差了，请稍候重试");
                }
            }

            @Override
            public void onActionFailed(int i, Bundle bundle, Throwable throwable) {
                if (!isViewAttached())
                    return;
                // The failure path passes the literal "smile" to onError rather than a message for
                // the user.
                getMvpView().onError("smile");
                L.i(TAG, "checkSmileClockOpen onError: ");
            }

            @Override
            public void onActionCancel(int i, Bundle bundle) {}
        });
    }

    /**
     * query smile user location info
     * @param location location info
     */
    @Override
    public void queryLocationInfo(final Location location) {
        // The coordinates are read at call time, and location must not be null; the same Location
        // object is passed back to the view on success.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // This request has no tag, so it is not among the requests tagged with this presenter; its
        // callbacks rely on isViewAttached.
        ZenvetiaOkHttp.post()
                .url(NetEnv.getSmileDomain()+"faceAttendance/getNearestWorkplace.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", "1")
                .putParams("latitude", latitude)
                .putParams("longitude", longitude)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i(TAG, "queryLocationInfo onError: ");

                        if (!isViewAttached())
                            return;
                        getMvpView().onError("连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isViewAttached())
                            return;
                        L.i(TAG, "queryLocationInfo onResponse: " + response.toString());

                        // With flag 1, resCode "SUCCESS" passes workplace and organisation names
                        // to the view, "OUT_POSITION" says the user is beyond the office range and
                        // should retry on Wi-Fi, and any other code shows the generic retry
                        // message.
                        if (response.optInt("flag") == 1) {
                            JSONObject resultMessage = response.optJSONObject("resultMessage");
                            if (resultMessage == null) {
                                getMvpView().onError("服务器开小差了，请稍候重试");
                                return;
                            }
                            String resCode = resultMessage.optString("resCode");
                            if ("SUCCESS".equals(resCode)) {
                                String workplaceName = resultMessage.optString("workplaceName");
                                String orgName = resultMessage.optString("empOrgAllName");
                                getMvpView().getSmileUserLocationInfo(workplaceName, orgName, location);
                            } else if ("OUT_POSITION".equals(resCode)){
                                getMvpView().onError("当前定位您距离办公点超过范围。请连接WIFI重试。");
                            } else {
                                getMvpView().onError("服务器开小差了，请稍候重试");
                            }
                        } else {
                            // On a non-1 flag the server's own error text is shown when present,
                            // otherwise the generic retry message.
                            String error = response.optString("error");
                            if (TextUtils.isEmpty(error)) {
                                error = "服务器开小差了，请稍候重试";
                            }
                            getMvpView().onError(error);
                        }
                    }
                });
    }

    /**
     * The annotation is written before the Javadoc block, which still attaches to the method.
     */
    @Override
    /**
     * get register face info
     */
    public void getRegisterFaceInfo() {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getSmileDomain()+"faceAttendance/downloadEmpFaceImage.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", "1")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i(TAG, "getRegisterFaceInfo onError: ");

                        if (!isViewAttached())
                            return;
                        getMvpView().onError("连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isViewAttached())
                            return;
                        // A null body is dropped silently, without the error message the other
                        // failures show.
                        if (response == null)
                            return;
                        L.i(TAG, "getRegisterFaceInfo onResponse: " + response.toString());

                        if (response.optInt("flag") == 1) {
                            JSONObject resultMessage = response.optJSONObject("resultMessage");
                            if (resultMessage == null) {
                                getMvpView().onError("服务器开小差了，请稍候重试");
                                return;
                            }
                            String fileUrl = resultMessage.optString("fileUrl");
                            // An empty or missing fileUrl is treated as a failure, so the view
                            // only receives a non-empty URL.
                            if (TextUtils.isEmpty(fileUrl))
                                getMvpView().onError("服务器开小差了，请稍候重试");
                            else
                                getMvpView().retrieveRegisterFaceInfo(fileUrl);
                        } else {
                            getMvpView().onError("服务器开小差了，请稍候重试");
                        }
                    }
                });
    }

    /**
     * Not part of the presenter interface overrides; returns quietly when no context was supplied.
     */
    public void getUserQuestionnaireInfo() {
        if (mContext == null)
            return;
        ZenvetiaOkHttp.post()
                .url(NetEnv.popWindowDomain() + "userManage/getUserQuestionnaireInfo.do")
                .putParams("employeeId", AccountUtils.getEmployeeId(mContext))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Checks for a view with getMvpView() rather than isViewAttached, and
                        // silently ignores null bodies, empty or "0" flags and a missing
                        // resultMessage.
                        if (getMvpView() == null)
                            return;
                        if (response == null)
                            return;

                        String flag = response.optString("flag");
                        if (TextUtils.isEmpty(flag) || flag.equals("0"))
                            return;

                        JSONObject resultMessage = response.optJSONObject("resultMessage");
                        if (resultMessage == null)
                            return;
                        int isNeedQuestion = resultMessage.optInt("isNeedQuestion");
                        // Only isNeedQuestion 1 opens the dialog, and it receives resultMessage as
                        // its JSON text via optString rather than the parsed object.
                        if (isNeedQuestion == 1) {
                            getMvpView().showEvaluateDialog(response.optString("resultMessage"));
                        }
                    }
                });
    }

    /**
     * Collects the employee id, account, installed user apps, ANDROID_ID and the two
     * VirtualAppChecker fields, then posts them as an appeal; success is reported through
     * onAppSpanAppealSucceed.
     */
    public void doAppSpanAppeal() {
        if (mContext == null)
            return;
        final String employeeId = AccountUtils.getEmployeeId(mContext);
        final String account = AccountUtils.get263Account();
        JSONArray packageInfo;
        try {
            // A JSONException while building the app list aborts the appeal with a toast before
            // any request is made.
            packageInfo = getInstalledAppInfo(mContext);
        } catch (JSONException e) {
            ToastUtil.showShort("获取应用列表失败");
            return;
        }
        // An empty device identifier also aborts with a toast, so no appeal is sent without one.
        final String deviceId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtil.showShort("获取手机识别码失败");
            return;
        }

        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "userManage/saveAppSpanPackageInfo.do")
                .putParams("employeeId", employeeId)
                .putParams("account", account)
                .putParams("deviceId", deviceId)
                .putParams("appSpanInfo", VirtualAppChecker.virtualReasonDetail)
                .putParams("appSpanReason", VirtualAppChecker.virtualReason)
                .putParams("packageInfo", packageInfo)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached())
                            return;
                        ToastUtil.showShort("申诉失败，请重试");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Like the questionnaire query, it checks getMvpView() and ignores a null
                        // body.
                        if (getMvpView() == null)
                            return;
                        if (response == null)
                            return;
                        String flag = response.optString("flag");
                        // Empty or "0" flags show the failure toast, only "1" reports success, and
                        // any other flag does nothing.
                        if (TextUtils.isEmpty(flag) || flag.equals("0")) {
                            ToastUtil.showShort("申诉失败，请重试");
                            return;
                        }
                        if ("1".equals(flag)) {
                            getMvpView().onAppSpanAppealSucceed();
                        }
                    }
                });
    }

    /**
     * Lists each installed package whose FLAG_SYSTEM bit is clear as {packageName, packageDetail},
     * where packageDetail joins label, versionName and versionCode with "|", such as
     * "Notes|2.1|21".
     */
    private static JSONArray getInstalledAppInfo(Context context) throws JSONException {
        JSONArray packageInfo = new JSONArray();
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests no extra package details; only the name, versions and applicationInfo
        // are read below.
        List<PackageInfo> appList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < appList.size(); i++) {
            PackageInfo packageInfo1 = appList.get(i);
            if ((packageInfo1.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                JSONObject packageJson = new JSONObject();
                packageJson.put("packageName", packageInfo1.packageName);
                String appName = packageInfo1.applicationInfo.loadLabel(packageManager).toString();
                String appVersionName = packageInfo1.versionName;
                int appVersionCode = packageInfo1.versionCode;
                // A null versionName is appended as the text "null", so the field always has three
                // parts.
                packageJson.put("packageDetail", new StringBuilder(appName).append("|").append(appVersionName).append("|").append(appVersionCode).toString());
                packageInfo.put(packageJson);
            }
        }

        return packageInfo;
    }

    /**
     * Cancels the action started in onAttach and clears the holder, so a second call, or a call
     * before onAttach, does nothing.
     */
    public void cancelAdPromotion() {
        if(mAdPromotionHolder != null){
            mAdPromotionHolder.cancel();
            mAdPromotionHolder = null;
        }
    }

    /**
     * Shows the dialog only while a view is attached; otherwise the promotion is dropped.
     */
    public void showAdPromotion(AdPromotion adPromotion) {
        if(isViewAttached()){
            getMvpView().showAdPromotionDialog(adPromotion);
        }
    }

    /**
     * An empty body: attaching through this signature registers nothing, unlike onAttach(V) above.
     */
    @Override
    public void onAttach(MvpView view) {}
}
