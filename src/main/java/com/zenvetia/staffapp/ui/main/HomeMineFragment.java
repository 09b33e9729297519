package com.zenvetia.staffapp.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.FriendEntity;
import com.zenvetia.staffapp.entity.ScoreRecordEntity;
import com.zenvetia.staffapp.entity.TeachersOnDutyEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.base.BaseFragment;
import com.zenvetia.staffapp.ui.course.CoursePackagesActivity;
import com.zenvetia.staffapp.ui.course.CourseQuestionsActivity;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.ui.material.MaterialActivity;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.message.ChatActivity;
import com.zenvetia.staffapp.ui.message.FriendListActivity;
import com.zenvetia.staffapp.ui.message.LeaveAMessageActivity;
import com.zenvetia.staffapp.ui.message.MyMessagePresenter;
import com.zenvetia.staffapp.ui.message.TeacherListActivity;
import com.zenvetia.staffapp.ui.message.TeachersOnDutyActivity;
import com.zenvetia.staffapp.ui.setting.MyCollectionsPostAty;
import com.zenvetia.staffapp.ui.setting.MyCouponsEntryPresenter;
import com.zenvetia.staffapp.ui.setting.MyCouponsListActivity;
import com.zenvetia.staffapp.ui.setting.MyDownloadActivity;
import com.zenvetia.staffapp.ui.setting.MyWelfareActivity;
import com.zenvetia.staffapp.ui.setting.PersonalSettingActivity;
import com.zenvetia.staffapp.ui.setting.RecentWatchActivity;
import com.zenvetia.staffapp.ui.setting.ZenvetiaCoinActivity;
import com.zenvetia.staffapp.ui.setting.ZenvetiaStoreActivity;
import com.zenvetia.staffapp.ui.setting.ZenvetiaTestActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMineFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, UpdatePresenter.VersionUpdateListener {

    private static final String TAG = HomeMineFragment.class.getSimpleName();
    private String argument1;
    private String argument2;

    private View rootView;
    private TextView loginTipView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView myPostsView;
    private TextView friendsView;
    private TextView couponCountView;
    private LinearLayout welfareLayout;
    private RelativeLayout profileLayout;
    private RelativeLayout vipLayout; // VIP用户隐藏的布局
    private RelativeLayout vipBannerLayout; // VIP用户显示的学习信息条
    private TextView attendDaysView;
    private TextView studyTimeView;
    @BindView(R.id.rl_testing)
    TextView rlTesting;
    private LinearLayout questionBankLayout;
    private LinearLayout coursesLayout;
    private LinearLayout downloadLayout;
    private LinearLayout interestLayout;
    private LinearLayout teacherLayout;
    private TextView collectionsView;
    private LinearLayout storeLayout;
    private LinearLayout welfareHintLayout;
    private ImageView updateBadge;
    private ImageView genderView;
    private ImageView vipBadge;
    private ImageView svipBadge;
    private LinearLayout coinLayout;
    private TextView coinCountView;
    private TextView levelView;
    private TextView extraView;
    private RelativeLayout settingLayout;
    private LinearLayout recentWatchLayout;
    private LinearLayout couponLayout;
    private View materialView;
    private ImageView messageButton;


    private HomeActivity activity3;

    private boolean hasUpdate;
    private String versionUrl;
    private String versionName;
    private MyMessagePresenter messagePresenter;
    private MyCouponsEntryPresenter couponPresenter;

    private ArrayList<ScoreRecordEntity> scoreRecords = new ArrayList<>();
    private TextView bottomTextView;
    private TextView welfareView;
    private int friendCount = 0;

    private boolean isVip = false;
    private boolean svip = false;
    private boolean visibleToUser = false;

    /**
     * The host must be a HomeActivity. The cast throws for any other activity, and activity3 is
     * used for every navigation and preference read below.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity3 = (HomeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMaterialFlag();

        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    /**
     * bindViews must run first. The click listeners, the coupon presenter callbacks and the update
     * listener all write to fields that are filled there. The version check's onUpdate touches
     * updateBadge.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        bindViews(inflater);
        bindClickListeners();
        // The presenter is constructed with null; each load call passes this fragment as the
        // target instead.
        messagePresenter = new MyMessagePresenter(null);
        couponPresenter = new MyCouponsEntryPresenter(this);
        couponPresenter.checkCouponEntry();
        checkUpdate();
        return rootView;
    }

    private void checkUpdate() {
        UpdatePresenter presenter = new UpdatePresenter(activity3);
        presenter.setVersionUpdateListener(this);
        presenter.checkVersion();
    }

    private void bindClickListeners() {
        settingLayout.setOnClickListener(this);
        materialView.setOnClickListener(this);
        rlTesting.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        questionBankLayout.setOnClickListener(this);
        coursesLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        welfareHintLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        collectionsView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        myPostsView.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        extraView.setOnClickListener(this);
        recentWatchLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        bottomTextView.setOnClickListener(this);
        welfareView.setOnClickListener(this);
    }

    /**
     * The testing entry is handled before the login check, so guests can open it too. Every guest
     * click returns early, which means the logged-in switch below is only reached with a session.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_testing) {
            Intent intent = new Intent(activity3, ZenvetiaTestActivity.class);
            startActivity(intent);
            return;
        }
        // 游客状态
        if (!AccountUtils.isLoggedIn(activity3)) {
            if (v.getId() == R.id.layout_profile) {
                openSignIn();
            } else if (v.getId() == R.id.layout_kcb) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(activity3, R.style.alert_dialog);
                builder.a("温馨提示");
                builder.b("您目前处于游客的登录状态暂不可查看");
                builder.a("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSignIn();
                    }
                });
                builder.b("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.a(true);
                builder.b().show();
            } else if (v.getId() == R.id.welfare_hint) {
                startActivity(new Intent(activity3, WelfareActivity.class));
            } else {
                showLoginDialog();
            }
            return;
        }
        switch (v.getId()) {
            case R.id.layout_profile:
                UserActionStatisticUtil.recordAction(activity3, "personaldata", "mypage", -1);
                StatService.trackCustomEvent(getContext(), "mypage_userprofile");
                startActivity(new Intent(activity3, PersonalSettingActivity.class));
                break;
            case R.id.tv_collections:
                UserActionStatisticUtil.recordAction(activity3, "collect", "mypage", -1);
                StatService.trackCustomEvent(activity3, "my-favorate");
                Intent i = new Intent(activity3, MyCollectionsPostAty.class);
                startActivity(i);
                break;
            case R.id.tv_my_posts:
                UserActionStatisticUtil.recordAction(activity3, "personal_homepage", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_myposts");
                openMyPosts();
                break;
            case R.id.tv_friends:
                UserActionStatisticUtil.recordAction(activity3, "friends", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_myfriends");
                Intent intent2 = new Intent(getActivity(), FriendListActivity.class);
                intent2.putExtra("mFriendListSize", friendCount);
                startActivity(intent2);
                break;
            case R.id.layout_mykcb:
                UserActionStatisticUtil.recordAction(activity3, "mycourse", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_vipcourse");
                Intent intent = new Intent(getContext(), CoursePackagesActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_kcjlx:
                UserActionStatisticUtil.recordAction(activity3, "tiku", "mypage", -1);
                Intent intent1 = CourseQuestionsActivity.createIntent(activity3, 1);
                startActivity(intent1);
                break;
            case R.id.layout_myintr:
                UserActionStatisticUtil.recordAction(activity3, "jobcourse", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_myinterest");
                startActivity(new Intent(activity3, HomeFreeCourseActivity.class));
                break;
            case R.id.layout_recent_watch:
                UserActionStatisticUtil.recordAction(activity3, "recently_watched", "mypage", -1);
                StatService.trackCustomEvent(activity3, "my-recentwatch");
                startActivity(new Intent(activity3, RecentWatchActivity.class));
                break;
            case R.id.layout_download:
                UserActionStatisticUtil.recordAction(activity3, "download", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_download");
                startActivity(new Intent(activity3, MyDownloadActivity.class));
                break;
            case R.id.layout_kcb:
                UserActionStatisticUtil.recordAction(activity3, "class_teacher", "mypage", -1);
                openTeacherList();
                break;
            case R.id.layout_coupon:
                UserActionStatisticUtil.recordAction(activity3, "coupon", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_coupon");
                openCoupons();
                break;
            case R.id.layout_amount:
                UserActionStatisticUtil.recordAction(activity3, "shangdeyuan", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_amount");
                Intent intent3 = ZenvetiaCoinActivity.createIntent(activity3);
                startActivity(intent3);
                // The page is marked as visited after the coin screen is started.
                AccountUtils.markPageVisited(activity3, "zenvetia_coin_page");
                break;
            case R.id.layout_kcstore:
                UserActionStatisticUtil.recordAction(activity3, "store", "mypage", -1);
                startActivity(new Intent(activity3, ZenvetiaStoreActivity.class));
                break;
            case R.id.layout_welfare:
            case R.id.layout_welfare_hint:
                UserActionStatisticUtil.recordAction(activity3, "welfare", "mypage", -1);
                startActivity(new Intent(activity3, MyWelfareActivity.class));
                break;
            case R.id.rl_app_setting:
                UserActionStatisticUtil.recordAction(activity3, "Settings", "mypage", -1);
                StatService.trackCustomEvent(activity3, "mypage_setting");
                Intent saIntent = new Intent(activity3, AccountSettingActivity.class);
                // The version URL and name are only passed on when onUpdate has reported a newer
                // version during this view's lifetime.
                if (hasUpdate) {
                    Bundle updateBundle = new Bundle();
                    updateBundle.putString("versionUrl", versionUrl);
                    updateBundle.putString("versionName", versionName);
                    saIntent.putExtra("updateBundle", updateBundle);
                }
                startActivity(saIntent);
                break;
            case R.id.layout_material:
                startActivity(new Intent(activity3, MaterialActivity.class));
                break;
            default:
                break;
        }
    }

    private void openSignIn() {
        Intent intent = new Intent(getContext(), ZenvetiaSignInActivity.class);
        getContext().startActivity(intent);
    }

    private void openCoupons() {
        startActivity(new Intent(activity3, MyCouponsListActivity.class));
    }

    /**
     * The grade is parsed as an integer. Up to 5 uses the normal background, 6 to 10 the medium
     * one, and above 10 the higher one. A null or non-numeric grade throws inside the try and
     * hides the level label. The label text is only set while the fragment is added.
     */
    public void refreshUserStatus() {
        int amount = AccountUtils.getCoinAmount(activity3);
        String grade = AccountUtils.getGrade(activity3);
        coinCountView.setText(String.valueOf(amount));
        try {
            int prop = Integer.valueOf(grade);
            if (prop <= 5) {
                levelView.setBackgroundResource(R.drawable.bg_level_normal);
            } else if (prop > 5 && prop <= 10) {
                levelView.setBackgroundResource(R.drawable.bg_level_medium);
            } else {
                levelView.setBackgroundResource(R.drawable.bg_level_higher);
            }
            if (isAdded()) {
                levelView.setText(activity3.getString(R.string.text_level, grade));
            }
        } catch (Exception e) {
            levelView.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored and the previous records are kept. A non-null list is stored by
     * reference.
     */
    public void setScoreRecords(ArrayList<ScoreRecordEntity> records) {
        if (records != null) {
            scoreRecords = records;
        }
    }

    /**
     * 打开班主任列表页面
     */
    private void openTeacherList() {
        StatService.trackCustomEvent(activity3, "mypage_teacher");
        startActivity(new Intent(activity3, TeacherListActivity.class));
    }

    /**
     * 打开个人主页
     */
    private void openMyPosts() {
        String uid = AccountUtils.getUserId(getContext());
        Intent intent = UserProfileActivity.createIntent(getContext(), Integer.valueOf(uid));
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Clicks are ignored while the page is not shown to the user. The response re-checks
     * visibility, because the user may have left the page during the 3000 ms request. With no
     * teachers, a toast is shown. With one teacher, status 0 opens the leave-a-message screen and
     * any other status opens a chat. With more than one, a selection list opens. An error only
     * clears the loading indicator.
     */
    private View.OnClickListener onlineTeacherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!visibleToUser) {
                return;
            }
            showLoading();
            UserActionStatisticUtil.recordAction(activity3, "onlineteacher", "mypage", -1);
            StatService.trackCustomEvent(activity3, "v2.6.4IM_wode_teacher_enter");
            // 请求值班老师列表
            ZenvetiaOkHttp.newRequest().url(NetConstant.dutyTeacherListUrl)
                    .addParam("userId", AccountUtils.getIntUserId(activity3))
                    .addParam("channelCode", (Object) "CS_APP_ANDROID")
                    .addParam("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                    .addParam("appVersion", (Object) Utils.getAppVersionName(activity3))
                    .build().timeout(3000L)
                    .execute(new JSONArrayCallback() {
                        @Override
                        public void onResponse(JSONArray response, int id) {
                            hideLoading();
                            Gson gson = new Gson();
                            ArrayList<TeachersOnDutyEntity> teacherList = gson.fromJson(response.toString(), new TypeToken<List<TeachersOnDutyEntity>>() {
                            }.b());
                            if (teacherList == null || teacherList.size() == 0) {
                                if (visibleToUser) {
                                    Toast.makeText(activity3, "当前无值班老师，请联系您的班主任~", Toast.LENGTH_SHORT).show();
                                }
                            } else if (teacherList.size() == 1) {
                                if (!visibleToUser) {
                                    return;
                                }
                                TeachersOnDutyEntity t = teacherList.get(0);
                                if (t.getStatus() == 0) {
                                    LeaveAMessageActivity.start(activity3, t);
                                } else {
                                    startDutyChat(teacherList.get(0));
                                }
                            } else {
                                if (!visibleToUser) {
                                    return;
                                }
                                TeachersOnDutyActivity.start(activity3, teacherList);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hideLoading();
                        }
                    });
        }
    };

    /**
     * 50dp is converted to pixels, and the request is resized to that square so the decoded bitmap
     * matches the avatar size. The default avatar is the placeholder until the image arrives.
     */
    private void loadAvatar() {
        if (avatarView != null) {
            final int avatarSize = (int) Utils.dip2px(activity3, 50);

            // 圆形头像
            RoundingParams roundingParams = RoundingParams.e();
            roundingParams.a(Color.parseColor("#ffffff"));

            // build hierarchy
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .a(ResourcesCompat.a(getResources(), R.drawable.ic_default_avatar, null))
                    .setRoundingParams(roundingParams) // 圆形
                    .t();

            // Image request
            ImageRequest request = ImageRequestBuilder.a(AccountUtils.getAvatarUri(AccountUtils.getUserId(getContext())))
                    .setResizeOptions(new ResizeOptions(avatarSize, avatarSize)) // 固定大小
                    .a(true)
                    .n();

            // Build it
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.a().b(request)).k();

            // 设置相应属性图片视图
            avatarView.setHierarchy(hierarchy);
            avatarView.setController(controller);
        }
    }

    /**
     * The VIP flags are re-read on every resume, so changes made on other screens show up on
     * return. The avatar is loaded for guests as well. Friend, score, coin and study data are only
     * requested with a logged-in session.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            updateMessageBadge();
        }

        isVip = AccountUtils.isVip(activity3);
        svip = AccountUtils.isSvip(activity3);
        Log.d(TAG, "is vip onResume:" + isVip);

        if (!AccountUtils.isLoggedIn(activity3)) {
            loginTipView.setVisibility(View.VISIBLE);
            loadAvatar();
            coinCountView.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
        } else {
            loginTipView.setVisibility(View.GONE);
            levelView.setVisibility(View.VISIBLE);
            String name = AccountUtils.getNickName(getActivity());
            nameView.setText(name);
            subtitleView.setText(AccountUtils.getUserSubtitle(getActivity()));
            loadAvatar();
        }

        if (AccountUtils.isLoggedIn(activity3)) {
            messagePresenter.loadFriendList(this);
            messagePresenter.loadScoreRecords(this);
            messagePresenter.loadCoinInfo(this);
            if (isVip) {
                vipLayout.setVisibility(View.GONE);
                vipBannerLayout.setVisibility(View.VISIBLE);
                messagePresenter.loadStudyStats(this);
                vipBadge.setVisibility(View.VISIBLE);
            }
            // This runs after the VIP block so that the SVIP badge replaces the VIP badge when
            // both flags are set.
            if (svip) {
                svipBadge.setVisibility(View.VISIBLE);
                vipBadge.setVisibility(View.GONE);
            }
            updateGender();
        }
    }

    /**
     * Only position 0 leads to sign-in; other items are ignored.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            // 跳转登录
            openSignIn();
        }
    }

    /**
     * The badge is hidden when gender is empty or the user id is not positive. Values other than
     * "MALE" and "FEMALE" leave the view as it was.
     */
    private void updateGender() {
        String gender = AccountUtils.getGender(activity3);
        if (TextUtils.isEmpty(gender) || AccountUtils.getIntUserId(activity3) <= 0) {
            genderView.setVisibility(View.GONE);
            return;
        }
        if ("MALE".equals(gender)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.ic_vip_male);
        } else if ("FEMALE".equals(gender)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.ic_vip_female);
        }
    }

    public void updateStudyStats(int attendDays, long studyTime) {
        attendDaysView.setText(buildAttendSpan(activity3, attendDays), TextView.BufferType.SPANNABLE);
        studyTimeView.setText(buildStudySpan(activity3, studyTime), TextView.BufferType.SPANNABLE);
    }

    /**
     * The prefix "已出勤:" is four characters, so begin = 4 lands on the first digit. With count 12
     * the text is "已出勤:12节课" and the styled span is [4, 6). If the prefix text changes, begin must
     * change with it.
     */
    private SpannableString buildAttendSpan(Context context, int count) {
        String text = "已出勤:" + count + "节课";
        SpannableString spannableString = new SpannableString(text);
        int begin = 4;
        int end = text.indexOf("节");
        TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.am_text_vip_studystats);
        spannableString.setSpan(textSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Studies the minutes as a split where times[0] counts whole days, folded into hours here.
     * With times {1, 2, 30}, the text is "学习:26小时30分" (length 10). The first span is [3, 5),
     * covering "26", since "学习:" is three characters. The second span starts at end + 2, which
     * skips "小时", and stops at length - 1, which leaves out "分". So it is [7, 9), covering "30".
     */
    private SpannableString buildStudySpan(Context context, long studyTimeInMinutes) {
        long[] times = Utils.splitTime(studyTimeInMinutes);
        Log.i("getAttendInfo", "times: " + Arrays.toString(times));
        String text = "学习:" + (times[0] * 24 + times[1]) + "小时" + times[2] + "分";
        SpannableString spannableString = new SpannableString(text);
        int begin = 3;
        int end = text.indexOf("小");
        TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.am_text_vip_studystats);
        spannableString.setSpan(textSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        begin = end + 2;
        end = text.length() - 1;
        textSpan = new TextAppearanceSpan(context, R.style.am_text_vip_studystats);
        spannableString.setSpan(textSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Inflated without a parent, so the layout params on the root element are not applied.
     * ButterKnife.bind runs last and fills rlTesting, which bindClickListeners uses afterwards.
     */
    private void bindViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.am_fragment_user_center_zhy, null);
        profileLayout = (RelativeLayout) rootView.findViewById(R.id.layout_profile);
        loginTipView = (TextView) rootView.findViewById(R.id.txt_login_tip);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_app_setting);
        materialView = rootView.findViewById(R.id.layout_material);
        questionBankLayout = (LinearLayout) rootView.findViewById(R.id.layout_kcjlx);
        coursesLayout = (LinearLayout) rootView.findViewById(R.id.layout_mykcb);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.layout_download);
        interestLayout = (LinearLayout) rootView.findViewById(R.id.layout_myintr);
        teacherLayout = (LinearLayout) rootView.findViewById(R.id.layout_kcb);
        collectionsView = (TextView) rootView.findViewById(R.id.tv_collections);
        storeLayout = (LinearLayout) rootView.findViewById(R.id.layout_kcstore);
        welfareLayout = (LinearLayout) rootView.findViewById(R.id.layout_welfare);
        welfareHintLayout = (LinearLayout) rootView.findViewById(R.id.layout_welfare_hint);
        nameView = (TextView) rootView.findViewById(2131690778);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.img_avatar);
        subtitleView = (TextView) rootView.findViewById(R.id.txt_subtitle);
        myPostsView = (TextView) rootView.findViewById(R.id.tv_my_posts);
        friendsView = (TextView) rootView.findViewById(R.id.tv_friends);
        vipLayout = (RelativeLayout) rootView.findViewById(2131690790);
        vipBannerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_myvip);
        attendDaysView = (TextView) rootView.findViewById(R.id.load_my_vip);
        studyTimeView = (TextView) rootView.findViewById(R.id.load_my_duration);
        updateBadge = (ImageView) rootView.findViewById(R.id.iv_has_update);
        genderView = (ImageView) rootView.findViewById(R.id.user_gender_badge);
        vipBadge = (ImageView) rootView.findViewById(R.id.vip_badge);
        svipBadge = (ImageView) rootView.findViewById(R.id.svip_badge);
        coinLayout = (LinearLayout) rootView.findViewById(R.id.layout_amount);
        coinCountView = (TextView) rootView.findViewById(R.id.amount_count);
        levelView = (TextView) rootView.findViewById(R.id.level_text);
        extraView = (TextView) rootView.findViewById(R.id.extra_text);
        recentWatchLayout = (LinearLayout) rootView.findViewById(R.id.layout_recent_watch);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.layout_coupon);
        couponCountView = (TextView) rootView.findViewById(R.id.coupon_count);
        welfareView = (TextView) rootView.findViewById(R.id.tv_welfare);
        bottomTextView = (TextView) rootView.findViewById(R.id.welfare_hint);

        messageButton = (ImageView) rootView.findViewById(R.id.iv_message);
        // The online teacher button gets its own listener here rather than the shared onClick.
        messageButton.setOnClickListener(onlineTeacherClickListener);


        unbinder = ButterKnife.bind(this, rootView);
    }

    Unbinder unbinder;

    private OnFragmentInteractionListener listener;

    /**
     * This may be called from any thread. Off the main looper, the change is posted through the
     * host activity; on it, the change is applied directly. The host must still be attached.
     */
    public void showOnDutyPanel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity3.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyOnDutyState();
                }
            });
        } else {
            applyOnDutyState();
        }
    }

    /**
     * Same threading rule as showOnDutyPanel.
     */
    public void showGuestPanel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity3.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyGuestState();
                }
            });
        } else {
            applyGuestState();
        }
    }

    /**
     * The null check covers calls that arrive before onCreateView has bound the views. The coupon
     * entry and the welfare entry are shown as alternatives, never both.
     */
    private void applyGuestState() {
        if (couponLayout != null) {
            couponLayout.setVisibility(View.GONE);
            welfareLayout.setVisibility(View.VISIBLE);
            welfareHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The mirror of applyGuestState: the coupon entry and the welfare hint are shown, and the
     * welfare layout is hidden.
     */
    private void applyOnDutyState() {
        if (couponLayout != null) {
            couponLayout.setVisibility(View.VISIBLE);
            welfareLayout.setVisibility(View.GONE);
            welfareHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the version details for the settings page and shows the update badge. It needs the
     * views to be bound already.
     */
    @Override
    public void onUpdate(String url, String versionName) {
        versionUrl = url;
        this.versionName = versionName;
        hasUpdate = true;
        updateBadge.setVisibility(View.VISIBLE);
    }

    public void onUpdateNone() {

    }

    public void onUpdateCheckDone() {

    }

    private void showLoginDialog() {
        LoginDialogUtil.showLoginDialog(getContext());
    }

    /**
     * The listener is only kept when the host implements the interface, and it is cleared in
     * onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * This can run before onCreateView, so the coupon presenter may still be null. The coupon
     * entry is re-checked every time the page is shown. The message badge is only updated here
     * when already resumed; otherwise onResume does it.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        visibleToUser = visible;
        if (visible) {
            if (couponPresenter != null) {
                couponPresenter.checkCouponEntry();
            }
        } else {
            hideLoading();
        }
        if (visible && isResumed()) {
            updateMessageBadge();
        }
        if (!visible) {
            hideLoading();
        }
    }

    // 隐藏在线老师入口
    private void updateMessageBadge() {
        if (AccountUtils.isOnlineTeacherHidden(getContext())) {
            messageButton.setVisibility(activity3.getDialogShown() ? View.GONE : View.GONE);
        }
    }

    /**
     * Both the teacher account and name are required; otherwise only a log line is written and no
     * chat opens. The teacher name fills both the nickname and the name of the recipient.
     */
    private void startDutyChat(TeachersOnDutyEntity teacher) {
        if (teacher.getTeacherAccount() != null
                && teacher.getTeacherName() != null) {
            ChatMessageEntity entity = new ChatMessageEntity();
            entity.setFromUserId(AccountUtils.getIntUserId(activity3));
            entity.setFromUserName(AccountUtils.getNickName(activity3));

            entity.setToUserAccount(teacher.getTeacherAccount());
            entity.setToUserNickName(teacher.getTeacherName());
            entity.setToUserName(teacher.getTeacherName());
            entity.setSessionType("dutyteacher");
            ChatActivity.start(activity3, entity, teacher);
        } else {
            Log.e("mira", "我的班主任 IM 入口参数空");
        }
    }

    /**
     * Expects a non-null list. The count is handed to the friend list screen when the friends
     * entry is clicked.
     */
    public void setFriendList(List<FriendEntity> friendList) {
        friendCount = friendList.size();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface OnFragmentInteractionListener {
    }

    /**
     * Releases the ButterKnife binding created in bindViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * This runs from onCreate, once per fragment creation. A resultMessage of exactly 1 shows the
     * material entry and sets pendingReset. Any other value, a parse failure or a network error
     * hides the entry and clears the flag.
     */
    private void loadMaterialFlag() {
        ZenvetiaOkHttp.newRequest().url(NetConstant.isInnerShowUrl)
                .addParam("channelCode", (Object) "CS_APP_ANDROID")
                .addParam("userId", (Object) AccountUtils.getUserId(getContext()))
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                MaterialConst.pendingReset = false;
                materialView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int flag = jsonObject.getInt("resultMessage");
                    if (flag == 1) {
                        MaterialConst.pendingReset = true;
                        materialView.setVisibility(View.VISIBLE);
                    } else {
                        MaterialConst.pendingReset = false;
                        materialView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    MaterialConst.pendingReset = false;
                    materialView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }
}
