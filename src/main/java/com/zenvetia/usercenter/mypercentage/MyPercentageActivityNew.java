/*
 * Shows the signed-in user's monthly performance estimate, and the role value picks which of two
 * data paths fills it. When role is "yes", the presenter's fetchPercentageData reply arrives in
 * updatePercentageUI; any other role uses fetchManagerPercentageData and
 * updateManagerPercentageUI. Both callbacks fill the same views, animate the circular progress and
 * store the year and month that the navigation buttons pass on. A missing network or a fetch error
 * swaps the scroll view for an error layout whose button retries. Pull-to-refresh and any
 * PercentageEvent on EventBus also refetch, and a progress of 50 or more can show a one-time
 * congratulation dialog followed by falling coins.
 */
package com.zenvetia.usercenter.mypercentage;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenvetia.core.image.newversion.glide.GlideDrawableTransform;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.activity.DeductDetailActivity;
import com.zenvetia.usercenter.mypercentage.activity.DeductDetailActivityNew;
import com.zenvetia.usercenter.mypercentage.activity.ManagerPercentageRankActivity;
import com.zenvetia.usercenter.mypercentage.activity.PercentageCalculationFormulaActivity;
import com.zenvetia.usercenter.mypercentage.activity.PercentageFeedbackActivity;
import com.zenvetia.usercenter.mypercentage.activity.PercentageTargetActivity;
import com.zenvetia.usercenter.mypercentage.entity.ManagerPercentageEntity;
import com.zenvetia.usercenter.mypercentage.entity.PercentageEntity;
import com.zenvetia.usercenter.mypercentage.entity.PercentageEvent;
import com.zenvetia.usercenter.mypercentage.presenter.PercentageContract;
import com.zenvetia.usercenter.mypercentage.presenter.PercentagePresenter;
import com.zenvetia.usercenter.mypercentage.widget.CircleProgressBar;
import com.zenvetia.usercenter.mypercentage.widget.FallObject;
import com.zenvetia.usercenter.mypercentage.widget.FallingView;
import com.zenvetia.usercenter.mypercentage.widget.NumberAnimTextView;
import com.zenvetia.imkitsdk.base.widget.ShadowProperty;
import com.zenvetia.imkitsdk.base.widget.ShadowViewDrawable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen reachable through the ARouter path below; it is the view half of PercentageContract, and
 * the attached presenter calls back into the update and error methods.
 */
@Route(path = "/usecenter/myPercentageActivity")
public class MyPercentageActivityNew extends SwipeBackActivity implements PercentageContract.View{
    TextView tv_title_tips;
    TextView percentageGap;
    TextView percentageRaise;
    TextView myInnerRank;
    NumberAnimTextView myPercentage;
    PullToRefreshScrollView mScrollView;
    TextView monthCount;
    private PercentagePresenter<PercentageContract.View> mPresenter;

    CircleProgressBar mProgressView;
    private static final int UPDATE_PROGRESS = 0;
    private int mProgress;
    private FallingView fallingView;
    /**
     * Read once in onCreate; the value "yes" selects the first data path, the target button, the
     * old-version button and the newer detail screen, while every other value gets the other path
     * and screens.
     */
    private String role;
    /**
     * True only while a pull-to-refresh fetch is running, so fetchPercentageData skips the full
     * loading indicator; every result or error callback resets it.
     */
    private boolean isFreshing;
    TextView oldVersionTextView;
    TextView upTextView;
    private TextView mPercentageTitle;
    TextView mExplain;
    private View dialogView;
    View mErrorLayout;
    View mRefreshButton;
    /**
     * Stays 0 until a response arrives; updatePercentageUI sets it from the entity and
     * updateManagerPercentageUI sets it through formateDate.
     */
    private int year;
    /**
     * Month in the range 1 to 12 once loaded; it is sent with year as an int pair to the detail
     * and rank screens, which get {0, 0} if clicked before any data arrives.
     */
    private int month;
    /**
     * Set only by the second data path and passed to the rank screen; it stays null for the "yes"
     * role.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // role must be read before initViews, because the labels, visibility and click targets
        // chosen there depend on it, and the views must be bound before initData because its error
        // path touches mErrorLayout.
        super.onCreate(savedInstanceState);
        initUserAvatar();
        role = AccountUtils.getRole(this);
        initViews();
        initData();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set in onPause; the delayed coins dialog checks it so it does not open
        // while the screen is paused.
        isStop = false;
    }
    private void initData() {
        // The presenter is attached before the first fetch, because fetchPercentageData calls it
        // directly and the replies come back to this view.
        mPresenter = new PercentagePresenter<>();
        mPresenter.onAttach(this);
        if (!isNetworkConnected()) {
            showNoNetError();
        } else {
            fetchPercentageData();
        }
    }
    private void initViews() {
        ButterKnife.bind(this);
        mScrollView = findViewById(R.id.percentage_scroll_view);
        monthCount = findViewById(R.id.percentage_month_counts);
        percentageGap = findViewById(R.id.percentage_distance_value);
        percentageRaise = findViewById(R.id.percentage_down_value);
        myInnerRank = findViewById(R.id.percentage_inner_rank);
        mProgressView = findViewById(R.id.cp_my_percentage_circle);
        myPercentage = findViewById(R.id.percentage_my_person);
        oldVersionTextView = findViewById(R.id.percentage_old_version_btn);
        upTextView = findViewById(R.id.percentage_inner_rank_txt);
        tv_title_tips = findViewById(R.id.tv_title_tips);
        mExplain = findViewById(R.id.explain);
        mErrorLayout = findViewById(R.id.m_clock_error_layout);
        mRefreshButton = findViewById(R.id.m_clock_refresh_layout);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Set before fetching so the full loading indicator is skipped; the
                // pull-to-refresh header already shows progress and is closed with
                // onRefreshComplete in the callbacks.
                isFreshing = true;
                fetchPercentageData();
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "renew_performancepage", "performancepage");
            }
        });
        // Renders the formula link with its second part in blue; the click opens the formula
        // screen for the current role.
        mExplain.setText(Html.fromHtml("查看 <font color= \"#3F86FF\">计算公式 ></font>"));
        mExplain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPercentageActivityNew.this, PercentageCalculationFormulaActivity.class);
                intent.putExtra("role", role);
                Utils.startActivity(MyPercentageActivityNew.this, intent);
            }
        });
        //阴影背景
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x33BB6C6C)
                .setShadowDx(DeviceUtils.dip2px(this, 0.5f))
                .setShadowRadius(DeviceUtils.dip2px(this, 3f))
                .setShadowSide(4369);
        ShadowViewDrawable drawable = new ShadowViewDrawable(shadowProperty, Color.WHITE, Utils.dip2px(4f), Utils.dip2px(4f));
        ViewCompat.setBackground(findViewById(R.id.percentage_user_money_total), drawable);
        ViewCompat.setLayerType(findViewById(R.id.percentage_user_money_total), View.LAYER_TYPE_SOFTWARE, null);
        setFitsSystemWindow(false);

        findViewById(R.id.percentage_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_performancedetail", "performancepage");
                // Roles other than "yes" open the older detail screen; both receive the loaded
                // year and month.
                if (!role.equals("yes")){
                    startActivity(DeductDetailActivity.newIntent(MyPercentageActivityNew.this, new int[]{year, month}, role));
                }else {
                    startActivity(DeductDetailActivityNew.newIntent(MyPercentageActivityNew.this, new int[]{year, month}, role));
                }
            }
        });

        // Matches the clamp in loadingProgress, so a value of 100 fills the circle.
        mProgressView.setMax(100);

        TextView textView = findViewById(R.id.percentage_target_btn);
        textView.setText("yes".equals(role)?"本月目标":"排行榜");
        tv_title_tips.setText("yes".equals(role)?getResources().getString(R.string.role_sale):getResources().getString(R.string.role_manager));
        if (!"yes".equals(role)) {
            tv_title_tips.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("yes".equals(role)) {
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_goal", "performancepage");
                    startActivity(PercentageTargetActivity.getIntent(10000));
                } else {
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_the chart_tab", "performancepage");
                    startActivity(ManagerPercentageRankActivity.newIntent(MyPercentageActivityNew.this, new int[]{year, month}, role, orgId, "", false));
                }
            }
        });
        fallingView = findViewById(R.id.fallingview);
        // Shown only for the "yes" role; its click opens the older detail screen with the loaded
        // year and the month fixed at 2.
        oldVersionTextView.setVisibility("yes".equals(role) ? View.VISIBLE : View.GONE);
        oldVersionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeductDetailActivity.newIntent(MyPercentageActivityNew.this, new int[]{year, 2}, role));
            }
        });
    }

    /**
     * Target value of the progress circle after clamping; showCoinsDialog and the handler both
     * read it, so loadingProgress must run before showCoinsDialog.
     */
    int progress = 0;

    /**
     * Caps the value at 100 but does not raise negatives, then animates the circle from 0 to that
     * value over 1500 ms; for example, 130 becomes 100 and the circle counts up from 0 to 100.
     */
    private void loadingProgress(final int progress) {
        if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, this.progress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                mProgressView.setProgress(animatedValue);
            }
        });
        valueAnimator.setDuration(1500);
        valueAnimator.start();
    }

    /**
     * 获取绩效的数据
     */
    private void fetchPercentageData() {
        // Network is checked on every fetch, including pull-to-refresh and event-triggered ones,
        // so a lost connection shows the error layout and no request is made.
        if (!isNetworkConnected()) {
            showNoNetError();
            return;
        }
        hideNoNetError();
        if (!isFreshing){
            showLoading();
        }
        // The role picks the presenter call, and that choice decides which update callback
        // receives the reply.
        if (!"yes".equals(role)) {
            mPresenter.fetchManagerPercentageData();
        } else {
            mPresenter.fetchPercentageData();
        }
    }
    private void hideNoNetError() {
        // Reverses showNoNetError so that a retry shows the content again before the reply
        // arrives.
        mScrollView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }
    /**
     * 初始化用户头像
     */
    private void initUserAvatar() {
        TextView nameTxt = findViewById(R.id.percentage_user_name_txt);
        if (nameTxt != null) {
            nameTxt.setText(AccountUtils.getUserName(BaseApplication.getContext()));
        }
        final ImageView imageView = findViewById(R.id.percentage_user_head);
        Uri uri;
        // When online, the avatar URI is built from the user id; when offline, the stored avatar
        // URI is used, which Glide may still be able to serve from its cache.
        if (Utils.isNetworkAvailable(MyPercentageActivityNew.this)) {
            uri = AccountUtils.getImageUriFromUserId(AccountUtils.getUserId(this));
        } else {
            uri = Uri.parse(AccountUtils.getAvataUri(this));
        }
        // The image is resized to 53×59 dp and shaped with the given drawable; the same options
        // are reused for the fallback so both images look alike.
        final RequestOptions requestOptions = new RequestOptions()
                .override((int) Utils.dip2px(this, 53f), (int) Utils.dip2px(this, 59f))
                .transform(new GlideDrawableTransform(getApplicationContext(), R.drawable.shape_six));
        Glide.with(this).load(uri).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure, the default avatar is loaded with the same options, and the load is
                // posted to the UI thread because Glide may report failures off it.
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(MyPercentageActivityNew.this).load(ContextCompat.getDrawable(BaseApplication.getContext(),
                                R.drawable.button_avatar_default)).apply(requestOptions).into(imageView);
                    }
                });
                // Returning false in both callbacks leaves Glide's normal handling of the target
                // unchanged.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.mypercentage_actionbar_layout;
    }

    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        // The right action-bar button opens the feedback screen with no extra argument and records
        // a statistics action.
        final TextView right = findViewById(R.id.action_bar_right);
        mPercentageTitle = findViewById(R.id.action_bar_title);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_performancefeedback", "performancepage");
                startActivity(PercentageFeedbackActivity.newIntent(MyPercentageActivityNew.this, null));
            }
        });
    }

    private void dropCoins() {
        // Coins are made visible only after the dialog is closed; onPause hides them again.
        fallingView.setVisibility(View.VISIBLE);
        FallObject fallObject = new FallObject.Builder(getResources().getDrawable(R.drawable.percentage_coins))
                .setSpeed(10, true)
                .setWind(5, true, true)
                .build();
        fallingView.addFallObject(fallObject, 10);
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_my_percentage_new;
    }

    @Override
    protected boolean disableWhiteNotificationBar() {
        return true;
    }


    @Override
    public void updatePercentageUI(PercentageEntity.PercentageBean percentage) {
        hideLoading();
        isFreshing = false;
        //格式化输出
        NumberFormat nf = new DecimalFormat("#,###.##");

        // Any parse failure, such as a non-numeric field, is swallowed and skips every later field
        // in the block, including the dialog; the refresh completion and title below still run.
        try {
            if (!TextUtils.isEmpty(percentage.getLowDistance())) {
                percentageGap.setText(nf.format(Double.valueOf(percentage.getLowDistance())));
            }
            if (!TextUtils.isEmpty(percentage.getRunning())) {
                monthCount.setText(String.format("绩效流水%s元", nf.format(Double.valueOf(percentage.getRunning()))));
            }
            if (!TextUtils.isEmpty(percentage.getUpDistance())) {
                percentageRaise.setText(nf.format(Double.valueOf(percentage.getUpDistance())));
            }
            upTextView.setText("我的内部排名");
            if (!TextUtils.isEmpty(percentage.getRank())) {
                myInnerRank.setText(nf.format(Double.valueOf(percentage.getRank())));
            }
            // String.valueOf on the percent never yields an empty string, so the progress
            // animation always runs here.
            if (!TextUtils.isEmpty(String.valueOf(percentage.getPercent()))) {
                loadingProgress(percentage.getPercent());
            }
            if (!TextUtils.isEmpty(percentage.getPay())) {
                String pay = (percentage.getPay());
                myPercentage.setDuration(1500);
                myPercentage.setNumberString(pay);
            }
            // Must follow loadingProgress, because the dialog decision reads the clamped progress
            // field.
            showCoinsDialog();
        } catch (Exception e) {
        }
        mScrollView.onRefreshComplete();
        // Year and month are taken from the entity after the title is set; until then the
        // navigation buttons keep the previous values.
        mPercentageTitle.setText(percentage.getMonth() + "月预估绩效");
        year = percentage.getYear();
        month = percentage.getMonth();
    }

    @Override
    public void updateManagerPercentageUI(ManagerPercentageEntity percentage) {
        hideLoading();
        NumberFormat nf = new DecimalFormat("#,###.##");
        isFreshing = false;
        if (!TextUtils.isEmpty(percentage.getLimit())) {
            percentageGap.setText(nf.format(Double.valueOf(percentage.getLimit())));
        }
        if (!TextUtils.isEmpty(percentage.getFlow())) {
            monthCount.setText(String.format("绩效流水%s元", nf.format(Double.valueOf(percentage.getFlow()))));
        }
        if (!TextUtils.isEmpty(percentage.getUp())) {
            percentageRaise.setText(nf.format(Double.valueOf(percentage.getUp())));
        }
        upTextView.setText("距离完成度流水仅差(元)");
        if (!TextUtils.isEmpty(percentage.getDisparity())) {
            myInnerRank.setText(nf.format(Double.valueOf(percentage.getDisparity())));
        }

        if (!TextUtils.isEmpty(percentage.getTarget())) {
            // Target is parsed as an integer percentage; for example, "85" animates the circle to
            // 85. This path never calls showCoinsDialog.
            loadingProgress(Integer.valueOf(percentage.getTarget()));
        }
        if (!TextUtils.isEmpty(percentage.getPay())) {
            String pay = (percentage.getPay());
            myPercentage.setDuration(1500);
            myPercentage.setNumberString(pay);
        }
        mScrollView.onRefreshComplete();
        // Parsed before the title is set, so the title shows the new month; if parsing fails, the
        // old year and month are kept.
        formateDate(percentage.getMonth());
        mPercentageTitle.setText(month + "月预估绩效");
        orgId = percentage.getOrgId();
    }

    /**
     * Reads a year-month string and sets both fields. Calendar.MONTH counts from 0, so 1 is added
     * to get 1 to 12; a ParseException is only printed and leaves the fields unchanged.
     */
    private void formateDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true in onPause and false in onResume; the delayed dialog runnable checks it.
     */
    private boolean isStop;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_PROGRESS) {
                mProgressView.setProgress(msg.arg1);
                mProgress = msg.arg1 + 1;
                if (mProgress > progress) {
                    handler.removeMessages(UPDATE_PROGRESS);
                    return;
                }
                sendMessageDelayed(handler.obtainMessage(UPDATE_PROGRESS, mProgress, 0), LOAD_DELAY);
            }
        }
    };
    /**
     * Milliseconds between the handler's progress steps; it is read only when a message is
     * handled, so declaring it after the handler is harmless.
     */
    private final int LOAD_DELAY = 50;
    /**
     * Holds the open coins dialog so its close button can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
        // Stops the coin animation from showing when the user comes back; only a new dialog close
        // starts it again.
        if (fallingView != null && fallingView.getVisibility() == View.VISIBLE) {
            fallingView.setVisibility(View.GONE);
        }
    }

    private void showCoinsDialog() {
        // The counter is read once, when the data arrives; the runnable compares against this
        // captured value, not a fresh read.
        final int count_50 = PreferenceUtil.getInstance(this).getInt(KeyConstant.PERCENTAGE_DIALOG_COUNT_50, 0);
        if (progress >= 50) {
            // The dialog waits 2200 ms, which lets the progress animation finish first; the check
            // below drops it if the screen is finishing or paused by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isStop) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Together these two checks return for any progress of 50 or more once
                            // the counter is 1 or higher, so the dialog opens only while the
                            // stored counter is still 0.
                            if (progress >= 100 && count_50 >= 1) {
                                return;
                            }
                            if (progress < 100 && progress >= 50 && count_50 >= 1) {
                                return;
                            }
                            LayoutInflater inflater = LayoutInflater.from(MyPercentageActivityNew.this);
                            dialogView = inflater.inflate(R.layout.dialog_percentage_coins, null, false);
                            TextView data1 = dialogView.findViewById(R.id.coins_text_msg);
                            TextView data2 = dialogView.findViewById(R.id.finish_percent);


                            // Progress from 50 to 99 shows the 50% message and 100 shows the 100%
                            // one; both branches increment the same counter key, so seeing either
                            // message stops both from showing later.
                            if (progress >= 50 && progress < 100) {
                                data1.setText(Html.fromHtml("<font color='#333333'>恭喜您,目标已经完成</font><font color = '#FF7B78'>50%<br></font><font color='#333333'>请再接再厉，获得更好的成绩哦</font>"));
                                data2.setText("50");
                                PreferenceUtil.getInstance(MyPercentageActivityNew.this).saveInt(KeyConstant.PERCENTAGE_DIALOG_COUNT_50, count_50 + 1);
                            } else {
                                data1.setText(Html.fromHtml("<font color='#333333'>恭喜您,目标已经完成</font><font color = '#FF7B78'>100%<br></font><font color='#333333'>请再接再厉，获得更好的成绩哦</font>"));
                                data2.setText("100");
                                PreferenceUtil.getInstance(MyPercentageActivityNew.this).saveInt(KeyConstant.PERCENTAGE_DIALOG_COUNT_50, count_50 + 1);
                            }
                            dialogView.findViewById(R.id.percentage_dialog_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the dialog is the only shown trigger for the falling
                                    // coins.
                                    dialog.dismiss();
                                    dropCoins();
                                }
                            });

                            AlertDialog.Builder builder = new AlertDialog.Builder(MyPercentageActivityNew.this, R.style.percentage_coins_dialog);
                            dialog = builder.create();
                            // Touches outside do not close the dialog, so the close button, and
                            // with it the coin animation, is the intended exit.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            // The content view is set after show, because AlertDialog installs its
                            // own layout when it is first shown and would replace content set
                            // earlier.
                            dialog.getWindow().setContentView(dialogView);
                        }
                    });
                }
            }, 2200);
        }
    }

    @Override
    public void fetchPercentageError(String message) {
        isFreshing = false;
        hideLoading();
        // The presenter's message replaces the default tip text before the error layout is shown.
        TextView textView = findViewById(R.id.m_clock_error_tip_tv);
        textView.setText(message);
        showNoNetError();
        // The refresh header is closed only when a pull is in progress, so an initial-load error
        // does not touch it.
        if (mScrollView.isRefreshing()) {
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void showNoNetError() {
        // Clears the refresh flag and the loading indicator so that a later retry starts from a
        // clean state.
        isFreshing = false;
        hideLoading();
        mScrollView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Retry goes through fetchPercentageData, so the network is checked again and a failure
        // returns here.
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchPercentageData();
            }
        });
    }

    /**
     * Delivered on the main thread, so the refetch can touch views; any non-null event reloads
     * using the same role-based path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PercentageEvent event) {
        if (event != null) {
            fetchPercentageData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and unregistering from EventBus pair with the attach in initData
        // and the register in onCreate, so no reply or event reaches a destroyed screen.
        mPresenter.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
