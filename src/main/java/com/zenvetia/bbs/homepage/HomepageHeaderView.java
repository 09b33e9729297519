/*
 * Builds the homepage header: a rotating banner pager with an indicator, an app grid supplied by a
 * routed service, and a topics block. The constructor inflates and binds the layout, then either
 * hides the banner and grid for small-number accounts or embeds the grid and starts its fetches.
 * setTodayMottos fills the banner and starts a Timer that, every three seconds, posts to a
 * main-thread Handler to advance the page. Banner clicks are debounced, then dispatched by
 * skipName to routes, activities or HandleClick callbacks, so setHandleClick must come first. Some
 * clicks call checkUpdate, whose service result arrives as a local broadcast that opens the update
 * dialog. Receivers are registered on attach or on demand and released on detach.
 */
package com.zenvetia.bbs.homepage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.top.TopicDetailActivity;
import com.zenvetia.bbs.top.TopicListActivity;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.OptEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.service.UpdateService;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.customView.ViewPagerIndicator.LinePageIndicator;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.router.appstore.MineAppService;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the share dialog listener so both share targets send the banner bitmap most recently
 * loaded by the adapter.
 */
public class HomepageHeaderView extends FrameLayout implements CourseShareDialog.CourseShareDialogOnClickLister {
    private static final String TAG = "HomepageHeaderView";

    /**
     * Sent as the "type_token" extra when a banner routes to the level page, which shares its
     * route with the coin page.
     */
    public static final int LEVEL_COIN_TOKEN_LEVEL = 1;

    @BindView(R.id.view_homepage_header_viewpager_layout)
    RelativeLayout activitiesViewPagerLayout;
    @BindView(R.id.view_homepage_header_viewpager)
    ViewPager activitiesViewPager;
    @BindView(R.id.view_homepage_header_indicator)
    LinePageIndicator indicator;

    /**
     * The constructor's context, used for inflation, account checks, receivers and navigation.
     */
    private Context context;
    private MottoAdapter adapter;
    private HandleClick handleClick;
    /**
     * Holds the last dialog shown by doUpdate.
     */
    public AlertDialog updateAlertDialog;
    private NetworkChangeReceiver networkChangeReceiver;
    private UpdateBroadCast updateBroadCast;
    private MineAppService mineAppService;
    @BindView(R.id.view_homepage_header_mine_app)
    FrameLayout mMineAppFl;
    @BindView(R.id.view_homepage_header_layout_topic)
    HomePageTopicsLayout layoutTopic;

    private HomepageFragment fragment;
    /**
     * Chains to the one-argument constructor, so initViews runs before fragment is assigned; the
     * other constructors leave fragment null.
     */
    public HomepageHeaderView(Context context, HomepageFragment fragment) {
        this(context);
        this.fragment = fragment;
    }

    public HomepageHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    public HomepageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and bound from rootView, which is why it is attached only at
        // the end with addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_homepage_header, null);
        ButterKnife.bind(this, rootView);
        // For small-number accounts the banner area and app grid are hidden and the grid service
        // is never set up.
        if(AccountUtils.getSmallNumberFlag(context)){
            activitiesViewPagerLayout.setVisibility(GONE);
            mMineAppFl.setVisibility(GONE);
        }
        // The route resolves to a MineAppService provider; it may be null, so every later call is
        // guarded.
        mineAppService = (MineAppService) ARouter.getInstance().build("/main/HomePageMineAppRecyclerView").navigation();
        if (mineAppService != null && !AccountUtils.getSmallNumberFlag(context)) {
            // Submits apps, inserts the grid view, then fetches the app list and the reminder
            // count.
            mineAppService.submitMyApp(context);
            mMineAppFl.addView(mineAppService.getMineAppView(context));
            mineAppService.fetchMineApp(context);
            mineAppService.fetchReminderCount(context);

        }
        // An empty adapter gives the indicator a pager to follow before any mottos arrive.
        setUpEmptyAdapter();
        addView(rootView);
    }

    public void submitMyApp() {
        // only where the constructor built the grid (not for small-number accounts)
        if (mineAppService != null && !AccountUtils.getSmallNumberFlag(context)) {
            mineAppService.submitMyApp(context);
        }
    }

    /**
     * Same guard as the constructor, so nothing happens for small-number accounts.
     */
    public void fetchRemindCount() {
        if (mineAppService != null && !AccountUtils.getSmallNumberFlag(context)) {
            mineAppService.fetchReminderCount(context);
        }
    }

    private void setUpEmptyAdapter(){
        activitiesViewPager.setAdapter(emptyPageAdapter);
        indicator.setViewPager(activitiesViewPager);
    }

    /**
     * Reports zero pages, so the pager never asks it to create or destroy items.
     */
    private PagerAdapter emptyPageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    };

    /**
     * Backing list read by MottoAdapter; it is cleared and refilled in place rather than replaced.
     */
    private List<OptEntity> todayMottos = new ArrayList<>();
    public void setTodayMottos(List<OptEntity> todayMottoList) {
        // A null or empty list swaps in the empty adapter and returns without touching the timer.
        if (todayMottoList == null || todayMottoList.size() == 0) {
            setUpEmptyAdapter();
            return;
        }

        todayMottos.clear();
        todayMottos.addAll(todayMottoList);
        // A fresh adapter per call; the timer task and both share callbacks read it through the
        // adapter field.
        adapter = new MottoAdapter();
        activitiesViewPager.setAdapter(adapter);
        // Keeps every page alive, e.g. 4 mottos give a limit of 3; with one motto the value 0 is
        // raised by ViewPager to its minimum of 1.
        activitiesViewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        // Returns early if a timer already exists, so repeated calls never stack timers.
        startTimer();
    }

    /**
     * Null whenever no auto-scroll is running.
     */
    Timer timer;

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // a cancelled Timer cannot be reused, so allow startTimer to create a new one
            timer = null;
        }
    }
    /**
     * Auto-advances the banner until stopTimer cancels it.
     */
    public void startTimer(){
        if (timer != null){
            return;
        }
         timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only computes the next index and hands the
                // page change to the handler.
                Message message = Message.obtain();
                message.what = UPTATE_VIEWPAGER;
                // Wraps from the last page back to the first: with 3 pages, current 2 gives arg1
                // 0, current 1 gives arg1 2.
                if (activitiesViewPager.getCurrentItem() == adapter.getCount() - 1) {
                    autoCurrIndex = -1;
                } else {
                    autoCurrIndex = activitiesViewPager.getCurrentItem();
                }
                message.arg1 = autoCurrIndex + 1;
                handler.sendMessage(message);
            }
        };
        // First tick after 3000 ms, then every 3000 ms.
        timer.schedule(task, 3000, 3000);
    }

    private final static int UPTATE_VIEWPAGER = 8088;
    /**
     * A Handler built without a Looper runs on the thread that created this view, so
     * setCurrentItem happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPTATE_VIEWPAGER:
                    // Smoothly scrolls to the index computed by the timer task.
                    activitiesViewPager.setCurrentItem(msg.arg1, true);
                    break;
            }
        }
    };

    /**
     * Written by the timer thread before each message is posted.
     */
    private int autoCurrIndex = -1;

    @Override
    public void onShareSession(String title, String content, String url, Bitmap imageFileFromCache) {
        // The title, content, url and bitmap parameters are not used; the adapter's current bitmap
        // is shared instead.
        ShareUtils.shareImageToWeChatSession(context, adapter.getCurrentBitmap());
    }

    @Override
    public void onShareTimeline(String title, String content, String url, Bitmap imageFileFromCache) {
        ShareUtils.shareImageToWeChatTimeline(context, adapter.getCurrentBitmap());
    }

    /**
     * Serves one page per entry in todayMottos and handles banner clicks.
     */
    class MottoAdapter extends PagerAdapter {
        /**
         * Time of the last accepted click, shared by every page of this adapter.
         */
        private long lastClick = 0;
        /**
         * Set by each successful image load, including offscreen pages, so it is the latest
         * finished load rather than the page on screen.
         */
        private Bitmap currentBitmap;

        @Override
        public int getCount() {
            return todayMottos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are matched by their own view instance.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // Image-less entries return a plain Object, not a view, so there is nothing to remove.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
             if (todayMottos.size() == 0) return null;
            final OptEntity optEntity = todayMottos.get(index);
            // Entries without infoImage get a placeholder Object and no view is added, leaving
            // that page blank.
            if (TextUtils.isEmpty(optEntity.infoImage)) {
                return new Object();
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_item_homepage, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.activity_image_view);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Resources resources = context.getResources();
            Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.item_topics_listview_bcg_more, null);
            // Loads with corner radius 5 and the error drawable; only bitmap results update
            // currentBitmap, while GIFs and errors leave it unchanged.
            ImageLoad.with(context).load(Uri.parse(optEntity.infoImage)).setErrorDrawable(drawable).setRoundCorner(5).setCallback(new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(BitmapDrawable bitmap) {
                    currentBitmap = bitmap.getBitmap();
                }

                @Override
                public void onLoadSuccess(GifDrawable gifDrawable) {
                }

                @Override
                public void onLoadError(Exception e) {
                }
            }).into(imageView);
            // The page index is passed so the statistics event names which banner was clicked.
            setActivityListener(imageView, optEntity, index);
            container.addView(view);
            return view;
        }

        /**
         * 判断是否是同一时间点击太快
         */
        public boolean isQuick() {
            // Clicks within 300 ms of the last accepted one are dropped without updating
            // lastClick. With an accepted click at 1000, a click at 1200 gives 200 and is ignored;
            // one at 1300 gives 300, is accepted and sets lastClick to 1300.
            long current = System.currentTimeMillis();
            if ((current - lastClick) >= 300) {
                lastClick = current;
                return false;
            }
            return true;
        }

        /**
         * Records statistics, then chooses a destination from skipType and skipName, with skipId
         * as the numeric argument.
         */
        private void setActivityListener(ImageView imageView, final OptEntity earlyBird, final int index) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isQuick()) {
                        return;
                    }
                    // 腾讯统计
                    StatService.trackCustomEvent(context, "homepage_hotimage_" + index);
                    // 云平台统计
                    StaffPlatformStatistic.recordAction(context, "click_banner", "homepage", earlyBird.infoId);

                    // Set whenever a material name is stored; showThousandToast clears it after
                    // blocking a page.
                    MaterialConst.isFromThousandFace = !TextUtils.isEmpty(AccountUtils.getMaterialName(context));
                    int infoType = earlyBird.skipType;
                    String infoPage = earlyBird.skipName;
                    int courseId = earlyBird.skipId;
                    String title = TextUtils.isEmpty(earlyBird.name) ? "" : earlyBird.name;
                    // Without skipName the click only records statistics.
                    if (TextUtils.isEmpty(infoPage)) {
                        return;
                    }

                    // Type 3 goes straight to handleClick.toWebView with skipName and the title,
                    // skipping the update check and name dispatch.
                    if (infoType == 3) {
                        handleClick.toWebView(infoPage,title);
                        return;
                    }
                    // Any type other than 1 or 2 starts the update check and still dispatches by
                    // name; e.g. type 0 with "postpage" does both.
                    if (infoType != 1 && infoType != 2) {
                        checkUpdate();
                    }

                    // Pages guarded by isFromThousandFace show the toast and stop instead of
                    // navigating.
                    if (infoPage.equals("vipclasspage")) {
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return;
                        }
                        ModuleIntent.intentVip();
                    } else if (infoPage.equals("replayspage") || infoPage.equals("livepage")) {
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return;
                        }
                        ARouter.getInstance().build("/course/GoToVideoActivity").withInt("goto_video_course_id", courseId).navigation();
                    } else if (infoPage.equals("tiku_homepage")) {
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return;
                        }
                        ModuleIntent.intentCourseQuestions(1);
                    } else if (infoPage.equals("postpage")) {
                        context.startActivity(SectionSendPostFragment.newIntent(context));
                    } else if (infoPage.equals("bbs_section_homepage")) {
                        // The section id goes to the first argument here and to the second for
                        // "bbs_section_childpage".
                        handleClick.toSection(courseId, 0);
                    } else if (infoPage.equals("bbs_section_childpage")) {
                        handleClick.toSection(0, courseId);
                    } else if (infoPage.equals("bbs_postdetail")) {
                        handleClick.toPostDetail(courseId);
                    } else if (infoPage.equals("topiclistpage")) {
                        context.startActivity(new Intent(context, TopicListActivity.class));
                    } else if (infoPage.equals("topicdetailpage")) {
                        context.startActivity(TopicDetailActivity.newIntent(context, courseId, null));
                    } else if (infoPage.equals("personal_homepage")) {
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return;
                        }
                        context.startActivity(UserProfileActivity.newIntent(context, AccountUtils.getIntUserId(context)));
                    } else if (infoPage.equals("signinpage")) {//签到
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return;
                        }
                        ARouter.getInstance().build("/usercenter/todaysigncard").navigation();
                    } else if (infoPage.equals("mypage_amount")) {//金币
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return ;
                        }
                        // Records the origin page before routing to the coin page.
                        AccountUtils.saveFromPage(context, "zenvetia_coin_page");
                        ARouter.getInstance().build("/usercenter/sunlandcoin").navigation();
                    } else if (infoPage.equals("my_level")) {//等级
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return ;
                        }
                        // Same route as the coin page, distinguished by the type_token extra.
                        ARouter.getInstance().build("/usercenter/sunlandcoin").withInt("type_token", LEVEL_COIN_TOKEN_LEVEL).navigation();
                    } else if (infoPage.equals("Welfarepage")) {//福利
                        ARouter.getInstance().build("/usercenter/mywelfare").navigation();
                    } else {
                        if(MaterialConst.isFromThousandFace){
                            showThousandToast();
                            return ;
                        }
                        if (infoType == 1 || infoType == 2) {
                            checkUpdate();
                        }
                    }
                }
            });
        }

        public Bitmap getCurrentBitmap() {
            return currentBitmap;
        }
    }

    /**
     * Must be set before banner clicks that call toWebView, toSection or toPostDetail.
     */
    public void setHandleClick(HandleClick handleClick){
        this.handleClick = handleClick;
    }
    /**
     * Reloads the topic list and repeats the grid service's submit and fetch calls; the grid view
     * itself is not re-added.
     */
    public void refresh() {
        layoutTopic.getTopicList();
        if (mineAppService != null) {
            mineAppService.submitMyApp(context);
            mineAppService.fetchMineApp(context);
            mineAppService.fetchReminderCount(context);
        }
    }

    /**
     * Forwards firstShow and count to the service's updatePermission with the fixed value 5.
     */
    public void updateApproveEntrance(boolean firstShow, int count) {
        if (mineAppService != null) {
            mineAppService.updatePermission(context, 5, firstShow, count);
        }
    }

    private void showThousandToast(){
        // The toast text includes the stored material name, and the flag is reset so the next
        // click is judged afresh.
        ToastUtil.showShort("暂时无法跳转到<" + AccountUtils.getMaterialName(context) + ">素材中的该页面");
        MaterialConst.isFromThousandFace = false;
    }

    //============================================= Update application ========================================
    private void checkUpdate() {
        if (updateBroadCast == null) {
            IntentFilter updateIntentFilter = new IntentFilter();
            updateIntentFilter.addAction(UpdateService.ACTION_UPDATE);
            updateBroadCast = new UpdateBroadCast();
            LocalBroadcastManager.getInstance(context).registerReceiver(updateBroadCast, updateIntentFilter);
        }
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, UpdateService.class);
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the update dialog; "立即更新" dismisses it and opens updateUrl in a browser. Dismissing
     * does not fire the cancel listener, so the update receiver stays registered until a cancel or
     * detach.
     */
    public void doUpdate(final String updateUrl, int versionType, String versionDetail) {
        AlertDialog.Builder updateAd = new AlertDialog.Builder(context);
        updateAd.setTitle("您的APP版本过低，请更新版本后查看")
                .setMessage(versionDetail).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Utils.openBrowser(context, updateUrl);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (updateBroadCast != null) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(updateBroadCast);
                            updateBroadCast = null;
                        }
                    }
                });
        // Type 1 adds a cancel button whose cancel unregisters the receiver, type 0 cannot be
        // cancelled at all, and any other value (e.g. -1 when the extra is missing) can be
        // cancelled with Back but has no negative button.
        if (versionType == 1) {
            //可以忽略
            updateAd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    }
            );
        } else if (versionType == 0) {
            updateAd.setCancelable(false);
        }
        updateAlertDialog = updateAd.show();
    }

    /**
     * Receives UpdateService's local broadcast and passes its apkUrl, versionType (default -1) and
     * versionDetail to doUpdate.
     */
    public class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                String updateUrl = intent.getStringExtra("apkUrl");
                int versionType = intent.getIntExtra("versionType", -1);
                String versionDetail = intent.getStringExtra("versionDetail");
                doUpdate(updateUrl, versionType, versionDetail);
            }
        }
    }

    /**
     * On each connectivity change with an available active network, re-submits the grid service's
     * apps.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    if (mineAppService != null) {
                        mineAppService.submitMyApp(context);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver per attach; onDetachedFromWindow unregisters it and nulls the field, so
        // attach and detach stay paired.
        networkChangeReceiver = new NetworkChangeReceiver();
        context.registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases both receivers and nulls their fields, so a later attach or checkUpdate
        // registers fresh ones.
        if (context != null) {
            if (networkChangeReceiver != null) {
                context.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
            if (updateBroadCast != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(updateBroadCast);
                updateBroadCast = null;
            }
        }
    }

}
