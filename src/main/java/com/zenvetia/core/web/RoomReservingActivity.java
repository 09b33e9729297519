/*
 * Opens the meeting room booking web page from a deep link. A user who is not logged in is sent to
 * sign-in whenever the screen starts, and back leaves through the home screen unless the intent
 * says it came from the app.
 */
package com.zenvetia.core.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;

/**
 * 会议室预定
 */
@Route(path = "/core/RoomReservingActivity")
public class RoomReservingActivity extends ZenvetiaWebActivity {

    /**
     * Built once when the class loads, so the room domain is read a single time.
     */
    private static final String URL_PREFIX = NetEnv.getRoomDomain() + "public/html5/dist2/index.html#";

    @Override
    public Intent getNewIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            Uri uri = intent.getData();
            if(uri != null) {
                String hash = uri.getQueryParameter("hash");
                String title = "会议室预定" ;
                // Example: hash "list" gives URL_PREFIX + "list?flag=1"; without a hash parameter
                // getQueryParameter returns null and the text "null" is inserted instead.
                String url = URL_PREFIX + hash +"?flag=1";
                intent.putExtra("title",title);
                intent.putExtra("url",url);
                intent.putExtra("dontAppend",true);
                return intent;
            }
        }
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back to this screen while logged out opens sign-in
        // again.
        if (!AccountUtils.getLoginStatus(this)) {
            ARouter.getInstance().build("/main/ZenvetiaSignInActivity")
                    .withBoolean("isOutside", true)
                    .navigation();
            // 不设置动画效果
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCloseIvStatus(View.GONE);
    }

    @Override
    protected void backInWebView() {
        Intent intent = getIntent();
        // A missing intent or a missing fromApp extra, which defaults to false, both open the home
        // screen before this activity finishes.
        if (intent == null || !intent.getBooleanExtra("fromApp", false)) {
            ARouter.getInstance().build("/main/HomeActivity").navigation();
        }
        finish();
        // 不设置动画效果
        overridePendingTransition(0,0);
    }

}
