/*
 * Checks and requests runtime permissions, probes calendar access, and shows permission dialogs on
 * the current foreground activity. isCalendarPermissionGranted moves off the main thread;
 * checkCalendarPermission then inserts a test event, queries it back and deletes it, reporting
 * through PermissionCallback. The two @CatchException methods build a join point from static parts
 * made in the static initializer and hand CatchExceptionAspectJ a closure whose run calls the
 * matching Body method. The static fields permissionDialogShowing and alarmDialogRef keep the
 * home-page and alarm dialogs from showing twice.
 */
package com.zenvetia.ehr.attendance.enhance.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.aop.exception.CatchExceptionAspectJ;
import com.zenvetia.core.permission.PermissionIntentUtil;
import com.zenvetia.core.permission.PermissionListener;
import com.zenvetia.core.permission.TedPermission;
import com.zenvetia.core.permission.TedPermissionBase;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.ehr.attendance.enhance.util.CalendarUtil;
import com.zenvetia.ehr.attendance.entity.SigninReminderSettingEntity;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PermissionUtil {

    /**
     * Filled once by initJoinPoints in the static block; each describes one public wrapper method
     * and is reused on every call.
     */
    private static JoinPoint.StaticPart showPermissionCheckDialogPart = null;
    private static JoinPoint.StaticPart handleMeizuPermissionPart = null;
    /**
     * Keeps the home-page dialog from stacking. It is set before the dialog is built and cleared
     * in its button handlers or when show() fails.
     */
    static boolean permissionDialogShowing = false;
    /**
     * Held weakly so that a dialog whose activity is gone can be collected; a cleared reference or
     * a dialog that is not showing lets a new alarm dialog appear.
     */
    private static WeakReference<AlertDialog> alarmDialogRef = null;

    static {
        // Must run before any wrapper call, since makeJP reads these static parts.
        initJoinPoints();
    }

    // Static join point descriptions used by the CatchException aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("PermissionUtil.java", PermissionUtil.class);
        showPermissionCheckDialogPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "showPermissionCheckDialog",
                        "com.zenvetia.ehr.attendance.enhance.permission.PermissionUtil", "", "", "", "void"), 233);
        handleMeizuPermissionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "handleMeizuPermission",
                        "com.zenvetia.ehr.attendance.enhance.permission.PermissionUtil", "", "", "", "void"), 266);
    }

    /**
     * Receives the outcome of a request or probe; when checkCalendarPermission runs on a
     * background thread, the callback fires on that thread.
     */
    public interface PermissionCallback {

        void onPermissionResult(boolean result);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isPermissionGranted(String... permissions) {

        // Uses the application context, so no activity is needed for the check.
        return TedPermissionBase.isPermissionGrantedStrict(BaseApplication.getContext(), permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(final boolean showDeniedMessage, final PermissionCallback permissionCallback, String... permissions) {

        // A null callback means nothing is requested at all.
        if (permissionCallback == null) {
            return;
        }
        TedPermission.with(BaseApplication.getContext())
                .setPermissions(permissions)
                .setDeniedMessage(showDeniedMessage ? "应用缺少必要的权限\n\n请在 [设置] > [权限] 中赋予权限" : "")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        permissionCallback.onPermissionResult(true);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // The list of denied permissions is dropped; the caller gets only false,
                        // not which permissions were refused.
                        permissionCallback.onPermissionResult(false);
                    }
                }).check();
    }

    /**
     * The result arrives only through callback, because the probe's boolean return value is
     * discarded here.
     */
    public static void isCalendarPermissionGranted(final PermissionCallback callback) {
        // The probe does content-provider I/O, so on the main looper it is posted to a background
        // thread; on any other thread, including one with no looper, it runs inline.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            ThreadHelper.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    checkCalendarPermission(callback);
                }
            });
        } else {
            checkCalendarPermission(callback);
        }
    }

    // Probes calendar access by inserting, reading back and deleting a test event
    public static boolean checkCalendarPermission(PermissionCallback callback) {
        // Write is probed first; if the insert fails, nothing was added, so no delete is
        // attempted.
        if (!requestWritePermission()) {
            if (callback != null) {
                callback.onPermissionResult(false);
            }
            return false;
        }
        boolean hasReadPermission = requestReadPermission();
        if (!hasReadPermission) {
            if (callback != null) {
                callback.onPermissionResult(false);
            }
            // Deletion is attempted even when reading back failed, so a failed probe tries not to
            // leave the test event in the calendar.
            requestDeletePermission();
            return false;
        }
        // The delete result is ignored; access counts as granted once both write and read
        // succeeded.
        requestDeletePermission();
        if (!hasReadPermission) {
            if (callback != null) {
                callback.onPermissionResult(false);
            }
            return false;
        }
        if (callback != null) {
            callback.onPermissionResult(true);
        }
        return true;
    }

    /**
     * A query that throws, returns null or finds no row with the test title means no read access;
     * any row with that title counts, not only the one just inserted.
     */
    private static boolean requestReadPermission() {
        Cursor cur = null;
        try {
            cur = BaseApplication.getContext().getContentResolver().query(CalendarUtil.CALANDER_EVENT_URL,
                    null, "title = ? ", new String[]{"打卡提醒测试"}, null);
        } catch (Throwable t) {
            return false;
        }

        if (cur == null) {
            return false;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return false;
        }
        cur.close();
        return true;
    }

    private static boolean requestWritePermission() {
        ContentValues event = new ContentValues();
        event.put("title", "打卡提醒测试");
        event.put("description", "");
        event.put("calendar_id", 1);

        Calendar cal = Calendar.getInstance();
        // Start is set 24 hours before now and end two minutes after start: with now =
        // 1,000,000,000 ms, start is 913,600,000 and end is 913,720,000.
        long nowTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        cal.setTimeInMillis(nowTime);
        long eventStart = cal.getTime().getTime();
        cal.setTimeInMillis(eventStart + 2 * 60 * 1000L);
        long eventEnd = cal.getTime().getTime();
        event.put("dtstart", eventStart);
        event.put("dtend", eventEnd);
        event.put("hasAlarm", 0);
        event.put("eventTimezone", "Asia/Shanghai");
        try {
            Uri uri = BaseApplication.getContext().getContentResolver().insert(CalendarUtil.CALANDER_EVENT_URL, event);
            // A null Uri or any throwable, such as a SecurityException when calendar permission is
            // missing, counts as no write access.
            return uri != null;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Removes every event with the test title; returns true when at least one row was deleted,
     * though callers ignore it.
     */
    private static boolean requestDeletePermission() {
        try {
            int ret = BaseApplication.getContext().getContentResolver().delete(CalendarUtil.CALANDER_EVENT_URL,
                    "title = ? ", new String[]{"打卡提醒测试"});
            return ret != 0;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Shows only when the app is in the foreground, has a current activity and has no such dialog
     * already up.
     */
    public static void showHomePagePermissionCheckDialog() {
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Activity activity = LifecycleHandler.getInstance().getCurActivity();
        if (activity == null) {
            return;
        }
        if (permissionDialogShowing) {
            return;
        }
        // Set before building, so repeated calls stop at the guard above until a button or a
        // failed show clears it.
        permissionDialogShowing = true;
        // A fresh settings entity is reset and submitted before the dialog appears, so this
        // happens whichever button the user picks.
        SigninReminderSettingEntity signinReminderSettingEntity = new SigninReminderSettingEntity();
        ReminderUtil.resetSettingInfo(signinReminderSettingEntity);
        ReminderUtil.submitSettingInfo(signinReminderSettingEntity, false);
        AlertDialog permissionDialog = new AlertDialog.Builder(activity)
                .setTitle("打卡提醒已被系统关闭")
                .setMessage("检测到您未授权系统日历，打卡提醒功能不能被启用，快去授权吧~")
                .setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialogShowing = false;
                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionIntentUtil.jumpToSysSettings();
                        permissionDialogShowing = false;
                    }
                }).create();
        // Not cancelable, so only the two buttons close it; a back press or outside tap could
        // otherwise leave permissionDialogShowing stuck at true.
        permissionDialog.setCancelable(false);
        try {
            permissionDialog.show();
        } catch (Throwable throwable) {
            // Clearing the flag here lets a later call try again instead of being blocked forever.
            permissionDialogShowing = false;
        }
    }

    /**
     * Builds a join point with no this or target and passes a closure to the exception aspect; the
     * dialog work is in showPermissionCheckDialogBody, which the closure's run calls.
     */
    @CatchException
    public static void showPermissionCheckDialog() {
        JoinPoint joinPoint = Factory.makeJP(showPermissionCheckDialogPart, null, null);
        CatchExceptionAspectJ aspect = CatchExceptionAspectJ.aspectOf();
        Object[] state = {joinPoint};
        aspect.throwException(new ShowPermissionCheckDialogClosure(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * The dialog is built before the duplicate check, so when one is already showing, the new one
     * is dropped without being shown.
     */
    static final void showPermissionCheckDialogBody(JoinPoint joinPoint) {
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Activity activity = LifecycleHandler.getInstance().getCurActivity();
        if (activity == null) {
            return;
        }
        AlertDialog dailog = new AlertDialog.Builder(activity)
                .setTitle("打卡报警")
                .setMessage("检测到您禁用了日历消息推送，点此设置打开日历相关权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionIntentUtil.jumpToSysSettings();
                    }
                })
                .create();
        // alarmDialogRef is null before the first show, and its referent may have been collected;
        // either case counts as no dialog showing.
        AlertDialog shownDialog = alarmDialogRef == null ? null : alarmDialogRef.get();
        if (shownDialog != null && shownDialog.isShowing()) {
            return;
        }
        // Replaced before show, so the next call compares against this dialog.
        alarmDialogRef = new WeakReference<AlertDialog>(dailog);
        dailog.setCancelable(false);
        dailog.show();
    }

    /**
     * Same wrapping as showPermissionCheckDialog; the work is in handleMeizuPermissionBody,
     * reached through HandleMeizuPermissionClosure.
     */
    @CatchException
    public static void handleMeizuPermission() {
        JoinPoint joinPoint = Factory.makeJP(handleMeizuPermissionPart, null, null);
        CatchExceptionAspectJ aspect = CatchExceptionAspectJ.aspectOf();
        Object[] state = {joinPoint};
        aspect.throwException(new HandleMeizuPermissionClosure(state).linkClosureAndJoinPoint(65536));
    }

    static final void handleMeizuPermissionBody(JoinPoint joinPoint) {
        // Build.BRAND is lower-cased so the brand match ignores case; any other brand returns
        // without reading or changing the preference.
        if (!Build.BRAND.toLowerCase().equals("meizu")) {
            return;
        }
        // The guide flag defaults to true, so the first call on a matching device offers the
        // guide.
        if (PreferenceUtil.getInstance(BaseApplication.getContext()).getBoolean("show_meizu_guide", true)) {
            if (LifecycleHandler.getInstance().isForeground()) {
                Activity activity = LifecycleHandler.getInstance().getCurActivity();
                if (activity == null) {
                    return;
                }
                AlertDialog dailog = new AlertDialog.Builder(activity)
                        .setTitle("允许日历给你发送提醒")
                        .setMessage("授权系统日历，解锁打卡提醒，让你不错过每一次打卡!")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        })
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionIntentUtil.goMeizuCalendarNotifiaction();
                            }
                        })
                        .create();
                dailog.setCancelable(false);
                dailog.show();
            }
            // Cleared even when the app was not in the foreground and no dialog appeared, so the
            // guide is offered at most once; a null activity returns before this, leaving the flag
            // for a later call.
            PreferenceUtil.getInstance(BaseApplication.getContext()).saveBoolean("show_meizu_guide", false);
        }
    }
}
