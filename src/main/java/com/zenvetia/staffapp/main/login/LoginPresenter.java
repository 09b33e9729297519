/*
 * Logs in with a mobile number and password, then drives the attached view through the result.
 * login first checks the user name with Utils.isMobileNO and sends AccountNetUtil.mobileLogin only
 * when that check passes. A response parses into a User. A non-empty employee263Id opens the
 * login263 dialog and stops there. Otherwise the presenter saves a phone-login flag and either
 * opens EmployeeInfoActivity, finishing the host activity, or logs into the IM service, stores the
 * user and sends the view home. Each callback returns early once the view has detached, and
 * onDetach cancels the OkHttp calls under this presenter's tag.
 */
package com.zenvetia.staffapp.main.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.net.AccountNetUtil;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.router.imservice.ImMgrStub;
import com.zenvetia.staffapp.main.employee.EmployeeInfoActivity;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的处理类
 */

public class LoginPresenter<V extends LoginMvpView> extends BaseMvpPresenter<V> implements LoginMvpPresenter<V> {

    private static final String TAG = "LoginPresenter";
    /**
     * The host activity, used to start intents, to finish the screen and to store account data.
     */
    private Activity mContext;

    public LoginPresenter(Activity context) {
        this.mContext = context;
    }

    @Override
    public boolean checkLogin(String userName, String password) {
        // Passes only when Utils.isMobileNO accepts userName; otherwise the view shows an error
        // and no request is sent.
        boolean mobileNO = Utils.isMobileNO(userName);
        if (mobileNO) {
            return true;
        }
        getMvpView().checkError("请输入正确的手机号码");
        return false;
    }

    @Override
    public void login(@NonNull String userName, @NonNull String password) {
        if (checkLogin(userName, password)) {
            userLogin(userName, password);
        }
    }

    private void userLogin(@NonNull final String userName, @NonNull final String password) {
        AccountNetUtil.mobileLogin(userName, password, new JSONObjectCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The view may detach while the request is in flight, so each callback checks
                // before it touches the view.
                if(!isViewAttached()) return;
                getMvpView().showLoading();
            }

            @Override
            public void onResponse(final JSONObject response, int id) {
                if(!isViewAttached()) return;
                // A null response hides progress and shows the server-busy message.
                if(response == null) {
                    getMvpView().hideLoading();
                    getMvpView().checkError("服务器繁忙，请稍后重试");
                    return;
                }
                L.i(TAG, "login: " + response.toString());
                getMvpView().hideLoading();
                // Built from the response together with the entered credentials; a null User leads
                // to the server-busy message.
                final User user = User.parseFromJson(response, userName, password);
                if(user != null) {
                    // A non-empty employee263Id returns before the phone-login flag or any user
                    // data is saved.
                    if (!TextUtils.isEmpty(user.getEmployee263Id())) {
                        getMvpView().login263();
                        return;
                    }
                    //保存员工身份登录标记
                    AccountUtils.savePhoneLoginFlag(mContext, true);
                    if(user.isNeedInformation()) {
                        if (getMvpView() != null) {
                            Intent intent = new Intent(mContext, EmployeeInfoActivity.class);
                            // Passing the User as an extra requires it to be Serializable or
                            // Parcelable; it is stored under the key "userName".
                            intent.putExtra("userName", user);
                            mContext.startActivity(intent);
                            // Finishing the host activity removes the login screen from the back
                            // stack.
                            mContext.finish();
                        }
                    } else {
                        if (getMvpView() != null && mContext != null) {
                            loginIM(user.getEhrImId());
                        }
                        // Stores the raw response with the credentials that were entered.
                        AccountUtils.insertUser(mContext, response, userName, password);
                        MultiFileUtils.saveDisableSync(true);
                        CrashReport.setUserId(user.getUserID());
                        getMvpView().hideLoading();
                        // The view is told of success first, which starts auto clock-in, and then
                        // moves to the home page with the user ID.
                        getMvpView().loginSuccess(response);
                        ((LoginFragment)getMvpView()).gotoUserHomeActivity(user.getUserID());
                    }
                } else {
                    getMvpView().checkError("服务器繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()) return;
                super.onError(call, e, id);
                getMvpView().hideLoading();
                if (e != null) {
                    String message = e.getMessage();
                    // A null message leaves only the progress hidden, with no message shown.
                    if(message == null) return;
                    // If the message is JSON with a non-empty resultMessage, only that is shown.
                    // Otherwise any message without "密码错误" shows the generic toast.
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String resultMessage = jsonObject.getString("resultMessage");
                        if (!TextUtils.isEmpty(resultMessage)) {
                            getMvpView().checkError(resultMessage);
                            return;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // For example, a non-JSON message containing "密码错误" shows no toast, while a
                    // plain timeout message shows "网络连接错误".
                    if (!message.contains("密码错误")) {
                        getMvpView().checkError("网络连接错误");
                    }

                }
            }
        });
    }

    private void loginIM(long imId) {
        // Looks up the service by its ARouter path; if the result is not an ImMgrStub, such as
        // null, the IM login is skipped.
        Object imService = ARouter.getInstance().build("/message/ImMgrDelegate").navigation();
        if(imService instanceof ImMgrStub) {
            ((ImMgrStub)imService).login(imId);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
