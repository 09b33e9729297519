/*
 * Runs the VIP course home screen: a pull-to-refresh page with a countdown, a reminder list, a
 * grid of package categories, the user's course packages, a network-error panel and a sign-in
 * prompt. onCreate builds a HomeVipPresenter and then the views, and initViews asks the presenter
 * to load categories and, when signed in, reminders and packages. Results come back through
 * showCategories, showRemindingTasks, showCoursePackages, updateCountdown and showTitle, which
 * post their UI work with runOnUiThread so they can be called from any thread. Each adapter is
 * built over a list field that these callbacks clear and refill in place, so adapter and activity
 * always index the same objects. Tapping a reminder picks a live or playback player from the
 * task's status and provider, then marks the task read; received reminders starting today are also
 * cached in RemindingTaskProvider.
 */
package com.zenvetia.staffapp.ui.course;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CoursePackageCategoryEntity;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.dao.RemindingTaskEntity;
import com.zenvetia.staffapp.dao.RemindingTaskEntityDao;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.course.Calendar.NewScheduleActivity;
import com.zenvetia.staffapp.ui.customview.RadialProgressView;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.ui.main.RemindingTaskProvider;
import com.zenvetia.staffapp.ui.util.NetUtil;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.staffapp.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomeVipActivity extends BaseActivity implements CoursePackagesAdapter.OnItemClickListener {

    /**
     * Tag for the debug log written when the calendar button is clicked.
     */
    private static final String logTag = HomeVipActivity.class.getSimpleName();

    /**
     * Created in onCreate before initViews, because initViews already calls its load methods and
     * bindRefresh reads its refreshListener.
     */
    private HomeVipPresenter presenter;
    private boolean loggedIn;
    /**
     * Built lazily by showLoading and set to null in onPause, so the next showLoading after a
     * pause constructs a fresh dialog.
     */
    private ZenvetiaLoadingDialog loadingDialog;

    private TextView statusText;
    private RadialProgressView progressView;
    private TextView titleText;
    private TextView dayCountText;
    private TextView hourCountText;
    private TextView minuteCountText;
    private CourseRemindingAdapter remindingAdapter;
    /**
     * Shared with remindingAdapter; showRemindingTasks clears and refills this same object, so the
     * adapter and the click handlers that call get(position) always see identical data.
     */
    private final List<RemindingTaskEntity> remindingTasks = new ArrayList<>();
    private CoursePackagesAdapter packagesAdapter;
    /**
     * Handed to packagesAdapter at construction and refilled in place by showCoursePackages;
     * onItemClick2 reads it by adapter position, so it must not be replaced with a new list.
     */
    private List<CoursePackageEntity> coursePackages = new ArrayList<>();
    /**
     * Last JSON passed to showCoursePackages, forwarded with the clicked position to
     * Utils.trackPackageClick; null until packages first arrive.
     */
    private JSONArray packageJson;
    /**
     * Shared with the category grid adapter and refilled in place by showCategories.
     */
    private final List<CoursePackageCategoryEntity> categories = new ArrayList<>();

    /**
     * Views toggled as a group: reminderViews when the reminder list turns empty or non-empty,
     * packageViews likewise for the package list.
     */
    private View[] reminderViews;
    private View[] packageViews;

    private PullToRefreshScrollView pullRefreshScrollView;
    private ListView remindingListView;
    private GridView categoryGridView;
    private RecyclerView packageRecyclerView;

    private View networkErrorView;
    private Button retryButton;
    private View loginPromptView;
    private Button signInButton;

    private View vipView;
    private View reminderTitleView;
    private View reminderContainer;
    private View packageHeaderView;
    private View packageTitleView;
    private View packageMoreView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
        // this content view in place.
        this.setContentView(R.layout.activity_home_vip);
        super.onCreate(savedInstanceState);
        loggedIn = AccountUtils.isLoggedIn(getApplicationContext());
        presenter = new HomeVipPresenter(this);
        initViews();
        // The list and grid are made non-focusable since both sit inside the pull-to-refresh
        // scroll view.
        remindingListView.setFocusable(false);
        categoryGridView.setFocusable(false);

        initSignInButton();
        bindRefresh();
        updateCalendarButton();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
        // Dropping the reference makes the next showLoading create a new dialog rather than reuse
        // this one.
        loadingDialog = null;
    }

    /**
     * Shows the dialog only when it isn't already visible, creating it first if onPause cleared
     * it; unlike hideLoading it runs on the caller's thread.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    /**
     * Dismisses through runOnUiThread so it can be called from a background thread; a dialog
     * already cleared by onPause is ignored.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The action bar is set up on every resume, so its title, calendar icon, click listener
        // and button visibility are re-applied each time.
        super.onResume();
        setupActionBar();
    }

    /**
     * Fills the view taken from the action bar with the VIP title and calendar icon and wires the
     * calendar click. The button is shown only when AccountUtils.isFlagKeyV is true; otherwise it
     * is INVISIBLE and keeps its space, unlike updateCalendarButton's GONE, and since onResume
     * follows onCreate this INVISIBLE choice is the one that stays.
     */
    private void setupActionBar() {
        ActionBar actionBar = this.getSupportActionBar();
        View actionBarView = actionBar.a();
        ((TextView)actionBarView.findViewById(R.id.action_bar_title)).setText(getString(R.string.vip_count));
        ((ImageView)actionBarView.findViewById(R.id.calendar_button)).setImageResource(R.drawable.main_actionbar_calendar_white);
        initCalendarButton(actionBarView);
        if (AccountUtils.isFlagKeyV(getApplicationContext())) {
            actionBarView.findViewById(R.id.calendar_button).setVisibility(View.VISIBLE);
        } else {
            actionBarView.findViewById(R.id.calendar_button).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up every view, groups the reminder and package sections, attaches adapters and
     * listeners, and only then starts loading: the show callbacks call notifyDataSetChanged on
     * these adapters, so they must exist before any result can arrive.
     */
    private void initViews() {
        pullRefreshScrollView = (PullToRefreshScrollView)this.findViewById(R.id.pull_refresh_scroll_view);

        vipView = findViewById(R.id.course_content_layout);
        networkErrorView = findViewById(R.id.vip_network_error);
        retryButton = (Button)findViewById(R.id.course_load_retry_button);

        loginPromptView = findViewById(R.id.course_login_prompt_text);
        signInButton = (Button)findViewById(R.id.course_signin_button);
        reminderTitleView = findViewById(R.id.vip_reminding_title_container);
        dayCountText = (TextView)findViewById(R.id.day_number_text);
        hourCountText = (TextView)findViewById(R.id.hour_number_text);
        minuteCountText = (TextView)findViewById(R.id.minute_number_text);
        titleText = (TextView)findViewById(R.id.title_text);
        statusText = (TextView) findViewById(R.id.status_text);
        remindingListView = (ListView)findViewById(R.id.course_reminding_listview);
        progressView = (RadialProgressView) findViewById(R.id.radial_progress_view);
        reminderContainer = findViewById(R.id.reminding_holder);
        packageHeaderView = findViewById(R.id.vip_package_title_container);
        packageRecyclerView = (RecyclerView)findViewById(R.id.reminding_recycler_view);
        packageTitleView = findViewById(R.id.vip_more_packages_title);
        packageMoreView = findViewById(R.id.course_pakage_all_more);
        categoryGridView = (GridView)findViewById(R.id.course_package_grid_view);

        reminderViews = new View[] {reminderTitleView, reminderContainer, remindingListView};
        packageViews = new View[] {
            packageHeaderView,
            packageRecyclerView,
            packageTitleView,
            packageMoreView
        };
        initCategoryGrid();
        initCategoryClicks();
        initRemindingList();
        initRemindingClicks();
        initPackageList();
        setupPlaceholder();

        // Categories load whether or not the user is signed in; reminders and packages load only
        // when signed in, inside refreshVipContent.
        presenter.loadCoursePackageCategories();
        refreshVipContent();
        // Chosen from current connectivity alone; any later show callback hides the error panel
        // and shows the scroll view again once data arrives.
        updateNetworkState();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network state of 0 is treated as offline: only a toast asking to check the
                // connection appears and nothing reloads.
                if (NetUtil.getNetworkState(HomeVipActivity.this.getApplicationContext()) == 0) {
                    Toast.makeText(HomeVipActivity.this.getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.loadCoursePackageCategories();
                    refreshVipContent();
                }
            }
        });

    }

     @Override
     protected void onDestroy() {
         super.onDestroy();
     }
    /**
     * Reads the sign-in state on every call instead of the loggedIn field, so a retry after
     * signing in does load reminders and packages. When signed out only the VIP content is hidden;
     * the login prompt keeps the visibility it already had.
     */
    private void refreshVipContent() {
        if (AccountUtils.isLoggedIn(getApplicationContext())) {
            presenter.loadTaskReminding();
            presenter.loadUserPackages();
            loginPromptView.setVisibility(View.GONE);
            vipView.setVisibility(View.VISIBLE);

        } else {
            vipView.setVisibility(View.GONE);
        }

    }
    /**
     * Shows exactly one of the error panel and the scroll view, based on whether the network state
     * is 0.
     */
    private void updateNetworkState() {
        if (NetUtil.getNetworkState(getApplicationContext()) == 0) {
            networkErrorView.setVisibility(View.VISIBLE);
            pullRefreshScrollView.setVisibility(View.GONE);

        } else {
            networkErrorView.setVisibility(View.GONE);
            pullRefreshScrollView.setVisibility(View.VISIBLE);

        }
    }

    private void initCategoryGrid() {

        categoryGridView.setAdapter(new CoursePackageCategoryAdapter(getApplicationContext(), categories));

    }

    private void initCategoryClicks() {
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Event names are 1-based: tapping the first cell, position 0, sends
                // "vip_ninebox_1".
                StatService.trackCustomEvent(getApplicationContext(), "vip_ninebox_"+(position+1));
                CoursePackageCategoryEntity entity = categories.get(position);
                String name = entity.getCategoryName();
                int categoryid = entity.getCategoryId();
                String categoryDescription = entity.getReceiveAdvice();
                // The detail screen receives the category's name, id and receive advice under the
                // extras categoryName, categoryId and receiveAdvice.
                Intent intent = new Intent(getApplicationContext(), CourseRecommendDetailActivity.class);
                intent.putExtra("categoryName",name);
                intent.putExtra("categoryId",categoryid);
                intent.putExtra("receiveAdvice",categoryDescription);
                startActivity(intent);

            }
        });

    }

    private void initPackageList() {
        // The adapter is created once and gets this activity both as context and as the listener
        // whose onItemClick2 opens a package.
        if (packagesAdapter == null) {
            packagesAdapter = new CoursePackagesAdapter(this, this, coursePackages);
        }
        packageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean f() {
                return false;
            }
        });
        packageRecyclerView.setAdapter(packagesAdapter);
        packageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the first gets a 20-pixel top gap: position 0 sits flush,
                // positions 1, 2, 3 and on get outRect.top = 20. Offsets here are raw pixels, not
                // dp.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = 20;
                }
            }
        });
    }

    private void setupPlaceholder() {
    }

    private void initRemindingList() {
        if (remindingAdapter == null) {
            // Besides the shared task list the adapter receives statusText and progressView, two
            // views this activity never writes to itself.
            remindingAdapter = new CourseRemindingAdapter(this, getApplicationContext(), remindingTasks, statusText, progressView);
        }
        remindingListView.setAdapter(remindingAdapter);
    }

    private void initSignInButton() {
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeVipActivity.this, ZenvetiaSignInActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initRemindingClicks() {
        remindingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRemindingItemClick(position, view);
            }
        });
    }

    /**
     * The row's red-point image turns grey on every successful open, but only a task still at read
     * status 0 is switched to 1, redrawn and saved through presenter.updateTaskStatus, so
     * reopening a read task writes nothing.
     */
    private void markTaskRead(int position, View view) {
        RemindingTaskEntity task = remindingTasks.get(position);
        ImageView mineImage = (ImageView)view.findViewById(R.id.item_red_point_imageview);
        mineImage.setBackgroundResource(R.drawable.shape_progress_gray_color);
        if (task.getReadStatus() == 0) {//说明没有读
            task.setReadStatus(1);//标记为读
            remindingAdapter.notifyDataSetChanged();//刷新ListVIew
            presenter.updateTaskStatus(task);//更改数据库的数据
        }
    }

    private void bindRefresh() {
        // Refresh handling is left entirely to the presenter's refreshListener.
        pullRefreshScrollView.setOnRefreshListener(presenter.refreshListener);
    }

    /**
     * Posted to the UI thread so a background load can call it; skipped if the scroll view was
     * never looked up.
     */
    public void onRefreshComplete() {
        if(pullRefreshScrollView != null){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pullRefreshScrollView.l();
                }
            });
        }
    }

    /**
     * Chooses from the task status whether to open a player: 0 opens live unless the start is too
     * far off, 1 opens live directly, 2 opens live unless the end is too far past, 4 opens
     * playback, and 3 or any other value does nothing. Only when an Intent results is it started
     * and the task marked read.
     */
    private void onRemindingItemClick(int position, View view) {
        RemindingTaskEntity task = remindingTasks.get(position);
        Intent intent = null;
        int status = task.getStatus();
        String liveProvider = task.getLiveProvider();
        String startDate = task.getStartDate();

        String subject = task.getSubject();
        String className = task.getClassName();
        int liveApi = task.getCourseTypeId();
        String subjectId = task.getSubjectId();
        String showWait = task.getShowWait();
        String date = task.getDate();
        String timeString = task.getTimeRange();
        // The time range is split on '-': for "a-b" startTime is "a" and endTime is "b", each
        // joined to the task date with a space, so date "D" gives "D a" and "D b".
        String startTime = extractVendorName(timeString);
        String endTime = extractLiveId(timeString);
        String startDateTime = date + " " + startTime;
        String endDateTime = date + " " + endTime;


        switch (status) {
            case 0:
                // Status 0 opens only when TimeUtil.getMinutesDiff for the start moment is 60 or
                // less; above that a "not started yet, please wait" toast shows and intent stays
                // null.
                if(TimeUtil.getMinutesDiff(startDateTime) > 60L){
                    Toast.makeText(this, "直播尚未开始，请稍候", Toast.LENGTH_SHORT).show();
                    break;
                }
                StatService.trackCustomEvent(this, "VIPhome-tolive-enter");
                UserActionStatisticUtil.recordAction(this, "click_liveclass", "vipclasspage", task.getCourseTypeId());//上送点击直播哪类课程
                intent = buildOnliveIntent(liveProvider, task, 0);
                break;
            case 1:
                StatService.trackCustomEvent(this, "VIPhome-living-enter");
                UserActionStatisticUtil.recordAction(this, "click_liveclass", "vipclasspage", task.getCourseTypeId());//上送点击直播哪类课程
                intent = buildOnliveIntent(liveProvider, task, 1);
                break;
            case 2:
                // Status 2 still opens while getMinutesDiff for the end moment is 30 or less;
                // above that a "live has ended" toast shows instead.
                if(TimeUtil.getMinutesDiff(endDateTime) > 30L){
                    Toast.makeText(this, "直播已经结束", Toast.LENGTH_SHORT).show();
                    break;
                }
                StatService.trackCustomEvent(this, "VIPhome-living-enter");
                UserActionStatisticUtil.recordAction(this, "click_liveclass", "vipclasspage", task.getCourseTypeId());//上送点击直播哪类课程
                intent = buildOnliveIntent(liveProvider, task, 2);
                break;
            case 3:
                break;
            case 4:
                StatService.trackCustomEvent(this, "VIPhome-review-enter");
                intent = buildPlaybackIntent(liveProvider, task, 4);
                break;
            default:
                break;
        }

        // Opening and marking read happen together, so a toast-only branch or an unmatched
        // provider leaves the task unread.
        if (intent != null) {
            startActivity(intent);
            markTaskRead(position, view);
        }
    }

    /**
     * Maps the provider to a live player for "gensee", "talk-fun" or "ixtavan", passing the task
     * and its status. Null or empty gives a "no live info" toast and null; any other string
     * returns null with no toast, so nothing opens.
     */
    private Intent buildOnliveIntent(String liveProvider, RemindingTaskEntity task, int taskStatus) {
        Intent intent = null;
        if (liveProvider == null || liveProvider.equals("")) {
            Toast.makeText(getApplicationContext(), "未获取到直播信息", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (liveProvider.equals("gensee")) {
            intent = GenseeOnliveVideoActivity.newIntent(getApplicationContext(), task, taskStatus);
        } else if (liveProvider.equals("talk-fun")) {
            intent = ZalreRexOnliveVideoActivity.newIntent(getApplicationContext(), task, taskStatus);
        } else if (liveProvider.equals("ixtavan")) {
            intent = IxtaVanOnliveVideoActivity.newIntent(getApplicationContext(), task, taskStatus);
        }
        return intent;
    }

    /**
     * Same provider mapping for playback players, each given an empty string as its third
     * argument; a null or empty provider shows a "no recording info" toast and returns null.
     */
    private Intent buildPlaybackIntent(String liveProvider, RemindingTaskEntity task, int taskStatus) {
        Intent intent = null;
        if (liveProvider == null || liveProvider.equals("")) {
            Toast.makeText(getApplicationContext(), "未获取到录播信息", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (liveProvider.equals("gensee")) {
            intent = GenseePointVideoActivity.newIntent(getApplicationContext(), task, "", taskStatus);
        } else if (liveProvider.equals("talk-fun")) {
            intent = ZalreRexPointVideoActivity.newIntent(getApplicationContext(), task, "", taskStatus);
        } else if (liveProvider.equals("ixtavan")) {
            intent = IxtaVanPointVideoActivity.newIntent(getApplicationContext(), task, "", taskStatus);
        }
        return intent;
    }

    /**
     * Returns the text before the first '-', so "a-b" gives "a"; a string without '-' comes back
     * whole.
     */
    private String extractVendorName(String timeString) {
        String[] segments = timeString.split("-");
        return segments[0];
    }

    /**
     * Returns the text between the first and second '-'; the input needs at least one '-', since
     * otherwise split yields one element and index 1 throws ArrayIndexOutOfBoundsException.
     */
    private String extractLiveId(String timeString) {
        String[] segments = timeString.split("-");
        return segments[1];
    }

    /**
     * Called by packagesAdapter for a tapped package: tracks the click with the stored
     * packageJson, then opens CoursePackageDetailActivity with the adapter's background resource
     * for that position as RESID and the package entity as packageDetail. The position must be
     * valid in coursePackages, which the adapter shares.
     */
    @Override
    public void onItemClick2(int position) {
        StatService.trackCustomEvent(this, "VIPlist-enterpackage");
        Utils.trackPackageClick(this, packageJson, position);
        Intent intent = new Intent();
        intent.setClass(this, CoursePackageDetailActivity.class);
        intent.putExtra("RESID", packagesAdapter.getBackgroundRes(position));
        CoursePackageEntity pkgOutline = coursePackages.get(position);
        UserActionStatisticUtil.recordAction(this, "click_classtype", "vipclasspage", pkgOutline.getPackageId().intValue());//点击进入途径
        intent.putExtra("packageDetail", pkgOutline);
        startActivity(intent);
    }
    /**
     * One timespan feeds all three fields; TimeUtil derives the day, hour and minute text from it,
     * and the texts are set on the UI thread.
     */
    protected void updateCountdown(final long timespan) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dayCountText.setText(TimeUtil.formatDays(timespan));
                hourCountText.setText(TimeUtil.formatHours(timespan));
                minuteCountText.setText(TimeUtil.formatMinutes(timespan));
            }
        });

    }
    protected void showTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleText.setText(title);
            }
        });
    }
    /**
     * Refills the shared list and toggles the reminder section on the UI thread, but caches to the
     * content provider on the calling thread, so from a background thread the cache write may run
     * before the list is redrawn.
     */
    protected void showRemindingTasks(final List<RemindingTaskEntity> newTasks) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remindingTasks.clear();
                remindingTasks.addAll(newTasks);
                remindingAdapter.notifyDataSetChanged();
                // Arriving data hides the network error panel, overriding what updateNetworkState
                // chose.
                networkErrorView.setVisibility(View.GONE);
                pullRefreshScrollView.setVisibility(View.VISIBLE);
                if(remindingTasks.size() == 0){
                    for(View v : reminderViews) {
                        v.setVisibility(View.GONE);
                    }
                }else{
                    for(View v : reminderViews) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        cacheRemindingTasks(newTasks);
    }

    /**
     * Replaces the provider's contents: every row is deleted first, so a null or empty list leaves
     * the cache empty. Only tasks whose start time is today per DateUtils.isToday are stored, one
     * ContentValues per task keyed by RemindingTaskEntityDao column names; three tasks of which
     * one starts today give a one-element bulkInsert, and none today gives an empty array.
     */
    private void cacheRemindingTasks(List<RemindingTaskEntity> newTasks) {
        getContentResolver().delete(RemindingTaskProvider.CONTENT_URI, null, null);
        if(null == newTasks || newTasks.size() == 0){
            return;
        }

        final List<ContentValues> contentValuesList = new ArrayList<>();
        for(int i = 0; i < newTasks.size(); i++) {
            RemindingTaskEntity task = newTasks.get(i);
            if(DateUtils.isToday(task.getStartTime())) {
                ContentValues values = new ContentValues();
                values.put(RemindingTaskEntityDao.Properties.ReadStatus.columnName, task.getReadStatus());
                values.put(RemindingTaskEntityDao.Properties.SubjectId.columnName, task.getSubjectId());
                values.put(RemindingTaskEntityDao.Properties.LiveProvider.columnName, task.getLiveProvider());
                values.put(RemindingTaskEntityDao.Properties.TimeRange.columnName, task.getTimeRange());
                values.put(RemindingTaskEntityDao.Properties.CourseId.columnName, task.getCourseId());
                values.put(RemindingTaskEntityDao.Properties.StartDate.columnName, task.getStartDate());
                values.put(RemindingTaskEntityDao.Properties.LiveId.columnName, task.getLiveId());
                values.put(RemindingTaskEntityDao.Properties.PlaybackId.columnName, task.getPlaybackId());
                values.put(RemindingTaskEntityDao.Properties.Status.columnName, task.getStatus());
                values.put(RemindingTaskEntityDao.Properties.CourseTypeId.columnName, task.getCourseTypeId());
                values.put(RemindingTaskEntityDao.Properties.EndTime.columnName, task.getEndTime());
                values.put(RemindingTaskEntityDao.Properties.StartTime.columnName, task.getStartTime());
                values.put(RemindingTaskEntityDao.Properties.PackageId.columnName, task.getPackageId());
                values.put(RemindingTaskEntityDao.Properties.Subject.columnName, task.getSubject());
                values.put(RemindingTaskEntityDao.Properties.TeacherName.columnName, task.getTeacherName());
                values.put(RemindingTaskEntityDao.Properties.Date.columnName, task.getDate());
                values.put(RemindingTaskEntityDao.Properties.ClassName.columnName, task.getClassName());
                contentValuesList.add(values);
            }
        }
        ContentValues[] contentValuesArray = new ContentValues[contentValuesList.size()];
        contentValuesList.toArray(contentValuesArray);
        getContentResolver().bulkInsert(RemindingTaskProvider.CONTENT_URI, contentValuesArray);
    }

    /**
     * Stores the JSON for click tracking, refills the shared list and shows the package section
     * only when at least one package came back.
     */
    public void showCoursePackages(final List<CoursePackageEntity> newPackages, final JSONArray newPackagesPkgJson) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                packageJson = newPackagesPkgJson;
                coursePackages.clear();
                coursePackages.addAll(newPackages);
                if(coursePackages.size() == 0) {
                    for(View v : packageViews) {
                        v.setVisibility(View.GONE);
                    }
                }else {
                    for(View v : packageViews) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
                packageRecyclerView.getAdapter().c();
                networkErrorView.setVisibility(View.GONE);
                pullRefreshScrollView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Casts the grid adapter to BaseAdapter, which holds because initCategoryGrid set a
     * CoursePackageCategoryAdapter, so it can be notified after the in-place refill.
     */
    public void showCategories(final List<CoursePackageCategoryEntity> newCats) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categories.clear();
                categories.addAll(newCats);
                BaseAdapter adapter = (BaseAdapter)categoryGridView.getAdapter();
                adapter.notifyDataSetChanged();

                networkErrorView.setVisibility(View.GONE);
                pullRefreshScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Logs the click to StatService and UserActionStatisticUtil, the latter with -1 where other
     * calls pass a course type or package id, then opens NewScheduleActivity.
     */
    protected void initCalendarButton(View v) {
        View calendarButton = v.findViewById(R.id.calendar_button);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(getApplicationContext(), "VIPhome-calendar");
                UserActionStatisticUtil.recordAction(getApplicationContext(), "click_schedule", "vipclasspage", -1);//点击课程表进入
                Log.d(logTag, "schedule calendar button clicked.");
                Intent intent = new Intent(getApplicationContext(), NewScheduleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called once from onCreate and uses GONE when the flag is off; setupActionBar sets visibility
     * again on each resume, using INVISIBLE instead.
     */
    public void updateCalendarButton() {
        int v = View.GONE;
        if(AccountUtils.isFlagKeyV(getApplicationContext())) {
            v = View.VISIBLE;
        }
        ActionBar actionBar = this.getSupportActionBar();
        View actionBarView = actionBar.a();
        actionBarView.findViewById(R.id.calendar_button).setVisibility(v);
    }

}
