/*
 * A developer screen that only opens in debug builds. It shows and changes the network
 * environment, the encryption flag and the push token, clears stored advisor records, resets the
 * local database, and opens a detail list. initViews copies the stored state into the widgets on
 * every onStart, before the listeners are registered. The environment radio group is the one
 * control that asks for confirmation. Declining or dismissing that dialog puts the radios back to
 * the current environment.
 */
package com.zenvetia.usercenter.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.DaoMaster;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.net.Environment;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.push.UnityPush;
import com.zenvetia.usercenter.R;

public class ZenvetiaTestActivity extends SwipeBackActivity
                                implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.activity_test_radiobutton_debug)
    RadioButton rbDebug;

    @BindView(R.id.activity_test_radiobutton_staging)
    RadioButton rbStaging;

    @BindView(R.id.activity_test_radiobutton_release)
    RadioButton rbRelease;

    @BindView(R.id.activity_test_radiogroup_env)
    RadioGroup radioGoup;

    @BindView(R.id.activity_test_btn_encrypt)
    SwitchButton btnEncrypt;

    @BindView(R.id.activity_test_tv_check_detail)
    TextView tvCheckDetail;

    @BindView(R.id.activity_test_btn_removedialog)
    Button btnDialog;

    @BindView(R.id.activity_test_btn_cleardb)
    Button btnClearDB;

    @BindView(R.id.activity_test_tv_mitoken)
    TextView tvToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() called inside onCreate makes Android go straight to onDestroy, so onStart and
        // the view lookups never run in non-debug builds.
        if (!AppInstance.isDebug()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initViews();
        registerListner();
    }

    private void initViews() {
        btnEncrypt.setChecked(AccountUtils.getEncryptStatus(this));
        Environment env = NetEnv.getCurrEnv();

        // Any environment other than DEBUG or STAGING is shown as release.
        if (env.equals(Environment.DEBUG)) {
            rbDebug.setChecked(true);
        } else if (env.equals(Environment.STAGING)) {
            rbStaging.setChecked(true);
        } else {
            rbRelease.setChecked(true);
        }

        // The token arrives through a callback, and the text view is only updated when the token
        // is non-null.
        UnityPush.getPushToken(token -> {
            if (token != null) {
                tvToken.setText(token);
            }
        });
    }

    private void registerListner() {
        btnEncrypt.setOnClickListener(this);
        btnDialog.setOnClickListener(this);
        btnClearDB.setOnClickListener(this);
        radioGoup.setOnCheckedChangeListener(this);
        tvToken.setOnClickListener(this);
        tvCheckDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_test_btn_encrypt:
                // This stores the inverse of the switch's checked state as read when the click is
                // handled.
                AccountUtils.saveEncryptStatus(this, !btnEncrypt.isChecked());
                break;
            case R.id.activity_test_btn_removedialog:
                AccountUtils.removeWatchedAdvisor(this);
                ToastUtil.showShort("弹窗记录已清除");
                break;
            case R.id.activity_test_btn_cleardb:
                clearDB();
                break;
            case R.id.activity_test_tv_mitoken:
                copyToken();
                break;
            case R.id.activity_test_tv_check_detail:
                startActivity(new Intent(this, ZenvetiaTestDetailActivity.class));
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Checked ids other than the three environment radios are ignored.
        if (checkedId == R.id.activity_test_radiobutton_debug) {
            switchEnvironment(Environment.DEBUG);
        } else if (checkedId == R.id.activity_test_radiobutton_staging) {
            switchEnvironment(Environment.STAGING);
        } else if (checkedId == R.id.activity_test_radiobutton_release) {
            switchEnvironment(Environment.RELEASE);
        }
    }

    private void copyToken() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The view's current text is copied, whatever the layout shows if no token has arrived
        // yet.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", tvToken.getText().toString().trim()));
        ToastUtil.showShort("Token已复制到剪贴板");
    }

    private void clearDB() {
        DaoUtil.getDaoMaster(ZenvetiaTestActivity.this);
        // The true flags make greenDAO skip tables that are absent when dropping and tables that
        // already exist when creating, so this also works on a partly created schema.
        DaoMaster.dropAllTables(DaoUtil.getDaoSession(ZenvetiaTestActivity.this).getDatabase(),true);
        DaoUtil.getDaoMaster(ZenvetiaTestActivity.this);
        DaoMaster.createAllTables(DaoUtil.getDaoSession(ZenvetiaTestActivity.this).getDatabase(),true);
        ToastUtil.showShort("数据库清理完成");
    }

    private void switchEnvironment(final Environment environment) {
        // The dialog is not shown once the activity is finishing or destroyed.
        if (!isActivityAlive()) {
            return;
        }

        String toWhichEnv;

        if (environment.equals(Environment.DEBUG)) {
            toWhichEnv = "测试环境";
        } else if (environment.equals(Environment.STAGING)) {
            toWhichEnv = "预生产环境";
        } else {
            toWhichEnv = "生产环境";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("确定切换到" + toWhichEnv + "吗?")
                .setNegativeButton("不切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is detached first so that initViews re-checking the current
                        // environment does not call onCheckedChanged and open this dialog again.
                        radioGoup.setOnCheckedChangeListener(null);
                        initViews();
                        radioGoup.setOnCheckedChangeListener(ZenvetiaTestActivity.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        radioGoup.setOnCheckedChangeListener(null);
                        initViews();
                        radioGoup.setOnCheckedChangeListener(ZenvetiaTestActivity.this);
                    }
                })
                .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user is signed out through the application context, and then NetEnv
                        // switches the environment.
                        AccountUtils.signOut(getApplicationContext());
                        NetEnv.switchEnv(environment);
                    }
                });
        dialog.create().show();
    }
}
