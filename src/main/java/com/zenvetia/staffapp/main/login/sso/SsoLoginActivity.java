/*
 * Confirms an SSO login for the signed-in account. It reads SSO data from the launching intent,
 * checks the stored password through the presenter, and then sends the encrypted SSO payload. When
 * get263Account returns nothing, it hides both buttons and shows a tip dialog, and closing that
 * dialog ends the screen. The login button drives the sequence checkPassword, then onPassed on
 * success, then ssoLogin, then loginSuccess, which finishes. A rejected password signs the user
 * out instead.
 */
package com.zenvetia.staffapp.main.login.sso;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.ZenveTiaNetManager;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.mvp.MvpActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;
import com.zenvetia.staffapp.main.api.MainApi;
import com.zenvetia.staffapp.main.login.entity.SsoEntity;
import com.zenvetia.staffapp.main.login.entity.SsoResult;

@Route(path = "/main/SsoLoginActivity")
public class SsoLoginActivity extends MvpActivity<SsoLoginView, SsoLoginPresenter> implements SsoLoginView {
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.bt_login)
    Button btLogin;

    /**
     * Read once in onCreate. When it is empty the buttons are hidden, so the login click that
     * passes it to checkPassword cannot happen.
     */
    private String employee263;
    private String ssoData;
    private AlertDialog customizeDialog;
    /**
     * Payload for the SSO request. onCreate builds it when an account exists; otherwise onPassed
     * builds it. Its password field is AES-encrypted before the whole entity is encrypted again.
     */
    private SsoEntity ssoEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_sso_login_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        this.ssoData = getIntent().getStringExtra(KeyConstant.SSO_DATA);
        // An empty SSO_DATA shows a toast and ends the activity.
        if(TextUtils.isEmpty(ssoData)){
            ToastUtil.showShort(R.string.sso_empty);
            finish();
            return;
        }
        employee263 = AccountUtils.get263Account();
        if (TextUtils.isEmpty(employee263)) {
            showDialog();
        } else {
            // If encryption fails, the entity holds an empty password string and nothing is
            // aborted.
            ssoEntity = new SsoEntity(ssoData,employee263,encryptData(AccountUtils.getPassword(getApplication())));
        }
    }

    /**
     * The dialog is built once and reused. Any dismissal, including a tap on the close view,
     * finishes the activity through the dismiss listener.
     */
    private void showDialog() {
        tvCancel.setVisibility(View.GONE);
        btLogin.setVisibility(View.GONE);
        if (customizeDialog == null) {
            customizeDialog = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_pwd_tip, null);
            TextView tvSecondTip = (TextView) view.findViewById(R.id.message);
            if (tvSecondTip != null) tvSecondTip.setText(R.string.login_by_sso);

            customizeDialog.setView(view);
            view.findViewById(R.id.pwd_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customizeDialog.dismiss();
                }
            });
            customizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        customizeDialog.show();
    }

    @NonNull
    @Override
    public SsoLoginPresenter createPresenter() {
        // SSO requests use the service variant without the security layer, sent to the SSO domain
        // given by NetEnv.
        return new SsoLoginPresenter(ZenveTiaNetManager.createServiceNoSecurity(MainApi.class, NetEnv.getSSODomain()));
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_home_common;
    }

    @Override
    protected void setupActionBarListener() {
        if (customActionBar == null) return;
        View v = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (v != null) v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setToolBarTitle(getString(R.string.login_sso));
    }

    /**
     * Both views share this handler, so the view id picks the branch. Login first verifies the
     * stored plain password; the SSO request follows only in onPassed.
     */
    @OnClick({R2.id.tv_cancel, R2.id.bt_login})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.bt_login && presenter != null) {
            presenter.checkPassword(employee263, AccountUtils.getPassword(getApplication()));
            StaffPlatformStatistic.recordAction(this, "click_login_confirmation", "login_confirmation");
        }
    }

    /**
     * AES加密给定字符串
     *
     * @return 加密过的字符串，加密失败时为空字符串
     */
    private String encryptData(String data) {
        try {
            return AESEncryption.encrypt(data, AESEncryption.PORTAL_RAW_KEY);
        } catch (Exception e) {
            L.d("SsoLoginPresenter", "AES encryption exception: " + e.toString());
            return "";
        }
    }

    /**
     * Called when the password check reports flag 1. Gson turns the entity into JSON and the whole
     * string is encrypted, so the password inside ends up encrypted twice. The loading indicator
     * from checkPassword is still showing, and ssoLogin shows it again.
     */
    @Override
    public void onPassed() {
        if(ssoEntity == null){
            ssoEntity = new SsoEntity(ssoData,employee263,encryptData(AccountUtils.getPassword(getApplication())));
        }
        presenter.ssoLogin(encryptData(new Gson().toJson(ssoEntity)));
    }

    @Override
    public void onError(String message) {
        ToastUtil.showShort(message);
    }

    /**
     * Reached after the presenter has hidden loading for any flag other than 1. The account is
     * signed out through the application context, and this screen stays open.
     */
    @Override
    public void onPasswordError() {
        Toast.makeText(this, R.string.re_login, Toast.LENGTH_LONG).show();
        AccountUtils.signOut(BaseApplication.getContext());
    }

    /**
     * The URL is recorded only when the result carries data, but the activity finishes in both
     * cases.
     */
    @Override
    public void loginSuccess(SsoResult result) {
        if(result.getData() != null){
            StaffPlatformStatistic.recordAction(this, "click_login_confirmation_success", "login_confirmation","-1",result.getData().getUrl());
        }
        finish();
    }

    /**
     * A dialog that is still showing is dismissed so it does not outlive the destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customizeDialog != null)  {
            if (customizeDialog.isShowing()) {
                customizeDialog.dismiss();
            }
            customizeDialog = null;
        }
    }
}
