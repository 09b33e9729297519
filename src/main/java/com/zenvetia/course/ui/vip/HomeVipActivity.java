/*
 * Runs the VIP course home screen: the date and a slogan, the user's task reminders with a
 * progress display, the user's course packages, and a grid of course categories. HomeVipPresenter
 * loads the data and hands it back through the set methods. Each set method switches to the UI
 * thread, refills the list shared with the matching adapter in place, notifies that adapter and
 * shows the matching group of views. In onCreate the presenter must exist before initViews runs,
 * because initViews starts the category request and refreshListener reads the presenter's refresh
 * listener. Tapping a reminder opens a live or playback screen picked by course status and
 * provider, then marks that reminder finished.
 */
package com.zenvetia.course.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenvetia.core.greendao.dao.CoursePackageCategoryEntity;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.calendar.NewScheduleActivity;
import com.zenvetia.course.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.course.view.RadialProgressView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements CoursePackagesAdapter.OnItemClickListener so taps on package rows come back to
 * onItemClick(int) with the row's adapter position.
 */
public class HomeVipActivity extends SwipeBackActivity implements CoursePackagesAdapter.OnItemClickListener {
    private static final String TAG = HomeVipActivity.class.getSimpleName();
    private View viewLogin;
    private View viewHide;
    private View viewReminding;
    private View viewPackageHeader;
    private View viewPadding;//RecyclerView 和 GridView 之前的空白views
    private View viewDivider01, viewDivider02;//分割线
    private PullToRefreshScrollView scrollView;
    private View internetError;
    /**
     * The setRemindingTaskList and setCoursePackages callbacks show or hide these two arrays as
     * groups, depending on whether their list is empty.
     */
    private View[] noReminding;//没有提醒条目时要隐藏的views
    private View[] noPackage;//没有课程包时要隐藏的views
    private TextView tv_day, tv_week, tv_monthandyear, tv_slogan, tv_progress;
    private ListView lv_reminding;
    private GridView gv_category;
    private Button btnLogin;
    private Button btnRefresh;
    private boolean isLogin;
    private RadialProgressView mProgressView;
    private CourseRemindingAdapter mCourseRemindingAdapter;
    /**
     * The adapters get these lists by reference, so callbacks refill them with clear and addAll
     * and never replace them; replacing a list would leave its adapter showing the old one.
     */
    private final List<RemindingTaskEntity> mListReminding = new ArrayList<RemindingTaskEntity>();

    private RecyclerView rv_packages;
    private CoursePackagesAdapter mCoursePackagesAdapter;
    private List<CoursePackageEntity> mListPackage = new ArrayList<>();
    private final List<CoursePackageCategoryEntity> mListCategory = new ArrayList<>();//9个推荐课程包
    private HomeVipPresenter presenter;
    /**
     * Raw package response saved together with mListPackage in setCoursePackages, so a click
     * position indexes both in the same order.
     */
    private JSONArray resultJson;

    private ZenvetiaLoadingDialog loadingDialog;

    /**
     * Builds the launch intent with the account's VIP flag, read once at build time, under the
     * "isVip" extra.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeVipActivity.class);
        boolean isVip = AccountUtils.isVip(context);
        intent.putExtra("isVip", isVip);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home_vip);
        // The layout is set before super.onCreate, so every findViewById in initViews finds the
        // inflated views.
        super.onCreate(savedInstanceState);
        isLogin = AccountUtils.getLoginStatus(getApplicationContext());
        presenter = new HomeVipPresenter(this);
        initViews();
        // Keeps the embedded list and grid from taking focus inside the pull-to-refresh scroll
        // view.
        lv_reminding.setFocusable(false);
        gv_category.setFocusable(false);

        registerListener();
        refreshListener();
        // Needs the support action bar to have a custom view with headerRightImage; otherwise this
        // call throws.
        updateCelendarImg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog and drops the reference, so the next showLoading builds a fresh
        // dialog for this activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        // Does nothing unless Utils.isActivityAlive reports the activity usable. A dialog that
        // already exists is reused and shown only if it is not already visible.
        if (Utils.isActivityAlive(this)) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                if (loadingDialog == null) {
                    loadingDialog = new ZenvetiaLoadingDialog(this);
                }
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // Posted to the UI thread so presenter callbacks can call it from any thread. Unlike
        // onPause, it keeps the dialog for reuse.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the title, icon, click listener and calendar visibility
        // follow the current package state after returning from other screens.
        setActionBar();
    }

    private void setActionBar() {
        View customActionBar = getSupportActionBar().getCustomView();
        TextView tv_title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tv_title.setText(getString(R.string.homepage_vip_courses));
        ImageView calendar = (ImageView) customActionBar.findViewById(R.id.headerRightImage);
        calendar.setImageResource(R.drawable.schedule_calendar);
        setupActionBarListener(customActionBar);
        // Without packages the calendar icon becomes INVISIBLE and keeps its space, while
        // updateCelendarImg uses GONE for the same case.
        boolean noPackages = !AccountUtils.hasPackages(getApplicationContext());
        if (noPackages) {
            customActionBar.findViewById(R.id.headerRightImage).setVisibility(View.INVISIBLE);
        } else {
            customActionBar.findViewById(R.id.headerRightImage).setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_home_vip_scrollView);
        viewHide = findViewById(R.id.fragment_home_vip_ll_hide);
        internetError = findViewById(R.id.fragment_home_vip_internet_error);
        btnRefresh = (Button) findViewById(R.id.fragment_home_vip_internet_error_button);
        viewLogin = findViewById(R.id.fragment_home_vip_ll_login);
        btnLogin = (Button) findViewById(R.id.fragment_home_vip_btn_login);
        viewReminding = findViewById(R.id.fragment_home_vip_rl_reminding);
        tv_day = (TextView) findViewById(R.id.fragment_home_vip_tv_day);
        tv_week = (TextView) findViewById(R.id.fragment_home_vip_tv_week);
        tv_monthandyear = (TextView) findViewById(R.id.fragment_home_vip_tv_monthandyear);
        tv_slogan = (TextView) findViewById(R.id.fragment_home_vip_tv_slogan);
        tv_progress = (TextView) findViewById(R.id.fragment_home_vip_tv_progress);
        lv_reminding = (ListView) findViewById(R.id.fragment_home_vip_lv_remind);
        mProgressView = (RadialProgressView) findViewById(R.id.fragment_home_vip_progressView);

        viewDivider01 = findViewById(R.id.fragment_home_vip_divider01);

        viewPackageHeader = findViewById(R.id.fragment_home_vip_ll_package_header);
        rv_packages = (RecyclerView) findViewById(R.id.fragment_home_rv_package);
        viewPadding = findViewById(R.id.fragment_home_vip_padding);
        viewDivider02 = findViewById(R.id.fragment_home_vip_divider02);
        gv_category = (GridView) findViewById(R.id.fragment_home_vip_gv_recommend);
        // The arrays are filled only after every member view has been found; built earlier, they
        // would hold nulls and the visibility loops would throw.
        noReminding = new View[]{viewReminding, viewDivider01, lv_reminding};
        noPackage = new View[]{viewPackageHeader, rv_packages, viewPadding, viewDivider02};


        // Adapters are attached before any presenter request, so a callback that arrives quickly
        // always finds an adapter to notify.
        setGridViewAdapter();
        setGridViewItemListener();

        setRemindingAdapter();
        setRemindingItemListener();

        setPackagesAdapter();
        setPackagesItemListerner();

        // Categories are requested whether or not the user is logged in; reminders and packages
        // are requested only inside updateViewByLoginStatus.
        presenter.getCoursePackageCategory();
        updateViewByLoginStatus();
        // A network state of 0 shows the error panel instead of the scroll view. Any later data
        // callback hides the panel again.
        showInternetErrorOrNot();
        btnRefresh.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The retry button repeats the startup requests only when the network state is not
                // 0; otherwise it just shows a toast and changes no views.
                int netWorkState = NetUtil.getNetworkState(getApplicationContext());
                // 0 表示无网络
                if (netWorkState != 0) {
                    presenter.getCoursePackageCategory();
                    updateViewByLoginStatus();
                } else {
                    ToastUtil.showShort("请检查网络连接");
                }
            }
        });

    }

    /**
     * Reads the login status fresh on each call rather than using the isLogin field. Logged out,
     * only viewHide is hidden. Logged in, reminders and packages are requested, the login prompt
     * is hidden and viewHide is shown.
     */
    private void updateViewByLoginStatus() {
        boolean loginStatus = AccountUtils.getLoginStatus(getApplicationContext());
        if (!loginStatus) {//没登录
            viewHide.setVisibility(View.GONE);
        } else {//登录了
            presenter.getTaskReminding();
            presenter.getUserPackages();
            viewLogin.setVisibility(View.GONE);
            viewHide.setVisibility(View.VISIBLE);
        }
    }

    private void showInternetErrorOrNot() {
        int netWorkState = NetUtil.getNetworkState(getApplicationContext());
        if (netWorkState == 0) {
            internetError.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            internetError.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }


    private void setGridViewAdapter() {
        CoursePackageCategoryAdapter mCategoryAdapter = new CoursePackageCategoryAdapter(getApplicationContext(), mListCategory);
        gv_category.setAdapter(mCategoryAdapter);
    }

    private void setGridViewItemListener() {
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds one to the position so the event name counts from 1: the first cell reports
                // "vip_ninebox_1".
                StatService.trackCustomEvent(getApplicationContext(), "vip_ninebox_" + (position + 1));
                CoursePackageCategoryEntity category = mListCategory.get(position);
                String categoryName = category.getCateagoryName();
                int categoryId = category.getCateagoryId();
                String receiveAdvice = category.getReceiveAdvice();

                // Passes the tapped category's name, id and advice text to
                // CourseRecommendDetailActivity under fixed extra keys.
                Intent intent = new Intent(getApplicationContext(), CourseRecommendDetailActivity.class);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("receiveAdvice", receiveAdvice);
                startActivity(intent);
            }
        });
    }

    private void setPackagesAdapter() {
        // Created only once, so a repeat call would reattach the same adapter and the same shared
        // list.
        if (mCoursePackagesAdapter == null) {
            mCoursePackagesAdapter = new CoursePackagesAdapter(this, this, mListPackage);
        }
        // Vertical scrolling is switched off, leaving scrolling of the package rows to the
        // enclosing pull-to-refresh scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_packages.setLayoutManager(layoutManager);
        rv_packages.setAdapter(mCoursePackagesAdapter);

        // Adds a 20-pixel top gap to every row except the first: adapter positions 0, 1 and 2 get
        // offsets 0, 20 and 20.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0)
                    outRect.top = 20;
            }
        };
        rv_packages.addItemDecoration(itemDecoration);
    }

    private void setPackagesItemListerner() {
    }

    private void setRemindingAdapter() {
        if (mCourseRemindingAdapter == null) {
            // Besides the shared reminder list, the adapter receives this activity, the progress
            // text and the radial progress view.
            mCourseRemindingAdapter = new CourseRemindingAdapter(this, getApplicationContext(), mListReminding, tv_progress, mProgressView);
        }
        lv_reminding.setAdapter(mCourseRemindingAdapter);
    }

    private void registerListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the sign-in screen through ARouter by its route path rather than a class
                // reference.
                ARouter.getInstance()
                        .build("/main/ZenvetiaSignInActivity")
                        .navigation();
            }
        });

    }

    private void setRemindingItemListener() {
        lv_reminding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked row view along so updateTaskStatus can change that row's
                // status icon directly.
                startVedioActivity(position, view);
            }
        });
    }

    //修改该条提醒的状态
    private void updateTaskStatus(int position, View view) {
        // The row icon is set to finished on every successful open. The entity flag and the
        // presenter update happen only while getTaskFinished() is 0, so opening a finished task
        // again sends nothing.
        RemindingTaskEntity task = mListReminding.get(position);//当前点击的那一项
        ImageView iv_taskStatus = (ImageView) view.findViewById(R.id.reminding_item_taskStatus);
        iv_taskStatus.setBackgroundResource(R.drawable.image_task_finished);
        if (task.getTaskFinished() == 0) {
            task.setTaskFinished(1);
            mCourseRemindingAdapter.notifyDataSetChanged();
            presenter.updateTaskStatus(task);
        }
    }

    private void refreshListener() {
        // The presenter owns the pull-to-refresh listener; hideRefreshLayout ends the refresh
        // animation.
        scrollView.setOnRefreshListener(presenter.refreshScrollListerner2);
    }

    public void hideRefreshLayout() {
        if (scrollView != null) {
            // onRefreshComplete is posted to the UI thread, so a background callback can call this
            // safely.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollView.onRefreshComplete();
                }
            });
        }
    }

    //跳转到直播或者回放的Activity
    private void startVedioActivity(int position, View view) {
        RemindingTaskEntity remindingTask = mListReminding.get(position);
        int courseLiveStatus = remindingTask.getCourseLiveStatus();
        String liveProvider = remindingTask.getLiveProvider();
        remindingTask.getCourseOnShowId();
        remindingTask.getPlayWebcastId();
        remindingTask.getCourseName();
        remindingTask.getCourseId();
        remindingTask.getQuizzesGroupId();
        remindingTask.getAttachments();

        // Splits the time range and joins each part to the date with a space. For "8:00-9:00" the
        // start string is the date plus " 8:00" and the end string is the date plus " 9:00".
        String atendClassDate = remindingTask.getAttendClassDate();
        String atendClassTime = remindingTask.getAttendClassTime();
        String classStartTime = getClassStartTime(atendClassTime);
        String classEndTime = getClassEndTime(atendClassTime);
        String resultStartTime = atendClassDate + " " + classStartTime;
        String resultEndTime = atendClassDate + " " + classEndTime;


        Intent intent = null;
        // Status 0 opens the live screen unless TimeUtil.minutesSinceNow on the start exceeds 60,
        // and status 2 unless it exceeds 30 on the end; both cases show a toast instead. Status 1
        // always builds a live intent and status 4 a playback intent. Any other status leaves the
        // intent null and nothing happens.
        switch (courseLiveStatus) {
            case 0://直播未开始
                if (TimeUtil.minutesSinceNow(resultStartTime) > 60) {
                    ToastUtil.showShort("直播尚未开始，请稍候");
                } else {
                    StatService.trackCustomEvent(this, "VIPhome-tolive-enter");
                    UserActionStatisticUtil.recordAction(this, "click_liveclass", "vipclasspage", remindingTask.getCourseId());
                    intent = getOnliveIntentByProvider(liveProvider, remindingTask, 0);
                    break;
                }
                break;
            case 1://直播中
                StatService.trackCustomEvent(this, "VIPhome-living-enter");
                UserActionStatisticUtil.recordAction(this, "click_liveclass", "vipclasspage", remindingTask.getCourseId());
                intent = getOnliveIntentByProvider(liveProvider, remindingTask, 1);
                break;
            case 2://直播已结束
                if (TimeUtil.minutesSinceNow(resultEndTime) > 30) {
                    ToastUtil.showShort("直播已经结束");
                } else {
                    StatService.trackCustomEvent(this, "VIPhome-living-enter");
                    UserActionStatisticUtil.recordAction(this, "click_liveclass", "vipclasspage", remindingTask.getCourseId());
                    intent = getOnliveIntentByProvider(liveProvider, remindingTask, 2);
                    break;
                }
                break;
            case 4://回放
                StatService.trackCustomEvent(this, "VIPhome-review-enter");
                intent = getPointIntentByProvider(liveProvider, remindingTask, 4);
                break;
        }

        // A task is marked finished only when a screen actually opens. Toasts for a blocked time
        // window, an empty provider or an unknown provider leave it untouched.
        if (intent != null) {
            startActivity(intent);
            updateTaskStatus(position, view);
        }
    }


    //返回直播intent
    private Intent getOnliveIntentByProvider(String liveProvider, RemindingTaskEntity task, int liveStatus) {
        Intent intent = null;
        // A null or empty provider shows a toast and yields null. A provider other than "gensee",
        // "talk-fun" or "ixtavan" also yields null, but with no toast.
        if (liveProvider == null || liveProvider.equals("")) {
            intent = null;
            ToastUtil.showShort("未获取到直播信息");
        } else {
            if (liveProvider.equals("gensee")) {
                intent = GenseeOnliveVideoActivity.newIntent(this.getApplicationContext(), task, liveStatus);
            } else if (liveProvider.equals("talk-fun")) {
                intent = ZalreRexOnliveVideoActivity.newIntent(this.getApplicationContext(), task, liveStatus);
            } else if (liveProvider.equals("ixtavan")) {
                intent = IxtaVanOnliveVideoActivity.newIntent(this.getApplicationContext(), task, liveStatus);
            }
        }
        return intent;
    }

    //返回点播intent
    private Intent getPointIntentByProvider(String liveProvider, RemindingTaskEntity task, int liveStatus) {
        // Uses the same provider mapping as the live variant, but builds the playback screen and
        // passes an empty string as the third argument. An empty provider shows a toast; an
        // unknown provider returns null silently.
        Intent intent = null;
        if (liveProvider == null || liveProvider.equals("")) {
            intent = null;
            ToastUtil.showShort("未获取到录播信息");
        } else {
            if (liveProvider.equals("gensee")) {
                intent = GenseePointVideoActivity.newIntent(this.getApplicationContext(), task, "", liveStatus);
            } else if (liveProvider.equals("talk-fun")) {
                intent = ZalreRexPointVideoActivity.newIntent(this.getApplicationContext(), task, "", liveStatus);
            } else if (liveProvider.equals("ixtavan")) {
                intent = IxtaVanPointVideoActivity.newIntent(this.getApplicationContext(), task, "", liveStatus);
            }
        }
        return intent;
    }

    /**
     * @param atendClassTime 8:00-9:00
     */
    private String getClassStartTime(String atendClassTime) {
        String[] strings = atendClassTime.split("-");
        return strings[0];
    }


    /**
     * Takes the second part after splitting on "-". A value with no "-", such as "8:00", yields a
     * one-element array, and this throws ArrayIndexOutOfBoundsException.
     */
    private String getClassEndTime(String atendClassTime) {
        String[] strings = atendClassTime.split("-");
        return strings[1];
    }

    @Override
    public void onItemClick(int position) {
        StatService.trackCustomEvent(this, "VIPlist-enterpackage");
        // Uses the click position in resultJson, in the adapter's resource ids and in
        // mListPackage, which holds only while setCoursePackages updates them together.
        Utils.saveCollegeInfo(this, resultJson, position);
        //获取点击课程包所对应的资源图片Id
        Intent intent = new Intent();
        intent.setClass(this,CoursePackageDetailActivity.class);
        int resId = mCoursePackagesAdapter.getResIdByPosition(position);
        intent.putExtra("RESID", resId);
        //传送CoursePackageEntity给CoursePackageDetailActivity
        CoursePackageEntity packageDetail = mListPackage.get(position);
        // Calls intValue() on the package id, so a package whose id is null throws before the
        // detail screen opens.
        UserActionStatisticUtil.recordAction(this, "click_classtype", "vipclasspage", packageDetail.getPackageId().intValue());
        intent.putExtra("packageDetail", packageDetail);
        startActivity(intent);
    }

    /**
     * Called by the presenter with a time value; TimeUtil formats the day, weekday and month-year
     * labels on the UI thread.
     */
    protected void setSysTime(final long sysTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_day.setText(TimeUtil.getDay(sysTime));
                tv_week.setText(TimeUtil.getWeek(sysTime));
                tv_monthandyear.setText(TimeUtil.getMonthAndYear(sysTime));
            }
        });
    }

    protected void setSlogan(final String slogan) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_slogan.setText(slogan);
            }
        });
    }

    /**
     * Replaces the reminder list in place, notifies its adapter, clears any network error panel,
     * and hides the reminder header, divider and list when the list is empty.
     */
    protected void setRemindingTaskList(final List<RemindingTaskEntity> remindingTaskList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListReminding.clear();
                mListReminding.addAll(remindingTaskList);
                mCourseRemindingAdapter.notifyDataSetChanged();
                internetError.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                if(mListReminding.size()== 0){
                    for(View view:noReminding){
                        view.setVisibility(View.GONE);
                    }
                }else{
                    for(View view:noReminding){
                        view.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Stores the raw response first so it stays in step with the list onItemClick reads. An empty
     * package list hides the package header, list, padding and second divider.
     */
    public void setCoursePackages(final List<CoursePackageEntity> packages, final JSONArray response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultJson = response;
                mListPackage.clear();
                mListPackage.addAll(packages);
                if (mListPackage.size() == 0) {
                    for (View view : noPackage) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    for (View view : noPackage) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                // rv_packages.getAdapter() returns mCoursePackagesAdapter, the adapter that shares
                // mListPackage.
                rv_packages.getAdapter().notifyDataSetChanged();
                internetError.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setCoursePackageCategory(final List<CoursePackageCategoryEntity> category) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListCategory.clear();
                mListCategory.addAll(category);
                // The grid's adapter is cast to BaseAdapter to reach notifyDataSetChanged;
                // setGridViewAdapter installs a CoursePackageCategoryAdapter there.
                BaseAdapter adapter = (BaseAdapter) gv_category.getAdapter();
                adapter.notifyDataSetChanged();
                internetError.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void setupActionBarListener(View customActionBar) {
        View headerScheduleButton = customActionBar.findViewById(R.id.headerRightImage);

        // Called from setActionBar on every resume, so each call replaces the calendar button's
        // listener rather than adding another.
        headerScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(getApplicationContext(), "VIPhome-calendar");
                // Passes -1L as the item id, since the schedule button has no course or package
                // attached.
                UserActionStatisticUtil.recordAction(getApplicationContext(), "click_schedule", "vipclasspage", -1L);
                Log.d(TAG, "schedule calendar button clicked.");
                Intent intent = new Intent(getApplicationContext(), NewScheduleActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to clean up after the activity's own teardown has run.
        presenter.onDestroy();
    }

    public void updateCelendarImg() {
        // Hides the calendar icon with GONE when the account has no packages; setActionBar later
        // uses INVISIBLE for the same case on each resume.
        boolean noPackages = !AccountUtils.hasPackages(getApplicationContext());
        int visible = noPackages ? View.GONE : View.VISIBLE;
        View customActionBar = getSupportActionBar().getCustomView();
        customActionBar.findViewById(R.id.headerRightImage).setVisibility(visible);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
