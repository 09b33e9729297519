/*
 * Hosts the login fragment and decides where to go once the user is signed in. Factory methods
 * build intents that set one origin flag and, for three origins, store a callback in a static
 * field. onCreate reads those flags and loads the fragment. When the fragment reports a login
 * through onLoginMessage, the first set flag picks the exit: the welfare screen, one of the stored
 * callbacks, or home. ensureVisitorLogin offers a guest path that reuses or creates a visitor id
 * before going home, and onResume goes home at once if an account is already logged in.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.main.HomeActivity;
import com.zenvetia.staffapp.ui.setting.MyWelfareActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaSignInActivity extends BaseActivity implements LoginFragment.OnLoginListener {
    private static final String TAG = ZenvetiaSignInActivity.class.getSimpleName();

    String account;
    private FragmentManager fragmentManager;
    private boolean fromWelfareDialog;
    private boolean fromVideoDetail;
    private boolean fromVideoDetailPraise;
    private boolean fromH5;
    /**
     * The three listeners are static, so they outlive the activity instance and are replaced only
     * by the next call to their factory method.
     */
    private static ZenvetiaSignInActivity.OnLoginSuccessListener fromVideoDetailListener;
    private static ZenvetiaSignInActivity.OnLoginSuccessFromPraiseListener fromPraiseListener;
    private static ZenvetiaSignInActivity.OnLoginSuccessListenerFromH5 fromH5Listener;


    /**
     * Marks the welfare dialog as origin; no callback is stored for this path.
     */
    public static Intent createIntent(Context context, boolean fromWelfareDialog) {
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaSignInActivity.class);
        intent.putExtra("fromWelfareDialog", fromWelfareDialog);
        return intent;
    }

    public static Intent createIntentFromVideoDetail(Context context, boolean fromVideoDetail, OnLoginSuccessListener listener) {
        // Stores the listener before the intent is built, so it is in place when the new activity
        // reports a login.
        fromVideoDetailListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaSignInActivity.class);
        intent.putExtra("fromVideoDetail", fromVideoDetail);
        return intent;
    }

    public static Intent createIntentFromPraise(Context context, boolean fromVideoPraise, OnLoginSuccessFromPraiseListener listener) {
        fromPraiseListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaSignInActivity.class);
        intent.putExtra("fromVideoDetailPraise", fromVideoPraise);
        return intent;
    }

    public static Intent createIntentFromH5(Context context, boolean fromH5, OnLoginSuccessListenerFromH5 listener) {
        fromH5Listener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaSignInActivity.class);
        intent.putExtra("fromH5", fromH5);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_login);
        super.onCreate(savedInstanceState);

        readIntentFlags();

        //动态加载Fragment
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.login_container, LoginFragment.newInstance());
        transaction.commit();
    }

    private void readIntentFlags() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to false, so a plain launch takes the home path after login.
            fromWelfareDialog = intent.getBooleanExtra("fromWelfareDialog", false);
            fromVideoDetail = intent.getBooleanExtra("fromVideoDetail", false);
            fromVideoDetailPraise = intent.getBooleanExtra("fromVideoDetailPraise", false);
            fromH5 = intent.getBooleanExtra("fromH5", false);
        }
    }

    public void ensureVisitorLogin() {
        final String visitorID = AccountUtils.getVisitId(this);
        // A stored visitor id is reused as is; only when it is empty does a request create one.
        if (!TextUtils.isEmpty(visitorID)) {
            PreferenceUtil.getInstance(this).putBoolean(KeyConstant.IS_FROM_VISITING, true);
            goHome();
        } else {
            ZenvetiaOkHttp.newPostFormBuilder()
                    .url(NetConstant.CREATE_VISITOR_URL)
                    .tag(this)
                    .build()
                    .execute(new JSONObjectCallback2() {
                        @Override
                        public void onResponse(JSONObject object, int id) {
                            if (object != null) {
                                Log.e(TAG, "onCallBack: " + object.toString());

                                try {
                                    // The new visitor id arrives as an integer in resultMessage.
                                    // It is stored as text and used as the crash report user id,
                                    // and the visiting flag is set before going home. A null body
                                    // or a JSON error leaves the user on this screen.
                                    int visitorId = object.getInt("resultMessage");
                                    Log.e(TAG, "onCallBack visitorID: " + visitorId);
                                    AccountUtils.setVisitId(ZenvetiaSignInActivity.this, String.valueOf(visitorId));
                                    CrashReport.setUserId(String.valueOf(visitorId));
                                    PreferenceUtil.getInstance(ZenvetiaSignInActivity.this).putBoolean(KeyConstant.IS_FROM_VISITING, true);
                                    goHome();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast and stays on login.
                            Utils.showToast(ZenvetiaSignInActivity.this, "网络连接异常");
                        }
                    });
        }
    }

    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        //退出启动应用
        final Fragment fragment = fragmentManager.findFragmentById(R.id.login_container);
        // Back closes the activity while the login fragment is shown and does nothing otherwise.
        if (fragment != null && fragment instanceof LoginFragment) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen with a session already present
        // skips straight to home.
        boolean isLoggedIn = AccountUtils.isLoggedIn(this);
        if (isLoggedIn) {
            goHome();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onLoginMessage(String account) {
        // Flags are tested in a fixed order, so if several were set only the first true one acts;
        // each callback is null-checked, and the activity finishes either way.
        if (fromWelfareDialog) {
            startActivity(new Intent(ZenvetiaSignInActivity.this, MyWelfareActivity.class));
            finish();
        } else if (fromVideoDetail) {
            if (fromVideoDetailListener != null) {
                fromVideoDetailListener.onLoginSuccess();
            }
            finish();
        } else if (fromVideoDetailPraise) {
            if (fromPraiseListener != null) {
                fromPraiseListener.onPraiseLoginSuccess();
            }
            finish();
        } else if (fromH5) {
            if (fromH5Listener != null) {
                fromH5Listener.onH5LoginSuccess();
            }
            finish();
        } else {
            // Without an origin flag, home opens only for a non-empty account; an empty one leaves
            // the activity open.
            this.account = account;
            if (!TextUtils.isEmpty(account)) {
                goHome();
            }
        }
    }

    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }

    public interface OnLoginSuccessFromPraiseListener {
        void onPraiseLoginSuccess();
    }

    public interface OnLoginSuccessListenerFromH5 {
        void onH5LoginSuccess();
    }
}
