/*
 * Shows a web page in the app's WebView, or, for recognised community post and topic links, opens
 * the native post or topic screen and closes itself. The static factories put the URL and options
 * into the Intent. onCreate reads them in loadInitialUrl, which replaces token placeholders with
 * encrypted account data, picks the title and appends userId and appVersion. currentUrl is the
 * shared state: initWebView uses it to decide on the JS bridge and on sending links outside, and
 * routeUrl uses it to decide between loading it and handing off. Back goes through the web history
 * before the activity closes.
 */
package com.zenvetia.staffapp.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.security.AESEncryption;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.bbs.TopicDetailActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.OSUtils;
import com.zenvetia.staffapp.util.Utils;

import java.lang.reflect.Field;

public class ZenvetiaWebActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Markers for post links in the community web app; routeUrl takes the numeric ID that follows
     * each one.
     */
    private final String postPathPrefix = "/community-pc-war/#post/";
    private final String sharePathPrefix =  "community-pc-war/share/";
    private final String postMasterIdParam = "postMasterId=";

    /**
     * Markers for path-style post and topic links; the ID is read between the last '/' and the
     * last '?'.
     */
    private final String communityPathPrefix = "/community-pc-war/";
    private final String postPathSegment = "/post/";
    private final String topicPathSegment = "/topic/";

    /**
     * Markers for links on the community domain that carry postid or topicid; the ID starts one
     * character after the key, which skips the '='.
     */
    private final String siteDomain = "staffcommunity.example";
    private final String postIdKey = "postid";
    private final String topicIdKey = "topicid";

    private ImageView closeButton;
    private TextView titleView;

    /**
     * The starting URL after loadInitialUrl has rewritten it. It is not updated as the user
     * navigates, so the link filter always judges against the page the activity was opened with.
     */
    private String currentUrl;

    /**
     * Returns null when ctx is null or url is empty, so callers must check before calling
     * startActivity.
     */
    public static Intent createIntent(Context ctx, String url) {
        if (ctx == null || url == null || url.length() < 1) return null;
        Intent intent = new Intent();
        intent.setClass(ctx, ZenvetiaWebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * dontAppend true keeps userId and appVersion off the URL; a non-empty title overrides any
     * title chosen from tokenType or a token placeholder.
     */
    public static Intent createIntentWithTitle(Context ctx, String url, boolean dontAppend,String title) {
        if (ctx == null || TextUtils.isEmpty(url)) return null;
        Intent intent = new Intent();
        intent.setClass(ctx, ZenvetiaWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("dontAppend",dontAppend);
        intent.putExtra("title",title);
        return intent;
    }

    /**
     * A type of WELFARE or EXAM picks a fixed title, and EXAM also keeps userId and appVersion off
     * the URL; any other value changes nothing.
     */
    public static Intent createIntentWithTokenType(Context ctx, String url, String type) {
        if (ctx == null || url == null || url.length() < 1) return null;
        Intent intent = new Intent();
        intent.setClass(ctx, ZenvetiaWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tokenType",type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If inflating the layout throws, super.onCreate is still called, because the framework
        // requires it in every onCreate, and the activity then closes with no views bound.
        try
        {
            setContentView(R.layout.activity_zenvetia_web);
        } catch(Exception e) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Views are bound before super.onCreate runs; on the failure path webView stays null,
        // which setupActionBarListener and onDestroy check for.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Order matters: initWebView and routeUrl both read the rewritten currentUrl, so
        // loadInitialUrl must run first, and the user agent is set before any page loads.
        loadInitialUrl();
        setUserAgent();
        initWebView();
        routeUrl();
    }

    private void loadInitialUrl()
    {
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        boolean dontAppend = intent.getBooleanExtra("dontAppend",false);//是否在后面追加用户信息
        String title = intent.getStringExtra("title");
        Log.e("WebActivity","initUrl: "+currentUrl);

        // Title precedence, where the later one wins: the tokenType title, then the token=0 or
        // token=1 title, then a non-empty title extra. setTitleText does nothing until titleView
        // has been found.
        String type = intent.getStringExtra("tokenType");
        if (null != currentUrl){
            if (type != null){
                switch (type){
                    case "WELFARE":
                        setTitleText("3.18学习节");
                        break;
                    case "EXAM":
                        setTitleText("明远机构模拟考试");
                        break;
                }
            }
            // The placeholder is replaced with the user account encrypted under keyA, so
            // "...?token=0" becomes "...?token=<cipher>". If the user is not logged in, or
            // encryption throws or returns null, the placeholder stays.
            if (currentUrl.contains("token=0")){
                setTitleText("明远时光机");
                if (AccountUtils.isLogin(this)){
                    try {
                        String encodeCode = AESEncryption.encrypt(AccountUtils.getUserAccount(this),
                                AESEncryption.keyA);
                        if (null != encodeCode){
                            currentUrl = currentUrl.replace("token=0","token=" + encodeCode);
                        }
                    }catch (Exception e){

                    }
                }
            }

            if (currentUrl.contains("token=1")){
                setTitleText("考情反馈");
                if (AccountUtils.isLogin(this)){
                    try {
                        String encodeCode = AESEncryption.encrypt(AccountUtils.getUserAccount(this),
                                AESEncryption.keyA);
                        if (null != encodeCode){
                            currentUrl = currentUrl.replace("token=1","token=" + encodeCode);
                        }
                    }catch (Exception e){

                    }
                }
            }

            // Unlike the two branches above, this one does not check login first, and it encrypts
            // the user ID under keyC instead of the account.
            if (currentUrl.contains("token=exam")){
                try {
                    String encodeCode = AESEncryption.encrypt(AccountUtils.getUserId(this),
                            AESEncryption.keyC);
                    if (null != encodeCode){
                        currentUrl = currentUrl.replace("token=exam","token=" + encodeCode);
                    }
                }catch (Exception e){

                }
            }

            if (!TextUtils.isEmpty(title)){
                setTitleText(title);
            }

            if(!dontAppend && !(type != null && type.equals("EXAM"))){
                //加入userid,appVersion
                if (currentUrl.contains("?")){
                    currentUrl = currentUrl + "&";
                }else {
                    currentUrl = currentUrl + "?";
                }
                currentUrl = currentUrl + "userId=" + AccountUtils.getUserId(this);
                currentUrl = currentUrl + "&appVersion=" + Utils.getAppVersionName(this);
            }
        }
    }
    private void setUserAgent() {
        // Appends a fixed suffix to the WebView's default user agent, so every request made from
        // this page carries it.
        String newua = webView.getSettings().getUserAgentString() + " staffapp 1.0.2-android";
        webView.getSettings().setUserAgentString(newua);
        Log.e("WebActivity","userAgent:"+webView.getSettings().getUserAgentString());
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Page scripts get the bridge object as "JSBridge" only when NetEnv.isOwnUrl accepts the
        // starting URL.
        if (NetEnv.isOwnUrl(currentUrl)) {
            webView.addJavascriptInterface(new JSBridge(this,webView), "JSBridge");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with "mobile" are consumed and load nothing. An http(s) link that
                // NetEnv.isOwnUrl rejects, opened from an accepted start page, goes to another app
                // via ACTION_VIEW; that test uses currentUrl, not the page now shown. Anything
                // else loads in this WebView.
                if (null!=url && url.startsWith("mobile")){
                    return true;
                }else if (null!=url && url.startsWith("http") && NetEnv.isOwnUrl(currentUrl) && !NetEnv.isOwnUrl(url)){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }else {
                    Log.e("WebActivity","url:"+url);
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        //设置当前WebView用于管理页面上的WebView，包括视频播放、
        //对话框、对话框输入文件等网页元素的显示与管理。
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("webview", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100 and shows it again for any lower value, so a later
                // navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * The branches are else-if, so the first URL shape that matches decides. If its ID is not all
     * digits, nothing is routed and the URL loads in the WebView; a routed link starts the native
     * screen and finishes this activity.
     */
    private void routeUrl() {
        boolean shouldLoadUrlInWebView = true;
        // 只记录问号之前的部分，避免把 token 写进日志
        Log.e("WebActivity","url:"+currentUrl.split("\\?")[0]);
        if (currentUrl.contains(postPathPrefix)) {
            // For example ".../community-pc-war/#post/123?from=msg" gives "123?from=msg", which is
            // cut at the first '?', '&' or '#' to "123".
            String postId = currentUrl.substring(currentUrl.indexOf(postPathPrefix) + postPathPrefix.length(), currentUrl.length());
            postId = postId.split("[?&#]")[0];
            if (!TextUtils.isEmpty(postId) && TextUtils.isDigitsOnly(postId)) {
                shouldLoadUrlInWebView = false;
                startActivity(SectionPostDetailFragment.buildIntent(this, Integer.parseInt(postId)));
                finish();
            }
        } else if (currentUrl.contains(sharePathPrefix) && currentUrl.contains(postMasterIdParam)) {
            // For example "...share/x?postMasterId=45&s=1" yields "45". The ID must be followed by
            // '&': with nothing after it nextIndex is -1, and the URL loads in the WebView.
            int index = currentUrl.indexOf(postMasterIdParam);
            if (index > 0) {
                int nextIndex = currentUrl.indexOf("&", index);
                if (nextIndex > 0) {
                    String postId = currentUrl.substring(index + postMasterIdParam.length(), nextIndex);
                    if (TextUtils.isDigitsOnly(postId)) {
                        shouldLoadUrlInWebView = false;
                        startActivity(SectionPostDetailFragment.buildIntent(this, Integer.parseInt(postId)));
                        finish();
                    }
                }
            }
        } else if (currentUrl.contains(communityPathPrefix) && currentUrl.contains(postPathSegment)) {
            // Needs a '?' after the ID: ".../community-pc-war/post/77?from=x" gives "77", while a
            // URL with no '?' gets -1 and is not routed.
            int postIdStartIndex = currentUrl.lastIndexOf("/");
            int postIdEndIndex = currentUrl.lastIndexOf("?");
            if (postIdStartIndex > 0 && postIdStartIndex < currentUrl.length() && postIdEndIndex > 0 && postIdEndIndex < currentUrl.length()) {
                String postId = currentUrl.substring(postIdStartIndex + 1, postIdEndIndex);
                if (TextUtils.isDigitsOnly(postId)) {
                    shouldLoadUrlInWebView = false;
                    startActivity(SectionPostDetailFragment.buildIntent(this, Integer.parseInt(postId)));
                    finish();
                }
            }
        } else if (currentUrl.contains(communityPathPrefix) && currentUrl.contains(topicPathSegment)) {
            // Same extraction as the post branch above, but it opens the topic screen instead.
            int topicIdStartIndex = currentUrl.lastIndexOf("/");
            int topicIdEndIndex = currentUrl.lastIndexOf("?");
            if (topicIdStartIndex > 0 && topicIdStartIndex < currentUrl.length() && topicIdEndIndex > 0 && topicIdEndIndex < currentUrl.length()) {
                String topicId = currentUrl.substring(topicIdStartIndex + 1, topicIdEndIndex);
                if (TextUtils.isDigitsOnly(topicId)) {
                    shouldLoadUrlInWebView = false;
                    startActivity(TopicDetailActivity.createIntentById(this, Integer.parseInt(topicId),"fromMessage"));
                    finish();
                }
            }
        } else if (currentUrl.contains(siteDomain) && currentUrl.contains(postIdKey)) {
            // lastIndexOf picks the final "postid", and the +1 skips the single character after
            // the key, so "...?postid=88&x=1" gives "88&x=1", which is cut to "88".
            int postIdIndex = currentUrl.lastIndexOf(postIdKey);
            boolean validPostIdIndex = postIdIndex > 0 & postIdIndex < currentUrl.length();
            if (validPostIdIndex) {
                String postId = currentUrl.substring(postIdIndex + postIdKey.length() + 1, currentUrl.length());
                postId = postId.split("[?&#]")[0];
                if (!TextUtils.isEmpty(postId) && TextUtils.isDigitsOnly(postId)) {
                    shouldLoadUrlInWebView = false;
                    startActivity(SectionPostDetailFragment.buildIntent(this, Integer.parseInt(postId)));
                    finish();
                }
            }
        } else if (currentUrl.contains(siteDomain) && currentUrl.contains(topicIdKey)) {
            // Same extraction as the postid branch; it is only reached when the domain URL
            // contains no "postid".
            int topicIdIndex = currentUrl.lastIndexOf(topicIdKey);
            boolean validTopicIdIndex = topicIdIndex > 0 & topicIdIndex < currentUrl.length();
            if (validTopicIdIndex) {
                String postId = currentUrl.substring(topicIdIndex + topicIdKey.length() + 1, currentUrl.length());
                postId = postId.split("[?&#]")[0];
                if (!TextUtils.isEmpty(postId) && TextUtils.isDigitsOnly(postId)) {
                    shouldLoadUrlInWebView = false;
                    startActivity(TopicDetailActivity.createIntentById(this, Integer.parseInt(postId),"fromMessage"));
                    finish();
                }
            }
        }

        if (shouldLoadUrlInWebView) {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.webactivity_actionbar;
    }

    /**
     * Ignores a null title and does nothing until setupActionBarListener has found titleView.
     */
    public void setTitleText(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }
    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        // Without the layout (setContentView failed) there are no views to wire.
        if (webView == null) return;
        // The back area and the system back key both go back in web history first; the close icon
        // finishes straight away.
        findViewById(R.id.left_button_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // setTitleText has no effect until this assignment has run.
        titleView = (TextView) findViewById(R.id.center_title);
    }
    private void closePage() {
        finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }
    @Override
    protected void onDestroy() {
        // The WebView is destroyed only if it was bound, because a failed layout leaves it null.
        super.onDestroy();
        resetGestureBoost(getApplicationContext());
        if (webView != null) {
            webView.destroy();
        }
    }
    /**
     * 在 EMUI 上通过反射，把 GestureBoostManager 单例持有的 mContext 换成传入的 Context
     */
    private void resetGestureBoost(Context context){
        // Runs only when OSUtils.isEmui() is true. It reads the static sGestureBoostManager and,
        // if that is set, replaces its mContext; onDestroy passes the application context, which
        // outlives this activity. A missing class or field is caught and its stack trace printed.
        if(OSUtils.isEmui()){
            try{
                Class clazz = Class.forName("android.gestureboost.GestureBoostManager");
                Field fieldManager = clazz.getDeclaredField("sGestureBoostManager");
                fieldManager.setAccessible(true);

                Field fieldContext = clazz.getDeclaredField("mContext");
                fieldContext.setAccessible(true);

                Object object = fieldManager.get(null);
                if(object != null){
                    fieldContext.set(object, context);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }
    private void goBackOrFinish()
    {
        // Steps back through the WebView history before closing, so one back press never skips
        // pages the user opened inside it.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }
}
