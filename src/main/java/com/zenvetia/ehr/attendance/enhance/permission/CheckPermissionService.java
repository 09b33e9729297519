/*
 * Keeps calendar reminders in step with the calendar permission, registered for lookup by the
 * router path. checkCalendarPermission reads the cached reminder switch, fetching settings from
 * the server when the status is -1 or a refresh is forced, then, only when the switch is on,
 * requests calendar read and write and hands the outcome to handleCalendarPermissionResult, which
 * shows a dialog on denial or restarts ReminderEnhanceService on a grant. onCheckPermissionResume
 * catches grants or revocations made outside the app, and onLogout tells the service. init must
 * run before a grant is handled, because mContext starts the service there.
 */
package com.zenvetia.ehr.attendance.enhance.permission;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.permission.PermissionListener;
import com.zenvetia.core.permission.TedPermission;
import com.zenvetia.core.permission.TedPermissionBase;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.ehr.attendance.enhance.constant.EventConstant;
import com.zenvetia.ehr.attendance.enhance.service.ReminderEnhanceService;
import com.zenvetia.ehr.attendance.enhance.util.CalendarUtil;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;
import com.zenvetia.router.ehr.ICheckPermissionService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ehr/check/calendar/permission")
public class CheckPermissionService implements ICheckPermissionService {
    /**
     * Only ever set to true in this class, so once a revocation is seen every later check
     * refetches settings.
     */
    private boolean forceUpdate = false;
    /**
     * Last settings parsed from the server, shared by all instances; null until a fetch succeeds.
     */
    public static SigninReminderSettingEntity entity;
    private Context mContext;
    /**
     * Result of the latest permission request or strict check, read by the resume logic.
     */
    private boolean isGranted;
    @Override
    public void checkCalendarPermission() {
        int status = MultiFileUtils.readReminderClockStatus();
        // After a fetch the status is re-read because getAlarmSettingInfo may have saved a new
        // value.
        if (status == -1 || forceUpdate) {
            try {
                getAlarmSettingInfo();
                status = MultiFileUtils.readReminderClockStatus();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Values other than 0 and 1, such as -1 after a skipped or failed fetch, end the method
        // without a check.
        if(status == 0){
            // 开关为关不检查
            return ;
        }else if(status == 1){
            // 开启检查日历权限
            TedPermission.with(BaseApplication.getContext())
                    .setPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            isGranted = true;
                            handleCalendarPermissionResult();
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            isGranted = false;
                            handleCalendarPermissionResult();
                        }
                    })
                    .check();
        }
    }

    private void handleCalendarPermissionResult() {
        Log.d("cheng", Arrays.toString(Thread.currentThread().getStackTrace()));
        if (!isGranted) {
            PermissionUtil.showHomePagePermissionCheckDialog();
        }else {
            // 处理魅族系统的权限
            PermissionUtil.handleMeizuPermission();

            // 权限由不允许->允许时，更新日历事件
            if (LifecycleHandler.getInstance().isForeground() == false) {
                return; // 不要在后台拉去更新日历事件
            }

            try {
                // 重新设置日历事件
                Intent intent = new Intent(BaseApplication.getContext(), ReminderEnhanceService.class);
                intent.putExtra(EventConstant.TAG_SETTINGS_UPDATED, true);
                // startService can throw IllegalStateException when the app is not allowed to
                // start a service; that is only logged, so events are not reset then.
                mContext.startService(intent);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取日历提醒设置项
     *
     */
    private void getAlarmSettingInfo() throws IOException, JSONException {
        // The stored phone number serves as the account; an empty one means no fetch, leaving the
        // status unchanged.
        String userId = MultiFileUtils.readPhoneNumber();
        if (TextUtils.isEmpty(userId)) {
            // 从未登录 不拉取不算错误
            return;
        }
        String url = NetEnv.getEhrDomain() + "attendance/remind/getRemindInfo.do";
        Response response = ZenvetiaOkHttp.post()
                .url(url)
                .putParams("account", userId)
                .putParams("accountType", "1")
                .build()
                .execute();
        String json = response.body().string();

        // 如果请求出错
        if (TextUtils.isEmpty(json)) {
            // An empty body clears all calendar events without saving a status, so the next check
            // fetches again.
            CalendarUtil.deleteAllCalendarEvent(BaseApplication.getContext());
            return;
        }

        JSONObject jsonObject = new JSONObject(json);
        String flag = jsonObject.optString("flag");
        // Only flag "1" is treated as success; any other flag leaves entity and the cached status
        // as they were.
        if (flag != null && flag.equals("1")) {
            JSONObject post = jsonObject.optJSONObject("resultMessage");
            if (post != null) {
                Gson gson = new Gson();
                entity = gson.fromJson(post.toString(), SigninReminderSettingEntity.class);
                if (entity == null) {
                    return;
                }

                // Caching 1 or 0 lets later checks skip the network unless forceUpdate is set.
                MultiFileUtils.saveReminderClockStatus((entity.isRemindClock() ? 1 : 0));
            }
        }
    }

    @Override
    public void onCheckPermissionResume() {
        // Not granted before and settings known: a strict re-check detects a grant made in system
        // settings, and reminders are resubmitted only if the switch in the settings is on.
        if (isGranted == false && entity != null) {
            isGranted = TedPermissionBase.isPermissionGrantedStrict(BaseApplication.getContext(), android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
            if (isGranted && entity.isRemindClock()) {
                PermissionUtil.handleMeizuPermission();
                ReminderUtil.submitSettingInfo(entity, false);
            }
        } else {
            // Otherwise only a cached status of 1 matters, since with reminders off a revocation
            // needs no action.
            int status = MultiFileUtils.readReminderClockStatus();
            if (status != 1) {
                return;
            }

            isGranted = TedPermissionBase.isPermissionGrantedStrict(BaseApplication.getContext(), android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
            if (isGranted == false) {   // 权限由允许->不允许时，更新日历事件
                // Forces checkCalendarPermission to refetch settings before asking for the
                // permission again.
                forceUpdate = true;
                this.checkCalendarPermission();
            }
        }
    }


    /**
     * 登出后通知提醒服务
     */
    @Override
    public void onLogout() {
        if (LifecycleHandler.getInstance().isForeground() == false) {
            return; // 不要在后台拉去更新日历事件
        }
        // Uses the application context, so this path does not depend on init having run.
        Intent intent = new Intent(BaseApplication.getContext(), ReminderEnhanceService.class);
        intent.putExtra(EventConstant.TAG_USER_LOGOUT, true);
        BaseApplication.getContext().startService(intent);
    }

    @Override
    public void init(Context context) {
        // Stored for handleCalendarPermissionResult, which starts ReminderEnhanceService with it.
        mContext = context;
    }


}
