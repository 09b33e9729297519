/*
 * Loads the data behind the attendance reminder settings screen. Three POST requests, each
 * carrying the user's phone number and accountType 1, fetch the saved reminder settings, the
 * default schedule times and today's schedule, and pass the parsed result to the attached
 * SignSettingMvpView. Every request is tagged with this presenter, so onDetach can cancel all
 * in-flight calls together. Callbacks that still arrive check for a view first and return silently
 * if it is gone. Failures call showNetworkError or showServerError, and debug builds also show a
 * short toast.
 */
package com.zenvetia.ehr.attendance.reminder;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.attendance.entity.DefaultSheduleTimeEntity;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;

import okhttp3.Call;

import org.json.JSONObject;

public class SignInReminderSettingPresenter<V extends SignSettingMvpView>
        extends BaseMvpPresenter<V>
        implements SignInSettingMvpPresenter<V> {

    /**
     * Log tag for the first two queries. queryWorkSchedule logs under its own tags.
     */
    public static String TAG = "SignInReminderSettingPresenter";
    /**
     * The Application passed to the constructor. It is read only to look up the account phone
     * number for the request parameters.
     */
    Context mContext;

    public SignInReminderSettingPresenter(Application instance) {
        super();
        mContext = instance;
    }

    /**
     * An empty flag or "0" counts as a server error, and any other non-empty flag counts as
     * success. On success, a missing resultMessage or a null parse result still calls
     * saveReminderSettingInfo with a default-constructed entity, so the view receives an entity in
     * those cases too.
     */
    @Override
    public void querySettingInfo() {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "attendance/remind/getRemindInfo.do")
                .putParams("account", AccountUtils.getPhoneNum(mContext))
                .putParams("accountType", "1")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception exception, int requestId) {
                        // A null view means the presenter was detached after the request started,
                        // so nothing is shown.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showNetworkError();
                        if (AppInstance.isDebug()) {
                            ToastUtil.showShort("查询设置信息失败");
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.d(TAG, "query checkin reminder info:" + response.toString());
                        if (getMvpView() == null) {
                            return;
                        }
                        String flag = response.optString("flag");
                        if (TextUtils.isEmpty(flag)) {
                            getMvpView().showServerError("");
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询设置信息失败");
                            }
                            return;
                        }
                        if (flag.equals("0")) {
                            getMvpView().showServerError("");
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询设置信息失败");
                            }
                            return;
                        }

                        // From here the call counts as successful. optJSONObject returns null when
                        // the key is absent or not an object, and that case falls back to an empty
                        // entity.
                        JSONObject resultMessage = response.optJSONObject("resultMessage");
                        if (resultMessage == null) {
                            SigninReminderSettingEntity entity = new SigninReminderSettingEntity();
                            getMvpView().saveReminderSettingInfo(entity);
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询设置信息失败");
                            }
                            return;
                        }
                        // Gson maps the keys of resultMessage onto SigninReminderSettingEntity
                        // fields by name. Keys with no matching field are ignored.
                        Gson gson = new Gson();
                        SigninReminderSettingEntity entity = gson.fromJson(resultMessage.toString(), SigninReminderSettingEntity.class);
                        if (entity == null) {
                            SigninReminderSettingEntity entity1 = new SigninReminderSettingEntity();
                            getMvpView().saveReminderSettingInfo(entity1);
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询设置信息失败");
                            }
                            return;
                        }
                        getMvpView().saveReminderSettingInfo(entity);
                    }
                });
    }

    /**
     * Same flag handling and fallbacks as querySettingInfo, but for the default schedule times,
     * which are delivered through saveScheduleTimeEntity.
     */
    @Override
    public void queryDefaultSchduleTime() {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "attendance/remind/getScheduleDefaultTime.do  ")
                .putParams("account", AccountUtils.getPhoneNum(mContext))
                .putParams("accountType", "1")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception exception, int requestId) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showNetworkError();
                        if (AppInstance.isDebug()) {
                            ToastUtil.showShort("查询默认排班信息失败");
                        }

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.d(TAG, "query default checkin reminder info:" + response.toString());
                        if (getMvpView() == null) {
                            return;
                        }
                        String flag = response.optString("flag");
                        if (TextUtils.isEmpty(flag)) {
                            getMvpView().showServerError("");
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询默认排班信息失败");
                            }

                            return;
                        }
                        if (flag.equals("0")) {
                            getMvpView().showServerError("");
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询默认排班信息失败");
                            }
                            return;
                        }

                        JSONObject resultMessage = response.optJSONObject("resultMessage");
                        if (resultMessage == null) {
                            DefaultSheduleTimeEntity entity = new DefaultSheduleTimeEntity();
                            getMvpView().saveScheduleTimeEntity(entity);
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询默认排班信息失败");
                            }
                            return;
                        }
                        Gson gson = new Gson();
                        DefaultSheduleTimeEntity entity = gson.fromJson(resultMessage.toString(), DefaultSheduleTimeEntity.class);
                        if (entity == null) {
                            DefaultSheduleTimeEntity entity1 = new DefaultSheduleTimeEntity();
                            getMvpView().saveScheduleTimeEntity(entity1);
                            if (AppInstance.isDebug()) {
                                ToastUtil.showShort("查询默认排班信息失败");
                            }
                            return;
                        }
                        getMvpView().saveScheduleTimeEntity(entity);
                    }
                });
    }

    /**
     * Fetches today's schedule with a 10-second connect timeout (10 * 1000 ms). Unlike the other
     * two queries, it checks isViewAttached, switches on the flag, and passes on only the schedule
     * type, through updateScheduleType. A flag other than "0" or "1", including a missing one
     * (defaulted to ""), reaches neither branch, and the view gets no callback.
     */
    @Override
    public void queryWorkSchedule() {
        L.d("devlog_work_schedule", "begin to query work schedule info");
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "attendance/remind/getScheduleTime.do")
                .putParams("account", AccountUtils.getPhoneNum(mContext))
                .putParams("accountType", String.valueOf(1))
                .build()
                .connTimeOut(10 * 1000L)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception exception, int requestId) {
                        // Logged before the attach check, so the failure is recorded even when no
                        // view remains.
                        L.d("devlog", "schedule time error" + exception.getMessage());
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().showNetworkError();
                        if (AppInstance.isDebug()) {
                            ToastUtil.showShort("查询今日排班信息失败");
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        L.d("devlog", "schedule time success: " + response.toString());
                        if (!isViewAttached()) {
                            return;
                        }
                        String flag = response.optString("flag", "");
                        switch (flag) {
                            // Flag "0" always shows a fixed server-error message. The debug toast
                            // appears only when the response carries no error text.
                            case "0":
                                getMvpView().showServerError("没有获取到准确的排班数据，可以反馈给hr同事~");
                                String error = response.optString("error");
                                if (TextUtils.isEmpty(error)) {
                                    if (AppInstance.isDebug()) {
                                        ToastUtil.showShort("查询今日排班信息失败");
                                    }
                                }
                                break;
                            case "1":
                                JSONObject resultMessage = response.optJSONObject("resultMessage");
                                if (resultMessage == null) {
                                    getMvpView().showServerError("获取数据不合法");
                                    if (AppInstance.isDebug()) {
                                        ToastUtil.showShort("查询今日排班信息失败");
                                    }
                                    return;
                                }

                                // A missing scheduleType defaults to 0 and is rejected below.
                                // Missing times become empty strings, and a missing isRest becomes
                                // false.
                                int scheduleType = resultMessage.optInt("scheduleType", 0);
                                String scheduleSigninTime = resultMessage.optString("scheduleSigninTime");
                                String scheduleSignoutTime = resultMessage.optString("scheduleSignoutTime");
                                boolean isRest = resultMessage.optBoolean("isRest");
                                // Type 0 is invalid; type 2 on a working day needs both sign-in and sign-out times
                                if (scheduleType == 0 || (scheduleType == 2 && !isRest && (TextUtils.isEmpty(scheduleSigninTime) || TextUtils.isEmpty(scheduleSignoutTime)))) {
                                    getMvpView().showServerError("获取数据不合法");
                                    if (AppInstance.isDebug()) {
                                        ToastUtil.showShort("查询今日排班信息失败");
                                    }
                                    return;
                                }
                                // Worked cases: type 2 on a working day with sign-in "09:00" and
                                // sign-out "" is rejected. Type 2 on a rest day with both times
                                // empty passes. Any other nonzero type passes whatever the times
                                // are.
                                getMvpView().updateScheduleType(scheduleType);
                                break;
                        }


                    }
                });
    }

    /**
     * Cancels every still-running request from the three queries, since each one was tagged with
     * this presenter. super.onDetach runs first.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
