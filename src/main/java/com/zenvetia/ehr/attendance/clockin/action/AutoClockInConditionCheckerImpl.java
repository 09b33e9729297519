/*
 * Decides whether the app may try an automatic clock-in, and asks the server two yes/no questions.
 * checkCondition combines local device and app state. preCheckAutomate and permissionCheck each
 * send one POST and turn the asynchronous callback into a synchronous boolean. Each blocks on a
 * one-count latch until a handler counts it down, then reads an AtomicBoolean that the handler
 * set. Both network checks return false at once, with no request, when no phone number is stored
 * for the account.
 */
package com.zenvetia.ehr.attendance.clockin.action;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.attandance.AutoClockInChecker;
import com.zenvetia.ehr.attandance.ClockInSdk;
import com.zenvetia.ehr.attandance.LocationRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.json.JSONObject;

public class AutoClockInConditionCheckerImpl implements AutoClockInChecker {

    private static final String TAG = "AutoClockInChecker";

    /**
     * Every condition must hold: the app is in the background, ClockInSdk has no attendance
     * recorded, the network state is not 0, the user is logged in, the screen is on and not
     * locked, and the app was not opened from a push.
     */
    @Override
    public boolean checkCondition(Context context) {
        boolean isBackground = !LifecycleHandler.getInstance().isForeground();
        boolean notAttend = !ClockInSdk.getInstance(context).getClockInHasAttended();

        // Release builds short-circuit, so the remaining checks are skipped once one is false.
        // Other builds evaluate every check first so the log shows all values, then combine them
        // the same way.
        if (AppInstance.isRelease()) {
            return isBackground
                    && notAttend
                    //检查网络
                    && NetUtil.getNetworkState(BaseApplication.getContext()) != 0
                    //已登录
                    && AccountUtils.getLoginStatus(BaseApplication.getContext())
                    //已开屏，且没锁屏
                    && ScreenUtil.isScreenOn() && !ScreenUtil.isScreenClock()
                    //没有接收到推送
                    && !isPush();
        } else {
            boolean isHasNetwork = NetUtil.getNetworkState(BaseApplication.getContext()) != 0;
            boolean isLogin = AccountUtils.getLoginStatus(BaseApplication.getContext());
            boolean isScreenOn = ScreenUtil.isScreenOn();
            boolean isScreenNotLock = !ScreenUtil.isScreenClock();
            boolean isNotPush = !isPush();
            L.i(TAG, "isBackground=" + isBackground + ""
                    + ",notAttend=" + notAttend
                    + ",hasNetwork=" + isHasNetwork
                    + ",hasLogin=" + isLogin
                    + ",isScreenOn=" + isScreenOn + ""
                    + ",isScreenLocked=" + isScreenNotLock
                    + ",isNotPush=" + isNotPush
            );
            return isBackground
                    && notAttend
                    //检查网络
                    && isHasNetwork
                    //已登录
                    && isLogin
                    //已开屏，且没锁屏
                    && isScreenOn && isScreenNotLock
                    //没有接收到推送
                    && isNotPush;
        }
    }

    /**
     * True when the application is marked as started from a push, or when the current activity's
     * intent carries WhetherPush set to true. With no LifecycleHandler or no current activity,
     * only the application flag counts.
     */
    private boolean isPush() {
        Activity curActivity = LifecycleHandler.getInstance() == null ? null : LifecycleHandler.getInstance().getCurActivity();
        return BaseApplication.isFromPush()
                || (curActivity != null && curActivity.getIntent().getBooleanExtra("WhetherPush", false));
    }

    /**
     * Returns true only when the reply passes the test in AutoClockInConditionCheckerImpl$1's
     * success body; a failure, an error or an interrupted wait give false. locationTimeInterval
     * and locationRecord are not sent.
     */
    @Override
    public boolean preCheckAutomate(double longitude, double latitude, long locationTimeInterval, LocationRecord locationRecord) {
        final String account = AccountUtils.getPhoneNum(BaseApplication.getContext());
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        // The flag starts false, so every path other than a qualifying success reports false.
        final AtomicBoolean flag = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);

        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "attendance/checkAutoAttend.do")
                .putParams("account",account)
                .putParams("accountType", String.valueOf(1))
                .putParams("deviceType", "Android")
                .putParams("latitude", String.valueOf(longitude))
                .putParams("longitude", String.valueOf(latitude))
                .putParams("version", Utils.getAppVersionName(BaseApplication.getContext()))
                .build()
                .connTimeOut(10000)
                .execute(new AutoClockInConditionCheckerImpl$1(this, latch, flag));

        // The wait has no timeout of its own, so the caller waits until a callback handler counts
        // down. If the thread is interrupted the wait ends early and the current flag value,
        // normally still false, is returned.
        try {
            latch.await();
        } catch (InterruptedException ignored) {}

        return flag.get();
    }

    @Override
    public boolean hasLogin(Context context) {
        return AccountUtils.getLoginStatus(context);
    }

    /**
     * Delegates to TimeUtil.getServerTomorrowSixClockMillis, passing
     * SystemClock.currentThreadTimeMillis as a decimal string.
     */
    @Override
    public long getOffWorkTime() {
        return TimeUtil.getServerTomorrowSixClockMillis(false, Long.toString(SystemClock.currentThreadTimeMillis()));
    }

    /**
     * Returns true only when the reply has flag 1 and resultMessage.resCode equals NO_PERMISSION.
     * Any other flag or code, or a network error, gives false. It blocks the same way as
     * preCheckAutomate.
     */
    @Override
    public boolean permissionCheck() {
        final String account = AccountUtils.getPhoneNum(BaseApplication.getContext());
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        final AtomicBoolean flag = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);

        ZenvetiaOkHttp.post()
                .url(NetEnv.getSmileDomain()+"faceAttendance/entranceFaceAttend.do")
                .putParams("account",account)
                .putParams("accountType","1")
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        latch.countDown();
                        flag.set(false);
                        L.i(TAG,"permissionCheck onError:"+e.toString());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // the answer is set before the waiting caller is released
                        try {
                            int flagResp = response.optInt("flag");
                            if (flagResp != 1) {
                                flag.set(false);
                            } else {
                                // optJSONObject gives null when resultMessage is absent, and
                                // reading resCode then throws; the finally below still releases
                                // the waiting caller.
                                JSONObject result = response.optJSONObject("resultMessage");
                                String resCode = result.optString("resCode");
                                if (!TextUtils.isEmpty(resCode) && "NO_PERMISSION".equals(resCode)) {
                                    flag.set(true);
                                }
                                L.i(TAG,"permissionCheck onResponse:"+flag.get());
                            }
                        } finally {
                            latch.countDown();
                        }
                    }
                });

        // Any exception during the wait is logged, and the flag's current value is returned.
        try {
            latch.await();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        return flag.get();
    }

}
