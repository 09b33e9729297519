/*
 * Drives a phone-and-password login screen and a WeChat login flow, acting as the click, checkbox
 * and text-change listener for a LoginFragment. A login tap checks the phone format, asks the
 * server whether the number is registered, and routes the answer through messageHandler, which
 * either shows a toast or calls login(). A successful password login sets up coupons, IM, a login
 * record and device registration, hands the response to the fragment, then starts an agreement
 * query and a teacher query side by side; the agreement answer decides whether the protocol screen
 * opens or the fragment's login listener is told. The two WeChat entry points share
 * processLoginResponse and navigateAfterSignCheck to save the user and pick the next screen, and
 * they touch only activity, so they also work after the Activity-only constructor, which leaves
 * fragment null.
 */
package com.zenvetia.staffapp.ui.launching;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.net.AccountNetUtil;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.homepage.ZenvetiaProtocolActivity;
import com.zenvetia.staffapp.ui.main.CouponsConfigManager;
import com.zenvetia.staffapp.ui.main.HomeActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set only by the fragment constructor; every click, watcher, checkbox and password-login path
     * dereferences it.
     */
    private LoginFragment fragment;
    /** The current activity. */
    private Activity activity;
    private final static String TAG = LoginPresenter.class.getSimpleName();

    /**
     * The fragment must already be attached, because its context is cast to Activity here and
     * cached for all later toasts, statistics and activity starts.
     */
    public LoginPresenter(LoginFragment fragment) {
        this.fragment = fragment;
        this.activity = (Activity) this.fragment.getContext();
    }

    /**
     * Leaves fragment null, so only the WeChat methods, which use activity alone, can be called on
     * an instance built this way.
     */
    public LoginPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_password_button) {  // 登录
            //数据分析
            UserActionStatisticUtil.recordAction(activity, "login", "login_page", -1);
            // A number rejected by Utils.isMobileNumber gets a toast and never reaches the server,
            // so no progress indicator is shown for it.
            if(Utils.isMobileNumber(fragment.getPhone())){
                checkPhoneRegistered(fragment.getPhone());

            }
            else{
                Toast.makeText(this.fragment.getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.clear_phone_number) {  // 清除手机号码输入框内容
            fragment.clearPhone();
        } else if (v.getId() == R.id.clear_password) {  // 清除密码输入框内容
            fragment.clearPassword();
        } else if (v.getId() == R.id.register) {  // 注册
            //数据分析
            UserActionStatisticUtil.recordAction(activity, "signup", "login_page", -1);
            fragment.startActivity(new Intent(activity, SignUpActivity.class));
        } else if (v.getId() == R.id.login_forget) {            // 忘记密码
            //数据分析
            UserActionStatisticUtil.recordAction(activity, "forgotpassword", "login_page", -1);
            Intent i = new Intent(fragment.getContext(), ForgetPwdActivity.class);
            fragment.startActivity(i);
        } else if (v.getId() == R.id.login_visitor_button) {    //游客登录
            //数据分析
            UserActionStatisticUtil.recordAction(activity, "visitor", "login_page", -1);
            fragment.goToSignIn();
        } else if (v.getId() == R.id.login_with_wechat) {      // 微信登陆
            //数据分析
            UserActionStatisticUtil.recordAction(activity, "wechat_login", "login_page", -1);
            fragment.loginWithWechat();
        }
    }

    /**
     * The progress indicator is shown in onBefore and hidden in both onResponse and onError. A
     * null response, or one without an int isExist, hides progress and does nothing else, leaving
     * the user on the form.
     */
    private void checkPhoneRegistered(String phone){
        // 检查手机号码是否存在
        AccountNetUtil.checkPhoneExists(phone, new JSONObjectCallback() {

            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                fragment.hideProgress();
                if (jsonObject != null) {
                    Log.e("jsonObject",jsonObject.toString());
                    try {
                        // Instead of calling login() directly, the result goes through
                        // messageHandler: isExist 1 sends 2313, which runs login(), and any other
                        // value sends 1113, which shows the unregistered-number toast.
                        if (jsonObject.getInt("isExist") == 1) {
                            messageHandler.sendEmptyMessage(2313);
                        } else {
                            messageHandler.sendEmptyMessage(1113);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                T.show(activity, "网络连接错误");
                fragment.hideProgress();
                // The toast is shown before the base callback's own error handling runs.
                super.onError(call, e, i);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                fragment.showProgress();
            }

        });
    }




    /** 登录 */
    private void login() {

        // Phone and password are read from the fragment when the request is built, not when the
        // button was pressed.
        AccountNetUtil.loginByPassword(fragment.getPhone(), fragment.getPassword(), new JSONObjectCallback(){

            @Override
            public void onResponse(JSONObject response, int id) {
                // A null response only hides progress; onLoginResult and the follow-up queries are
                // skipped.
                if (response == null){
                    fragment.hideProgress();
                    return;
                }
                try {
                    Log.i(TAG, "login: " + response.toString());
                    // userId is required, so a missing key throws and lands in the catch below,
                    // while imUserId falls back to an empty string when absent.
                    String userId = response.getString("userId");
                    String imUserId = response.optString("imUserId");
                    // Coupon config and IM registration are skipped if the fragment has been
                    // detached, but the remaining steps still run.
                    if (fragment != null && fragment.getActivity() != null) {
                        CouponsConfigManager.getInstance().loadConfig(fragment.getActivity(), userId);

                        // IM 注册
                        SimpleImManager.getInstance().register(imUserId);
                    }
                    // Passing null to execute means no callback handles this login record request.
                    ZenvetiaOkHttp
                            .post()
                            .url(NetConstant.LOGIN_RECORD_URL).addParam("userId", userId).build().execute(null);
                    // The same key is read again as an int for the int-based calls; if userId is
                    // not numeric this throws after coupons, IM and the login record have already
                    // started, and the catch hides progress.
                    int userIdInt = response.getInt("userId");
                    uploadDeviceRegistration(activity, userIdInt);
                    // The fragment gets the response before the agreement query is sent, and
                    // progress stays visible until enterAfterAgreement hides it.
                    fragment.onLoginResult(response, fragment.getPhone());
                    CrashReport.setUserId(String.valueOf(userId));

                    //查询服务协议以跳转默认界面
                    enterAfterAgreement(userIdInt);
                    //查询是否是老师
                    checkTeacherStatus(userIdInt);
                }catch (JSONException e){
                    fragment.hideProgress();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                fragment.hideProgress();
                super.onError(call, e, id);
                // Error handling relies on the exception message, which may carry the server's
                // JSON body.
                if(e==null){
                    return;
                }
                String message =e.getMessage();
                if(message==null){
                    return;
                }
                // Example: a message holding the password-error text and valid JSON with a
                // resultMessage shows only that server message; a non-JSON message without that
                // text shows only the network toast, because parsing then fails.
                if(!message.contains("密码错误")) {
                    T.show(activity, "网络连接错误");
                }
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String resultMessage = jsonObject.getString("resultMessage");
                    // 显示服务端返回的错误信息
                    if(!TextUtils.isEmpty(resultMessage)) {
                        Utils.showMessage(activity,resultMessage);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                fragment.showProgress();
            }
        });

    }


    /**
     * 上传设备注册信息
     */
    private void uploadDeviceRegistration(Context context, int userId) {

        String visitorId = AccountUtils.getVisitorId(context);
        String type = Build.DEVICE;

        String regId = AccountUtils.getRegId(context);

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        builder.url(NetConstant.UPLOAD_REG_ID_URL);
        builder.addCommonParams();
        builder.addIntParam("userId", userId);
        builder.addParam("regId", regId);
        builder.addParam("oldRegId", regId);
        builder.addParam("oldUserId", visitorId);
        builder.addParam("type", "android");
        builder.addParam("osModel", type);
        // The builder is given the context before build, alongside the common params added
        // earlier.
        builder.withContext(context);
        builder.build().execute(null);

    }

    /**
     * Only an isTeacher value of 1 writes the flag; any other value, an error or an unusable
     * response leaves whatever AccountUtils already stores.
     */
    private void checkTeacherStatus(int userId) {
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_lesson/queryIsTeacherByUserId").addIntParam("userId", userId).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i(TAG, "queryIsTeacherByUserId: " + response);
                        // An empty JSON object is skipped without trying getInt.
                        if (response != null && response.length() >= 1) {
                            try {
                                int isTeacher = response.getInt("isTeacher");
                                if (isTeacher == 1) AccountUtils.setIsTeacher(activity, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures show the network toast, so a login can end with this toast even
                        // when the main login request succeeded.
                        T.show(activity, "网络连接错误");
                        if (e != null) {
                            Log.i(TAG, "queryIsTeacherByUserId error: " + e.getMessage());
                        }
                    }
                });
    }

    // 查询是否需要签署服务协议
    private void enterAfterAgreement(final int userId){

        // This local activity, taken from the fragment's context, shadows the field inside the
        // callbacks below, while the request itself uses the field.
        final Activity activity = (Activity)fragment.getContext();
        // The userId sent here is whatever AccountUtils returns for the field's activity; the
        // userId parameter is used only when notifying the login listener.
        ZenvetiaOkHttp.post().url("mobile_uc/my_protocol/queryNeedSignedAgreementByUserId.action")
                .addParam("userId",AccountUtils.getUserId(this.activity)).withContext(this.activity).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {

                        // Defaults to 0, so a null response or a missing key is treated as no
                        // signing needed and goes on to notifyLoginListener.
                        int needSign=0;

                        if(response!=null){
                            try {
                                needSign = response.getInt("needSignedAgreement");

                            } catch (JSONException e) {
                                fragment.hideProgress();
                                e.printStackTrace();
                            }
                        }
                        // Example: needSignedAgreement 1 opens the protocol screen and finishes
                        // the host activity on the UI thread; 0 hides progress and passes the user
                        // id as a string to the fragment's listener.
                        if(needSign==1){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent =new Intent(activity,ZenvetiaProtocolActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            });
                            fragment.hideProgress();

                        }else {
                            fragment.hideProgress();
                            fragment.notifyLoginListener(String.valueOf(userId));
                        }

                    }

                    // A failed agreement query skips notifyLoginListener and goes straight to the
                    // home screen, finishing the host activity.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.hideProgress();
                                activity.startActivity(new Intent(activity,HomeActivity.class));
                                activity.finish();
                            }
                        });

                    }
                });
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the presenter and handleMessage runs there; codes other than 1113 and 2313 are
     * ignored.
     */
    private Handler messageHandler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1113:
                    T.show((Context)fragment.getContext(),"手机号码未注册");
                    break;
                case 2313:
                    login();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Reads both fields from the fragment rather than using the Editable, so the phone clear
     * button tracks the phone alone while the login button needs both fields non-empty; example:
     * phone "138" and empty password shows the clear button but disables login.
     */
    public TextWatcher  accountWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            //s-->输入内容
            if(fragment.getPhone().length() > 0){
                fragment.setPhoneClearVisible(true);
            }else{
                fragment.setPhoneClearVisible(false);
            }
            if(fragment.getPhone().length() > 0
                    && fragment.getPassword().length() > 0){
                fragment.setLoginButtonEnabled(true);
            } else{
                fragment.setLoginButtonEnabled(false);
            }
        }
    };

    /**
     * Mirrors accountWatcher for the password field, keeping the same both-fields rule for the
     * login button, so either watcher leaves the button in the same state.
     */
    public TextWatcher  passwordWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            //s-->输入内容
            if(fragment.getPassword().length() > 0){
                fragment.setPasswordClearVisible(true);
            }else{
                fragment.setPasswordClearVisible(false);
            }
            if(fragment.getPhone().length() > 0
                    && fragment.getPassword().length() > 0){
                fragment.setLoginButtonEnabled(true);
            }else{
                fragment.setLoginButtonEnabled(false);
            }
        }
    };


    /**
     * The checkbox state is passed straight through, so checked means the password is shown.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.setPasswordVisible(isChecked);
    }



    /**
     * Example: rs 1 with a non-empty resultMessage object logs the user in via
     * processLoginResponse; rs 1 with an empty object opens the phone-binding screen carrying all
     * WeChat profile fields; any other rs shows a busy toast. A null response or malformed JSON
     * does nothing visible.
     */
    public void loginByWeChatUnionId(String unionId,String nickname, String sex,String city,String provice,String country,String headimgurl){
        ZenvetiaOkHttp
                .post()
                .url("https://wx.company.example/loginBind/getUserInfoByUnionId")
                .addParam("unionId", unionId)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("jdoe", "getUserInfoByUnionId: " + response);
                          if(response!=null){
                              try {
                                  int rs =response.getInt("rs");
                                  if( rs ==1 ){
                                      JSONObject jsonObject = response.getJSONObject("resultMessage");
                                     if(jsonObject != null && jsonObject.length()!= 0){
                                         processLoginResponse(jsonObject);
                                     }else {
                                         activity.startActivity(MobilePhoneSettingActivity.newIntent(activity,unionId,nickname, sex, city, provice, country, headimgurl));
                                     }
                                  }else {
                                      T.show(activity, "网络繁忙，请稍后重试");
                                  }
                              } catch (JSONException e) {
                                  e.printStackTrace();
                              }

                          }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, with no toast, so the screen stays as it was.
                        Log.i("jdoe", "getUserInfoByUnionId error: " + e.getMessage());
                    }
                });
    }


    /**
     * Follows the same setup order as the password login, but also saves the user via AccountUtils
     * and marks the session as a WeChat login before choosing the next screen.
     */
    private void processLoginResponse(JSONObject response){
        try {
            Log.i("jdoe", "loginProcess: " + response);
            String userId = response.getString("userId");
            String imUserId = response.optString("imUserId");
            CouponsConfigManager.getInstance().loadConfig(activity, userId);

            // IM 注册
            SimpleImManager.getInstance().register(imUserId);
            ZenvetiaOkHttp.post().url(NetConstant.LOGIN_RECORD_URL).addParam("userId", userId).build().execute(null);
            // As in login(), a non-numeric userId throws here after coupon config, IM registration
            // and the login record are already under way.
            int userIdInt = response.getInt("userId");
            uploadDeviceRegistration(activity, userIdInt);
            AccountUtils.saveUserInfo(activity, response,"");
            CrashReport.setUserId(String.valueOf(userId));
            Log.i(TAG, "phoneNum: "+AccountUtils.getPhoneNum(activity));

            checkTeacherStatus(userIdInt);
            // Read after the teacher query has started; if the key is missing the catch ends the
            // flow, so the WeChat flag is not set and no navigation happens.
            int isExistLoginBindInfo =response.getInt("isExistLoginBindInfo");
            AccountUtils.setWxLogin(activity,true);
            AccountUtils.setLoginBindInfo(activity,isExistLoginBindInfo);
            navigateAfterSignCheck(userIdInt,isExistLoginBindInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Decides the next screen: flag 1 stores bind info 1 and opens the protocol screen; otherwise
     * a VIP stores bind info 1 and goes home, and a non-VIP goes home only when
     * isExistLoginBindInfo is non-zero. Example: not VIP with isExistLoginBindInfo 0 opens
     * WxLoginUserInfoSetting.
     */
    private void  navigateAfterSignCheck(final int userId, final int isExistLoginBindInfo){
        ZenvetiaOkHttp.post()
                .url("mobile_uc/my_protocol/queryNeedSignedAgreementByUserId.action")
                .addIntParam("userId", userId).withContext(activity).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("jdoe", "checkNeedSignAgreement: " + response);
                        // Defaults to 0, so a null response or missing key skips the protocol
                        // screen and falls through to the VIP and bind-info checks.
                        int flag =0;
                        if(response !=null){
                            try {
                                flag =response.getInt("needSignedAgreement");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                            if(flag == 1){
                                AccountUtils.setLoginBindInfo(activity, 1);
                                final Intent intent =new Intent(activity,ZenvetiaProtocolActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }else {
                                boolean isVip=AccountUtils.isVip(activity);
                                Log.i("jdoe", "isVip: " + isVip);
                                if (isVip){
                                    AccountUtils.setLoginBindInfo(activity, 1);
                                }
                                if(isVip || isExistLoginBindInfo!=0) {
                                    final Intent intent = new Intent(activity, HomeActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes the existing
                                    // task's activities, so back cannot return to the login
                                    // screens.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }else{
                                    activity.startActivity(new Intent(activity, WxLoginUserInfoSetting.class));
                                    activity.finish();
                                }

                    }


                }
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }


    /**
     * Sends the union id, mobile and full WeChat profile in one form. rs 1 with a resultMessage
     * object logs in through processLoginResponse; any other rs treats resultMessage as text.
     */
    public void bindMobileForWeChat(String unionId,String mobile ,String nickname, String sex,String city,String province,String country,String headimgurl){
        ZenvetiaOkHttp.post()
                .url( "https://wx.company.example/loginBind/getUserInfoByMobile" )
                .addParam("unionId", unionId)
                .addParam("mobile",mobile)
                .addParam("nickName", nickname)
                .addParam( "sex", sex)
                .addParam("city", city)
                .addParam("province", province)
                .addParam("country", country)
                .addParam("headimgurl", headimgurl)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("jdoe", "getUserInfoByMobile: " + response);

                        if(response!=null){
                            try {

                                int rs = response.getInt("rs");
                                if (rs == 1){
                                    JSONObject jsonObject = response.getJSONObject("resultMessage");
                                    if (jsonObject != null){
                                        processLoginResponse(jsonObject);
                                    }
                                }else {
                                    String resultMessage = response.getString("resultMessage");
                                    // Non-1 messages are shown only if they contain a Chinese
                                    // character; example: a message made only of ASCII letters
                                    // such as "error" produces no toast.
                                    if(containsChinese(resultMessage)){
                                        T.show(activity, resultMessage);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.show(activity, "网络连接错误");
                    }
                });
    }


    /**
     * 判断是否包含中文字符
     */
    private boolean containsChinese(String strName) {
        // The character range covers the common CJK ideographs, and find returns true on the first
        // matching character anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(strName);
        return m.find();
    }


}
