/*
 * Runs the two network steps of SSO login for SsoLoginView: a password check through
 * AccountNetUtil.login263, then the SSO request through the MainApi service. Each callback checks
 * isViewAttached before it touches the view, so a detached view receives nothing. The password
 * check ends by calling onPassed, and the view calls ssoLogin from there, which keeps loading
 * visible across both steps.
 */
package com.zenvetia.staffapp.main.login.sso;

import com.zenvetia.core.net.AccountNetUtil;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.rx.RxRetrofitSubscribe;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.api.MainApi;
import com.zenvetia.staffapp.main.login.entity.SsoResult;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SsoLoginPresenter extends BaseMvpPresenter<SsoLoginView> {
    private MainApi mainApi;

    public SsoLoginPresenter(MainApi mainApi) {
        this.mainApi = mainApi;
    }

    /**
     * 验证当前登录用户密码的正确性
     *
     * @param employeeId 登录用户的263账号
     * @param password   登录用户的密码（未加密）
     */
    public void checkPassword(String employeeId, String password) {
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        // Flag 1 calls onPassed without hiding loading. Any other flag hides loading and calls
        // onPasswordError. A null response, a missing flag or an unreadable flag falls through to
        // the generic not_connect error.
        AccountNetUtil.login263(employeeId, password, new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.not_connect);
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (isViewAttached()) {
                    if (response != null && response.has("flag")) {
                        try {
                            if (response.getInt("flag") != 1) {
                                getMvpView().hideLoading();
                                getMvpView().onPasswordError();
                                return;
                            }
                            getMvpView().onPassed();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.not_connect);
                }
            }
        });
    }

    public void ssoLogin(String data) {
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        // Runs before addSubscription, so only earlier subscriptions can be affected, never the
        // one created here.
        unSubscribe();
        RxRetrofitSubscribe<SsoResult> rxRetrofitSubscribe = new RxRetrofitSubscribe<SsoResult>() {
            @Override
            protected void _onNext(SsoResult t) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    if (t != null){
                        getMvpView().loginSuccess(t);
                    }else {
                        // A null result is reported the same way as a network failure.
                        getMvpView().onError(R.string.not_connect);
                    }
                }
            }

            @Override
            protected void _onError(String message, String data) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().onError(R.string.not_connect);
                }
            }
        };
        // The request runs on the io scheduler, and results are delivered on the Android main
        // thread, where the view may be touched.
        mainApi.userLoginsso(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxRetrofitSubscribe);
        addSubscription(rxRetrofitSubscribe);
    }
}
