/*
 * Chooses which screen follows the splash from stored account state and opens it. The constructor
 * reads the installed version name and passes it to the activity. intentToActivity sends users who
 * are not logged in to sign-in. Logged-in users with no stored password are signed out and no
 * screen is opened. Users with the un-staff flag go to the no-subject home; everyone else goes to
 * the main home, after the IM service re-logs in and a sync account is ensured. The launch is
 * posted to the UI thread one second later, and the splash then finishes.
 */
package com.zenvetia.staffapp.main.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.sync.SyncUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.router.imservice.ImMgrStub;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.home.NoSubjectHomeActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

public class LaunchingPresenter {
    private LaunchingActivity act;

    public LaunchingPresenter(LaunchingActivity act) {
        this.act = act;
        getVersion();
    }

    public void intentToActivity() {
        // Stays null only in the signed-out-for-no-password branch, so the posted task below does
        // nothing and the splash is not finished.
        Intent intent = null;
        if (AccountUtils.getLoginStatus(act)) {
            if (TextUtils.isEmpty(AccountUtils.getPassword(act))) {
                AccountUtils.signOut(act);
            } else if (AccountUtils.getUnStaffFlag(act)) {
                intent = new Intent(act, NoSubjectHomeActivity.class);
            } else {
                intent = new Intent(act, HomeActivity.class);
                reLoginIM();
                ensureSyncAcount(act);
            }
        } else {
            intent = new Intent(act, ZenvetiaSignInActivity.class);
        }
        final Intent finalIntent = intent;
        // The start is delayed 1000 ms and runs on the UI thread, whatever thread intentToActivity
        // was called on.
        ThreadHelper.postOnUIThread(() -> {
            if (finalIntent == null) {
                return;
            }
            try {
                act.startActivity(finalIntent);
                act.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);

    }

    /**
     * An empty stored phone number skips account creation, and any error from SyncUtils is
     * ignored.
     */
    private static void ensureSyncAcount(Context context) {
        String accountName = AccountUtils.getPhoneNum(context);
        if (!TextUtils.isEmpty(accountName)) {
            try {
                SyncUtils.createSyncAccount(context, accountName);
            } catch (Exception ignore) {
            }
        }
    }

    private void getVersion() {
        PackageManager packageManager = act.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
            String version = packInfo.versionName;
            // The version is passed with a "v" prefix.
            act.setVersion("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void reLoginIM() {
        // The IM manager is looked up by route path, and the instanceof check skips a null or
        // unexpected result instead of failing.
        Object imMrgStub = ARouter.getInstance()
                .build("/message/ImMgrDelegate").navigation();
        if (imMrgStub instanceof ImMgrStub){
            ((ImMgrStub)imMrgStub).reLogin();
        }
    }

}
