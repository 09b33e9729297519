/*
 * Entry point for scheme links, which it routes to a post, topic, call playback, invitation code,
 * web page or any ARouter path. onCreate first tries the plain query keys through forwardSection.
 * If none match, handleUri decrypts the query, rebuilds a URI from it, checks a minimum app
 * version, tries forwardSection again and then dispatches on the "android" parameter. Each route
 * also calls finish, and forwardSection returns true exactly on the paths where it has finished
 * the activity.
 */
package com.zenvetia.core.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.R;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;

import java.util.Set;

public class SchemeFilterActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from initialization is swallowed so that the link is still processed.
            ARouter.init(getApplication());
        } catch (Exception e) {

        }
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                //判断帖子跳转schema
                if(forwardSection(uri)){
                    return;
                }
                handleUri(uri);
            }
        }

    }

    /**
     * Keys are checked in the order postid, topicid, callId, inviteCode and the first non-empty
     * one wins; a link with both postid and topicid opens only the post.
     */
    private boolean forwardSection(Uri uri) {
        String postId = uri.getQueryParameter("postid");
        if (postId != null && !postId.isEmpty()) {
            try {
                // A non-numeric postid is only logged, and the activity still finishes without
                // opening anything.
                BBSIntent.intentPostDetail("SectionPostDetailFragment",Integer.parseInt(postId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        String topicId = uri.getQueryParameter("topicid");
        if (topicId != null && !topicId.isEmpty()) {
            int topic;
            try {
                topic = Integer.parseInt(topicId);
            } catch (NumberFormatException e) {
                finish();
                return true;
            }
            // A topic id of -1 opens sign-in instead of a topic.
            if (topic == -1) {
                ARouter.getInstance()
                        .build("/main/ZenvetiaSignInActivity")
                        .navigation();
                finish();
                return true;
            }
            BBSIntent.intentTopic(topic, null);
            finish();
            return true;
        }
        String callId = uri.getQueryParameter("callId");
        if (callId != null && !callId.isEmpty()) {
            String callTime = uri.getQueryParameter("callTime");
            String userName = uri.getQueryParameter("userName");
            String opportunityId = uri.getQueryParameter("opportunityId");
            String chineseName = uri.getQueryParameter("chineseName");
            ARouter.getInstance()
                    .build("/main/PlayingActivity")
                    .withString("callId", callId)
                    .withString("callTime", callTime)
                    .withString("userName", userName)
                    .withString("opportunityId", opportunityId)
                    .withString("chineseName", chineseName)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
            finish();
            return true;
        }
        String inviteCode = uri.getQueryParameter("inviteCode");
        if (inviteCode != null && !inviteCode.isEmpty()) {
            // isLive is forwarded as a string and is null when the link lacks it.
            String isLiveClass = uri.getQueryParameter("isLive");
            ARouter.getInstance()
                    .build("/course/InvitationCodeActivity")
                    .withString("inviteCode", inviteCode)
                    .withString("isLive", isLiveClass)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
            finish();
            return true;
        }
        return false;
    }

    private void handleUri(Uri uri) {
        String query = uri.getQuery();
        try {
            // If decryption throws, the query stays as received, so an unencrypted query is parsed
            // as it is.
            query = AESEncryption.decrypt(query, AESEncryption.PORTAL_RAW_KEY);
        } catch (Exception e) {
        }

        //版本过低时给出提示
        /**
         * form the new uri
         */
        Uri newUri = Uri.parse("sunlstaffscheme://com.zenvetia.identifier?" + query);
        // Only the query of the rebuilt URI is read, so its scheme and host do not affect routing.
        String versionCode = newUri.getQueryParameter("versionCode");
        try {
            // A missing or non-numeric versionCode makes parseInt throw, which shows the format
            // toast and finishes, so each link reaching this point needs a numeric versionCode.
            int minVerionCode = Integer.parseInt(versionCode);
            int currentVersionCode = Integer.parseInt(AppInstance.VERSION_CODE);
            // Example: versionCode 120 while the app's code is 118 shows the low-version toast and
            // stops.
            if (currentVersionCode < minVerionCode)
            {
                ToastUtil.showShort(R.string.qr_version_low);
                finish();
                return;
            }
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
            ToastUtil.showShort(R.string.qr_version_format);
            finish();
            return;
        }

        //判断帖子跳转schema
        if(forwardSection(newUri)){
            return;
        }
        
        Set<String> params = newUri.getQueryParameterNames();
        String action = newUri.getQueryParameter("android");
        //当action以http开头时，自有页面使用ModuleWeb打开，其他页面交给浏览器
        if (!TextUtils.isEmpty(action) && action.startsWith("http")) {
            String title = "";
            if (!TextUtils.isEmpty(newUri.getQueryParameter("title")))
            {
                title = newUri.getQueryParameter("title");
            }
            // Links that NetEnv treats as its own open in the in-app web screen; any other link
            // goes to an external viewer through ACTION_VIEW.
            if (NetEnv.isOwnUrl(action)) {
                ModuleIntent.intentWeb(action, true, title, true);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
            }
            finish();
            return;
        }
        // Any action that is neither a web link nor a path starting with "/" is dropped and the
        // activity just closes.
        if (TextUtils.isEmpty(action) || !action.startsWith("/")) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        // All other parameters are copied as strings; example: android=/course/X&id=7 routes to
        // /course/X with extra id "7", while versionCode, android and ios are skipped in any
        // letter case.
        for (String p : params) {
            if (p.equalsIgnoreCase("versionCode") ||
                    p.equalsIgnoreCase("android") ||
                    p.equalsIgnoreCase("ios")) {
                continue;
            }
            bundle.putString(p, newUri.getQueryParameter(p));
        }

        ARouter.getInstance()
                .build(newUri.getQueryParameter("android"))
                .with(bundle)
                .navigation();
        finish();
    }
}
