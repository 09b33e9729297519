/*
 * Runs calendar permission checks from app lifecycle callbacks. When HomeActivity is created, it
 * resolves the permission service through an ARouter path on a background thread, keeps it in a
 * field and runs the first check. Later returns to the foreground call onCheckPermissionResume on
 * that same service. Foreground checks therefore do nothing until HomeActivity has been created
 * and the lookup has finished. They are skipped when logged out or while the reminder settings
 * screen is showing or in the stack.
 */
package com.zenvetia.ehr.attendance.enhance;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.router.ehr.ICheckPermissionService;

/**
 * 应用回到前台时检查日历权限
 */
public class UpdateCalendarHandler extends LifecycleHandler.LifecycleCallbackAdapter{

    private ICheckPermissionService iCheckPermissionService; // 日历权限处理
    private boolean mIsForegound  = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        if (activity == null){
            return;
        }
        // Activities are matched by simple class name, so a renamed HomeActivity would never
        // trigger the lookup.
        if (activity.getClass().getSimpleName().equals("HomeActivity")){
            ThreadHelper.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    Log.d("UpdateCalendar","执行开始操作");
                    // The service is kept for onAppToForeGround. If routing yields nothing, the
                    // field is null and later foreground checks are skipped.
                    iCheckPermissionService = (ICheckPermissionService) ARouter.getInstance().
                            build("/ehr/check/calendar/permission").navigation();
                    if(iCheckPermissionService == null){
                        return;
                    }
                    iCheckPermissionService.checkCalendarPermission();
                }
            });
        }

    }

    @Override
    public void onAppToForeGround(Activity activity) {
        super.onActivityStarted(activity);
        if (!AccountUtils.getLoginStatus(BaseApplication.getContext())){
            return;
        }
        // launching activity 中不要有此类操作
        if (activity != null && (activity.getClass().getSimpleName().equals("LaunchingActivity")
                                 || activity.getClass().getSimpleName().equals("SignInReminderSettingActivity"))) {
            return;
        }
        // reminderActivity 中不要有此类操作
        if (LifecycleHandler.getInstance().isActivityInStack("SignInReminderSettingActivity")){
            return;
        }
        // Null until the lookup started from HomeActivity has succeeded.
        if(iCheckPermissionService == null){
            return;
        }
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                iCheckPermissionService.onCheckPermissionResume();
            }
        });
        mIsForegound = LifecycleHandler.getInstance().isForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        mIsForegound = LifecycleHandler.getInstance().isForeground();
    }
}
