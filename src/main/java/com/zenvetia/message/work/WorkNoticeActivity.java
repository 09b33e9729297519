/*
 * Shows the employee's work notices as a pull-to-refresh list grouped under time headers, lets the
 * user filter by category, opens a notice's link on tap, and offers newer notices through a snack
 * bar when a new-message event arrives. onCreate builds the adapter, views, listeners and
 * presenter in that order; the presenter requests pages and categories and hands them back through
 * setNoticeData and setNoticeType. The shared state mCurNoticeType, mLastTime and the adapter's
 * item count decide whether each page is prepended, appended or replaces the list. After each
 * handled response, resetViews closes the loading states and re-enables the filter button and
 * pull-to-refresh. Events are received only between onStart and onStop.
 */
package com.zenvetia.message.work;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.semi.ActionSheet;
import com.zenvetia.core.ui.semi.bar.SnackBar;
import com.zenvetia.core.ui.semi.callback.ICustomLayout;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.DateUtil;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.work.adapter.NoticeAdapter;
import com.zenvetia.message.work.entity.NoticeEntity;
import com.zenvetia.message.work.entity.NoticeSection;
import com.zenvetia.message.work.entity.WorkTypeEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 公告通知页面
 */
@Route(path = "/message/WorkNoticeActivity")
public class WorkNoticeActivity extends SwipeBackActivity implements WorkNoticeView, ZenvetiaStatusView.ErrorEventListener, DialogInterface.OnCancelListener {
    private static final int ANNIVERSARY_TYPE = 62;
    private static final int BIRTHDAY_TYPE = 61;
    private static final int TEACHER_TYPE = 63;

    /**
     * RecycleView adapter
     */
    private NoticeAdapter mNoticeAdapter;
    /**
     * presenter
     */
    private WorkNoticePresenter<WorkNoticeActivity> mWorkNoticePresenter;
    /**
     * recycleView控件
     */
    private RecyclerView mWorkNoticeRecView;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshRecyclerView mWorkNoticeList;
    /**
     * 状态视图
     */
    private ZenvetiaStatusView mStatusView;
    /**
     * 已加载消息的最后推送时间
     */
    private long mLastTime;
    /**
     * 当前任务显示
     */
    private int mCurNoticeType = 0;
    /**
     * snack bar
     */
    private SnackBar mSnackBar;
    /**
     * 新消息数
     */
    private int mNewCount = 0;

    private static final String TAG = "WorkNoticeActivity";

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.action_bar_work_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_notice);
        super.onCreate(savedInstanceState);
        // initAdapter must come before initView, which attaches mNoticeAdapter to the
        // RecyclerView, and before initListener, which sets its click listener; initPresenter
        // comes last so every response finds the views ready.
        initAdapter();
        initView();
        initListener();
        initPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means new-message events are delivered only
        // while the page is visible.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        mNoticeAdapter = new NoticeAdapter(R.layout.item_work_notice_content, R.layout.item_work_notice_head, new ArrayList<>());
    }

    /**
     * 初始化View
     */
    private void initView() {
        mStatusView = (ZenvetiaStatusView) findViewById(R.id.status_view);
        // The loading view stays up until resetViews dismisses it or onError swaps in the error
        // view.
        mStatusView.showLoadingView();
        mWorkNoticeList = (PullToRefreshRecyclerView) findViewById(R.id.work_notice_list);
        mWorkNoticeList.setScrollingWhileRefreshingEnabled(false);
        mWorkNoticeList.setOrientation(PullToRefreshBase.Orientation.VERTICAL);
        // Pulling is disabled until the first response arrives; resetViews then switches the mode
        // to PULL_FROM_START.
        mWorkNoticeList.setMode(PullToRefreshBase.Mode.DISABLED);
        mWorkNoticeRecView = mWorkNoticeList.getRefreshableView();
        // With clipping turned off, items scroll through the extra top padding instead of being
        // cut off at its edge.
        mWorkNoticeRecView.setClipToPadding(false);
        mWorkNoticeRecView.setClipChildren(false);
        // 顶部额外留出20dp的间距
        mWorkNoticeRecView.setPadding(mWorkNoticeRecView.getPaddingLeft(), mWorkNoticeRecView.getPaddingTop() + (int) Utils.dip2px(this, 20),
                mWorkNoticeRecView.getPaddingRight(), mWorkNoticeRecView.getPaddingBottom());
        mWorkNoticeRecView.setLayoutManager(new LinearLayoutManager(this));
        mWorkNoticeRecView.setAdapter(mNoticeAdapter);
    }

    private void initPresenter() {
        // 初始化任务类型
        WorkNoticeType.defaultType();
        // The presenter is created only once; when onNewIntent calls this method again, the
        // existing presenter is reused and attached again.
        if (mWorkNoticePresenter == null) {
            mWorkNoticePresenter = new WorkNoticePresenter<>(this);
        }
        mWorkNoticePresenter.onAttach(this);
        // 获取全部通知
        mWorkNoticePresenter.getNoticeList(mCurNoticeType);
        // 获取通知分类
        mWorkNoticePresenter.getFilterType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent hides any pending new-message bar and reloads the current category from
        // scratch.
        dismiss();
        initPresenter();
    }

    /**
     * The sign of limit selects the merge: negative prepends a history page, positive appends
     * newer notices, and zero replaces the whole list. An adapter holding exactly one item is
     * showing only the "none" placeholder header.
     */
    @Override
    public void setNoticeData(List<NoticeEntity> noticeList, int noticeType, int limit) {
        int size = noticeList.size();
        // 装载数据的List
        ArrayList<NoticeSection> sections = new ArrayList<>();
        if (size == 0) { // 当前任务类型未获取到数据
            // An empty history or newer-messages page keeps the current list and only stops the pull spinner.
            if (limit != 0) { // 获取历史数据为空
                mWorkNoticeList.onRefreshComplete();
                resetViews();
                return;
            }
            // 获取全部消息时，没有读取到此类型的刷新
            if (mNoticeAdapter.getItemCount() == 1) {
                // A pull made while only the placeholder is showing re-requests the category, so
                // its spinner is stopped here.
                mWorkNoticeList.onRefreshComplete();
            }
            // 添加当前任务类型为空的meessage
            sections.add(new NoticeSection(true, String.format(getString(R.string.work_notice_none), noticeType == 0 ? "" : WorkNoticeType.getTypeName(noticeType))));
            mNoticeAdapter.replaceData(sections);
            mCurNoticeType = noticeType;
            setActionBarTitle(mCurNoticeType);
            resetViews();
            return;
        }
        // mLastTime only grows: it takes the pushTime of the page's last entry when that value is
        // larger. For example, with mLastTime 500 an appended page ending at 800 raises it to 800,
        // while a history page ending at 300 leaves it at 500.
        long time = 0, lastTime = noticeList.get(size - 1).getPushTime();
        mLastTime = mLastTime > lastTime ? mLastTime : lastTime;
        // A header is added whenever an entry's minute-level create time differs from the one
        // before it, and time starts at 0, so the first entry always gets a header. Times 10:01,
        // 10:01, 10:05 give header, item, item, header, item. The loop stops at the first entry
        // with an empty create time and drops the entries after it.
        for (int i = 0; i < size; i++) {
            String createTimeYMDHM = noticeList.get(i).getCreateTimeYMDHM();
            if (TextUtils.isEmpty(createTimeYMDHM)) {
                break;
            }
            Date date = DateUtil.strToDateLongYMDHM(createTimeYMDHM);
            long tempTime = date.getTime();
            if (tempTime != time) {
                sections.add(new NoticeSection(true, TimeUtil.getTimeStrByDate(date)));
            }
            sections.add(new NoticeSection(noticeList.get(i)));
            time = tempTime;
        }

        // Removes the placeholder before merging, so position 0 is always a real header
        // afterwards.
        if (mNoticeAdapter.getItemCount() == 1) {
            mNoticeAdapter.remove(0);
        }

        int itemCount = mNoticeAdapter.getItemCount();
        if (noticeType == mCurNoticeType){ // 请求数据的分类和当前任务类型一致
            if (limit < 0) { // 下拉获取历史消息
                // 判断是否有需要去重的消息
                if (itemCount > 1 && mNoticeAdapter.getData().get(1).t.getCreateTimeYMDHM().equals(noticeList.get(size - 1).getCreateTimeYMDHM())) {
                    mNoticeAdapter.remove(0);
                }
                mWorkNoticeList.onRefreshComplete();
                mNoticeAdapter.addData(0, sections);
                // Scrolls up 80 pixels so part of the newly prepended history comes into view.
                mWorkNoticeRecView.smoothScrollBy(0, -80, new LinearInterpolator());
            } else if (limit > 0){ // 加载最新消息
                // 判断是否有需要去重的消息
                if (itemCount > 1 && mNoticeAdapter.getData().get(itemCount - 1).t.getCreateTimeYMDHM().equals(noticeList.get(0).getCreateTimeYMDHM())){
                    sections.remove(0);
                }
                mNoticeAdapter.addData(itemCount, sections);
                mWorkNoticeRecView.scrollToPosition(mNoticeAdapter.getItemCount() - 1);
            }else { // 切换任务类型或第一次加载全部任务类型
                mNoticeAdapter.replaceData(sections);
                mWorkNoticeRecView.scrollToPosition(mNoticeAdapter.getItemCount() - 1);
            }
        }else { // 请求数据的分类和当前显示的分类不一致
            // A page for a category other than the one shown comes from a filter or snack-bar
            // request and replaces the list; no scroll is made.
            mNoticeAdapter.replaceData(sections);
        }
        mNoticeAdapter.notifyDataSetChanged();
        resetViews();
        // mCurNoticeType is updated only after the merge branch has been chosen, so the comparison
        // above uses the category that was showing before this response.
        mCurNoticeType = noticeType;
        setActionBarTitle(mCurNoticeType);
        // Sends the newest push time seen so far to the server after every non-empty page.
        mWorkNoticePresenter.updateMessageRead(mLastTime);
    }

    @Override
    public void setNoticeType(List<WorkTypeEntity> noticeType) {
        // Replaces the category table that the filter sheet and the action bar title read from.
        WorkNoticeType.updateType(noticeType);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {

        mStatusView.setErrorListener(this);
        mLoadingDialog = new ZenvetiaLoadingDialog(this);
        mLoadingDialog.setOnCancelListener(this);

        WorkNoticeActivity activity = this;
        // 下拉加载历史消息监听
        mWorkNoticeList.setOnRefreshListener(refreshView -> {
            // The filter button stays hidden while a pull is in progress; resetViews or onError
            // shows it again.
            mFiltrateIv.setVisibility(View.INVISIBLE);
            int itemCount = activity.mNoticeAdapter.getItemCount();
            // With no items loaded nothing is requested, and with only the placeholder the whole
            // category is fetched again.
            if (itemCount == 1){ // 没有读取到数据，重新获取此类型
                mWorkNoticePresenter.getNoticeList(mCurNoticeType);
            }else if (itemCount > 1){ // 读取到数据，获取此类型的历史消息
                NoticeSection item = mNoticeAdapter.getItem(1);
                if (item != null){
                    // The oldest loaded entry's pushTime becomes lastTime for a page of
                    // DEFAULT_LIMIT_HISTORY (-10), which setNoticeData prepends.
                    mWorkNoticePresenter.getNoticeList(mCurNoticeType, WorkNoticeType.DEFAULT_LIMIT_HISTORY, item.t.getPushTime());
                }
            }
        });
        // 卡片单击监听
        mNoticeAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoticeSection item = (NoticeSection) adapter.getItem(position);
            if (item == null || item.isHeader){ // 空处理
                return;
            }
            // 没有查看详情入口的卡片不响应点击
            if (view.findViewById(R.id.item_work_notice_view_details).getVisibility() == View.GONE) {
                return;
            }
            StaffPlatformStatistic.recordAction(activity, "click_messagelistpage_card", "messagelistpage");
            // 获取当前点击内容对象
            NoticeEntity noticeEntity = item.t;
            // 获取路由表参数
            String link = WorkNoticeType.getItemLink(noticeEntity.getLink());
            if ("/core/RoomReservingActivity".equals(link)) { // 会议室
                // Meeting-room cards ignore the stored link and open a fixed page on the room
                // domain.
                String url = NetEnv.getRoomDomain() + "public/html5/dist2/index.html?flag=1";
                ARouter.getInstance()
                        .build("/core/RoomReservingActivity")
                        .withString("url", url)
                        .withString("title", "会议室预定")
                        .withBoolean("dontAppend", true)
                        .withBoolean("fromApp", true)
                        .navigation();
            } else if ("/message/WeeklyActivity".equals(link)) { // HR周报
                StaffPlatformStatistic.recordAction(activity, "click_messagelistpage_hrweeklydetails", "messagelistpage");
                ARouter.getInstance()
                        .build("/message/WeeklyActivity")
                        .withString("employeeId", String.valueOf(noticeEntity.getEmployeeId()))
                        .withString("pushDate", TimeUtil.getDateByTimeStamp(noticeEntity.getPushTime()))
                        .navigation();
            } else if (WorkNoticeType.isHtml(link)) { // H5
                String title = noticeEntity.getName();
                // For type 150, announcementId is read from the extra JSON and appended as a query
                // with the app version and employee id. If the JSON cannot be parsed or lacks that
                // key, the exception is caught and the link opens without a query, but the title
                // still switches to the announcement detail string.
                if (noticeEntity.getType() == 150) {
                    String extra = noticeEntity.getExtra();
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        String announcementId = jsonObject.getString("announcementId");
                        link += "?announcementId=" + announcementId + "&versionCode=" + AppInstance.VERSION_CODE + "&empId=" + AccountUtils.getEmployeeId(activity.getApplicationContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    title = getString(R.string.announcement_detail);
                }
                ModuleIntent.intentWeb(link, true, title);
            } else if (WorkNoticeType.isARouterLink(link)) { // ARouter路由表
                L.i(TAG, "onItemClick: " + link);
                String args = !TextUtils.isEmpty(noticeEntity.getExtra()) ? noticeEntity.getExtra() : "";

                ARouter.getInstance()
                        .build(link)
                        .withString("extra", args)
                        .navigation();
            }
        });
    }

    /**
     * 过虑按钮
     */
    private ImageView mFiltrateIv;
    /**
     * actionbar title
     */
    private TextView mActionBarTv;

    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        mFiltrateIv = (ImageView) customActionBar.findViewById(R.id.work_notice_filtrate);
        // The filter button stays hidden until the first response calls resetViews.
        mFiltrateIv.setVisibility(View.INVISIBLE);
        mActionBarTv = (TextView) customActionBar.findViewById(R.id.tv_title);
        WorkNoticeActivity activity = this;
        mFiltrateIv.setOnClickListener(v -> {
            StaffPlatformStatistic.recordAction(activity, "click_messagelistpage_filter", "messagelistpage");
            // The chosen position is mapped to a category key. Picking the category already shown
            // does nothing; any other pick shows the loading dialog and requests a full page,
            // which setNoticeData then sees as a different category and uses to replace the list.
            new ActionSheet.Builder(activity, (actionSheet, position, isCancelIndex) -> {
                if (isCancelIndex) {
                    return;
                }
                int obtainType = WorkNoticeType.obtainType(position);
                if (obtainType == mCurNoticeType) {
                    return;
                }
                mFiltrateIv.setVisibility(View.INVISIBLE);
                mLoadingDialog.show();
                mWorkNoticePresenter.getNoticeList(obtainType);
            })
                    .setActionSheetPadding(new float[]{0, 0, 0, 0})
                    .setCornerRadius(0)
                    .setItemStrColor(Color.BLACK)
                    .setBottomBtnStrColor(Color.BLACK)
                    .setItemStrSize(18)
                    .setBottomBtnStrSize(18)
                    .setItemHeight(56)
                    .setBottomBtnHeight(56)
                    .setBottomBtnTopMargin(7)
                    .setBackKeyCancelable(true)
                    .setOutSideCancelable(true)
                    .setSelectedItemStr(WorkNoticeType.getTypeName(mCurNoticeType))
                    .setItemStrList(WorkNoticeType.getTypeNameArray())
                    .build()
                    .show();
        });
    }

    /**
     * 设置Actionbar的标题
     *
     * @param mCurNoticeType 当前通知类型
     */
    public void setActionBarTitle(int mCurNoticeType) {
        // Type 0 shows the plain title; any other type appends ": " and that category's name.
        mActionBarTv.setText(mCurNoticeType == 0 ? getString(R.string.work_notice_tile) : getString(R.string.work_notice_tile) + ": " + WorkNoticeType.getTypeName(mCurNoticeType));
    }

    /**
     * Runs after every handled response and turns on pulling from the top for history.
     */
    private void resetViews() {
        mStatusView.dismissLoadingView();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mFiltrateIv.setVisibility(View.VISIBLE);
        mWorkNoticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events of type 4 are handled. While the loading dialog is showing, a reload is
        // already under way, so the bar is hidden and the event is dropped.
        if (messageEvent.type == 4) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) { // 当前正在刷新
                dismiss();
                return;
            }
            // While the bar is visible, each further event adds one; otherwise the event's own
            // count is used. A bar showing 3 followed by two events shows 5.
            if (mSnackBar != null && mSnackBar.isShown()) { // 当前提示正在显示，累加消息数
                mNewCount += 1;
            } else { // 重置消息数
                mNewCount = messageEvent.count;
            }
            L.i("staffdev", "onMessageEvent: " + mNewCount);
            setRecentNoticeCount(mNewCount);
        }
    }

    /**
     * 显示消息条数
     *
     * @param newCount 消息条数
     */
    public void setRecentNoticeCount(final int newCount) {
        // A zero or negative count hides the bar instead of showing one.
        if (newCount <= 0) {
            dismiss();
            return;
        }
        WorkNoticeActivity activity = this;
        // Each call builds a new indefinite bar and stores it in mSnackBar, so dismiss acts on the
        // latest one.
        mSnackBar = SnackBar.make(mWorkNoticeList, SnackBar.LENGTH_INDEFINITE)
                .customLayout(R.layout.snack_bar_custom_work_notice_arrived, new ICustomLayout() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void customLayout(View layout) {
                        // 设置位置居中
                        FrameLayout.LayoutParams rawLayoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, rawLayoutParams.gravity | Gravity.CENTER_HORIZONTAL);
                        layoutParams.bottomMargin = (int) Utils.dip2px(WorkNoticeActivity.this, 15);
                        layout.setLayoutParams(layoutParams);
                        // 设置背景
                        layout.setBackgroundResource(R.drawable.rectangle_solid_2480d4_corner_255);
                        // 设置向下的动画
                        ImageView imageView = (ImageView) layout.findViewById(R.id.work_notice_arrived_iv);
                        imageView.startAnimation(AnimationUtils.loadAnimation(WorkNoticeActivity.this, R.anim.snackbar_icon_work_notice_arrived_up_to_down));
                        // 显示消息条数
                        TextView textView = (TextView) layout.findViewById(R.id.work_notice_arrived_tv);
                        textView.setText(newCount + "条新消息");
                    }
                }).setOnClickAction(v -> {
                    activity.mLoadingDialog.show();
                    activity.mFiltrateIv.setVisibility(View.INVISIBLE);
                    // With a filter active, all categories are reloaded, replacing the list. When
                    // showing all categories, more than 10 new notices also cause a full reload.
                    // Otherwise up to 10 notices newer than mLastTime are fetched and appended;
                    // for example, a count of 4 calls getNoticeList(0, 10, mLastTime). newCount is
                    // the value captured when this bar was built.
                    if (activity.mCurNoticeType != 0) {
                        activity.mWorkNoticePresenter.getNoticeList(0);
                    } else {
                        if (newCount > 10) {
                            activity.mWorkNoticePresenter.getNoticeList(0);
                        }else {
                            activity.mWorkNoticePresenter.getNoticeList(0, 10, mLastTime);
                        }
                    }
                    // The count is cleared so the next event takes its count from the event
                    // instead of adding to the old one.
                    activity.mNewCount = 0;
                });
        mSnackBar.shouldAnimate(false).show();
    }

    private void dismiss() {
        if (mSnackBar != null) {
            mSnackBar.dismiss();
        }
    }

    @Override
    public void onRetryClick() {
        // Retry requests both the page and the categories again, because either may be missing
        // after a failed start.
        mStatusView.showLoadingView();
        mWorkNoticePresenter.getNoticeList(mCurNoticeType);
        mWorkNoticePresenter.getFilterType();
    }

    @Override
    public void onError(String message) {
        if (isFinishing()) {
            return;
        }
        // When the loading dialog is showing, a filter or snack-bar reload failed: the views are
        // restored and the message is shown as a toast.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            resetViews();
            ToastUtil.showShort(message);
            return;
        }
        // An empty adapter means no page has loaded yet, so the full error view with its retry is
        // shown; otherwise only the pull spinner is stopped.
        if (mNoticeAdapter.getItemCount() == 0) {
            mStatusView.showErrorView();
        } else {
            mWorkNoticeList.onRefreshComplete();
            mFiltrateIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (isFinishing()) {
            return;
        }
        // Cancelling the loading dialog stops every request tagged by the presenter, including a
        // pending category request, and shows the filter button again.
        mFiltrateIv.setVisibility(View.VISIBLE);
        mWorkNoticePresenter.cancelRequest();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so that their callbacks do not run after
        // the activity is gone.
        if (mWorkNoticePresenter != null) {
            mWorkNoticePresenter.cancelRequest();
        }
        super.onDestroy();
    }
}
