/*
 * Lets the user view and change the network environment, an encryption flag, stored dialog records
 * and the local database, and copy the push registration id. onStart fills the controls from
 * AccountUtils, NetEnv and the message receiver, then attaches the listeners. Picking a radio
 * button asks for confirmation. Confirming logs out, switches NetEnv and updates SdkConfig's
 * token, while declining or cancelling restores the radio to the current environment. onCreate
 * finishes the activity right after the base setup.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DaoMaster;
import com.zenvetia.staffapp.dao.DaoUtil;
import com.zenvetia.staffapp.net.Environment;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.push.XiaomiMessageReceiver;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.SwitchButton;
import com.zenvetia.staffapp.util.AccountUtils;
import com.melsanor.internal.imsdk.config.SdkConfig;

public class ZenvetiaTestActivity
        extends BaseActivity
        implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rb_debug_env)
    RadioButton rbDebug;

    @BindView(R.id.rb_staging_env)
    RadioButton rbStaging;

    @BindView(R.id.rb_release_env)
    RadioButton rbRelease;

    @BindView(R.id.radio_goup)
    RadioGroup radioGoup;

    @BindView(R.id.btn_encrypt)
    SwitchButton btnEncrypt;

    @BindView(R.id.btn_debug_dialog)
    Button btnDialog;

    @BindView(R.id.btn_clear_db)
    Button btnClearDB;

    @BindView(R.id.tv_token)
    TextView tvToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshEnvironmentState();
        // Listeners are attached after the checked states are set, so on the first start filling
        // the controls does not trigger onCheckedChanged.
        bindListeners();
    }

    private void refreshEnvironmentState() {
        boolean isEncrypt = AccountUtils.isEncryptEnabled(this);
        btnEncrypt.setChecked(isEncrypt);
        Environment env = NetEnv.getEnvironment();
        // Any environment other than DEBUG and STAGING checks the release button.
        if(env.equals(Environment.DEBUG)) {
            rbDebug.setChecked(true);
        } else if(env.equals(Environment.STAGING)) {
            rbStaging.setChecked(true);
        } else {
            rbRelease.setChecked(true);
        }
        // Shows the receiver's static mRegId; tapping the text copies it to the clipboard.
        tvToken.setText(XiaomiMessageReceiver.mRegId);
    }

    private void bindListeners() {
        btnEncrypt.setOnClickListener(this);
        btnDialog.setOnClickListener(this);
        btnClearDB.setOnClickListener(this);
        radioGoup.setOnCheckedChangeListener(this);
        tvToken.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_encrypt :
                boolean isEncrypt = btnEncrypt.isChecked();
                // Stores the opposite of the switch's checked state at the time of the click.
                AccountUtils.setEncryptEnabled(this, !isEncrypt);
                break;
            case R.id.btn_debug_dialog :
                // Resets the shown flag and clears the stored dialog records, so both start empty
                // again.
                AccountUtils.setHasShownDialog(this, false);
                AccountUtils.clearDialogRecords(this);
                Toast.makeText(this, "弹窗记录已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_token :
                copyTokenToClipboard();
                break;
            case R.id.btn_clear_db :
                clearDatabases();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e("DevLog","onCheckedChanged: "+checkedId);
        // The change is not applied here; each id only opens the confirmation dialog, and ids
        // outside the three buttons are ignored.
        switch (checkedId) {
            case R.id.rb_debug_env :
                confirmEnvironmentSwitch(Environment.DEBUG);
                break;
            case R.id.rb_staging_env :
                confirmEnvironmentSwitch(Environment.STAGING);
                break;
            case R.id.rb_release_env :
                confirmEnvironmentSwitch(Environment.RELEASE);
                break;
        }
    }

    private void copyTokenToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Trimmed so surrounding whitespace is not copied.
        ClipData clip = ClipData.newPlainText("text", tvToken.getText().toString().trim());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Token已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    private void clearDatabases() {
        DaoUtil.getDaoMaster(this);
        // Drops every table and then creates them all again, so the tables remain but all stored
        // rows are lost.
        DaoMaster.dropAllTables(DaoUtil.getDaoSession(this).getDatabase(), true);
        DaoUtil.getDaoMaster(this);
        DaoMaster.createAllTables(DaoUtil.getDaoSession(this).getDatabase(), true);
        Toast.makeText(this, "数据库清理完成", Toast.LENGTH_SHORT).show();
    }

    private void confirmEnvironmentSwitch(final Environment environment) {
        // The prompt label is the test environment for DEBUG, pre-production for STAGING and
        // production for anything else.
        String envTips = environment.equals(Environment.DEBUG)?"测试环境":
                environment.equals(Environment.STAGING)?"预生产环境":"生产环境";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.b("确定切换到"+envTips+"吗?")
                .b("不切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is detached while the radio buttons are reset to the
                        // current environment, because re-checking one would otherwise call
                        // onCheckedChanged and open another confirmation dialog; it is reattached
                        // afterwards.
                        radioGoup.setOnCheckedChangeListener(null);
                        refreshEnvironmentState();
                        radioGoup.setOnCheckedChangeListener(ZenvetiaTestActivity.this);
                    }
                })
                .a("切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout runs while the old environment is still set, and the SDK
                        // token is read from NetEnv only after the new environment is set, so it
                        // matches the one just chosen.
                        AccountUtils.logout(getApplicationContext());
                        NetEnv.setEnvironment(environment);
                        SdkConfig.setToken(NetEnv.getSdkToken());
                    }
                });
        AlertDialog alertDialog = builder.b();
        // Dismissing the dialog without pressing a button takes the same restore path as
        // declining.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                radioGoup.setOnCheckedChangeListener(null);
                refreshEnvironmentState();
                radioGoup.setOnCheckedChangeListener(ZenvetiaTestActivity.this);
            }
        });
        alertDialog.show();
    }
}
