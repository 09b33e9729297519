/*
 * Builds the staff home's personal tab. onCreateView inflates the layout, looks up every view,
 * wires one shared click handler, then starts the coupon check, the commission lookup and the
 * version check through three presenters, plus a direct request for the material flag. Results
 * come back through public methods and listener overrides that toggle entry visibility or store
 * update details in fields, and onClick later reads those fields when it opens another screen.
 * onResume repaints the header from AccountUtils each time the tab returns, with separate guest
 * and logged-in layouts. onDestroyView unbinds views, releases the update presenter and cancels
 * requests tagged with this fragment.
 */
package com.zenvetia.usercenter.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.ui.message.FriendListPresenter;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.MyCouponsListActivity;
import com.zenvetia.usercenter.activity.MyWelfareActivity;
import com.zenvetia.usercenter.activity.PersonalSettingActivity;
import com.zenvetia.usercenter.activity.ZenvetiaCoinActivity;
import com.zenvetia.usercenter.activity.ZenvetiaStoreActivity;
import com.zenvetia.usercenter.activity.ZenvetiaTestActivity;
import com.zenvetia.usercenter.material.MaterialActivity;
import com.zenvetia.usercenter.presenter.MyCouponsEntryPresenter;
import com.zenvetia.usercenter.presenter.MyPercentagePresenter;
import com.tencent.stat.StatService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Mine tab of the staff home. Coupons, the commission entry and the version check each come from
 * their own presenter.
 */
@Route(path = "/usercenter/HomeMineFragment")
public class HomeMineFragment extends BaseFragment implements View.OnClickListener,
        UpdatePresenter.VersionUpdateListener, MyPercentagePresenter.IMyPercentegaCallback {

    private static final String TAG = HomeMineFragment.class.getSimpleName();

    /**
     * The inflated layout returned from onCreateView; bindViews looks up every view field below
     * inside it.
     */
    private View rootView;
    private TextView loginTipView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView myPostsView;
    private TextView friendsView;
    private TextView couponCountView;
    private LinearLayout welfareLayout;
    private RelativeLayout profileLayout;
    /**
     * Filled by ButterKnife.bind at the end of bindViews rather than by findViewById; ButterKnife
     * can only assign non-private fields, which is why this one has no private modifier.
     */
    @BindView(R.id.rl_testing)
    TextView rlTesting;
    private LinearLayout questionBankLayout;
    private LinearLayout coursesLayout;
    private LinearLayout downloadLayout;
    private LinearLayout interestLayout;
    private TextView collectionsView;
    private LinearLayout storeLayout;
    private LinearLayout welfareHintLayout;
    private ImageView updateBadge;
    private ImageView genderView;
    private ImageView vipBadge;
    private LinearLayout coinLayout;
    private TextView coinCountView;
    private TextView levelView;
    private RelativeLayout settingLayout;
    private LinearLayout recentWatchLayout;
    private LinearLayout couponLayout;
    private LinearLayout percentageLayout;
    private View materialView;

    /**
     * Gate read by the settings branch of onClick; when it is false, none of the four version
     * fields below are passed on.
     */
    private boolean hasUpdate;
    private String downloadUrl;
    /**
     * Written by both setUpdateInfo and setUpdateUrl, so whichever of the two runs last decides
     * the value.
     */
    private String versionUrl;
    private String versionName;
    private int versionCode;
    private MyCouponsEntryPresenter couponPresenter;
    private MyPercentagePresenter percentagePresenter;
    private UpdatePresenter updatePresenter;
    /**
     * Handed this fragment on each logged-in resume; setFriendList is the method that records what
     * it loads.
     */
    private FriendListPresenter messagePresenter;
    private int friendCount = 0;

    private TextView bottomTextView;
    private TextView welfareView;

    /**
     * Refreshed at the start of every onResume and read only to toggle vipBadge in the logged-in
     * branch.
     */
    private boolean isVip = false;

    /**
     * bindViews must run first. The click listeners, the coupon presenter callbacks and the update
     * listener all write to fields that are filled there. The version check's setUpdateInfo
     * touches updateBadge.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        bindViews(inflater, container);
        bindClickListeners();
        // Created here but first used in onResume, which runs after onCreateView.
        messagePresenter = new FriendListPresenter();
        // Constructed with this fragment; the coupon entry methods further down switch to the main
        // thread themselves when they are called from another thread.
        couponPresenter = new MyCouponsEntryPresenter(this);
        couponPresenter.checkCouponEntry();
        percentagePresenter = new MyPercentagePresenter(this);
        // The fragment is passed as the IMyPercentegaCallback, whose showPercentage and
        // hidePercentage overrides toggle percentageLayout.
        percentagePresenter.startGetPercentage();
        loadMaterialFlag();
        checkUpdate();
        return rootView;
    }

    /**
     * Creates a new UpdatePresenter bound to the host activity and registers this fragment as its
     * listener before starting the network lookup, so a reply can reach setUpdateInfo or
     * setUpdateUrl.
     */
    private void checkUpdate() {
        updatePresenter = new UpdatePresenter(getActivity());
        updatePresenter.setOnUpdateListener(this);
        updatePresenter.getVersionCodeForNet();
    }

    /**
     * Every entry is routed to the single onClick, which tells them apart by view id, or by
     * identity for rlTesting. A new entry needs both a lookup in bindViews and a line here, or its
     * clicks are never delivered.
     */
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
        collectionsView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        myPostsView.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        recentWatchLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        percentageLayout.setOnClickListener(this);
        bottomTextView.setOnClickListener(this);
        welfareView.setOnClickListener(this);
    }

    /**
     * The testing entry is handled before the login check, so guests can open it too. Every guest
     * click returns early, which means the logged-in branches below are only reached with a
     * session.
     */
    @Override
    public void onClick(View v) {
        // getActivity returns null once the fragment is detached; returning here keeps the intents
        // below from being built with a null context.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // Read once and compared against layout ids in the chain below; an id with no matching
        // branch falls through and nothing happens.
        int id = v.getId();
        // rlTesting is bound to mine_please_stay by the ViewBinding, so it is matched by view.
        if (v == rlTesting) {
            Intent intent = new Intent(context, ZenvetiaTestActivity.class);
            startActivity(intent);
            return;
        }
        // 游客状态
        if (!AccountUtils.getLoginStatus(context)) {
            openSignIn();
            return;
        }
        if (id == R.id.layout_profile) {
            // Every branch except the material one records a local action with the source "mypage"
            // before navigating, and most also send a custom analytics event. The -1 argument is
            // passed unchanged in each call.
            UserActionStatisticUtil.recordAction(context, "personaldata", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_userprofile");
            startActivity(new Intent(context, PersonalSettingActivity.class));
        } else if (id == R.id.tv_collections) {
            UserActionStatisticUtil.recordAction(context, "collect", "mypage", -1);
            StatService.trackCustomEvent(context, "my-favorate");
            ARouter.getInstance().build("/bbs/collection").navigation();
        } else if (id == R.id.tv_my_posts) {
            UserActionStatisticUtil.recordAction(context, "personal_homepage", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_myposts");
            openMyPosts();
        } else if (id == R.id.tv_friends) {
            UserActionStatisticUtil.recordAction(context, "friends", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_myfriends");
            // Passes the size cached by setFriendList, which is still 0 if no list has been
            // delivered yet.
            ARouter.getInstance().build("/message/FriendListActivity")
                    .withInt("mFriendListSize", friendCount).navigation();
        } else if (id == R.id.layout_mykcb) {
            UserActionStatisticUtil.recordAction(context, "mycourse", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_vipcourse");
            ARouter.getInstance().build("/course/CoursePackagesActivity").navigation();
        } else if (id == R.id.layout_kcjlx) {
            UserActionStatisticUtil.recordAction(context, "tiku", "mypage", -1);
            ARouter.getInstance().build("/course/CourseQuestionsActivity")
                    .withInt("package_intent_key", 1).navigation();
        } else if (id == R.id.layout_myintr) {
            UserActionStatisticUtil.recordAction(context, "jobcourse", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_myinterest");
            ARouter.getInstance().build("/course/HomeFreeCourseActivity").navigation();
        } else if (id == R.id.layout_recent_watch) {
            UserActionStatisticUtil.recordAction(context, "recently_watched", "mypage", -1);
            StatService.trackCustomEvent(context, "my-recentwatch");
            ARouter.getInstance().build("/course/RecentWatchActivity").navigation();
        } else if (id == R.id.layout_download) {
            UserActionStatisticUtil.recordAction(context, "download", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_download");
            ARouter.getInstance().build("/course/MyDownloadActivity").navigation();
        } else if (id == R.id.layout_coupon) {
            UserActionStatisticUtil.recordAction(context, "coupon", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_coupon");
            openCoupons();
        } else if (id == R.id.layout_amount) {
            UserActionStatisticUtil.recordAction(context, "shangdeyuan", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_amount");
            startActivity(ZenvetiaCoinActivity.newIntent(context));
            AccountUtils.saveFromPage(context, "zenvetia_coin_page");
        } else if (id == R.id.layout_kcstore) {
            UserActionStatisticUtil.recordAction(context, "store", "mypage", -1);
            startActivity(new Intent(context, ZenvetiaStoreActivity.class));
        } else if (id == R.id.layout_welfare || id == R.id.layout_welfare_hint
                || id == R.id.welfare_hint || id == R.id.tv_welfare) {
            UserActionStatisticUtil.recordAction(context, "welfare", "mypage", -1);
            startActivity(new Intent(context, MyWelfareActivity.class));
        } else if (id == R.id.layout_percentage) {
            UserActionStatisticUtil.recordAction(context, "performance", "mypage", -1);
            ARouter.getInstance().build("/usecenter/myPercentageActivity").navigation();
        } else if (id == R.id.rl_app_setting) {
            UserActionStatisticUtil.recordAction(context, "Settings", "mypage", -1);
            StatService.trackCustomEvent(context, "mypage_setting");
            Intent saIntent = new Intent(context, AccountSettingActivity.class);
            // The version details are only passed on when setUpdateInfo has reported a newer
            // version during this view's lifetime.
            if (hasUpdate) {
                Bundle updateBundle = new Bundle();
                updateBundle.putBoolean("hasUpdate", true);
                updateBundle.putString("downloadUrl", downloadUrl);
                updateBundle.putString("versionUrl", versionUrl);
                updateBundle.putString("versionName", versionName);
                updateBundle.putInt("versionCode", versionCode);
                saIntent.putExtra("updateBundle", updateBundle);
            }
            startActivity(saIntent);
        } else if (id == R.id.layout_material) {
            // Clicks on the material entry are handled whatever loadMaterialFlag reported, because
            // that request only changes the entry's visibility.
            startActivity(new Intent(context, MaterialActivity.class));
        }
    }

    /**
     * Opened for every guest click except the testing entry.
     */
    private void openSignIn() {
        ARouter.getInstance().build("/main/ZenvetiaSignInActivity").navigation();
    }

    /**
     * Calls getActivity again instead of taking the context from onClick; on this path onClick has
     * already checked that it is non-null.
     */
    private void openCoupons() {
        startActivity(new Intent(getActivity(), MyCouponsListActivity.class));
    }

    /**
     * The grade is parsed as an integer. Up to 5 uses the normal background, 6 to 10 the medium
     * one, and above 10 the higher one. A non-numeric grade throws inside the try and hides the
     * level label. The label text is only set while the fragment is added.
     */
    public void refreshUserStatus() {
        int amount = AccountUtils.getZenvetiaAmount(getActivity());
        String grade = AccountUtils.getGradeCode(getActivity());
        // The coin count is set before the try, so it updates even when the grade fails to parse.
        coinCountView.setText(String.valueOf(amount));
        try {
            // Example: grade "8" is above 5 and at most 10, so it gets bg_level_medium and a label
            // built from "8". A null or empty grade makes Integer.valueOf throw
            // NumberFormatException and lands in the catch.
            int prop = Integer.valueOf(grade);
            if (prop <= 5) {
                levelView.setBackgroundResource(R.drawable.bg_level_normal);
            } else if (prop > 5 && prop <= 10) {
                levelView.setBackgroundResource(R.drawable.bg_level_medium);
            } else {
                levelView.setBackgroundResource(R.drawable.bg_level_higher);
            }
            // getString needs the fragment attached to its host, so the label text is skipped
            // while it is detached, though the background is still set.
            if (isAdded()) {
                levelView.setText(getString(R.string.text_level, grade));
            }
        } catch (Exception e) {
            // Hiding here only lasts until the next resume, because onResume sets levelView back
            // to visible before it calls this method again.
            levelView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开个人主页
     */
    private void openMyPosts() {
        // An empty id means there is no profile to open, so nothing happens. Otherwise the stored
        // string must be numeric for Integer.valueOf.
        String uid = AccountUtils.getUserId(getContext());
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ModuleIntent.intentUser(Integer.valueOf(uid));
    }

    /**
     * When online, the avatar URI is derived from the current user id; when offline, the URI saved
     * in the account store is parsed instead. Nothing is loaded if the view is not bound or the
     * fragment has no context.
     */
    private void loadAvatar() {
        if (avatarView != null && getContext() != null) {
            // The 50 dp size goes through Utils.dip2px, is truncated to int and is used for both
            // width and height of the override.
            final int avatarSize = (int) Utils.dip2px(getContext(), 50);
            Uri uri;
            if (Utils.isNetworkAvailable(getContext())) {
                uri = AccountUtils.getImageUriFromUserId(AccountUtils.getUserId(getContext()));
            } else {
                uri = Uri.parse(AccountUtils.getAvataUri(getContext()));
            }
            // 圆形头像
            ImageLoad.with(getContext()).load(uri)
                    .setOverride(avatarSize, avatarSize)
                    .setPlaceholderId(R.drawable.ic_default_avatar)
                    .setErrorId(R.drawable.ic_default_avatar)
                    .setCircleCrop(true)
                    .into(avatarView);
        }
    }

    /**
     * The VIP flag is re-read on every resume, so changes made on other screens show up on return.
     * The avatar is loaded for guests as well.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Read for guests as well, but only the logged-in branch uses it.
        isVip = AccountUtils.isVip(getActivity());

        if (!AccountUtils.getLoginStatus(getActivity())) {
            // The guest branch only touches the tip, avatar, coin and level views. The name,
            // subtitle and both badges keep whatever the logged-in branch last set.
            loginTipView.setVisibility(View.VISIBLE);
            loadAvatar();
            coinCountView.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
        } else {
            // levelView is made visible before refreshUserStatus runs, which may hide it again if
            // the grade does not parse.
            loginTipView.setVisibility(View.GONE);
            coinCountView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            String name = AccountUtils.getNickName(getActivity());
            nameView.setText(name);
            subtitleView.setText(AccountUtils.getSignature(getActivity()));
            loadAvatar();
            refreshUserStatus();
            // The friend list is reloaded on every logged-in resume, so friendCount follows the
            // latest list.
            messagePresenter.loadFriendList(this);
            vipBadge.setVisibility(isVip ? View.VISIBLE : View.GONE);
            updateGender();
        }
    }

    public void setFriendList(List<FriendEntity> friendList) {
        // Only the size is kept; the entities themselves are not stored.
        friendCount = friendList.size();
    }

    /**
     * Hides the badge when the gender is empty or the numeric user id is 0 or less. A gender other
     * than "MALE" or "FEMALE" leaves the badge's visibility and image as they were before.
     */
    private void updateGender() {
        String gender = AccountUtils.getAccountSex(getActivity());
        if (TextUtils.isEmpty(gender) || AccountUtils.getIntUserId(getActivity()) <= 0) {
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

    /**
     * ButterKnife.bind runs last and fills rlTesting, which bindClickListeners uses afterwards.
     */
    private void bindViews(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, because the fragment manager attaches the view
        // returned by onCreateView itself.
        rootView = inflater.inflate(R.layout.am_fragment_user_center_zhy, container, false);
        profileLayout = (RelativeLayout) rootView.findViewById(R.id.layout_profile);
        loginTipView = (TextView) rootView.findViewById(R.id.txt_login_tip);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_app_setting);
        materialView = rootView.findViewById(R.id.layout_material);
        questionBankLayout = (LinearLayout) rootView.findViewById(R.id.layout_kcjlx);
        coursesLayout = (LinearLayout) rootView.findViewById(R.id.layout_mykcb);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.layout_download);
        interestLayout = (LinearLayout) rootView.findViewById(R.id.layout_myintr);
        collectionsView = (TextView) rootView.findViewById(R.id.tv_collections);
        storeLayout = (LinearLayout) rootView.findViewById(R.id.layout_kcstore);
        welfareLayout = (LinearLayout) rootView.findViewById(R.id.layout_welfare);
        welfareHintLayout = (LinearLayout) rootView.findViewById(R.id.layout_welfare_hint);
        nameView = (TextView) rootView.findViewById(R.id.txt_name);
        avatarView = (ImageView) rootView.findViewById(R.id.img_avatar);
        subtitleView = (TextView) rootView.findViewById(R.id.txt_subtitle);
        myPostsView = (TextView) rootView.findViewById(R.id.tv_my_posts);
        friendsView = (TextView) rootView.findViewById(R.id.tv_friends);
        updateBadge = (ImageView) rootView.findViewById(R.id.iv_has_update);
        genderView = (ImageView) rootView.findViewById(R.id.user_gender_badge);
        vipBadge = (ImageView) rootView.findViewById(R.id.vip_badge);
        coinLayout = (LinearLayout) rootView.findViewById(R.id.layout_amount);
        coinCountView = (TextView) rootView.findViewById(R.id.amount_count);
        levelView = (TextView) rootView.findViewById(R.id.level_text);
        recentWatchLayout = (LinearLayout) rootView.findViewById(R.id.layout_recent_watch);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.layout_coupon);
        couponCountView = (TextView) rootView.findViewById(R.id.coupon_count);
        percentageLayout = (LinearLayout) rootView.findViewById(R.id.layout_percentage);
        welfareView = (TextView) rootView.findViewById(R.id.tv_welfare);
        bottomTextView = (TextView) rootView.findViewById(R.id.welfare_hint);

        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Null until bindViews runs, which is why onDestroyView checks it before unbinding.
     */
    Unbinder unbinder;

    /**
     * Callers may be on a background thread. In that case the change is posted to the activity's
     * UI thread, and it is dropped when the fragment has no activity. On the main thread it is
     * applied directly.
     */
    public void showCouponEntry() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyCouponState();
                }
            });
        } else {
            applyCouponState();
        }
    }

    /**
     * Same threading rule as showCouponEntry.
     */
    public void hideCouponEntry() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyWelfareState();
                }
            });
        } else {
            applyWelfareState();
        }
    }

    /**
     * One null check on couponLayout stands for all three views, since bindViews fills them
     * together.
     */
    private void applyWelfareState() {
        if (couponLayout != null) {
            couponLayout.setVisibility(View.GONE);
            welfareLayout.setVisibility(View.VISIBLE);
            welfareHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The mirror of applyWelfareState: the coupon entry and the welfare hint are shown, and the
     * welfare layout is hidden.
     */
    private void applyCouponState() {
        if (couponLayout != null) {
            couponLayout.setVisibility(View.VISIBLE);
            welfareLayout.setVisibility(View.GONE);
            welfareHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the entry methods, the two hot-mark methods do not switch threads, so they have to be
     * called on the main thread.
     */
    public void showCouponHotMark() {
        if (couponCountView != null) {
            couponCountView.setVisibility(View.VISIBLE);
        }
    }

    public void hideCouponHotMark() {
        if (couponCountView != null) {
            couponCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hidePercentage() {
        if (percentageLayout != null) {
            percentageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isCould is the role the commission screen reads back through AccountUtils.getRole: "yes"
     * is a salesperson, any other value a manager.
     */
    @Override
    public void showPercentage(String isCould) {
        if (getActivity() == null) {
            return;
        }
        AccountUtils.saveRole(getActivity(), isCould);
        if (percentageLayout != null) {
            percentageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpdateInfo(String downloadUrl, String updateUrl, String versionName, int versionCode) {
        this.downloadUrl = downloadUrl;
        this.versionUrl = updateUrl;
        this.versionName = versionName;
        this.versionCode = versionCode;
        hasUpdate = true;
        if (updateBadge != null) {
            updateBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpdateUrl(String url) {
        versionUrl = url;
    }

    /**
     * This can run before onCreateView, so the coupon presenter may still be null. The coupon
     * entry is re-checked every time the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Only the coupon entry is refreshed when the page is shown. The commission, material and
        // version checks run once from onCreateView.
        if (visible) {
            if (couponPresenter != null) {
                couponPresenter.checkCouponEntry();
            }
        }
    }

    /**
     * Releases the ButterKnife binding created in bindViews and the version check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (updatePresenter != null) {
            // updatePresenter is only assigned in checkUpdate, so it is null if onCreateView never
            // ran.
            updatePresenter.onDestroy();
        }
        // Uses the same tag that loadMaterialFlag sets on its request.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }


    /**
     * A resultMessage of exactly 1 shows the material entry. Any other value, a parse failure or a
     * network error hides the entry.
     */
    private void loadMaterialFlag() {
        // Posts the channel code and the current user id, and tags the request with this fragment
        // so onDestroyView can find it.
        ZenvetiaOkHttp.post().tag(this).url("public/isInnerShow")
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("userId", AccountUtils.getUserId(getContext()))
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (materialView != null) {
                    materialView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // A null response returns without touching the entry, so it keeps its state from
                // the layout, whereas onError hides it.
                if (materialView == null || response == null) {
                    return;
                }
                // optInt yields 0 when the key is missing or not numeric, so such a reply is
                // hidden. A string "1" still counts as 1 because optInt converts numeric strings.
                int flag = response.optInt("resultMessage");
                if (flag == 1) {
                    materialView.setVisibility(View.VISIBLE);
                } else {
                    materialView.setVisibility(View.GONE);
                }
            }
        });
    }
}
