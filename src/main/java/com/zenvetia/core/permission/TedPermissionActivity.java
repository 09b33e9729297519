/*
 * Reads the permissions, flag, denied message and listener id from its intent, then asks the
 * system only for those still denied. It judges the answer by a fresh check and may show a dialog
 * that leads to system settings. Each exit goes through finishWith, which sets result code 33 with
 * the flag and the success value, finishes without animation, then takes the listener out of
 * TedPermission's registry and calls it. After recreation, a saved flag brings the dialog back
 * instead of asking again.
 */
package com.zenvetia.core.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.List;

/**
 * The screen without content that asks the user for TedPermission's permissions, answers its
 * listener, and returns the outcome to the caller (result code 33).
 */
public class TedPermissionActivity extends AppCompatActivity {

    private static final int REQ_PERMISSIONS = 10;
    private static final String STATE_DIALOG_SHOWING = "dialog_showing";

    private boolean mDialogShowing;

    private String[] mPermissions;
    private String mFlag;
    private String mDeniedMessage;
    private int mListenerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPermissions = intent.getStringArrayExtra(TedPermission.EXTRA_PERMISSIONS);
        // A missing extra becomes an empty array, which counts as all granted and finishes at
        // once.
        if (mPermissions == null) {
            mPermissions = new String[0];
        }
        mFlag = intent.getStringExtra(TedPermission.EXTRA_FLAG);
        mDeniedMessage = intent.getStringExtra(TedPermission.EXTRA_DENIED_MESSAGE);
        // The id is -1 when the extra is absent, so takeListener finds nothing and no listener is
        // called.
        mListenerId = intent.getIntExtra(TedPermission.EXTRA_LISTENER_ID, -1);

        List<String> denied = TedPermissionBase.getDeniedPermissions(this, mPermissions);
        if (denied.isEmpty()) {
            finishWith(denied);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQ_PERMISSIONS);
        } else if (savedInstanceState.getBoolean(STATE_DIALOG_SHOWING)) {
            showDeniedDialog(denied);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_DIALOG_SHOWING, mDialogShowing);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSIONS) {
            return;
        }
        // Rechecks every permission instead of reading grantResults, so the stricter app-ops check
        // also decides the outcome.
        final List<String> denied = TedPermissionBase.getDeniedPermissions(this, mPermissions);
        // With no denied message there is no dialog, so a denial is reported at once.
        if (denied.isEmpty() || TextUtils.isEmpty(mDeniedMessage)) {
            finishWith(denied);
            return;
        }
        showDeniedDialog(denied);
    }

    private void showDeniedDialog(final List<String> denied) {
        // Saved in onSaveInstanceState so the dialog can be shown again after recreation.
        mDialogShowing = true;
        new AlertDialog.Builder(this)
                .setMessage(mDeniedMessage)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionIntentUtil.jumpToSysSettings();
                        // Going to settings still reports the same denied list; the permissions
                        // are not checked again on return.
                        finishWith(denied);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(denied);
                    }
                })
                .show();
    }

    private void finishWith(List<String> denied) {
        boolean granted = denied.isEmpty();
        Intent data = new Intent();
        data.putExtra(TedPermission.EXTRA_FLAG, mFlag);
        data.putExtra(TedPermission.EXTRA_GRANT_SUCCESS, granted);
        setResult(TedPermission.RESULT_CODE, data);
        finish();
        overridePendingTransition(0, 0);
        // Taking removes the entry, so each listener id is answered at most once.
        PermissionListener listener = TedPermission.takeListener(mListenerId);
        if (listener != null) {
            if (granted) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
