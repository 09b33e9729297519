package com.zenvetia.staffapp.ui.main;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gensee.common.GenseeConfig;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.OptEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.attendance.clockin.ClockInActivity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.base.BaseApplication;
import com.zenvetia.staffapp.ui.bbs.HandleClick;
import com.zenvetia.staffapp.ui.bbs.HomeCommunityFragment;
import com.zenvetia.staffapp.ui.course.Calendar.NewScheduleActivity;
import com.zenvetia.staffapp.ui.course.CourseQuestionsActivity;
import com.zenvetia.staffapp.ui.customview.CustomViewPager;
import com.zenvetia.staffapp.ui.homepage.HomeAdvisorDialog;
import com.zenvetia.staffapp.ui.homepage.HomeCouponDialog;
import com.zenvetia.staffapp.ui.homepage.HomepageFragment;
import com.zenvetia.staffapp.ui.homepage.HomepageHeaderView;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.message.HomeMessageFragment;
import com.zenvetia.staffapp.ui.message.service.ChatMessageListService;
import com.zenvetia.staffapp.ui.message.service.NewFriendApplyCountService;
import com.zenvetia.staffapp.ui.school.SchoolListActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.LocationInfo;
import com.zenvetia.staffapp.util.NetworkUtil;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.tencent.wxop.stat.StatService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements HomepageHeaderView.ShortcutListener, HomePageControlBarLayout.HomePageControlBarOnClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    public AlertDialog alertDialog;
    private CustomViewPager viewPager;
    private HomeFragmentPagerAdapter pagerAdapter;
    private HomePageControlBarLayout controlBarLayout;
    private Fragment fragments[];

    private int chatMessageCount;
    private int newFriendCount;
    private String newFriendInfo;
    private int systemNoticeCount; //系统通知总数量
    private int otherCount;  //暂未使用
    private int courseCount;
    private int noticeCount;
    private String userName;
    private String avatarUrl;
    private boolean fromPush;
    private onMessageChangeListener messageChangeListener;

    /**
     * 功能：请求该用户是否为老师及VIP身份
     */
    private void queryUserStatus() {
        String userId = AccountUtils.getUserId(this);
        //判断用户是否是老师
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/queryIsTeacherByUserId").addParam("userId", userId)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONObject) o, i);
            }

            public void handleResponse(JSONObject jsonObject, int i) {
                Log.i(TAG, "queryIsTeacherByUserId: " + jsonObject);
                if (jsonObject != null && jsonObject.length() >= 1) {
                    try {
                        if (jsonObject.getInt("isTeacher") == 1) {
                            AccountUtils.setTeacher(HomeActivity.this, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                T.show(HomeActivity.this, "网络连接错误");
                if (e != null) {
                    Log.i(TAG, "queryIsTeacherByUserId error: " + e.getMessage());
                }
            }
        });

        // 查询用户VIP身份
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/queryIsVIPByUserId.action").addParam("userId", userId)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONObject) o, i);
            }

            public void handleResponse(JSONObject jsonObject, int i) {
                Log.i("queryIsVIPByUserId", "queryIsVIPByUserId: jsonObject------------>" + jsonObject);
                if (jsonObject != null) {
                    try {
                        boolean isVIP = (1 == jsonObject.getInt("isVip"));
                        AccountUtils.setVip(HomeActivity.this, isVIP);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }


        });
    }


    private UpdateBroadCast updateReceiver;

    class UpdateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String versionUrl = intent.getStringExtra("versionUrl");
            int versionType = intent.getIntExtra("versionType", -1);
            String versionDetail = intent.getStringExtra("versionDetail");
            showUpdateDialog(versionUrl, versionType, versionDetail);
        }
    }

    private int userId = 0;
    private LocationInfo locationInfo;
    private boolean dialogShown = false;
    private HomeAdvisorDialog advisorDialog;
    private HomeCouponDialog couponDialog;
    private int currentTab = 0;
    private String tabNames[] = {"homepage", "messagepage", "bbspage", "mypage"};

    private RefreshTodayMottoAndAd refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);

        // 请求用户状态（老师、VIP等）
        queryUserStatus();

        userId = AccountUtils.getIntUserId(this);

        // 聊天初始化开关变量
        GenseeConfig.isNeedChatMsg = true;
        fromPush = getIntent().getBooleanExtra("WhetherPush", false); // 是否来自推送

        initHooks();
        bindViews();
        createFragments();
        setupViewPager();
        registerObserver();
        bindServices();
        initDownloader();
        startLocation();
        loadNoticeSettings();

        int courseCount = AccountUtils.getRemarkMySystemCount(this);
        int applyCount = AccountUtils.getRemarkMyReplyCount(this);
        updateNoticeCount(courseCount, applyCount);
    }

    private void startLocation() {
        locationInfo = new LocationInfo(this);
        locationInfo.startLocating();
    }

    /**
     * 功能：获取启停开关信息
     */
    private void loadNoticeSettings() {
        String versionName = Utils.getVersionName(this);
        int im_user_id = AccountUtils.getIntUserIMId(this);

        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.userPushSwitchUrl)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addParam("userId", userId).addParam("im_user_id", im_user_id)
                .addParam("osVersion", Utils.getOsVersion())
                .addParam("appVersion", versionName)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int i) {
                        handleResponse((JSONObject) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    public void handleResponse(JSONObject rs, int id) {
                        if (rs != null) {
                            try {
                                // 获取返回对象 resultMessage
                                JSONObject obj = rs.getJSONObject("resultMessage");
                                if (obj != null) {
                                    // 将获取的 obj 值 设置到本地保存，作为启停开关的开关值
                                    boolean isOn = (obj.getInt("systemNotice") == 1);
                                    AccountUtils.setSystemTip(HomeActivity.this, isOn);
                                    boolean likePost = (obj.getInt("likePost") == 1);
                                    AccountUtils.setPostLikeMeTip(HomeActivity.this, likePost);
                                    boolean replyPost = (obj.getInt("replyPost") == 1);
                                    AccountUtils.setPostPraiseTip(HomeActivity.this, replyPost);
                                    boolean course = (obj.getInt("course") == 1);
                                    AccountUtils.setCourseTip(HomeActivity.this, course);
                                    boolean message = (obj.getInt("message") == 1);
                                    AccountUtils.setMessageTip(HomeActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void setMessageChangeListener(onMessageChangeListener messageChangeListener) {
        this.messageChangeListener = messageChangeListener;
    }

    private void initDownloader() {
        PlaybackDownloader.getInstance().init(getApplicationContext());
        PlaybackDownloader.getInstance().setDownLoadThreadSize(1);
    }

    //指定继承Activity的类必须实现的方法
    @Override
    protected void updateMessageStatusUI(boolean isSystem) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        //接收消息，未读数刷新
        setChatMessageCountCallback(new ChatCountCallback(this));
        setNewFriendCountCallback(new FriendCountCallback(this));
        //执行文本文件上传
        uploadStatisticsIfWifi();

    }

    private void uploadStatisticsIfWifi() {
        long fileSize = UserActionStatisticUtil.getLogFileSize();
        Log.i("jdoe", "fileSize---->" + fileSize);
        String networkType = NetworkUtil.getNetworkType(this);
        if (fileSize > 0 && networkType.equals("WIFI")) {
            uploadStatisticsFile();
        }
    }

    private void saveFileUrl(String data) {
        if (data != null) {
            File file = UserActionStatisticUtil.getLogFile();
            if (file != null) {
                String fileName = file.getName();
                ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.userActionInfoUrl)
                        .addParam("fileURL", data).addParam("type", 1)
                        .addParam("fileName", fileName)
                        .build().execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int i) {
                        handleResponse((JSONObject) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(TAG, "onError insertServerDB: " + e);
                    }

                    public void handleResponse(JSONObject result, int i) {
                        Log.i(TAG, "onResponse insertServerDB: " + result);
                        UserActionStatisticUtil.clearLogs();
                        UserActionStatisticUtil.createLogFile();
                    }
                });
            }
        }
    }

    // 上传用户行为统计文件
    private void uploadStatisticsFile() {
        File file = UserActionStatisticUtil.getLogFile();
        if (file != null) {
            ZenvetiaOkHttp.newImagePostFormBuilder().postFile()
                    .url(NetConstant.uploadCommonFileUrl).addFile("file",
                    file.getName(),
                    file).build().execute(new JSONObjectCallback2() {
                @Override
                public void onResponse(Object o, int i) {
                    handleResponse((JSONObject) o, i);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.i(TAG, "onError uploadFile: " + e);
                }

                public void handleResponse(JSONObject jsonObject, int i) {
                    Log.i(TAG, "onResponse uploadFile: " + jsonObject);
                    try {
                        int result = jsonObject.getInt("rs");
                        if (result != 0) {
                            JSONArray resultMessage = jsonObject.getJSONArray("resultMessage");
                            if (resultMessage != null && resultMessage.length() != 0) {
                                JSONObject fileInfo = resultMessage.getJSONObject(0);
                                if (fileInfo != null) {
                                    String fileURL = fileInfo.getString("linkUrl");
                                    saveFileUrl(fileURL);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }


    private void refreshMessageBadge() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlBarLayout.setMessageRemindCount(chatMessageCount + newFriendCount +
                        systemNoticeCount + otherCount);
                userName = AccountUtils.getRemarkMySystem(HomeActivity.this);
                courseCount = AccountUtils.getRemarkMySystemCount(HomeActivity.this);
                noticeCount = AccountUtils.getRemarkMyReplyCount(HomeActivity.this);
                avatarUrl = AccountUtils.getRemarkMyReply(HomeActivity.this);
                if (messageChangeListener != null) {
                    messageChangeListener.onBadgeCountsChanged(courseCount, newFriendCount, chatMessageCount, userName, newFriendInfo);
                    messageChangeListener.onProfileChanged(noticeCount, avatarUrl);
                }
            }
        });
    }

    public void updateNoticeCount(int courseCount, int applyCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                systemNoticeCount = (courseCount + applyCount);
                userName = AccountUtils.getRemarkMySystem(HomeActivity.this);
                avatarUrl = AccountUtils.getRemarkMyReply(HomeActivity.this);
                controlBarLayout.setMessageRemindCount(chatMessageCount + newFriendCount +
                        systemNoticeCount + otherCount);
                if (messageChangeListener != null) {
                    messageChangeListener.onBadgeCountsChanged(courseCount, newFriendCount, chatMessageCount, userName, newFriendInfo);
                    messageChangeListener.onProfileChanged(applyCount, avatarUrl);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置状态，确保退出素材模式
        MaterialConst.modeEnabled = false;

        if (!BaseApplication.isInitialized()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zenvetia.staffapp.update_broadcast_receiver");
            updateReceiver = new UpdateBroadCast();
            this.registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (updateReceiver != null) {
            try {
                unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(0);
        if (refreshListener != null) {
            refreshListener.refreshMottoAndAd();
        }
        loadMaterialAdvisorDialog();
    }

    private void bindViews() {
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(HomeFragmentPagerAdapter.FRAGMENT_COUNT - 1);
        controlBarLayout = (HomePageControlBarLayout) findViewById(R.id.controlbar_layout);
        controlBarLayout.setHomePageControlBarOnClickListener(this);
    }

    private void createFragments() {
        fragments = new Fragment[HomeFragmentPagerAdapter.FRAGMENT_COUNT];
        fragments[0] = new HomepageFragment();
        fragments[1] = new HomeMessageFragment();
        fragments[2] = new HomeCommunityFragment();
        fragments[3] = new HomeMineFragment();
    }

    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        // 重置来访标记
        PreferenceUtil.getInstance(this).putBoolean(KeyConstant.IS_FROM_VISITING, false);

        if (fromPush) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    @Override
    public void selectTab(int index) {
        switch (index) {
            case 0:
                UserActionStatisticUtil.recordAction(this, "homepage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_home");
                viewPager.setCurrentItem(0);
                break;
            case 1:
                UserActionStatisticUtil.recordAction(this, "messagepage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_msg");
                viewPager.setCurrentItem(1);
                break;
            case 2:
                UserActionStatisticUtil.recordAction(this, "bbspage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_bbs");
                viewPager.setCurrentItem(2);
                break;
            case 3:
                UserActionStatisticUtil.recordAction(this, "mypage", tabNames[currentTab], "-1");
                StatService.trackCustomEvent(this, "homepage_mine");
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
        currentTab = index;
        if (controlBarLayout != null) {
            controlBarLayout.setTabSelected(index);
        }
    }

    @Override
    public void onVipClicked() {
        startActivity(NewScheduleActivity.createIntent(this));
    }

    @Override
    public void onSchoolClicked() {
        Intent intent = new Intent();
        intent.setClass(this, SchoolListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onQuizClicked() {
        startActivity(CourseQuestionsActivity.createIntent(this, 1));
    }

    @Override
    public void onSchoolmateClicked() {
        startActivity(new Intent(this, ClockInActivity.class));
    }

    public interface RefreshTodayMottoAndAd {
        void refreshMottoAndAd();
    }

    public interface onMessageChangeListener {
        void onBadgeCountsChanged(int systemMessageCount, int contactCount, int groupCount, String name, String info);

        void onProfileChanged(int applyCount, String avatarUrl);
    }

    static class ChatCountCallback implements ChatMessageListService.ChatMessageCountCallback {

        private WeakReference<HomeActivity> activityRef;

        public ChatCountCallback(HomeActivity homeActivity) {
            activityRef = new WeakReference<>(homeActivity);
        }

        @Override
        public void onCountChanged(int chatCount) {
            HomeActivity activity = activityRef.get();
            if (activity != null) {
                Log.d("doeHome", "ChatMessageCount is:" + chatCount);
                activity.chatMessageCount = chatCount;
                activity.refreshMessageBadge();

            }
        }
    }

    static class FriendCountCallback implements NewFriendApplyCountService.NewFriendCallback {

        private WeakReference<HomeActivity> activityRef;

        public FriendCountCallback(HomeActivity homeActivity) {
            activityRef = new WeakReference<>(homeActivity);
        }

        @Override
        public void onCountChanged(int newFriendCount, String info) {
            HomeActivity activity = activityRef.get();
            if (activity != null) {
                Log.d("doeHome", "NewFriendCount is:" + newFriendCount);
                activity.newFriendCount = newFriendCount;
                activity.newFriendInfo = info;
                activity.refreshMessageBadge();
            }
        }
    }

    private class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        public static final int FRAGMENT_COUNT = 4;

        HomeFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }
    }

    public boolean getDialogShown() {
        return dialogShown;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public void updateHomepageBanner(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragments.length != 0) {
                    ((HomepageFragment) fragments[0]).setHeaderEnabled(visible);
                }
            }
        });

    }

    private void initHooks() {
    }

    public void showUpdateDialog(final String versionUrl, final int versionType, String versionDetail) {
        if ((versionType == 0) || (versionType == 1)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("有新版本啦！")
                    .setMessage(versionDetail)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            openUrl(versionUrl, versionType);
                        }

                    }).setOnCancelListener(null);
            if (versionType == 1) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
            } else if (versionType == 0) {
                builder.setCancelable(false);//设置点击返回不可取消弹窗
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }

    public void openUrl(String url, int versionType) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 功能：获取满意度调研对话框
     */
    public void loadSatisfactionSurvey() {

        //满意度调研
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/my_lesson/satisfactionSurvey.action")
                .addParam("userId", AccountUtils.getUserId(this))
                .addParam("channelCode", "APP_ANDROID")
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONObject) o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(TAG, "getNPSDialog: " + e);
                checkAdvisorMaterial();
                updateHomepageBanner(AccountUtils.isVip(HomeActivity.this));
            }

            public void handleResponse(JSONObject jsonObject, int i) {
                Log.i(TAG, "getNPSDialog: " + jsonObject);
                try {
                    int result = jsonObject.getInt("rs");
                    if (result == 1) {
                        checkAdvisorMaterial();
                        updateHomepageBanner(AccountUtils.isVip(HomeActivity.this));
                    } else {
                        checkAdvisorMaterial();
                        updateHomepageBanner(AccountUtils.isVip(HomeActivity.this));
                    }
                } catch (JSONException e) {
                    checkAdvisorMaterial();
                    updateHomepageBanner(AccountUtils.isVip(HomeActivity.this));
                }
            }
        });
    }

    private void checkAdvisorMaterial() {
        if (TextUtils.isEmpty(AccountUtils.getMaterialName(this))) {
            loadAdvisorDialog();
        } else {
            loadMaterialAdvisorDialog();
        }
    }

    private void loadAdvisorDialog() {
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.optListUrl)
                .addParam("infoType", 3).addParam("userId", AccountUtils.getUserId(this)).tag(this).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONArray) o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            public void handleResponse(JSONArray array, int postition) {
                if (array != null) {
                    Log.i(TAG, "onResponse getAdvisorDialog: " + array);
                    List<OptEntity> entities = OptEntity.parseJsonArray(array);
                    if (entities != null && entities.size() >= 1) {
                        for (int i = 0; i < entities.size(); i++) {
                            OptEntity entity = entities.get(i);
                            if ((entity == null) || !isInfoShown(entity.infoId)) {
                                showAdvisorDialog(entity);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadMaterialAdvisorDialog() {
        JSONArrayCallback callback = new JSONArrayCallback() {
            @Override
            public void onResponse(Object o, int i) {
                handleResponse((JSONArray) o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            public void handleResponse(JSONArray array, int postition) {
                if (array != null) {
                    Log.i(TAG, "onResponse getAdvisorDialogByMaterial: " + array);
                    Toast.makeText(HomeActivity.this, "当前查看素材：<" + AccountUtils.getMaterialName(HomeActivity.this) + ">", Toast.LENGTH_SHORT).show();
                    List<OptEntity> entities = OptEntity.parseJsonArray(array);
                    if (entities != null && entities.size() >= 1) {
                        for (int i = 0; i < entities.size(); i++) {
                            OptEntity entity = entities.get(i);
                            if ((entity == null) || !isInfoShown(entity.infoId)) {
                                showAdvisorDialog(entity);
                                return;
                            }
                        }
                    }
                }
            }
        };

        if (AccountUtils.getMaterialType(this).equals(MaterialConst.Type.JUNTUAN.toString())) {
            ZenvetiaOkHttp.newPostFormBuilder().url("http://community.example/community/optinfo/getOptInfoByCorps")
                    .addParam("channelCode", "CS_APP_ANDROID").addParam("userId", AccountUtils.getUserId(this))
                    .addParam("corps", AccountUtils.getMaterialName(this))
                    .addParam("infoType", 3)
                    .tag(this).build().execute(callback);
        } else if (AccountUtils.getMaterialType(this).equals(MaterialConst.Type.XUEYUAN.toString())) {
            ZenvetiaOkHttp.newPostFormBuilder().url("http://community.example/community/optinfo/getOptInfoByCorps")
                    .addParam("channelCode", "CS_APP_ANDROID").addParam("userId", AccountUtils.getUserId(this))
                    .addParam("college", AccountUtils.getMaterialName(this))
                    .addParam("infoType", 3)
                    .tag(this).build().execute(callback);
        }
    }

    private boolean isInfoShown(int infoId) {
        boolean shown = false;
        int sectionIds[] = AccountUtils.getSectionIds(this);
        for (int i = 0; i < sectionIds.length; i++) {
            if (infoId == sectionIds[i]) {
                shown = true;
                break;
            }
        }
        return shown;
    }

    private void showAdvisorDialog(OptEntity entity) {
        if (entity != null) {
            if (advisorDialog != null && advisorDialog.isShowing()) {
                advisorDialog.dismiss();
            }

            advisorDialog = new HomeAdvisorDialog();
            advisorDialog.setHomepageFragment((HomepageFragment) fragments[0]);
            advisorDialog.setHandleClick(((HandleClick) fragments[0]));
            advisorDialog.setShortcutListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("OptEntity", entity);
            advisorDialog.setArguments(bundle);
            if (isFinishing()) {
                return;
            }
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(advisorDialog, "");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showCouponDialog(float toX, float toY) {
        if (couponDialog != null) {
            couponDialog.dismiss();
        }
        couponDialog = new HomeCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("toX", toX);
        bundle.putFloat("toY", toY);
        couponDialog.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(couponDialog, getClass().getSimpleName());
        if (isFinishing() || this == null) {
            return;
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        AccountUtils.setHasWatchedCoupon(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationInfo != null) {
            locationInfo.stopLocating();
        }
    }
}
