/*
 * Logs the saved account in again whenever the app comes to the foreground, and signs the user out
 * when the server rejects it. With no network, it registers a connectivity receiver that logs in
 * once the connection returns while the app is in front, then unregisters itself; going to the
 * background removes any pending receiver. The stored 263 flag picks the login call: the 263 login
 * reads flag and the phone login reads rs. On success, both store the returned user and set the
 * crash-report user id.
 */
package com.zenvetia.staffapp.main.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.net.AccountNetUtil;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.staffapp.main.R;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceLogoutHandler extends LifecycleHandler.LifecycleCallbackAdapter {

  /**
   * Set while waiting for connectivity and set to null when the app goes to the background.
   */
  private BroadcastReceiver mBroadCastReceiver;
  //是否监控网络 主要用于onAppToBackground中
  private boolean isMonitorInternet;

  @Override
  public void onAppToForeGround(Activity topActivity) {
    // When getNetworkState returns 0, login waits until a connectivity broadcast reports a
    // non-zero state; any other value logs in straight away.
    if (NetUtil.getNetworkState(BaseApplication.getContext()) == 0) {
      mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Broadcasts that arrive while the app is in the background are ignored.
          if (!LifecycleHandler.getInstance().isForeground()) {
            return;
          }
          if (NetUtil.getNetworkState(BaseApplication.getContext()) != 0) {
            reLogin();
            // Unregistering after the first login makes this a one-shot wait; the flag stops a
            // second unregister, and the empty catch absorbs the IllegalArgumentException Android
            // throws for a receiver no longer registered.
            if (isMonitorInternet) {
              try {
                BaseApplication.getContext().unregisterReceiver(mBroadCastReceiver);
              } catch (Exception e) {
              }
              isMonitorInternet = false;
            }
          }
        }
      };
      IntentFilter mFilter = new IntentFilter();
      mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      BaseApplication.getContext().registerReceiver(mBroadCastReceiver, mFilter);
      isMonitorInternet = true;
    } else {
      reLogin();
    }
  }

  @Override
  public void onAppToBackground(Activity topActivity) {
    if (isMonitorInternet) {
      try {
        BaseApplication.getContext().unregisterReceiver(mBroadCastReceiver);
      } catch (Exception e) {
      }
      isMonitorInternet = false;
    }
    mBroadCastReceiver = null;
  }

  private void reLogin() {
    // With no stored phone number or password nothing happens; the 263 branch below also needs the
    // phone number to be non-empty.
    if (TextUtils.isEmpty(AccountUtils.getPhoneNum(BaseApplication.getContext())) ||
        TextUtils.isEmpty(AccountUtils.getPassword(BaseApplication.getContext()))) {
      return;
    }

    //初始化ARouter
    try {
      // Any exception from ARouter.init is swallowed, so the login still goes ahead.
      ARouter.init(BaseApplication.getContext());
    } catch (Exception ignored) {

    }
    // If neither the 263 nor the phone login flag is set, the user is signed out with a toast, and
    // the phone login below still runs with the stored credentials.
    if (!AccountUtils.get263LoginFlag(BaseApplication.getContext()) &&
        !AccountUtils.getPhoneLoginFlag(BaseApplication.getContext())) {
      Toast.makeText(BaseApplication.getContext(), R.string.re_login, Toast.LENGTH_LONG).show();
      AccountUtils.signOut(BaseApplication.getContext());
    }

    if (AccountUtils.get263LoginFlag(BaseApplication.getContext())) {//263Zenvetia Login
      AccountNetUtil.login263(
          AccountUtils.get263Account(),
          AccountUtils.getPassword(BaseApplication.getContext()),
          new JSONObjectCallback2() {

            @Override
            public void onError(Call call, Exception e, int id) {
              // An error signs the user out only when the account is already marked logged out; a
              // logged-in user keeps the session.
              if (!AccountUtils.getLoginStatus(BaseApplication.getContext())) {
                Toast.makeText(BaseApplication.getContext(),
                    R.string.re_login, Toast.LENGTH_LONG).show();
                AccountUtils.signOut(BaseApplication.getContext());
              }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
              // Replies that arrive after the app has gone to the background are dropped, so no
              // toast or sign-out happens then.
              if (!LifecycleHandler.getInstance().isForeground()) {
                return;
              }

              if (response == null) {
                return;
              }

              if (!response.has("flag")) {
                return;
              }
              // loginState starts at 0, so a flag that is present but not an int counts as a
              // rejected login and signs the user out.
              int loginState = 0;
              try {
                loginState = response.getInt("flag");
              } catch (JSONException e) {
                e.printStackTrace();
              }
              if (loginState == 0) {
                Toast.makeText(BaseApplication.getContext(),
                    R.string.re_login, Toast.LENGTH_LONG).show();
                AccountUtils.signOut(BaseApplication.getContext());
                return;
              }

              // If resultMessage is missing or is not an object, user stays the whole response,
              // and userId is then read from the top level.
              JSONObject user = response;
              try {
                user = response.getJSONObject("resultMessage");
              } catch (JSONException e) {
                e.printStackTrace();
              }
              if (user == null) {
                return;
              }

              final String userId = user.optString("userId");
              final long ehrImId = user.optLong("ehrImId");

              //userId为空：无数据
              if (TextUtils.isEmpty(userId)) {
                return;
              }

              //自动登录，更新用户信息
              AccountUtils.insertUser(
                  BaseApplication.getContext(),
                  user,
                  AccountUtils.getPhoneNum(BaseApplication.getContext()),
                  AccountUtils.getPassword(BaseApplication.getContext()));
              CrashReport.setUserId(userId);
            }
          }
      );
    } else {//Phone login
      AccountNetUtil.mobileLogin(
          AccountUtils.getPhoneNum(BaseApplication.getContext()),
          AccountUtils.getPassword(BaseApplication.getContext()),
          new JSONObjectCallback2() {

            @Override
            public void onError(Call call, Exception e, int id) {
              if (!AccountUtils.getLoginStatus(BaseApplication.getContext())) {
                Toast.makeText(BaseApplication.getContext(),
                    R.string.re_login, Toast.LENGTH_LONG).show();
                AccountUtils.signOut(BaseApplication.getContext());
              }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
              if (!LifecycleHandler.getInstance().isForeground()) {
                return;
              }

              if (response == null) {
                return;
              }

              // The phone login reports its result in rs instead of flag; a missing key leaves the
              // session as it is.
              if (!response.has("rs")) {
                return;
              }
              int loginState = 0;
              try {
                loginState = response.getInt("rs");
              } catch (JSONException e) {
                e.printStackTrace();
              }
              if (loginState == 0) {
                Toast.makeText(BaseApplication.getContext(),
                    R.string.re_login, Toast.LENGTH_LONG).show();
                AccountUtils.signOut(BaseApplication.getContext());
                return;
              }

              JSONObject user = response;
              try {
                user = response.getJSONObject("resultMessage");
              } catch (JSONException e) {
                e.printStackTrace();
              }
              if (user == null) {
                return;
              }

              // If the returned user has a non-empty employee263Id and the account is logged in,
              // the phone session is signed out with no toast and no user update.
              if(!TextUtils.isEmpty(user.optString("employee263Id")) && AccountUtils.getLoginStatus(BaseApplication.getContext())){
                AccountUtils.signOut(BaseApplication.getContext());
                return;
              }

              final String userId = user.optString("userId");
              final long ehrImId = user.optLong("ehrImId");

              //userId为空：无数据
              if (TextUtils.isEmpty(userId)) {
                return;
              }

              //自动登录，更新用户信息
              AccountUtils.insertUser(
                  BaseApplication.getContext(),
                  user,
                  AccountUtils.getPhoneNum(BaseApplication.getContext()),
                  AccountUtils.getPassword(BaseApplication.getContext()));
              CrashReport.setUserId(userId);
            }
          }
      );
    }
  }
}
