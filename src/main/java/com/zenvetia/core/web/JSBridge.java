/*
 * Answers JavaScript calls from the hosted page in three groups: getData returns strings straight
 * back, gotoNative opens native screens through ARouter, and doAction changes the hosting
 * ZenvetiaWebActivity, opens share or post flows, or starts attachment downloads. These calls
 * arrive off the UI thread, so view work is posted to the WebView through runOnPage or
 * webView.post. Flows that finish later first store the page's callback object in callbackParams,
 * then run its succeedCallback or failedCallback name as a javascript: URL. The picture post
 * chains postPicFeed, fetchAlbumAndPost, uploadPicture and submitPost, with pendingParentId,
 * pendingChildId and loadingDialog carried across the requests. Until setUserInfo is called every
 * login check fails.
 */
package com.zenvetia.core.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.R;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.daoutils.ConcernedAlbumsEntityUtil;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.customView.LoadingDialog;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "JSBridge" object the web pages call. The page runs in the web process, so the user is read
 * from the UserInfo that ZenvetiaWebActivity gets from WebUserProvider, not from the preferences.
 */
class JSBridge implements OnSendResultListener, CourseShareDialog.CourseShareDialogOnClickLister, OnLoginSuccessListenerFromH5 {

    /**
     * The same object as context, cast once in the constructor; it owns the title, share and close
     * controls and receives the result of the login screen.
     */
    private ZenvetiaWebActivity activity;
    /**
     * Created on the first album request and reused after that; each failing step of the picture
     * post dismisses it, and submitPost's onAfter dismisses it at the end.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    private WebView webView;
    /**
     * Album ids set by postPicFeed and read later in handleAlbums after the album request returns;
     * 0 stands for no id given by the page.
     */
    private int pendingParentId;
    private int pendingChildId;
    /**
     * Callback object from the latest share, post or login request, with the keys succeedCallback
     * and failedCallback holding JS function names; a newer request replaces it, so a late result
     * runs the newest callbacks.
     */
    private JSONObject callbackParams = null;
    /**
     * Null until setUserInfo; isLoggedIn treats null as logged out.
     */
    private UserInfo userInfo;
    /**
     * URLs this page handed to H5AttachDownloader, so onStop pauses only its own downloads;
     * entries stay until onDestroy clears them.
     */
    private final List<String> downloadingUrls = new ArrayList<>();

    /**
     * The context must be a ZenvetiaWebActivity, or the cast on the third line throws
     * ClassCastException.
     */
    JSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.activity = (ZenvetiaWebActivity) this.context;
    }

    void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private boolean isLoggedIn() {
        return userInfo != null && userInfo.isLogin();
    }

    /** The user part of getData, from the UserInfo of this page. */
    private JSONObject userPart() throws JSONException {
        // Built fresh on each call from the current UserInfo, so a later setUserInfo is reflected
        // in the next getData.
        JSONObject userPart = new JSONObject();
        userPart.put("userName", userInfo.getUserName());
        userPart.put("userId", userInfo.getUserId());
        userPart.put("phone_num", userInfo.getUserPhoneNum());
        // The sex value goes under the key FEMALE.
        userPart.put("FEMALE", userInfo.getUserSex());
        userPart.put("nickName", userInfo.getUserNickname());
        userPart.put("address", userInfo.getUserAddress());
        userPart.put("birthday", userInfo.getUserBirth());
        userPart.put("district", userInfo.getUserDistrict());
        // Sent as the strings true or false, not as a JSON boolean.
        userPart.put(KeyConstant.ISVIP, userInfo.isVip() ? "true" : "false");
        userPart.put(KeyConstant.EMPLOYEE_ID, userInfo.getEmployeeId());
        return userPart;
    }

    /** The page is stopped: its attachment downloads pause. */
    void onStop() {
        // Nothing is paused when the downloader reports no download in progress; otherwise every
        // URL this page started is paused.
        if (H5AttachDownloader.getInstance().isDownloading()) {
            for (String url : downloadingUrls) {
                H5AttachDownloader.getInstance().pause(url);
            }
        }
    }

    /** The page is gone: no callback may reach it any more. */
    void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // With the list empty, a later onStop pauses nothing for this page.
        downloadingUrls.clear();
        // Callbacks that check webView for null stop here, so no script is sent into a destroyed
        // page; the downloader holds only a weak reference to it.
        webView = null;
    }

    /**
     * js调用此方法获取数据
     *
     * @param params type对应的额外参数
     */
    @JavascriptInterface
    public String getData(String type, String params) {
        // Data that is not available comes back as the empty string, never as a thrown error.
        String data = "";
        // A null type asks for everything at once: one object with userInfo, deviceInfo and token
        // keys; any part whose step throws is simply left out.
        if (type == null) {
            if (!isLoggedIn()) {
                return data;
            }
            //登录状态下返回用户信息、设备信息和token
            JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("userInfo", userPart());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject deviceInfo = new JSONObject();
            try {
                // osVersion is android- followed by the API level, for example android-28 on API
                // 28.
                deviceInfo.put("osVersion", "android-" + Build.VERSION.SDK_INT);
                deviceInfo.put("appVersion", Utils.getAppVersionName(context));
                userInfo.put("deviceInfo", deviceInfo);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            // this.userInfo is the field; the plain name userInfo here means the local JSON object
            // declared above.
            String phoneNumber = this.userInfo.getUserPhoneNum();
            String encrypted = null;
            try {
                // The token is the phone number AES-encrypted with the portal key; if encryption
                // throws, the token key is absent from the result.
                encrypted = AESEncryption.encrypt(phoneNumber, AESEncryption.PORTAL_RAW_KEY);
                userInfo.put("token", encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo.toString();
        }
        // Filled or replaced only by the userInfo and deviceInfo branches.
        JSONObject result = new JSONObject();
        switch (type) {
            // The same token as in the null-type case; a logged-out user or a failed encryption
            // gives the empty string.
            case "token":
                if (isLoggedIn()) {
                    String phoneNum = userInfo.getUserPhoneNum();
                    try {
                        data = AESEncryption.encrypt(phoneNum, AESEncryption.PORTAL_RAW_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "userInfo":
                if (isLoggedIn()) {
                    try {
                        result = userPart();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data = result.toString();
                }
                break;
            case "deviceInfo":
                if (isLoggedIn()) {
                    try {
                        result.put("osVersion", "android-" + Build.VERSION.SDK_INT);
                        result.put("appVersion", Utils.getAppVersionName(context));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data = result.toString();
                }
                break;
            // The title is returned whether or not the user is logged in.
            case "webTitle":
                data = activity.getWebTitle();
                break;
            // Unknown types return the empty string and show the update toast, but only to
            // logged-in users.
            default:
                if (isLoggedIn()) {
                    showUpdateToast();
                }
                break;
        }
        return data;
    }

    /**
     * Overloads so the page can call with one or no argument; a missing argument becomes null, so
     * getData() returns the combined object.
     */
    @JavascriptInterface
    public String getData(String type) {
        return getData(type, null);
    }

    @JavascriptInterface
    public String getData() {
        return getData(null);
    }

    /**
     * js调用此方法跳转到指定的activity
     *
     * @param type   !!!需要跳转的类型名
     * @param params type对应的参数
     */
    @JavascriptInterface
    public void gotoNative(String type, String params) {
        // A null type is ignored without the update toast that an unknown type gets.
        if (type == null) {
            return;
        }
        switch (type) {
            // Without params the empty search page opens; with params the keyword search runs, and
            // params that are not valid JSON reach openFeedSearch as null, which opens nothing.
            case "gotoFeedSearch":
                if (params == null) {
                    openSearch();
                } else {
                    JSONObject searchData = null;
                    try {
                        searchData = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openFeedSearch(searchData);
                }
                break;
            // Missing params do nothing; invalid JSON reaches openFeedDetail as null and is
            // ignored there.
            case "gotoFeedDetail":
                if (params != null) {
                    JSONObject feedData = null;
                    try {
                        feedData = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openFeedDetail(feedData);
                }
                break;
            case "gotoSectionDetail":
                if (params != null) {
                    JSONObject sectionData = null;
                    try {
                        sectionData = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openSectionDetail(sectionData);
                }
                break;
            // The callbacks are stored before login opens so onLoginSuccessFromH5 can run
            // succeedCallback; with no params the previous callbackParams stays in place.
            case "gotoLogin":
                if (params != null) {
                    try {
                        callbackParams = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                openLogin();
                break;
            default: //不支持的操作
                showUpdateToast();
                break;
        }
    }

    @JavascriptInterface
    public void gotoNative(String type) {
        gotoNative(type, null);
    }

    /**
     * js调用此方法执行特殊操作
     *
     * @param type   !!!标识动作类型
     * @param params 回调函数信息
     * @param extra  动作对应的数据
     */
    @JavascriptInterface
    public void doAction(String type, String params, String extra) {
        // params carries the page callbacks (data) and extra the action payload (shareData);
        // either one missing or not valid JSON becomes null, and each case checks only what it
        // needs.
        if (type == null) {
            return;
        }
        JSONObject data = null;
        if (params != null) {
            try {
                data = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject shareData = null;
        if (extra != null) {
            try {
                shareData = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Final copies for the anonymous Runnables below.
        final JSONObject finalShareData = shareData;
        final JSONObject finalData = data;
        switch (type) {
            case "actionShare": //分享
                // Both parts are required: the payload fills the dialog, and the callbacks are
                // stored for onShareSession and onShareTimeline.
                if (shareData != null && data != null) {
                    this.callbackParams = data;
                    showShareDialog(shareData, data);
                }
                break;
            case "actionSetTitle": //设置标题
                if (shareData != null) {
                    setTitle(shareData);
                }
                break;
            case "actionPostNormalFeed":// 发布的是普通帖子
                if (shareData != null && data != null) {
                    this.callbackParams = data;
                    openSendPostPage(shareData);
                }
                break;
            // Unlike the normal post, this sets callbackParams to null when params is absent, and
            // submitPost then skips the page callbacks.
            case "actionPostPicFeed": // 发布图片
                if (shareData != null) {
                    this.callbackParams = data;
                    postPicFeed(shareData);
                }
                break;
            // Hands payload and callbacks to the activity for its own share button, then shows
            // that button on the UI thread.
            case "actionShareContent": // 设置右上角分享的内容
                if (shareData != null) {
                    runOnPage(new Runnable() {
                        @Override
                        public void run() {
                            activity.setShareContent(finalShareData, finalData);
                            activity.setShareButtonVisible(true);
                        }
                    });
                }
                break;
            case "actionHideShare": // 隐藏右上角分享
                runOnPage(new Runnable() {
                    @Override
                    public void run() {
                        activity.setShareButtonVisible(false);
                    }
                });
                break;
            case "actionHideClose": // 隐藏关闭按钮
                runOnPage(new Runnable() {
                    @Override
                    public void run() {
                        activity.delCloseBtn();
                    }
                });
                break;
            // closePop becomes false when the key is missing.
            case "actionClosePop": // 返回时是否直接关闭
                if (shareData != null) {
                    activity.setClosePop(shareData.optBoolean("closePop"));
                }
                break;
            case "actionScreenshotShare": // 截屏分享
                if (data != null) {
                    runOnPage(new Runnable() {
                        @Override
                        public void run() {
                            activity.showReportScreenshotDialog(finalData);
                        }
                    });
                }
                break;
            // webView is checked because onDestroy nulls it; the downloader gets a weak reference,
            // so a pending download does not keep the page reachable, and the URL is recorded for
            // onStop.
            case "actionDownloadAttach": // 下载附件
                if (shareData != null && webView != null) {
                    H5AttachEntity entity = H5AttachEntity.fromJson(context, shareData, data);
                    downloadingUrls.add(entity.getUrl());
                    H5AttachDownloader.getInstance().start(new WeakReference<>(webView), entity);
                }
                break;
            default: //不支持的操作
                showUpdateToast();
                break;
        }

    }

    /**
     * Queues the work on the WebView, which runs it on the UI thread; once onDestroy has run the
     * work is dropped.
     */
    private void runOnPage(Runnable runnable) {
        if (webView != null) {
            webView.post(runnable);
        }
    }

    /**
     * 跳转到发帖页面
     */
    private void openSendPostPage(JSONObject data) {
        // A logged-out user gets the login dialog and no post page opens.
        if (!isLoggedIn()) {
            LoginDialogUtil.showLoginDialog(context);
            return;
        }
        Bundle bundle = new Bundle();
        // Missing ids become 0 and missing texts null, so the post page gets only what the page
        // supplied.
        bundle.putInt("albumParentId", data.optInt("parentId"));
        bundle.putInt("albumChildId", data.optInt("childId"));
        bundle.putString("title", data.optString("title", null));
        bundle.putString("content", data.optString("content", null));
        bundle.putString("hintContent", data.optString("hintContent", null));
        ARouter.getInstance().build("/bbs/bbs")
                .withString("fragment", "SectionSendPostFragment")
                .withBundle("bundle", bundle)
                .navigation(context);
    }

    /**
     * 发布图片信息
     */
    private void postPicFeed(JSONObject data) {
        if (!isLoggedIn()) {
            LoginDialogUtil.showLoginDialog(context);
            return;
        }
        // Defaults stand when a key is missing: type declaration, empty title and empty content.
        String type = "declaration";
        String title = "";
        String content = "";
        try {
            type = data.getString("type");
        } catch (JSONException ignore) {
        }

        // Kept in fields, not locals, because handleAlbums reads them after the album request; a
        // missing id becomes 0.
        try {
            pendingParentId = data.getInt("parentId");
        } catch (JSONException e) {
            pendingParentId = 0;
        }

        try {
            pendingChildId = data.getInt("childId");
        } catch (JSONException e) {
            pendingChildId = 0;
        }
        try {
            title = data.getString("title");
        } catch (JSONException ignore) {
        }
        try {
            content = data.getString("content");
        } catch (JSONException ignore) {
        }
        try {
            parseStringList(data.getJSONArray("pic"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the declaration type captures and uploads; any other type stops once the ids are
        // stored.
        if (type.equals("declaration")) {
            final String finalTitle = title;
            final String finalContent = content;
            // Runs on the UI thread; the page content is drawn into an RGB_565 bitmap of the
            // picture's size, so a 1080 by 5000 page uses 1080 × 5000 × 2 bytes, about 10.8 MB.
            activity.webView.post(new Runnable() {
                @Override
                public void run() {
                    Picture picture = activity.webView.capturePicture();
                    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    picture.draw(canvas);
                    fetchAlbumAndPost(finalTitle, finalContent, bitmap);
                }
            });
        }
    }

    /**
     * 根据userId获取相应的albumId和albumType
     */
    public void fetchAlbumAndPost(final String title, final String content, final Bitmap bitmap) {
        Context c = this.context;
        // Asks the server for the user's albums as a JSON array; the reply decides the target
        // album unless the page gave its own ids.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_BBS_GET_CHILDALBUM_BY_USERID)
                .unsafe()
                .putParams("userId", userInfo.getIntUserId())
                .addVersionInfo(c)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // One dialog is reused; dismissing before show keeps a single visible
                        // instance when posts repeat.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(context, "上传中");
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onResponse(JSONArray response, int id) {
                        handleAlbums(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    public void handleAlbums(JSONArray response, int id) {
                        if (response == null) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            return;
                        }
                        try {
                            List<ConcernedAlbumsEntity> list = ConcernedAlbumsEntityUtil.parseFromJsonArray(response);
                            if (list != null && list.size() >= 1) {
                                ConcernedAlbumsEntity entity = list.get(0);
                                // Page ids win if either is non-zero: parentId 12 with no childId
                                // posts to 12 and 0. The server's first album is used only when
                                // both are 0, and an empty album list still stops the post.
                                if (pendingParentId != 0 || pendingChildId != 0) {
                                    uploadPicture(pendingParentId, pendingChildId, title, content, bitmap);
                                } else {
                                    uploadPicture(entity.getAlbumParentId(), entity.getAlbumChildId(), title, content, bitmap);
                                }
                            } else {
                                // No album in the reply: the post stops with only the dialog
                                // dismissed.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Turns the bitmap into bytes and uploads them as picture.jpg with connect, read and write
     * timeouts of 5 × 60 × 1000 = 300000 ms each; the reply becomes the post's single image link.
     */
    private void uploadPicture(final int parentId, final int childId, final String title, final String content, Bitmap bitmap) {
        byte[] imgData = ImageCompressUtil.Bitmap2Bytes(bitmap);
        ZenvetiaOkHttp.postImage()
                .unSafe()
                .url(NetEnv.upLoadPicDomain() + "base/uploadPic.action")
                .addFile("file", "picture.jpg", imgData)
                .build()
                .connTimeOut(5 * 60 * 1000L)
                .readTimeOut(5 * 60 * 1000L)
                .writeTimeOut(5 * 60 * 1000L)
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        List<ImageLinkEntity> imageLinkEntities = new ArrayList<>();
                        imageLinkEntities.add(ImageLinkEntity.parseJsonObject(response));
                        submitPost(parentId, childId, title, content, imageLinkEntities);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void submitPost(int parentId, int childId, String title, String content, List<ImageLinkEntity> opinionImgLinkList) {
        // Builds the post form; externalLinks is 1 with postLinks as a JSON array when images
        // exist, otherwise 0.
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post()
                .url(NetConstant.NET_BBS_SEND_POSTMASTER_BYUSERID)
                .unsafe();
        builder.putParams("userId", userInfo.getUserId());
        builder.putParams("albumParentId", parentId);
        builder.putParams("albumChildId", childId);
        builder.putParams("postSubject", title);
        builder.putParams("content", content);
        if (opinionImgLinkList != null && opinionImgLinkList.size() != 0) {
            builder.putParams("externalLinks", 1);
            builder.putParams("postLinks", ImageLinkEntity.parseList2JsonArray(opinionImgLinkList));
        } else {
            builder.putParams("externalLinks", 0);
        }

        builder.putParams("osVersion", "android-" + Build.VERSION.SDK_INT);
        builder.putParams("appVersion", Utils.getAppVersionName(context));
        // deviceType joins manufacturer and model with one space.
        builder.putParams("deviceType", (Build.MANUFACTURER + " " + Build.MODEL));
        builder.build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleRsDesp(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The script runs only while the page is alive and gave callbacks; a missing
                // failedCallback key throws and is only logged.
                if (callbackParams != null && webView != null) {
                    try {
                        String callback = callbackParams.getString("failedCallback");
                        if (callback != null && !TextUtils.isEmpty(callback)) {
                            // The name becomes a javascript: URL that calls it with no arguments,
                            // so onPostFail gives javascript:onPostFail().
                            final String script = "javascript:" + callback + "()";
                            webView.loadUrl(script);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            public void handleRsDesp(String res, int id) {
                Log.e("JSBridge", "sendPostImmidiately onResponse: " + res);
                if (res != null && res.length() > 0) {
                    // Any non-empty server message is shown as a toast before the page callback
                    // runs.
                    Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
                }

                if (callbackParams != null && webView != null) {
                    try {
                        String callback = callbackParams.getString("succeedCallback");
                        if (callback != null && !TextUtils.isEmpty(callback)) {
                            final String script = "javascript:" + callback + "()";
                            webView.loadUrl(script);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Collects entries as strings and skips any that fail; a null or empty array gives an empty
     * list.
     */
    private List<String> parseStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        int len = array.length();
        if (len < 1) {
            return list;
        }
        for (int i = 0; i < len; i++) {
            try {
                list.add(array.getString(i));
            } catch (JSONException ignore) {
            }
        }
        return list;
    }

    /**
     * 设置标题
     */
    private void setTitle(JSONObject data) {
        // A missing title key leaves the default text to be set, while an empty title leaves the
        // activity title unchanged.
        if (data != null) {
            String title = "示例教育";
            try {
                title = data.getString("title");
            } catch (JSONException ignore) {
            }
            if (!TextUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }
    }

    /**
     * 显示分享对话框
     *
     * @param params 分享数据信息
     * @param data   对应的回调函数
     */
    private void showShareDialog(JSONObject params, JSONObject data) {
        // Missing title or content fall back to the default text, missing url or imgUrl to empty
        // strings; this bridge is the click listener, so the dialog's choices come back to
        // onShareSession and onShareTimeline.
        String title = "示例教育";
        String content = "示例教育";
        String url = "";
        String imgUrl = "";
        try {
            title = params.getString("title");
        } catch (JSONException ignore) {
        }
        try {
            content = params.getString("content");
        } catch (JSONException ignore) {
        }
        try {
            url = params.getString("url");
        } catch (JSONException ignore) {
        }
        try {
            imgUrl = params.getString("imgUrl");
        } catch (JSONException ignore) {
        }
        CourseShareDialog shareDialog = new CourseShareDialog(this.context, R.style.shareDialogTheme, this);
        shareDialog.setData(title, content, url);
        shareDialog.setIcon(imgUrl);
        shareDialog.show();
    }

    /**
     * 从H5端进入版块详情
     */
    private void openSectionDetail(JSONObject data) {
        // A missing or non-integer id is sent as 0.
        if (data != null) {
            int childAlbumId = 0;
            int albumId = 0;
            try {
                albumId = data.getInt("albumId");
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }

            try {
                childAlbumId = data.getInt("childAlbumId");
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("albumId", albumId);
            bundle.putInt("childAlbumId", childAlbumId);
            ARouter.getInstance().build("/bbs/bbs")
                    .withString("fragment", "SectionInfoFragment")
                    .withBundle("bundle", bundle)
                    .navigation(context);
        }
    }

    /**
     * 从H5端进入论坛帖子详情
     */
    private void openFeedDetail(JSONObject data) {
        // Without an integer postMasterId nothing opens.
        if (data != null) {
            try {
                int postId = data.getInt("postMasterId");
                BBSIntent.intentPostDetail("SectionPostDetailFragment", postId);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * 从H5端进入论坛帖子搜索
     */
    private void openFeedSearch(JSONObject data) {
        if (data != null) {
            try {
                // The keyword goes to the search page as its key; a missing keyword opens nothing.
                String postId = data.getString("keyword");
                ARouter.getInstance().build("/bbs/searchpost").withString("key", postId).navigation(context);
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * 从H5端进入论坛进入搜索页面
     */
    private void openSearch() {
        // An empty key opens search with no preset keyword.
        ARouter.getInstance().build("/bbs/searchpost").withString("key", "").navigation(context);
    }

    /**
     * 从H5端进入登录
     */
    private void openLogin() {
        // Started for a result with fromH5 set, so the outcome returns to the activity under
        // LOGIN_REQUEST_CODE.
        ARouter.getInstance().build("/main/ZenvetiaSignInActivity").withBoolean("fromH5", true).navigation(activity, ZenvetiaWebActivity.LOGIN_REQUEST_CODE);
    }

    /**
     * 分享到会话后的回调函数
     */
    @Override
    public void onShareSession(String title, String content, String url, Bitmap bitmap) {
        // The succeedCallback runs right after the share call returns, posted to the UI thread
        // through the WebView.
        ShareUtils.shareUrlToWeChatSession(context, title, content, url, bitmap);
        try {
            String callback = this.callbackParams.getString("succeedCallback");
            if (callback != null && !TextUtils.isEmpty(callback)) {
                final String script = "javascript:" + callback + "()";
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(script);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareTimeline(String title, String content, String url, Bitmap bitmap) {
        // Same as onShareSession, for the timeline target.
        ShareUtils.sharePageToWeChatTimeline(this.context, title, content, url, bitmap);
        try {
            String callback = this.callbackParams.getString("succeedCallback");
            if (callback != null && !TextUtils.isEmpty(callback)) {
                final String script = "javascript:" + callback + "()";
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(script);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 提醒用户升级app
     */
    private void showUpdateToast() {
        // Shown for types that this build does not handle.
        Toast.makeText(context, "请更新至最新版本app", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendSucceed() {
        // Listener method for a send result; runs the stored succeedCallback on the UI thread.
        try {
            String callback = this.callbackParams.getString("succeedCallback");
            if (callback != null && !TextUtils.isEmpty(callback)) {
                final String script = "javascript:" + callback + "()";
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(script);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailed() {
        // Mirrors onSendSucceed with failedCallback.
        try {
            String callback = this.callbackParams.getString("failedCallback");
            if (callback != null && !TextUtils.isEmpty(callback)) {
                final String script = "javascript:" + callback + "()";
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(script);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccessFromH5() {
        // Runs succeedCallback from the stored object, normally the one gotoLogin saved; nothing
        // happens when the page is gone or gave no callbacks.
        if (callbackParams != null && webView != null) {
            try {
                String callback = callbackParams.getString("succeedCallback");
                if (callback != null && !TextUtils.isEmpty(callback)) {
                    final String script = "javascript:" + callback + "()";
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(script);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
