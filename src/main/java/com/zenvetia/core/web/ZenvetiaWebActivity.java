/*
 * Hosts a web page in a WebView inside a swipe-back activity and connects it to native screens,
 * sharing and analytics. onCreate binds the views, binds WebMessengerService and reads login data
 * from WebUserProvider, rewrites the launch URL held in the url field, configures the WebView and
 * its clients, and registers a share-result receiver. It then starts loading either through a
 * camera permission request and face check or directly through preLoadUrl, which appends an
 * account string before loadUrl runs. loadUrl may hand community post and topic links to native
 * screens and finish instead of loading. Camera, file-chooser, login, post and permission outcomes
 * all return through onActivityResult keyed by request code, while lifecycle and share events go
 * to the bound service as Messenger messages.
 */
package com.zenvetia.core.web;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.R;
import com.zenvetia.core.R2;
import com.zenvetia.core.entity.AccountStrResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.core.permission.PermissionListener;
import com.zenvetia.core.permission.TedPermission;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.WebMoreDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.OSUtils;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registered with ARouter under this path, so other modules can open it by route as well as
 * through the newIntent factories.
 */
@Route(path = "/core/ZenvetiaWebActivity")
public class ZenvetiaWebActivity extends SwipeBackActivity implements WebMoreDialog.WebMoreDialogOnClickLister {

    private static final String TAG = "ZenvetiaWebActivity";
    @BindView(R2.id.webView)
    WebView webView;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;
    /**
     * One shared instance serves as the match-parent layout both for the fullscreen holder and for
     * the custom view placed inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Private request codes matched in onActivityResult; the file chooser code serves both the
     * camera and the content picker.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 273;
    private static final int FACE_CHECK_REQUEST_CODE = 274;

    /**
     * Public request codes, so code outside this class can start activities whose results land in
     * onActivityResult here; SSPOST results are read as raw 0 and 1 rather than RESULT_OK.
     */
    public static final int SSPOST_REQUEST_CODE = 100;
    public static final int LOGIN_REQUEST_CODE = 101;
    /**
     * Used both as the query parameter read from the launch URL and as the extra key handed to the
     * face-check route.
     */
    public static final String CLIENT_ID_KEY = "client_id";
    /**
     * Matched as a plain substring of the raw launch URL, so it can sit anywhere in the query
     * string.
     */
    private static final CharSequence FACE_CHECK_KEY = "needFaceCheck=true";

    /**
     * Flags handed to TedPermission that come back in the permissionFlag extra, telling
     * onActivityResult whether to open the image chooser or the face-check screen.
     */
    public static final String FLAG_OPEN_IMAGE = "FLAG_OPEN_IMAGE";
    public static final String FLAG_OPEN_CAMERA = "FLAG_OPEN_CAMERA";
    /**
     * Read from the onlyTakePhoto extra; its inverse becomes need_check_face on the face-check
     * route.
     */
    private boolean bOnlyTakePhoto;

    /**
     * Set by the page through setClosePop; when true, back press leaves at once instead of walking
     * WebView history.
     */
    private boolean isClosePop = false;
    private AlertDialog dialog;
    /**
     * Target of the camera capture, kept so a camera result that carries no intent data can still
     * report the photo.
     */
    private Uri imageUri;
    /**
     * Pending chooser callbacks for the older single-Uri path and the Lollipop multi-Uri path;
     * each is cleared after it is answered so the WebView can open a chooser again.
     */
    private ValueCallback<Uri> uploadMessage;

    private ValueCallback<Uri[]> uploadMessageAboveL;

    private ImageView ivSettings;
    private ImageView ivClose;
    /**
     * Fullscreen video state: customView is non-null exactly while the holder is attached to the
     * decor view.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenContainer;
    private String shareImgUrl;

    //跳转帖子详情使用。
    private static final String COMMUNITY_PC_WAR = "/community-pc-war/";
    private static final String POST = "/post/";
    private static final String TOPIC = "/topic/";
    private static final String POST_URL = "/community-pc-war/#post/";
    /**
     * Host marker checked together with postid or topicid in loadUrl's last two native-redirect
     * branches.
     */
    private static final String SUNLANDSCOM = "qiming.example";
    private static final String POSTID = "postid";
    private static final String TOPICID = "topicid";

    /**
     * Share-page path paired with postMasterId=; the key keeps its equals sign so the id starts
     * right after it.
     */
    private static final String POST_URL_SHARE = "community-pc-war/share/";
    private static final String POSTMASTERID = "postMasterId=";
    /**
     * Set when the launch URL contains &ignoreCORS=1, and read once in initWebView.
     */
    private boolean isIgnoreCORS;

    /**
     * Filled by setShareContent from the page; when empty, the more dialog falls back to the
     * toolbar title, a fixed text and the current url.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private TextView tvTitle;
    private JSBridge jsBridge;
    /**
     * Launch URL after rewriting: initUrl may swap token placeholders and append version
     * parameters, and preLoadUrl appends account=; this is the value loaded, shared, copied and
     * opened in a browser.
     */
    private String url;
    /**
     * Analytics key from the actionKey extra, reread in onStart; null or empty turns off the
     * stay-time and share reports.
     */
    private String actionKey = "";
    /**
     * Wall-clock milliseconds at onStart and onStop; their difference is the reported stay
     * duration.
     */
    private long timeIn, timeOut;
    /**
     * Null until onServiceConnected runs after the asynchronous bind, and again after a
     * disconnect.
     */
    private Messenger mService;
    /**
     * Loaded once from the content provider in initMessengerService, before the URL rewrite and
     * the WebView setup read them.
     */
    UserInfo userInfo;
    boolean isLogin;
    private WechatBroadCast wechatBroadCast;
    /**
     * Filled by the delayed screenshot in showReportScreenshotDialog and read by that dialog's
     * share handlers.
     */
    Bitmap webViewBitmap = null;




    /**
     * Returns null when the context is null or the url is null or empty, so callers must check
     * before starting the activity.
     */
    public static Intent newIntent(Context context, String url) {
        if (context == null) {
            return null;
        }
        if (url == null || url.length() < 1) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaWebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }
    /**
     * Same null rules as the one-url factory; isShowMore reveals the more button in initUrl, and a
     * non-empty title replaces any token-derived title.
     */
    public static Intent newIntent(Context context, String url, boolean isShowMore, String title){
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowMore", isShowMore);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * tokenType selects a fixed title in handleLegacyBusiness; the value EXAM also stops initUrl
     * from appending the version parameters.
     */
    public static Intent newIntent(Context context, String url, String tokenType) {
        if (context == null) {
            return null;
        }
        if (url == null || url.length() < 1) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tokenType", tokenType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // If the layout cannot be inflated, super.onCreate is still called, as Activity requires,
        // and the activity finishes; wechatBroadCast then stays null, which onDestroy uses to skip
        // teardown.
        try {
            setContentView(R.layout.activity_web);
        } catch (Exception e) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Binds webView and progressBar before super.onCreate; setupActionBarListener treats a
        // null webView as the sign that the layout never loaded.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Order matters: the login state read here feeds the token rewrite in initUrl, and initUrl
        // sets url and isIgnoreCORS, which initWebView uses to decide on the JSBridge and file
        // access.
        initMessengerService();
        initUrl();
        initHead();
        initWebView();
        initBroadCast();

        // Runs last because it starts the network call or permission flow that ends in loading the
        // page.
        initFaceCheckConfig();
    }

    /**
     * 开启服务并读取用户信息
     */
    private void initMessengerService() {
        Intent intent = new Intent(this, WebMessengerService.class);
        // The bind completes asynchronously; mService is set in mConnection and is unbound in
        // onDestroy.
        bindService(intent, mConnection, Service.BIND_AUTO_CREATE);
        // The provider returns user data in the cursor's extras Bundle rather than in rows, which
        // UserInfo.setData unpacks.
        Cursor cursor = getContentResolver().query(Uri.parse("content://" + WebUserProvider.getAUTHORITY()+ "/user"), null, null, null, null);
        userInfo = new UserInfo();
        userInfo.setData(cursor.getExtras());
        isLogin = userInfo.isLogin();
        cursor.close();
    }

    private void initFaceCheckConfig() {
        // A face check defers loading: the camera permission result opens the check screen, and
        // only a successful check calls preLoadUrl with true.
        if (needFaceCheck()) {
            jumpToFaceCheck();
        } else {
            preLoadUrl(false);

        }
    }

    private void jumpToFaceCheck() {
        // The listener callbacks are empty; the grant outcome returns through onActivityResult
        // with request code 32, result code 33 and the FLAG_OPEN_CAMERA flag set here.
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                })
                .setFlag(FLAG_OPEN_CAMERA)
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Reads the raw url extra, not the rewritten field; for example a launch URL ending in
     * ?needFaceCheck=true returns true, while null or empty returns false.
     */
    private boolean needFaceCheck() {
        if (TextUtils.isEmpty(getUrl())) {
            return false;
        } else {
            return getUrl().contains(FACE_CHECK_KEY);
        }
    }

    /**
     * Always the original extra, without the parameters initUrl and preLoadUrl append to the url
     * field.
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * initUrl reads its extras through this method rather than calling getIntent directly.
     */
    public Intent getNewIntent() {
        return getIntent();
    }

    private void initUrl() {
        Intent intent = getNewIntent();
        url = intent.getStringExtra("url");
        boolean isShowMore = intent.getBooleanExtra("isShowMore", false);
        String title = intent.getStringExtra("title");
        L.e(TAG, "initUrl: " + url);
        String tokenType = intent.getStringExtra("tokenType");
        boolean isClose = intent.getBooleanExtra("isClose", false);
        if (url == null) {
            return;
        }
        // The test includes the ampersand, so ignoreCORS=1 as the first query parameter, after ?,
        // does not match.
        if (url.contains("&ignoreCORS=1")) {
            isIgnoreCORS = true;
        }
        if (isShowMore) {
            // ivSettings and ivClose are assigned only in setupActionBarListener, so that wiring
            // must already have run when this method executes.
            ivSettings.setVisibility(View.VISIBLE);
        }
        if (isClose) {
            ivClose.setVisibility(View.GONE);
        }
        // Runs before the title extra is applied, so a non-empty title extra replaces any title
        // set from the token type or placeholders.
        handleLegacyBusiness(tokenType);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Version parameters are appended after the placeholder swap, so the replacements see the
        // URL as passed in.
        if (tokenType == null || !tokenType.equals("EXAM")) {
            url += url.contains("?") ? "&" : "?";
            url += "osVersion=" + Utils.getOsVersion();
            url += "&appVersion=" + Utils.getAppVersionName(this);
            url += "&versionCode=" + Utils.getAppVersionCode(this);
        }
        bOnlyTakePhoto = intent.getBooleanExtra("onlyTakePhoto", false);
    }

    /**
     * Rewrites three token placeholders in the url field with AES-encrypted account values;
     * token=0 and token=1 use the phone number and are swapped only when logged in, token=exam
     * uses the user id regardless of login.
     */
    private void handleLegacyBusiness(String tokenType) {
        if (tokenType != null) {
            switch (tokenType) {
                case "EXAM":
                    setTitle("启明机构模拟考试");
                    break;
                case "WELFARE":
                    setTitle("3.18学习节");
                    break;
            }
        }
        // replace swaps every occurrence; if encryption throws or returns null, the placeholder
        // stays in the URL and the error is ignored.
        if (url.contains("token=0")) {
            setTitle("启明时光机");
            if (isLogin) {
                try {
                    String phone = AccountUtils.getPhoneNum(this);
                    String plainText;
                    plainText = AESEncryption.encrypt(phone, AESEncryption.ANNUAL_REPORT_RAW_KEY);
                    if (plainText != null) {
                        url = url.replace("token=0", "token=" + plainText);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        if (url.contains("token=1")) {
            setTitle("考情反馈");
            if (isLogin) {
                try {
                    String phone = AccountUtils.getPhoneNum(this);
                    String plainText;
                    plainText = AESEncryption.encrypt(phone, AESEncryption.ANNUAL_REPORT_RAW_KEY);
                    if (plainText != null) {
                        url = url.replace("token=1", "token=" + plainText);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        // Unlike the checks above, this swap does not depend on isLogin and sets no title.
        if (url.contains("token=exam")) {
            try {
                String userId = AccountUtils.getUserId(this);
                String encodeStr = AESEncryption.encrypt(userId, AESEncryption.EXAM_RAW_KEY);
                if (encodeStr != null) {
                    url = url.replace("token=exam", "token=" + encodeStr);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    private void initHead() {
        // Appends an app marker and version to the default user agent, so pages can tell they run
        // inside this app; it must precede the first load.
        String userAgent = webView.getSettings().getUserAgentString() + " qiming " + AppInstance.VERSION_NAME + "-android";
        webView.getSettings().setUserAgentString(userAgent);
        L.e(TAG, "userAgent:" + webView.getSettings().getUserAgentString());
    }

    /**
     * Sets up the WebView before any load: settings, the optional JSBridge, navigation rules,
     * progress display, fullscreen video and file choosing.
     */
    private void initWebView() {
        //开启js交互
        webView.getSettings().setJavaScriptEnabled(true);
        //加载不使用缓冲
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //插件模式
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        //设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // App cache capped at 1024 × 1024 × 8 = 8,388,608 bytes, stored in the application's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(appCacheDir);

        //允许javascript读取文件
        webView.getSettings().setAllowFileAccess(true);
        //允许javascript读取缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置自动播放
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //ignoreCORS=1时可访问本地文件
        if (isIgnoreCORS) {
            // Only when the launch URL asked for it through &ignoreCORS=1.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        //定义javascript读取的对象
        jsBridge = new JSBridge(this, webView);
        jsBridge.setUserInfo(userInfo);
        // Decided once from the launch URL; later navigation does not add or remove the JSBridge
        // object.
        if (NetEnv.isOwnUrl(url)) {
            webView.addJavascriptInterface(jsBridge, "JSBridge");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Links starting with mobile are swallowed without any action.
                if (url.startsWith("mobile")) {
                    return true;
                }

                try {
                    // tel: opens the dialer and weixin: hands the link to its app; if
                    // startActivity throws, for example because nothing handles the scheme, false
                    // lets the WebView try the URL itself.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    //处理微信登录
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                    return false;
                }
                L.e(TAG, "url:" + url);
                // The http prefix also covers https; for example a page opened on an own domain
                // that links to another host goes to an external browser, while links to own
                // domains stay in the WebView.
                if (url.startsWith("http") && NetEnv.isOwnUrl(ZenvetiaWebActivity.this.url) && !NetEnv.isOwnUrl(url)) {
                    openBrowser(ZenvetiaWebActivity.this, url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's document title is used only when the toolbar title is still empty, so
                // titles from intents or setTitle are kept.
                if (tvTitle == null) {
                } else if (TextUtils.isEmpty(tvTitle.getText().toString())) {
                    String hTitle = view.getTitle();
                    if (!TextUtils.isEmpty(hTitle)) {
                        tvTitle.setText(hTitle);
                    }
                }

            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The load that hit the certificate error is cancelled rather than continued.
                handler.cancel();
            }
        });


        // Passing true leaves the indeterminate drawable untinted.
        setTint(progressBar, getResources().getColor(R.color.color_blue_3F86FF), true);

        webView.setWebChromeClient(new WebChromeClient() {

            // Counts progress reports that reach 100 for this client instance, so onAppear is sent
            // to the page only on the first one; later returns to the activity send it from
            // onRestart.
            int pageFinishedCount = 0;

            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                L.e(TAG, msg.message() + " -- From line " + msg.lineNumber() + " of " + msg.sourceId());
                return super.onConsoleMessage(msg);
            }

            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && view != null) {
                    pageFinishedCount++;
                    progressBar.setVisibility(View.GONE);
                    String url = view.getUrl();
                    // The page's checkFileExist function is called only when its current URL
                    // carries withFileDownload=true.
                    if (url != null && url.contains("withFileDownload=true")) {
                        view.loadUrl("javascript:checkFileExist()");
                    }

                    if (pageFinishedCount == 1) {
                        view.loadUrl("javascript:typeof onAppear === 'function' && onAppear()");
                    }
                } else {
                    // Any progress below 100 makes the bar visible again, for example when a later
                    // navigation starts.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            // Returns an empty match-parent frame as the loading view shown for video.
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(ZenvetiaWebActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                checkImageChooserActivity();
                return true;
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                checkImageChooserActivity();
            }
        });
    }

    /**
     * From Lollipop the progress and secondary progress tint lists are set; earlier versions get a
     * colour filter on each drawable, with MULTIPLY instead of SRC_IN at or below Gingerbread MR1.
     */
    private void setTint(@NonNull ProgressBar progressBar, @ColorInt int color, boolean willNotCache) {
        if (progressBar == null) {
            return;
        }
        final ColorStateList tintList = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(tintList);
            progressBar.setSecondaryProgressTintList(tintList);
            if (!willNotCache) {
                progressBar.setIndeterminateTintList(tintList);
            }
        } else {
            PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                tintMode = PorterDuff.Mode.MULTIPLY;
            }
            if (!willNotCache && progressBar.getIndeterminateDrawable() != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(color, tintMode);
            }
            if (progressBar.getProgressDrawable() != null) {
                progressBar.getProgressDrawable().setColorFilter(color, tintMode);
            }
        }
    }


    /**
     * Asks for storage and camera permission; a grant returns through onActivityResult with
     * FLAG_OPEN_IMAGE, which then opens the image chooser dialog.
     */
    private void checkImageChooserActivity() {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                })
                .setFlag(FLAG_OPEN_IMAGE)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    private void openImageChooserActivity() {
        // Any earlier chooser dialog is dismissed first, so at most one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]
                {
                        "拍照",
                        "相册",
                }, (dialog, which) -> {
            // Item 0 is the camera, any other index opens the content picker; the lambda's dialog
            // parameter shadows the field.
            if (which == 0) {
                File path = getExternalFilesDir(null);
                // The file lives in the app's external files directory and is named from the
                // thread's CPU time in milliseconds plus .jpg.
                File file = new File(path + File.separator + SystemClock.currentThreadTimeMillis() + ".jpg");
                imageUri = Uri.fromFile(file);
                // From Android N a file URI passed to another app throws FileUriExposedException,
                // so a FileProvider content URI is used under the authority
                // AppInstance.APPLICATION_ID, which must match a provider declared with that
                // authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(ZenvetiaWebActivity.this, AppInstance.APPLICATION_ID, file);
                }
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            } else {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Accepts any MIME type, not only images.
                i.setType("*/*");
                try {
                    startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                } catch (Exception e) {
                    ToastUtil.showLong("打开文件选择器失败");
                }
            }
        });
        dialog = builder.create();
        // Cancelling answers whichever callback is pending with null, the Lollipop one first, so
        // the WebView can open a chooser again; choosing an item dismisses rather than cancels,
        // and that answer comes from onActivityResult.
        dialog.setOnCancelListener(dialog -> {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        });
        dialog.show();
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // If a custom view is already shown, the new one is refused by telling its callback it was
        // hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The holder goes straight onto the decor view so it covers the toolbar and WebView, then
        // the screen is forced to landscape and fullscreen.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(ZenvetiaWebActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * 设置状态栏的隐藏与显示
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask either sets or clears only that flag: false
        // sets it, true clears it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes showCustomView: removes the holder, notifies the WebView's callback, forces portrait
     * rather than any earlier orientation, and clears the fullscreen and no-limits window flags.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Fetches a server-issued account string for the current user and appends it as account=
     * before loading; with isAfterFaceCheck true it also sends isFaceCheckPass=1.
     */
    private void preLoadUrl(boolean isAfterFaceCheck) {
        ZenvetiaPostFormBuilder accountStrCall = ZenvetiaOkHttp.post()
                .tag("preLoadUrl")
                .url(NetEnv.getEhrDomain() + "appmarket/getAccountStr.do")
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("employeeId", AccountUtils.getEmployeeId(this))
                .putParams("tel", AccountUtils.getPhoneNum(this))
                .putParams("employee263", AccountUtils.get263Account());
        if (isAfterFaceCheck) {
            accountStrCall.putParams("isFaceCheckPass", "1");
        }
        accountStrCall.build().connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<com.zenvetia.core.entity.AccountStrResult>() {
                    @Override
                    public void onSuccess(com.zenvetia.core.entity.AccountStrResult accountStrResult) {
                        AccountStrResult.AccountStrEntity result = accountStrResult.getResultMessage();
                        // Without a non-empty account string the page is not loaded and only a
                        // toast is shown; a failure shows the error code and likewise leaves the
                        // page unloaded.
                        if (result != null && !TextUtils.isEmpty(result.getAccountStr())) {
                            String loginStatus = null;
                            if (!TextUtils.isEmpty(url)) {
                                loginStatus = result.getAccountStr();
                                // Example: …/p?osVersion=1 becomes …/p?osVersion=1&account=XYZ,
                                // while a URL without ? gets ?account=XYZ.
                                url += url.contains("?") ? "&" : "?";
                                url += "account=" + loginStatus;
                            }
                            loadUrl();

                        } else {
                            ToastUtil.showLong("后台返回签名为空");
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtil.showLong(errorCode);
                    }
                });
    }

    /**
     * Opens community post and topic links in native screens and finishes this activity, otherwise
     * loads the URL; branches are tried in order and the first matching pattern wins, each falling
     * back to webView.loadUrl when no numeric id is found.
     */
    private void loadUrl() {
        if (url == null || webView == null) {
            return;
        }
        L.e(TAG, "url:" + url);
        if (url.contains(POST_URL)) {
            String postId = url.substring(url.indexOf(POST_URL) + POST_URL.length(), url.length());
            postId = postId.split("[?&]")[0];
            if (!TextUtils.isEmpty(postId) && TextUtils.isDigitsOnly(postId)) {
                BBSIntent.intentPostDetail("SectionPostDetailFragment", Integer.parseInt(postId));
                finish();
            } else {
                webView.loadUrl(url);
            }
        } else if (url.contains(POST_URL_SHARE)
                && url.contains(POSTMASTERID)) {
            String postId;
            boolean status = false;
            // The id runs from just after postMasterId= to the next ampersand; for example
            // …share/p?postMasterId=45&account=… gives 45, and without a following ampersand the
            // page is loaded instead.
            int j = url.indexOf(POSTMASTERID);
            if (j > 0) {
                int n = url.indexOf("&", j);
                if (n > 0) {
                    postId = url.substring(j + POSTMASTERID.length(), n);
                    if (TextUtils.isDigitsOnly(postId)) {
                        BBSIntent.intentPostDetail("SectionPostDetailFragment", Integer.parseInt(postId));
                        finish();
                        status = true;
                    }
                }
            }
            if (!status) {
                webView.loadUrl(url);
            }
        } else if (url.contains(COMMUNITY_PC_WAR) && url.contains(POST)) {
            String postId;
            boolean status = false;
            int j, k;
            // The id is taken between the last slash and the last question mark; for example
            // …/community-pc-war/post/678?a=1 gives 678.
            j = url.lastIndexOf("/");
            k = url.lastIndexOf("?");
            if (j > 0 && j < url.length() && k > 0 && k < url.length()) {
                postId = url.substring(j + 1, k);
                if (TextUtils.isDigitsOnly(postId)) {
                    BBSIntent.intentPostDetail("SectionPostDetailFragment", Integer.parseInt(postId));
                    finish();
                    status = true;
                }
            }
            if (!status) {
                webView.loadUrl(url);
            }
        } else if (url.contains(COMMUNITY_PC_WAR) && url.contains(TOPIC)) {
            String topicId;
            int j, k;
            boolean status = false;
            j = url.lastIndexOf("/");
            k = url.lastIndexOf("?");
            if (j > 0 && j < url.length() && k > 0 && k < url.length()) {
                topicId = url.substring(j + 1, k);
                if (TextUtils.isDigitsOnly(topicId)) {
                    BBSIntent.intentTopic(Integer.parseInt(topicId), "fromMessage");
                    finish();
                    status = true;
                }
            }
            if (!status) {
                webView.loadUrl(url);
            }
        } else if (url.contains(SUNLANDSCOM) && url.contains(POSTID)) {
            int j;
            boolean status = false;
            String postId;
            // The extra 1 skips the character after postid, expected to be =; for example
            // …?postid=9&a=b gives 9.
            j = url.lastIndexOf(POSTID);
            if (j > 0 & j < url.length()) {
                postId = url.substring(j + POSTID.length() + 1, url.length());
                postId = postId.split("[?&]")[0];
                if (!TextUtils.isEmpty(postId) && TextUtils.isDigitsOnly(postId)) {
                    BBSIntent.intentPostDetail("SectionPostDetailFragment", Integer.parseInt(postId));
                    finish();
                    status = true;
                }
            }
            if (!status) {
                webView.loadUrl(url);
            }
        } else if (url.contains(SUNLANDSCOM) && url.contains(TOPICID)) {
            int j;
            boolean status = false;
            String topicId;
            // Same extraction as the postid branch, opening the topic screen instead of a post.
            j = url.lastIndexOf(TOPICID);
            if (j > 0 & j < url.length()) {
                topicId = url.substring(j + TOPICID.length() + 1, url.length());
                topicId = topicId.split("[?&]")[0];
                if (!TextUtils.isEmpty(topicId) && TextUtils.isDigitsOnly(topicId)) {
                    BBSIntent.intentTopic(Integer.parseInt(topicId), "fromMessage");
                    finish();
                    status = true;
                }
            }
            if (!status) {
                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.toolbar_web;
    }

    /**
     * Ignores null titles and calls made before tvTitle is wired, so early calls from initUrl do
     * nothing if the toolbar is not ready.
     */
    public void setTitle(String title) {
        if (tvTitle == null || title == null) {
            return;
        }
        tvTitle.setText(title);
    }

    public void setCloseIvStatus(int visibility) {
        ivClose.setVisibility(visibility);
    }

    /**
     * Wires the toolbar: back walks WebView history through backInWebView, close finishes at once,
     * and more opens the share dialog.
     */
    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        // Without the layout (setContentView failed) there are no views to wire.
        if (webView == null) return;
        findViewById(R.id.toolbar_web_iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backInWebView();
            }
        });
        ivClose = (ImageView) findViewById(R.id.toolbar_web_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.toolbar_web_tv_title);
        ivSettings = (ImageView) findViewById(R.id.toolbar_web_iv_more);
        // Share fields fall back to the toolbar title, a fixed organisation text and the url field
        // when the page has not set them.
        ivSettings.setOnClickListener(v -> {
            if (!isActivityAlive())
                return;

            WebMoreDialog moreDialog = new WebMoreDialog(ZenvetiaWebActivity.this,
                    R.style.shareDialogTheme, ZenvetiaWebActivity.this);
            moreDialog.setData(TextUtils.isEmpty(shareTitle) ? getWebTitle() : shareTitle,
                    TextUtils.isEmpty(shareContent) ? "启明机构" : shareContent,
                    TextUtils.isEmpty(shareUrl) ? url : shareUrl);
            if (!TextUtils.isEmpty(shareImgUrl)) {
                moreDialog.setIcon(shareImgUrl);
            }
            moreDialog.show();
        });

    }


    /*
    * 页面进入时间统计
    *
    * */
    @Override
    protected void onStart() {
        // Entry time is reset on every start, so each reported duration covers one visible period.
        super.onStart();
        if (getIntent() != null) {
            actionKey = getIntent().getStringExtra("actionKey");
            timeIn = System.currentTimeMillis();
        }
    }

    /*
    * 重启页面，通知网页onAppear
    * */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Tells the page it is visible again, if it defines onAppear; onStop sends the matching
        // onDisappear.
        webView.loadUrl("javascript:typeof onAppear === 'function' && onAppear()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jsBridge != null) {
            jsBridge.onStop();
        }
        // Sends message code 2 to the service; for example actionKey abc with timeIn 1000 and
        // timeOut 6500 reports actionKey duration_appmarket_abc and duration 5500.
        if (!TextUtils.isEmpty(actionKey)) {
            /*
            页面离开 消息上报：该页面整体停留时间
            * */
            timeOut = System.currentTimeMillis();
            Message message = Message.obtain(null, 2);
            Bundle bundle = new Bundle();
            String duration = "duration" + "_appmarket_" + actionKey;
            bundle.putString("actionKey", duration);
            bundle.putString("pageKey", "appmarket");
            bundle.putString("actionId", "-1");
            bundle.putString("joinTime", String.valueOf(timeIn));
            bundle.putString("leaveTime", String.valueOf(timeOut));
            bundle.putString("duration", String.valueOf((timeOut - timeIn)));
            message.setData(bundle);
            try {
                // If the service is not yet bound the report is dropped.
                if (mService != null) {
                    mService.send(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        webView.loadUrl("javascript:typeof onDisappear === 'function' && onDisappear()");
    }

    @Override
    public void onBackPressed() {
        backInWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when onCreate stopped early, before anything below was set up.
        if (wechatBroadCast == null) return;
        // Teardown mirrors onCreate: the pending request is cancelled, the receiver is
        // unregistered and the service unbound, matching the registrations made there.
        ZenvetiaOkHttp.getInstance().cancelTag("preLoadUrl");
        unregisterReceiver(wechatBroadCast);
        unbindService(mConnection);
        fixEmuiLeakCanary(getApplicationContext());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (jsBridge != null) {
            jsBridge.onDestroy();
        }
        if (webView != null) {
            // Blanks the page and history, detaches the WebView from its parent and only then
            // destroys it; nulling the field makes later callbacks such as the broadcast receiver
            // skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * On EMUI only, reflectively points the static GestureBoostManager instance's mContext at the
     * application context so that object no longer refers to this activity; any reflection failure
     * is printed and ignored.
     */
    private void fixEmuiLeakCanary(Context context) {
        if (!OSUtils.isEMUI()) {
            return;
        }
        Class<?> aClass;
        try {
            aClass = Class.forName("android.gestureboost.GestureBoostManager");
            Field sGestureBoostManager = aClass.getDeclaredField("sGestureBoostManager");
            sGestureBoostManager.setAccessible(true);
            Field mContext = aClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            Object o = sGestureBoostManager.get(null);
            if (o != null) {
                mContext.set(o, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isClosePop set, message code 3 is sent to the service and the activity finishes
     * regardless of history; otherwise the WebView goes back one page, and at the start of its
     * history the activity finishes.
     */
    protected void backInWebView() {
        if (isClosePop) {
            Message message = android.os.Message.obtain(null, 3);
            try {
                /*
                退出页面。
                * */
                mService.send(message);

            } catch (RemoteException e) {

                e.printStackTrace();
            }

            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

    }

    /**
     * The receiver instance is reused if present, and registration errors are swallowed; a
     * non-null wechatBroadCast is what tells onDestroy to tear down.
     */
    private void initBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsanor.web.WECHAT_CALLBACK");
        if (wechatBroadCast == null) {
            wechatBroadCast = new WechatBroadCast();
        }

        try {
            registerReceiver(wechatBroadCast, filter);
        } catch (Exception e) {

        }
    }

    class WechatBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the result extra to the page's JSBridge.shareComplete; a missing extra
            // becomes the literal null argument, while text that does not parse as JSON is
            // dropped.
            String result = toJsonLiteral(intent.getStringExtra("result"));
            if (result == null || webView == null) {
                return;
            }
            String str = "javascript:" + "JSBridge.shareComplete" + "(" + result + ")";
            webView.loadUrl(str);
        }
    }

    /**
     * Parses raw as one JSON value and lets JSONArray serialise it, then strips the brackets, so
     * strings come out quoted and escaped; for example {"code":0} stays {"code":0}, bare ok
     * becomes "ok", and a lone { throws and yields null.
     */
    private static String toJsonLiteral(String raw) {
        if (raw == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(raw).nextValue();
            String array = new JSONArray().put(value).toString();
            return array.substring(1, array.length() - 1);
        } catch (JSONException e) {
            return null;
        }
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // The black background shows around video that does not fill the screen.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes every touch that reaches the holder itself, so it does not pass through to
            // the views underneath.
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SSPOST_REQUEST_CODE) {
            if (resultCode == 0) {
                jsBridge.onSendSucceed();
            } else if (resultCode == 1) {
                jsBridge.onSendFailed();
            }
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                jsBridge.onLoginSuccessFromH5();
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results for the chooser code are ignored when no callback is pending.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // Cancelled gives null, an OK result with no intent is a camera capture and gives
            // imageUri, otherwise the picked data Uri; this value is used only for the single-Uri
            // callback.
            Uri result = resultCode != RESULT_OK ? null : intent == null ? imageUri : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == FACE_CHECK_REQUEST_CODE) {
            // A passed check reloads the account string with the face-check flag; any other result
            // closes the page.
            if (resultCode == RESULT_OK) {
                //掉接口设置accounstr参数
                preLoadUrl(true);
            } else {
                finish();
            }
        } else if (requestCode == 32
                && resultCode == 33) {
            String flag = intent.getStringExtra("permissionFlag");
            boolean grantSuccess = intent.getBooleanExtra("grantSuccess", false);
            if (!grantSuccess) {
                return;
            }
            if (FLAG_OPEN_IMAGE.equals(flag)) {
                openImageChooserActivity();
            } else if (FLAG_OPEN_CAMERA.equals(flag)) {
                // The camera flag is only requested when needFaceCheck found a non-empty launch
                // URL, so getUrl is non-null here; client_id comes from its query and the check
                // screen returns with FACE_CHECK_REQUEST_CODE.
                Uri bathUrl = Uri.parse(getUrl());
                String queryParameter = bathUrl.getQueryParameter(CLIENT_ID_KEY);
                ARouter.getInstance().
                        build("/ehr/attendance/SmileClockActivity")
                        .withString(CLIENT_ID_KEY, queryParameter)
                        .withBoolean("need_check_face", !bOnlyTakePhoto)
                        .navigation(this, FACE_CHECK_REQUEST_CODE);
            }
        }
    }

    /**
     * Builds the Lollipop multi-Uri answer: cancel gives null, no intent gives the camera's
     * imageUri, clip data gives one Uri per item, and a data string replaces those with a single
     * Uri; the callback is always cleared afterwards.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            } else results = new Uri[]{imageUri};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 截取webview的屏幕
     */
    public void showReportScreenshotDialog(JSONObject json) {
        // optString returns an empty string for a missing key, so an absent finish callback is
        // skipped below.
        final String finishScreenShotCallback = json.optString("finishScreenShotCallback");

        final String succeedCallback = json.optString("succeedCallback");
        // The capture runs on the UI thread 300 ms after the share dialog opens, and the page's
        // finish callback is called once the bitmap is stored.
        ThreadHelper.postOnUIThread(new Runnable() {

            @Override
            public void run() {
                webViewBitmap = getReportScreenshot();
                if (!TextUtils.isEmpty(finishScreenShotCallback)) {

                    String callback = "javascript:" + finishScreenShotCallback + "()";
                    webView.loadUrl(callback);
                }
            }
        }, 300);
        // The share handlers send whatever webViewBitmap holds when tapped, then call the page's
        // success callback by name.
        CourseShareDialog shareDialog = new CourseShareDialog(this,
                R.style.shareDialogTheme, new CourseShareDialog.CourseShareDialogOnClickLister() {
            @Override
            public void onShareSession(String content, String url, String imgUrl, Bitmap responseBimtap) {
                ShareUtils.shareImageToWeChatSession(ZenvetiaWebActivity.this, webViewBitmap);
                String str = "javascript:" + succeedCallback + "()";
                webView.loadUrl(str);
            }

            @Override
            public void onShareTimeline(String content, String url, String imgUrl, Bitmap responseBimtap) {
                ShareUtils.shareImageToWeChatTimeline(ZenvetiaWebActivity.this, webViewBitmap);
                String str = "javascript:" + succeedCallback + "()";
                webView.loadUrl(str);
            }
        });
        shareDialog.show();

    }
    /**
     * 截取webview的屏幕
     */
    private Bitmap getReportScreenshot() {
        //开启 webView 的缓存，得到缓存图片的bitmap
        webView.setDrawingCacheEnabled(true);
        // The cached bitmap is copied before the cache is disabled, because disabling the drawing
        // cache releases the bitmap it held.
        webView.buildDrawingCache();
        Bitmap bitmap = webView.getDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(bitmap);
        webView.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * 隐藏关闭图标
     */
    public void delCloseBtn() {
        // Null-safe, so the page can call it before the toolbar is wired.
        if (ivClose != null) ivClose.setVisibility(View.GONE);
    }

    /**
     * 获取分享需要的相关数据
     */
    public void setShareContent(JSONObject json, JSONObject ex) {
        L.i(TAG, "setShareContent: " + json);
        if (ex != null)
            L.i(TAG, "setShareContent: " + ex.toString());
        // Each key falls back on its own because getString throws for a missing key; for example
        // {"title":"A"} keeps title A, default content, the current url and an empty image URL; ex
        // is only logged.
        try {
            shareTitle = json.getString("title");
        } catch (JSONException e) {
            shareTitle = getWebTitle();
        }
        try {
            shareContent = json.getString("content");
        } catch (JSONException e) {
            shareContent = "启明机构";
        }
        try {
            shareUrl = json.getString("url");
        } catch (JSONException e) {
            shareUrl = url;
        }
        try {
            shareImgUrl = json.getString("imgUrl");
        } catch (JSONException e) {
            shareImgUrl = "";
        }
    }

    public void setClosePop(boolean b) {
        isClosePop = b;
    }

    public void setPkValues(boolean b, String s1, String s2) {

    }

    /**
     * Reads the toolbar title, so tvTitle must already be wired.
     */
    public String getWebTitle() {
        return tvTitle.getText().toString();
    }

    public void setShareButtonVisible(boolean b) {
        ivSettings.setVisibility(b ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onShareSession(String shareTitle, String shareContent, String shareUrl, Bitmap responseBimtap) {
        /*
        点击分享到好友 上报埋点
        * */
        if (!TextUtils.isEmpty(actionKey)) {
            // Reports message code 1 with click_wechat_share_ plus actionKey before sharing the
            // link to a chat session.
            Message message = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            String wechat = "click_wechat_share" + "_" + actionKey;
            String pageKey = "h5_share" + "_" + actionKey;
            bundle.putString("actionKey", wechat);
            bundle.putString("pageKey", pageKey);
            message.setData(bundle);
            try {
                mService.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ShareUtils.shareUrlToWeChatSession(this, shareTitle, shareContent, shareUrl, responseBimtap);
    }

    @Override
    public void onShareTimeline(String shareTitle, String shareContent, String shareUrl, Bitmap responseBimtap) {
        /*
        点击分享到朋友圈，上报埋点
        * */
        if (!TextUtils.isEmpty(actionKey)) {
            // Same report as the session share, with click_circle_of_friends_ plus actionKey,
            // before sharing to the timeline.
            Message message = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            String friends = "click_circle_of_friends" + "_" + actionKey;
            String pageKey = "h5_share" + "_" + actionKey;
            bundle.putString("actionKey", friends);
            bundle.putString("pageKey", pageKey);
            message.setData(bundle);
            try {
                mService.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ShareUtils.sharePageToWeChatTimeline(this, shareTitle, shareContent, shareUrl, responseBimtap);
    }

    @Override
    public void openBrowser() {
        // Opens the url field, including any parameters appended by initUrl and preLoadUrl.
        openBrowser(this, url);
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Checking resolveActivity first means a device with no handler gets a toast instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void copyLink() {

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        // Copies the url field as a raw Uri clip, so appended parameters are copied too.
        ClipData data = ClipData.newRawUri("Label", Uri.parse(url));
        clipboardManager.setPrimaryClip(data);
        ToastUtil.showShort("已复制到剪贴板");
    }

    /**
     * Keeps mService in step with the binding, so senders can tell whether the service is
     * connected.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

}
