package com.zenvetia.staffapp.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;
import com.zenvetia.staffapp.daoutils.ConcernedAlbumsEntityUtil;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.net.security.AESEncryption;
import com.zenvetia.staffapp.ui.bbs.PostSearchActivity;
import com.zenvetia.staffapp.ui.bbs.SectionInfoFragment;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.bbs.SectionSendPostFragment;
import com.zenvetia.staffapp.ui.freelessones.CourseShareDialog;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.ui.message.widget.LoadingDialog;
import com.zenvetia.staffapp.ui.util.ImageCompressUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.NetUtils;
import com.zenvetia.staffapp.util.ShareUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JSBridge implements SectionSendPostFragment.OnSendResultListener, CourseShareDialog.CourseShareDialogOnClickLister, ZenvetiaSignInActivity.OnLoginSuccessListenerFromH5 {

    private ZenvetiaWebActivity activity;
    private LoadingDialog loadingDialog;
    private Context context;
    private WebView webView;
    private int pendingParentId;
    private int pendingChildId;
    private JSONObject callbackParams = null;

    JSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.activity = (ZenvetiaWebActivity) this.context;
    }

    /**
     * js调用此方法获取数据
     *
     * @param params type对应的额外参数
     */
    @JavascriptInterface
    public String getData(String type, String params) {
        String data = "";
        if (type == null) {
            if (!AccountUtils.isLoggedIn(context)) {
                return data;
            }
            //登录状态下返回用户信息、设备信息和token
            JSONObject userInfo = new JSONObject();
            JSONObject userPart = new JSONObject();
            try {
                userPart.put("userName", AccountUtils.getUserName(context));
                userPart.put("userId", AccountUtils.getUserId(context));
                userPart.put("phone_num", AccountUtils.getPhoneNum(context));
                userPart.put("FEMALE", AccountUtils.getSex(context));
                userPart.put("nickName", AccountUtils.getNickName(context));
                userPart.put(KeyConstant.IS_TEACHER, AccountUtils.isTeacher(context) ? "true" : "false");
                userPart.put("address", AccountUtils.getAddress(context));
                userPart.put("birthday", AccountUtils.getBirthday(context));
                userPart.put("district", AccountUtils.getDistrict(context));
                userPart.put(KeyConstant.IS_VIP, AccountUtils.isVip(context) ? "true" : "false");
                userInfo.put("userInfo", userPart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject deviceInfo = new JSONObject();
            try {
                deviceInfo.put("osVersion", "android-" + Build.VERSION.SDK_INT);
                deviceInfo.put("appVersion", Utils.getVersionName(context));
                userInfo.put("deviceInfo", deviceInfo);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            String tmp = AccountUtils.getPhoneNum(context);
            String encrypted = null;
            try {
                encrypted = AESEncryption.encrypt(tmp, AESEncryption.keyA);
                userInfo.put("token", encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo.toString();
        }
        JSONObject result = new JSONObject();
        switch (type) {
            case "token":
                if (AccountUtils.isLoggedIn(context)) {
                    String phoneNum = AccountUtils.getPhoneNum(context);
                    try {
                        data = AESEncryption.encrypt(phoneNum, AESEncryption.keyA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "userInfo":
                if (AccountUtils.isLoggedIn(context)) {
                    try {
                        result.put("userName", AccountUtils.getUserName(context));
                        result.put("userId", AccountUtils.getUserId(context));
                        result.put("phone_num", AccountUtils.getPhoneNum(context));
                        result.put("FEMALE", AccountUtils.getSex(context));
                        result.put("nickName", AccountUtils.getNickName(context));
                        result.put(KeyConstant.IS_TEACHER, AccountUtils.isTeacher(context) ? "true" : "false");
                        result.put("address", AccountUtils.getAddress(context));
                        result.put("birthday", AccountUtils.getBirthday(context));
                        result.put("district", AccountUtils.getDistrict(context));
                        result.put(KeyConstant.IS_VIP, AccountUtils.isVip(context) ? "true" : "false");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data = result.toString();
                }
                break;
            case "deviceInfo":
                if (AccountUtils.isLoggedIn(context)) {
                    try {
                        result.put("osVersion", "android-" + Build.VERSION.SDK_INT);
                        result.put("appVersion", Utils.getVersionName(context));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data = result.toString();
                }
                break;
            default:
                if (AccountUtils.isLoggedIn(context)) {
                    showUpdateToast();
                }
                break;
        }
        return data;
    }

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
        if (type == null) {
            return;
        }
        switch (type) {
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
        switch (type) {
            case "actionShare": //分享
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
            case "actionPostPicFeed": // 发布图片
                if (shareData != null) {
                    this.callbackParams = data;
                    postPicFeed(shareData);
                }
                break;
            default: //不支持的操作
                showUpdateToast();
                break;
        }

    }

    /**
     * 跳转到发帖页面
     */
    private void openSendPostPage(JSONObject data) {
        if (!AccountUtils.isLoggedIn(context)) {
            LoginDialogUtil.showLoginDialog(context);
            return;
        }
        int mParentId = 0;
        int mChildId = 0;
        String title = null;
        String content = null;
        String hintContent = null;
        try {
            mParentId = data.getInt("parentId");
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        try {
            mChildId = data.getInt("childId");
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        try {
            title = data.getString("title");
        } catch (JSONException ignore) {
            ignore.printStackTrace();

        }

        try {
            content = data.getString("content");
        } catch (JSONException ignore) {
            ignore.printStackTrace();

        }
        try {
            hintContent = data.getString("hintContent");
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        Intent intent = SectionSendPostFragment.createSendIntent(context, mParentId, mChildId, title, content, hintContent, this);
        context.startActivity(intent);
    }

    /**
     * 发布图片信息
     */
    private void postPicFeed(JSONObject data) {
        if (!AccountUtils.isLoggedIn(context)) {
            LoginDialogUtil.showLoginDialog(context);
            return;
        }
        String type = "declaration";
        String title = "";
        String content = "";
        try {
            type = data.getString("type");
        } catch (JSONException ignore) {
        }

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
        if (type.equals("declaration")) {
            final String finalTitle = title;
            final String finalContent = content;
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
        ZenvetiaOkHttp.newPostFormBuilder()
                .setUrl(NetConstant.childAlbumByUserUrl)
                .setUnsafe()
                .addIntData("userId", AccountUtils.getIntUserId(c))
                .addAppInfo(c)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(context, "上传中");
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleAlbums((JSONArray) response, id);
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
                            List<ConcernedAlbumsEntity> list = ConcernedAlbumsEntityUtil.fromJsonArray(response);
                            if (list != null && list.size() >= 1) {
                                ConcernedAlbumsEntity entity = list.get(0);
                                if (pendingParentId != 0 || pendingChildId != 0) {
                                    uploadPicture(pendingParentId, pendingChildId, title, content, bitmap);
                                } else {
                                    uploadPicture(entity.getAlbumId(), entity.getAlbumType(), title, content, bitmap);
                                }
                            } else {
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

    private void uploadPicture(final int parentId, final int childId, final String title, final String content, Bitmap bitmap) {
        byte[] imgData = ImageCompressUtil.bitmapToBytes(bitmap);
        ZenvetiaOkHttp.newImagePostFormBuilder()
                .setUnsafe()
                .setUrl(NetUtils.getRequestUrl(NetConstant.uploadPictureUrl))
                .addFile("data", "picture", imgData)
                .build()
                .connectTimeout(5 * 60 * 1000L)
                .readTimeout(5 * 60 * 1000L)
                .writeTimeout(5 * 60 * 1000L)
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleUploadResult((JSONArray) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    public void handleUploadResult(JSONArray array, int id) {
                        List<ImageLinkEntity> imageLinkEntities = ImageLinkEntity.parseJsonArray(array);
                        submitPost(parentId, childId, title, content, imageLinkEntities);
                    }
                });
    }

    private void submitPost(int parentId, int childId, String title, String content, List<ImageLinkEntity> opinionImgLinkList) {
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder()
                .setUrl(NetConstant.sendPostMasterUrl)
                .setUnsafe();
        builder.addData("userId", AccountUtils.getUserId(context));
        builder.addIntData("albumParentId", parentId);
        builder.addIntData("albumChildId", childId);
        builder.addData("postSubject", title);
        builder.addData("content", content);
        if (opinionImgLinkList != null && opinionImgLinkList.size() != 0) {
            builder.addIntData("externalLinks", 1);
            builder.addData("postLinks", ImageLinkEntity.parseList2JsonArray(opinionImgLinkList));
        } else {
            builder.addIntData("externalLinks", 0);
        }

        builder.addData("osVersion", "android-" + Build.VERSION.SDK_INT);
        builder.addData("appVersion", Utils.getVersionName(context));
        builder.addData("deviceType", (Build.MANUFACTURER + " " + Build.MODEL));
        builder.build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleRsDesp((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callbackParams != null) {
                    try {
                        String callback = callbackParams.getString("failedCallback");
                        if (callback != null && !TextUtils.isEmpty(callback)) {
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
                    Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
                }

                if (callbackParams != null) {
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
        if (data != null) {
            String title = "示例教育";
            try {
                title = data.getString("title");
            } catch (JSONException ignore) {
            }
            if (!TextUtils.isEmpty(title)) {
                activity.setTitleText(title);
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
        CourseShareDialog shareDialog = new CourseShareDialog(this.context, R.style.ShowPayTypeDialog, this);
        shareDialog.setShareText(title, content, url);
        shareDialog.setImageUrl(imgUrl);
        shareDialog.show();
    }

    /**
     * 从H5端进入版块详情
     */
    private void openSectionDetail(JSONObject data) {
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
            Intent intent = SectionInfoFragment.createIntent(context, albumId, childAlbumId);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 从H5端进入论坛帖子详情
     */
    private void openFeedDetail(JSONObject data) {
        if (data != null) {
            try {
                int postId = data.getInt("postMasterId");
                Intent intent = SectionPostDetailFragment.buildIntent(context, postId);
                if (intent != null) {
                    context.startActivity(intent);
                }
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
                String postId = data.getString("keyword");
                Intent intent = PostSearchActivity.createIntent(context, postId);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * 从H5端进入论坛进入搜索页面
     */
    private void openSearch() {
        Intent intent = PostSearchActivity.createIntent(context, "");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 从H5端进入登录
     */
    private void openLogin() {
        context.startActivity(ZenvetiaSignInActivity.createIntentFromH5(context, true, this));
    }

    /**
     * 分享到会话后的回调函数
     */
    @Override
    public void shareToWeChat(String url, String content, String title, Bitmap bitmap) {
        ShareUtils.shareWebPageToSession(context, url, content, title, bitmap);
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
    public void shareToTimeline(String url, String content, String title, Bitmap bitmap) {
        ShareUtils.shareWebPageToTimeline(this.context, url, content, title, bitmap);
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
        Toast.makeText(context, "请更新至最新版本app", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendSucceeded() {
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
    public void onH5LoginSuccess() {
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
