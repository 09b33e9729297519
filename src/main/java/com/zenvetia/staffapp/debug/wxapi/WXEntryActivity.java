/*
 * Receives WeChat SDK callbacks for the app and closes itself after each response. onCreate and
 * onNewIntent pass the launch intent to the IWXAPI, which calls back onReq or onResp. onResp maps
 * share and login outcomes to labels for logging. A successful login then starts a chain of HTTP
 * requests. The login's one-time code is exchanged for an access token and openid, these fetch the
 * user's profile, and the profile fields go to LoginPresenter to log in by union id. Each step in
 * the chain runs only if the previous one produced its required JSON fields.
 */
package com.zenvetia.staffapp.debug.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.main.login.LoginPresenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate; onNewIntent uses it without a null check, so it depends on onCreate having
     * run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest result, then lets the
        // SDK dispatch it to this same handler.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests started from WeChat are only logged; nothing else handles them.
        Log.v("WXEntryActivity", "BaseReq baseReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.v("WXEntryActivity", "BaseResp baseResp");
        switch (baseResp.getType()) {
            case 1: // login
                handleLoginResult(baseResp);
                break;
            case 2: // share
                handleShareResult(baseResp);
                break;
            default:
                break;
        }
        // Runs whatever the type or outcome. The token and profile requests have already been
        // started by then.
        this.finish();
    }

    /**
     * The label only goes to the log; a share result triggers no further work for any error code.
     */
    private void handleShareResult(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }
        String shareErrCode;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_BAN:
                shareErrCode = "errcode_ban";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                shareErrCode = "errcode_unsupport";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareErrCode = "errcode_denied";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                shareErrCode = "errcode_comm";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                shareErrCode = "errcode_failed";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareErrCode = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_OK:
                shareErrCode = "errcode_success";
                break;
            default:
                shareErrCode = "errcode_unknown";
                break;
        }
        Log.v("WXEntryActivity", "shareErrCode : " + shareErrCode);
        // Only outcomes other than success are also written at debug level.
        if (!"errcode_success".equals(shareErrCode)) {
            Log.d("WXEntryActivity", "shareErrCode() shareErrCode: " + shareErrCode);
        }
    }

    private void handleLoginResult(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }
        String loginErrCode;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_BAN:
                loginErrCode = "errcode_ban";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                loginErrCode = "errcode_unsupport";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                loginErrCode = "errcode_denied";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                loginErrCode = "errcode_comm";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                loginErrCode = "errcode_failed";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                loginErrCode = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_OK:
                loginErrCode = "errcode_success";
                // On success the response is cast to SendAuth.Resp. This relies on type 1
                // responses being authorization results. The cast yields the one-time code that
                // starts the token exchange.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                requestAccessToken(code);
                break;
            default:
                loginErrCode = "errcode_unknown";
                break;
        }
        Log.v("WXEntryActivity", "loginErrCode : " + loginErrCode);
        if (!"errcode_success".equals(loginErrCode)) {
            Log.d("WXEntryActivity", "shareErrCode() shareErrCode: " + loginErrCode);
        }
    }

    /**
     * 获取AccessToken
     * 参数: appid, secret, code, grant_type=authorization_code
     * 正确返回 access_token、expires_in、refresh_token、openid、unionid
     * 错误返回 errcode、errmsg
     */
    private void requestAccessToken(String code) {
        // The parameters are appended as a query string. The response body is JSON holding either
        // the token fields or errcode and errmsg, as described above.
        ZenvetiaOkHttp.get().url("https://api.weixin.qq.com/sns/oauth2/access_token?")
                .addParams("appid", "YOUR_WX_APP_ID")
                .addParams("secret", "YOUR_WX_APP_SECRET")
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleTokenResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is logged and shown to the user as a toast. No login follows.
                        Log.v("WXEntryActivity", "getTokenFromWX() error");
                        Toast.makeText(WXEntryActivity.this, "getTokenFromWX() error", Toast.LENGTH_SHORT).show();
                    }

                    public void handleTokenResponse(String response, int id) {
                        // Both start empty, so a body that fails parsing leaves them empty and the
                        // check at the end skips the profile request.
                        String access_token = "";
                        String openid = "";
                        Log.v("WXEntryActivity", "getTokenFromWX() success");

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            access_token = jsonObject.getString("access_token");
                            // required fields; a missing one leads to the error branch
                            jsonObject.getString("expires_in");
                            jsonObject.getString("refresh_token");
                            openid = jsonObject.getString("openid");
                            // The keys are read in order. If only unionid is missing, access_token
                            // and openid are already assigned when the exception is thrown. The
                            // catch branch then runs, but requestUserInfo is still called
                            // afterwards.
                            jsonObject.getString("unionid");
                            Log.v("WXEntryActivity", "openid = " + openid);
                        } catch (JSONException e) {
                            try {
                                // Parses the body again to look for the error fields. If a body
                                // has neither errcode nor errmsg, or is not JSON at all, only a
                                // stack trace is printed and no toast is shown.
                                JSONObject jsonObject = new JSONObject(response);
                                String errcode = jsonObject.getString("errcode");
                                String errmsg = jsonObject.getString("errmsg");
                                Toast.makeText(WXEntryActivity.this, "getTokenFromWX() errcede:" + errcode + " ,errmsg:" + errmsg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        // Both values are needed for the profile URL. For example, a body holding
                        // only errcode and errmsg shows a toast, leaves both values empty, and
                        // ends the chain here.
                        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                            requestUserInfo(access_token, openid);
                        }
                    }
                });
    }

    /**
     * 获取用户个人信息
     * 返回 nickname、sex、city、province、country、headimgurl、unionid
     * 错误返回 errcode、errmsg
     */
    private void requestUserInfo(String access_token, String openid) {
        ZenvetiaOkHttp.get().url("https://api.weixin.qq.com/sns/userinfo?")
                .addParams("access_token", access_token)
                .addParams("openid", openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleUserInfoResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed profile request is only logged, unlike the token step, which
                        // also shows a toast; no login follows.
                        Log.v("WXEntryActivity", "getUserInfoFromWX() onError");
                    }

                    public void handleUserInfoResponse(String response, int id) {
                        Log.v("WXEntryActivity", " getUserInfoFromWX() success");
                        try {
                            // All seven keys are required. A single missing key skips the login
                            // call entirely and falls through to the error branch.
                            JSONObject jsonObject = new JSONObject(response);
                            String nickname = jsonObject.getString("nickname");
                            String sex = jsonObject.getString("sex");
                            String city = jsonObject.getString("city");
                            String province = jsonObject.getString("province");
                            String country = jsonObject.getString("country");
                            String headimgurl = jsonObject.getString("headimgurl");
                            String unionid = jsonObject.getString("unionid");

                            LoginPresenter loginPresenter = new LoginPresenter(WXEntryActivity.this);
                            // Login is reached only after the token and profile requests both
                            // returned every field they read.
                            loginPresenter.loginByWeChatUnionId(unionid, nickname, sex, city, province, country, headimgurl);
                        } catch (JSONException e) {
                            try {
                                // Same error lookup as in the token step: the toast appears only
                                // when both errcode and errmsg are present.
                                JSONObject jsonObject = new JSONObject(response);
                                String errcode = jsonObject.getString("errcode");
                                String errmsg = jsonObject.getString("errmsg");
                                Toast.makeText(WXEntryActivity.this, "getUserInfoFromWX() errcede:" + errcode + " ,errmsg:" + errmsg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

}
