/*
 * Builds the homepage header: a banner ViewPager of mottos that auto-advances every three seconds,
 * four shortcut entries forwarded to a ShortcutListener, and a topics layout. Banner taps are
 * routed by each entry's skipName to activities, to the HandleClick callback or to the owning
 * fragment. While a material name is stored, many of those targets show a toast instead. Some taps
 * start UpdateService and register a local receiver, whose broadcast brings up an update dialog
 * that opens the version URL. A Timer thread computes the next page and hands it to a Handler,
 * which moves the pager on the thread that created the Handler.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.OptEntity;
import com.zenvetia.staffapp.service.UpdateService;
import com.zenvetia.staffapp.ui.bbs.HandleClick;
import com.zenvetia.staffapp.ui.bbs.SectionSendPostFragment;
import com.zenvetia.staffapp.ui.bbs.TopicDetailActivity;
import com.zenvetia.staffapp.ui.bbs.TopicListActivity;
import com.zenvetia.staffapp.ui.course.CoursePackagesActivity;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;
import com.zenvetia.staffapp.ui.freelessones.CourseShareDialog;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.setting.MyWelfareActivity;
import com.zenvetia.staffapp.ui.setting.ZenvetiaCoinActivity;
import com.zenvetia.staffapp.ui.setting.ZenvetiaLevelAndCoinActivity;
import com.zenvetia.staffapp.ui.setting.TodaySignCardActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.ui.video.GoToVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ShareUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页头部试图集合
 */

public class HomepageHeaderView extends FrameLayout implements CourseShareDialog.CourseShareDialogOnClickLister {

    private final static String logTag = HomepageHeaderView.class.getSimpleName();
    /**
     * Shown only while there are no mottos; hidden once the pager gets a MottoAdapter.
     */
    @BindView(R.id.default_activity_image_view)
    ImageView defaultActivityImage;
    @BindView(R.id.activitiesViewPager)
    ViewPager activitiesViewPager;

    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.shortcut_vip)
    View shortcutVIP;
    @BindView(R.id.shortcut_school)
    View shortcutSchool;
        @BindView(R.id.enter_quiz)
        View enterQuizz;
    @BindView(R.id.schoolmate_tv)
    View schoolmateTv;
    @BindView(R.id.layout_topic)
    HomePageTopicsLayout layoutTopic;

    private Context context;
    /**
     * Kept only through setVipStatus; initView and updateVipStatus pass this same value back into
     * setVipStatus.
     */
    private String vipStatus = "";

    /**
     * Set only by the constructor that takes a fragment, after the view is built; the
     * onlineteacherlist_page banner target calls requestOnDutyTeacher on it.
     */
    private HomepageFragment fragment;
    private boolean isVip = false;

    /**
     * Receives the user-link and forum-related banner targets; supplied from outside through
     * setHandleClick.
     */
    private HandleClick handleClick;

    private ShortcutListener shortcutListener;
    /**
     * Owned copy that MottoAdapter reads for its count and pages; setTodayMottos clears and
     * refills it rather than keeping the caller's list.
     */
    private List<OptEntity> mottos = new ArrayList<>();

    /**
     * Non-null exactly while auto-scroll is scheduled, so startTimer creates at most one Timer and
     * stopTimer can be called repeatedly.
     */
    Timer timer;

    private MottoAdapter mottoAdapter;

    /**
     * Zero-page adapter that gives the pager and indicator something to attach to before mottos
     * arrive and after an empty list.
     */
    private PagerAdapter emptyAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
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
     * Handles message 8088 from the timer task, where arg1 is the page to show, and scrolls to it
     * with animation.
     */
    private Handler pageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case  8088:
                    if (msg.arg1 != 0) {
                        activitiesViewPager.setCurrentItem(msg.arg1, true);
                    } else {
                        activitiesViewPager.setCurrentItem(msg.arg1, true);
                    }
                    break;
            }
        }
    };
    /**
     * Index of the current page as seen by the last timer tick; -1 marks a wrap so that the next
     * page becomes 0.
     */
    private int pageIndex = -1;

    public HomepageHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The fragment is assigned only after the constructor chain has inflated and bound the layout.
     */
    public HomepageHeaderView(Context context, HomepageFragment fragment) {
        this(context);
        this.fragment = fragment;
    }

    public HomepageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates and binds its layout exactly once.
     */
    public HomepageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflates with no parent, binds the annotated fields against that content, wires the pager
     * and listeners, and only then attaches the content to this FrameLayout.
     */
    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.homepage_header_view, null);
        // Must precede setupPager and setupClickListeners, which dereference the bound views.
        ButterKnife.bind(this, contentView);
        setVipStatus(vipStatus);
        setupPager();
        setupClickListeners();
        addView(contentView);
    }

    /**
     * Also used to reset the pager when an empty motto list arrives; the indicator is re-linked
     * each time.
     */
    private void setupPager() {
        activitiesViewPager.setAdapter(emptyAdapter);
        indicator.setViewPager(activitiesViewPager);
    }

    public void setShortcutListener(ShortcutListener listener) {
        this.shortcutListener = listener;
    }

    /**
     * Each shortcut records a statistic where shown, then forwards to the listener only if one has
     * been set.
     */
    private void setupClickListeners() {
        shortcutVIP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(context, "homepage_vip");
                UserActionStatisticUtil.recordAction(context, "homepage_vip", "homepage",-1);
                if (shortcutListener != null) {
                    shortcutListener.onVipClicked();
                }
            }
        });

        shortcutSchool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
             UserActionStatisticUtil.recordAction(context, "homepage_school", "homepage",-1);
                if (shortcutListener != null) {
                    shortcutListener.onSchoolClicked();
                }
            }
        });

        enterQuizz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionStatisticUtil.recordAction(context, "homepage_tiku", "homepage",-1);
                if (shortcutListener != null) {
                    shortcutListener.onQuizClicked();
                }
            }
        });
        schoolmateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shortcutListener != null) {
                    shortcutListener.onSchoolmateClicked();
                }
            }
        });
    }

    /**
     * For a null or empty list, restores the empty adapter and shows the default image. Otherwise
     * it copies the list, installs a fresh MottoAdapter and starts auto-scroll, which has no
     * effect if the timer is already running.
     */
    public void setTodayMottos(List<OptEntity> mottos) {
        if (mottos == null || mottos.size() == 0) {
            setupPager();
            defaultActivityImage.setVisibility(View.VISIBLE);
        } else {
            this.mottos.clear();
            this.mottos.addAll(mottos);
            mottoAdapter = new MottoAdapter();
            activitiesViewPager.setAdapter(mottoAdapter);
            // Keeps every page alive; for example, 4 mottos give an offscreen limit of 3.
            activitiesViewPager.setOffscreenPageLimit(mottoAdapter.getCount() - 1);
            defaultActivityImage.setVisibility(View.GONE);
            startTimer();
        }
    }

    /**
     * Cancelling and nulling the timer lets a later startTimer schedule a new one.
     */
    public void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The first tick comes after 3000 ms, then one every 3000 ms. Each tick sends the target page
     * to pageHandler rather than setting it directly.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 8088;
                    // Wraps from the last page to the first. With 3 mottos, current item 2 gives
                    // pageIndex -1 and arg1 0, while current item 0 gives arg1 1.
                    if (activitiesViewPager.getCurrentItem() == mottoAdapter.getCount() - 1) {
                        pageIndex = -1;
                    } else {
                        pageIndex = activitiesViewPager.getCurrentItem();
                    }
                    msg.arg1 = pageIndex + 1;
                    pageHandler.sendMessage(msg);
                }
            }, 3000, 3000);
        }
    }

    /**
     * Ignores the course name, remark and url and shares only the bitmap to a chat session.
     */
    @Override
    public void shareCourseToWeChat(String courseName, String remark,
                                    String url, Bitmap bitmap) {
        ShareUtils.shareImageToSession(context, bitmap);

    }

    /**
     * As above, only the bitmap is shared, this time to the timeline.
     */
    @Override
    public void shareCourseToMoments(String courseName, String remark,
                                     String url, Bitmap bitmap) {
        ShareUtils.shareImageToTimeline(context, bitmap);

    }

    /**
     * One page per motto; the count follows the outer mottos list, so that list must not change
     * without a new adapter.
     */
    class MottoAdapter extends PagerAdapter {
        private Bitmap bitmap;

        @Override
        public int getCount() {
            return mottos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key that instantiateItem returns.
            return view == object;
        }

        /**
         * Inflates a page, loads the entity's infoImage into it, attaches the tap handler and adds
         * it to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (mottos.size() == 0) {
                view = null;
            } else {
                OptEntity entity = mottos.get(position);
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_homepage_hot_image, null);
                SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.loading_image_view);
                img.setImageURI(Uri.parse(entity.infoImage));
                bindBannerClick(img, entity, position);
                container.addView(view);
            }
            return view;
        }

        /**
         * The entity and position are captured for the listener; the position is also appended to
         * the tracked event name.
         */
        private void bindBannerClick(SimpleDraweeView img, final OptEntity entity, final int position) {
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    UserActionStatisticUtil.recordAction(context,"homepage_banner","homepage",entity.infoId);
                    StatService.trackCustomEvent(context, "homepage_hotimage_" + position);
                    // Material mode is recomputed on every tap: a non-empty stored material name
                    // turns it on.
                    if (TextUtils.isEmpty(AccountUtils.getMaterialName(context))) {
                        MaterialConst.modeEnabled = false;
                    } else {
                        MaterialConst.modeEnabled = true;
                    }

                    final int skipType = entity.skipType;
                    String skipName = entity.skipName;
                    final int skipId = entity.skipId;

                    // An empty skipName ends the tap after the statistics are recorded.
                    if (!TextUtils.isEmpty(skipName)) {

                        // skipType 3 is handled only as a user link named by skipName; no other
                        // branch runs.
                        if (skipType == 3) {
                            handleClick.onUserLinkClick(skipName, "");
                        } else {

                            // Every skipType other than 1, 2 and 3 starts the update service
                            // before the name dispatch. For example, skipType 0 with postpage does
                            // both: it starts the update service and opens the post page.
                            if (skipType != 1 && skipType != 2) {
                                startUpdateService();
                            }

                            //skipName类型
                            if (skipName.equals("onlineteacherlist_page")) {
                                // Targets guarded by modeEnabled show the material toast instead
                                // of navigating.
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                } else {
                                    fragment.requestOnDutyTeacher();
                                }
                            } else if(skipName.equals("vipclasspage")){
                                if(MaterialConst.modeEnabled){
                                    showUnavailableToast();
                                } else {
                                    context.startActivity(new Intent(context, CoursePackagesActivity.class));
                                }
                            }  else if (skipName.equals("replayspage")||skipName.equals("livepage")) {
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                }   else {
                                   context.startActivity(GoToVideoActivity.createIntent(context,skipId));
                                }
                            } else if(skipName.equals("tiku_homepage")){
                                if(MaterialConst.modeEnabled){
                                    showUnavailableToast();
                                } else {
                                    shortcutListener.onQuizClicked();
                                }
                            }

                            else if (skipName.equals("postpage")) {
                                context.startActivity(SectionSendPostFragment.createEntranceIntent(context));
                            } else if (skipName.equals("bbs_section_homepage")) {
                                // The section id is passed first and the child section id second;
                                // the unused slot is 0.
                                handleClick.onImageClick(skipId, 0);
                            } else if (skipName.equals("bbs_section_childpage")) {
                                handleClick.onImageClick(0,skipId);
                            } else if (skipName.equals("bbs_postdetail")) {
                                // skipId is passed as the post id.
                                handleClick.onPraiseClick(skipId);
                            } else if (skipName.equals("topiclistpage")) {//话题列表
                                context.startActivity(new Intent(context, TopicListActivity.class));
                            } else if (skipName.equals("topicdetailpage")) {//话题详情
                                context.startActivity(TopicDetailActivity.createIntentById(context, skipId, null));
                            } else if (skipName.equals("personal_homepage")) {
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                } else {
                                    context.startActivity(UserProfileActivity.createIntent(context, AccountUtils.getIntUserId(context)));
                                }
                            } else if (skipName.equals("signinpage")) {
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                } else {
                                    context.startActivity(new Intent(context, TodaySignCardActivity.class));
                                }
                            } else if (skipName.equals("mypage_amount")) {
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                } else {
                                    // The source page is stored before the coin screen opens.
                                    AccountUtils.setFromPage(context, "zenvetia_coin_page");
                                    context.startActivity(ZenvetiaCoinActivity.createIntent(context));
                                }
                            } else if (skipName.equals("my_level")) {
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                } else {
                                    context.startActivity(ZenvetiaLevelAndCoinActivity.createIntent(context, 1));
                                }
                            }  else if (skipName.equals("Welfarepage")) {
                                // Opens even in material mode; there is no guard here.
                                context.startActivity(new Intent(context, MyWelfareActivity.class));
                            }  else {
                                // An unrecognised skipName starts the update service, or shows the
                                // toast in material mode. With a skipType outside 1–3 the service
                                // is started twice, but the receiver is still registered only
                                // once.
                                if (MaterialConst.modeEnabled) {
                                    showUnavailableToast();
                                } else {
                                    startUpdateService();
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public void setHandleClick(HandleClick handleClick) {
        this.handleClick = handleClick;
    }

    /**
     * Delegates the reload to the topics layout.
     */
    public void refreshTopics() {
        layoutTopic.getTopicList();
    }

    /**
     * 设置快捷入口的监听器
     */
    public interface ShortcutListener {
        void onVipClicked();

         void onSchoolClicked();

        void onQuizClicked();

        void onSchoolmateClicked();
    }

    /**
     * material 模式下不可用
     */
    private void showUnavailableToast() {
        // The message names the currently stored material.
        Toast.makeText(context, "暂时无法跳转到<" + AccountUtils.getMaterialName(context) + ">素材中的该页面", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the flag, then reapplies the current vipStatus string.
     */
    public void updateVipStatus(boolean isVip) {
        Log.d(logTag, "updateIsVip is called.");
        this.isVip = isVip;
        setVipStatus(vipStatus);
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }


    /**
     * Non-null while registered, which stops startUpdateService from registering a second
     * receiver.
     */
    private UpdateBroadCast updateReceiver;

    /**
     * Registers the local update receiver once, then asks UpdateService to start on every call.
     */
    private void startUpdateService() {
        //服务监听版本更新的广播
        if (updateReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zenvetia.staffapp.update_broadcast_receiver");

            updateReceiver = new UpdateBroadCast();
            LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, filter);
        }

        Intent intent = new Intent();
        intent.setClass(context, UpdateService.class);
        try
        {
            // Any exception from startService is caught and discarded, so the tap handler simply
            // returns.
            context.startService(intent);
        }  catch (Exception e)
        {

        }
    }

    /**
     * Reads versionUrl, versionType and versionDetail from the broadcast. A missing versionType
     * becomes -1, which gives a dialog with no cancel button that is still cancelable.
     */
    public class UpdateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                String url = intent.getStringExtra("versionUrl");
                int type = intent.getIntExtra("versionType", -1);
                String detail = intent.getStringExtra("versionDetail");
                showUpdateDialog(url, type, detail);
            }
        }
    }

    /**
     * Holds the most recently shown update dialog.
     */
    public AlertDialog dialog;

    /**
     * type 1 adds a cancel button, and cancelling unregisters the receiver. type 0 makes the
     * dialog non-cancelable, leaving only the update button. Any other type can be dismissed with
     * back.
     */
    public void showUpdateDialog(final String url, final int type, String detail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("您的APP版本过低，请更新版本后查看")
                .setMessage(detail)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Unregistering and clearing the field lets a later tap register again.
                        if (updateReceiver != null) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
                            updateReceiver = null;
                        }
                        openUrl(url, type);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
                        updateReceiver = null;
                    }
                });
        if (type == 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
        } else if (type == 0) {
            builder.setCancelable(false);
        }
        dialog = builder.show();
    }

    /**
     * Opens the url with a generic view intent; type does not affect the intent.
     */
    public void openUrl(String url, int type) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);

    }
}
