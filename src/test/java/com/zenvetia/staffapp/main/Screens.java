package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.recordings.RecordingsActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

/** The sign-in steps the main part's tests take on the way to their jobs, as the user takes them. */
final class Screens {

    private Screens() {
    }

    /** Staff sign-in (account and password) from the launcher; returns the screen it ends on. */
    static Activity staffSignIn(String account, String password) throws Exception {
        Activity screen = AppDriver.launch(1500);
        assertEquals(ZenvetiaSignInActivity.class, screen.getClass());
        return AppDriver.signIn(screen, account, password, 2500);
    }

    /** Switches the sign-in screen to the phone sign-in and signs in there. */
    static Activity phoneSignIn(Activity signIn, String phone, String password) throws Exception {
        signIn.findViewById(R.id.tv_to_phone).performClick();
        EditText account = AppDriver.waitForView(signIn, R.id.rl_user_account, 2000);
        account.setText(phone);
        ((EditText) signIn.findViewById(R.id.rl_user_pwd)).setText(password);
        Button login = signIn.findViewById(R.id.zenvetia_activity_sign_in_btn_login);
        login.performClick();
        return AppDriver.follow(signIn, 2500);
    }

    /** Brings up the activity with FileDownloader's download service running in the process, as the system would. */
    static Activity startWithDownloader(Intent intent) throws Exception {
        return startWithServices(intent, FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class);
    }

    /** Brings up the activity with the services it binds running in the process, as the system would. */
    @SafeVarargs
    static Activity startWithServices(Intent intent, Class<? extends Service>... services) throws Exception {
        AppDriver.bindServices(services);
        return AppDriver.start(intent);
    }

    /** Signs in and opens the recordings library through its route. */
    static Activity openRecordings() throws Exception {
        Activity home = staffSignIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/main/RecordingsActivity").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(RecordingsActivity.class.getName(), next.getComponent().getClassName());
        return startWithDownloader(next);
    }

    static RecyclerView filledList(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0
                || list.findViewHolderForAdapterPosition(0) == null); i++) {
            AppDriver.nextStarted(20);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        return list;
    }
}
