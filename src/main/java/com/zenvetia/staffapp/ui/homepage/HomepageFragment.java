package com.zenvetia.staffapp.ui.homepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.daoutils.CoursePackageEntityUtil;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.entity.OptEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.entity.TeachersOnDutyEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.CouponCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.security.CouponNetUtil;
import com.zenvetia.staffapp.ui.base.BaseFragment;
import com.zenvetia.staffapp.ui.bbs.HandleClick;
import com.zenvetia.staffapp.ui.bbs.ImageHandleClick;
import com.zenvetia.staffapp.ui.bbs.PostListFooterView;
import com.zenvetia.staffapp.ui.bbs.PostListView;
import com.zenvetia.staffapp.ui.bbs.SectionInfoFragment;
import com.zenvetia.staffapp.ui.bbs.SectionInfoPostAdapter;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.main.CouponsConfigManager;
import com.zenvetia.staffapp.ui.main.HomeActivity;
import com.zenvetia.staffapp.ui.main.RemindingTaskProvider;
import com.zenvetia.staffapp.ui.message.ChatActivity;
import com.zenvetia.staffapp.ui.message.LeaveAMessageActivity;
import com.zenvetia.staffapp.ui.message.TeachersOnDutyActivity;
import com.zenvetia.staffapp.ui.setting.CardDetailActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends BaseFragment implements HandleClick, ImageHandleClick, HomeActivity.RefreshTodayMottoAndAd {
    /**
     * Broadcast action the coupon receiver listens for. Senders must use this exact string and put
     * the coupon under the "coupon" extra.
     */
    public static String couponAction = "HomepageFragment_Coupon";
    private static final String TAG = HomepageFragment.class.getSimpleName();
    @BindView(R.id.list_view)
    PostListView listView;
    @BindView(R.id.btn_coupon)
    ImageButton btnCoupon;
    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.iv_teacher)
    ImageView ivTeacher;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_mask)
    View viewMask;

    private float scrollThreshold;

    @BindView(R.id.back_to_top)
    Button backToTop;
    private SectionInfoPostAdapter adapter;
    private List<PostDetailEntity> postList = new ArrayList<>();
    private HomepagePresenter presenter;
    private Context context;
    private boolean isTeacherOnDuty = false;
    private boolean isVisibleToUser = false;
    private HomeActivity activity2;
    private HomepageHeaderView headerView;
    private PostListFooterView footerView;
    private BroadcastReceiver couponReceiver;

    CouponsConfigManager.OnCouponsConfigChangeListener couponsConfigListener = new CouponsConfigManager.OnCouponsConfigChangeListener() {
        @Override
        public void onConfigChanged() {
            checkCoupons();
        }
    };

    private boolean isCouponListenerRegistered = false;

    @OnClick({R.id.back_to_top, R.id.btn_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_to_top:
                UserActionStatisticUtil.recordAction
                        (activity2, "returntop", "homepage");
                final ListView refreshable = (ListView) listView.getRefreshableView();
                backToTop.setVisibility(View.GONE);
                // Past 40 rows the list jumps straight to the top instead of animating through
                // every row. Both paths are posted so they run after the current event and layout
                // pass.
                if (refreshable.getFirstVisiblePosition() > 40) {
                    refreshable.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshable.setSelection(0);
                        }
                    });

                } else {
                    refreshable.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshable.smoothScrollToPosition(0);
                        }
                    });
                }
                break;
            case R.id.btn_coupon:
                animateCouponButton();
                break;
        }
    }

    @Override
    public void refreshMottoAndAd() {

        if (presenter != null) {
            presenter.loadCorpsMotto();
        }
    }

    private void checkCoupons() {
        final CouponsConfigManager couponsConfigManager = CouponsConfigManager.getInstance();
        // While the coupon config is still loading, the listener is added once (guarded by the
        // flag), and onConfigChanged re-runs this method. Once loaded, either the survey is shown
        // directly or unactivated coupons are queried.
        if (couponsConfigManager.isLoading()) {
            if (!isCouponListenerRegistered) {
                isCouponListenerRegistered = true;
                couponsConfigManager.addListener(couponsConfigListener);
            }
        } else if (!couponsConfigManager.isShowCouponPop()) {
            activity2.loadSatisfactionSurvey();
        } else {
            CouponNetUtil.queryCoupon(context, AccountUtils.getUserId(context), "UNACTIVE", new QueryCouponCallback(activity2, this));
        }
    }

    /**
     * Holds the activity and fragment weakly so a pending request does not keep them alive after
     * they are gone. Every callback checks the reference before use.
     */
    static class QueryCouponCallback implements CouponCallback {
        private WeakReference<HomeActivity> activityRef;
        private WeakReference<HomepageFragment> fragmentRef;

        public QueryCouponCallback(HomeActivity activity, HomepageFragment fragment) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(JSONObject response) {
            HomeActivity activity = activityRef.get();
            HomepageFragment fragment = fragmentRef.get();
            if (response != null && activity != null &&
                    fragment != null) {
                try {
                    JSONArray couponsJsonArray = response.getJSONArray("coupons");
                    Log.i(TAG, "coupons----->: " + couponsJsonArray);
                    List<CouponItemEntity> coupons = CouponItemEntity.parseJsonArray(couponsJsonArray);
                    // Coupons are shown only when at least one is returned. An empty list or
                    // malformed JSON falls through to the satisfaction survey instead.
                    if (coupons != null && coupons.size() >= 1) {
                        fragment.showCoupons(coupons);
                    } else if (activity != null) {
                        activity.loadSatisfactionSurvey();
                    }
                } catch (JSONException e) {
                    if (activity != null) activity.loadSatisfactionSurvey();
                }
            }
        }

        @Override
        public void onFinish() {
            Log.e("Coupon","queryCoupon onError: ");
            HomeActivity activity = activityRef.get();
            if (activity != null) activity.loadSatisfactionSurvey();
        }

        @Override
        public void onFailure(String reason) {
            HomeActivity activity = activityRef.get();
            if (activity != null) Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasCoupons = false;

    public void showCoupons(final List<CouponItemEntity> couponItemEntities) {
        hasCoupons = true;
        btnCoupon.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setCoupons(couponItemEntities);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(couponAction);
        // Each broadcast carries one used coupon. The first entry with the same coupon number is
        // removed. When none are left, the button and the adapter's coupons are cleared.
        couponReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CouponItemEntity couponItemEntity = intent.getParcelableExtra("coupon");
                if (couponItemEntity == null) {
                    return;
                }
                for (CouponItemEntity c : couponItemEntities) {
                    if (c.getCouponNumber().equals(couponItemEntity.getCouponNumber())) {
                        couponItemEntities.remove(c);
                        // Stopping right after the removal is required: continuing the for-each
                        // loop after changing the list would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                if (couponItemEntities.size() == 0) {
                    btnCoupon.setVisibility(View.GONE);
                    hasCoupons = false;
                    adapter.clearCoupons();
                }
            }
        };
        activity2.registerReceiver(couponReceiver, intentFilter);
        // A user who has already seen the coupons goes on to the survey. Otherwise the coupon
        // dialog opens automatically.
        if (AccountUtils.hasWatchedCoupon(context)) {
            activity2.loadSatisfactionSurvey();
        } else {
            animateCouponButton();
        }
    }

    private void animateCouponButton() {
        int width = btnCoupon.getWidth();
        int height = btnCoupon.getHeight();
        float x = btnCoupon.getX();
        // Anchors the dialog at the button's left edge minus half its width and at its vertical
        // centre. Width and height use integer division, e.g. width 151 shifts x by 75.
        x = x - width / 2;
        float y = btnCoupon.getY();
        y = y + height / 2;

        activity2.showCouponDialog(x, y);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // ivTeacher exists only after onCreateView, so the refresh runs only when the page is both
        // visible and resumed. onResume covers the case where the hint was set earlier.
        if (isVisibleToUser && isResumed()) {
            refreshTeacherIcon();
        }
        if (!isVisibleToUser) {
            hideLoading();
        }
    }

    /**
     * Applies the last known duty state, then re-checks packages, which may in turn re-check the
     * duty icon.
     */
    private void refreshTeacherIcon() {
        ivTeacher.setVisibility(isTeacherOnDuty ? View.INVISIBLE : View.GONE);
        ivTeacher.setOnClickListener(teacherClickListener);
        requestUserPackages();
    }

    private View.OnClickListener teacherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestOnDutyTeacher();
        }
    };

    public void requestOnDutyTeacher() {
        // Ignores taps while the page is not visible. Each result branch re-checks visibility
        // because the user may have left during the 3 s request.
        if (!isVisibleToUser) return;
        UserActionStatisticUtil.recordAction(
                activity2, "onlineteacher", "homepage", -1);
        StatService.trackCustomEvent(activity2, "v2.6.4IM_shouye_teacher_enter");
        ZenvetiaOkHttp.get().url(NetConstant.DUTY_TEACHER_LIST_URL)
                .addParams("userId", AccountUtils.getIntUserId(activity2))
                .addParams("channelCode", (Object) "CS_APP_ANDROID")
                .addParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                .addParams("appVersion", (Object) Utils.getVersionName(activity2))
                .build().connTimeOut(3000L).execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseDutyTeachers((JSONArray) response, id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoading();
            }

            @Override
            public void onAfter(int id) {
                hideLoading();
            }

            public void parseDutyTeachers(JSONArray response, int id) {
                Gson gson = new Gson();

                ArrayList<TeachersOnDutyEntity> list = gson.fromJson(
                        response.toString(), new TypeToken<List<TeachersOnDutyEntity>>() {
                        }.getType());
                // No teachers shows a toast. Exactly one teacher opens a leave-a-message page when
                // offline (status 0) or a chat otherwise. Several teachers open the list page.
                if (list == null || list.size() == 0) {
                    if (isVisibleToUser)
                        Toast.makeText(activity2, "当前无值班老师，请联系您的班主任~", Toast.LENGTH_SHORT).show();
                } else if (list.size() == 1) {
                    if (isVisibleToUser) {
                        TeachersOnDutyEntity entity = list.get(0);
                        if (entity.getStatus() == 0) {// status:0不在线，1在线。
                            LeaveAMessageActivity.start(activity2, entity);
                        } else {
                            startDutyChat(entity);
                        }
                    }
                } else if (isVisibleToUser)
                    TeachersOnDutyActivity.start(activity2, list);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoading();
            }
        });
    }

    private void startDutyChat(TeachersOnDutyEntity entity) {
        // Both account and name are required. The name fills both the display name and the
        // nickname.
        if (entity.getTeacherAccount() == null || entity.getTeacherName() == null) {
            Log.e("DutyTeacher", "我的班主任 IM 入口参数空");
            return;
        }
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setFromUserId(AccountUtils.getIntUserId(activity2));
        chatMessageEntity.setFromUserNickName(AccountUtils.getNickName(activity2));
        chatMessageEntity.setToUserAccount(entity.getTeacherAccount());
        chatMessageEntity.setToUserName(entity.getTeacherName());
        chatMessageEntity.setToUserNickName(entity.getTeacherName());
        chatMessageEntity.setRole("dutyteacher");
        ChatActivity.startChatWithDuty(activity2, chatMessageEntity, entity);
    }


    private void checkOnDutyIcon() {
        ZenvetiaOkHttp.get().url(NetConstant.DUTY_ICON_SHOW_URL)
                .addParams("userId", AccountUtils.getIntUserId(activity2))
                .addParams("channelCode", (Object) "CS_APP_ANDROID")
                .addParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                .addParams("appVersion", (Object) Utils.getVersionName(activity2))
                .build()
                .execute(new IsOndutyIconShowCallBack(this));
    }

    private void requestUserPackages() {
        ZenvetiaOkHttp.get().url("mobile_uc/my_lesson/getUserPackages.action")
                .addParams("userId", (Object) AccountUtils.getUserId(activity2))
                .build()
                .execute(new GetUserCallBack(this));
    }

    private class GetUserCallBack extends JSONArrayCallback {
        private WeakReference<HomepageFragment> fragmentRef;
        private WeakReference<Context> contextRef;

        @Override
        public void onResponse(Object response, int id) {
            parsePackages((JSONArray) response, id);
        }

        public GetUserCallBack(HomepageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            contextRef = new WeakReference<>(fragment.context);
        }

        public void parsePackages(JSONArray response, int id) {
            Log.i("VipCourse","vip课程 ------- >" +response);
            // An empty array marks the user as having no packages. Only a non-empty parsed package
            // list sets the flag and goes on to check the duty icon. A JSON error leaves the flag
            // unchanged.
            if (response == null || response.length() < 1) {
                AccountUtils.setFlagKeyV(fragmentRef.get().getContext(), false);
                return;
            }

            try {
                if (CoursePackageEntityUtil.fromJsonArray(response).size() > 0) {
                    AccountUtils.setFlagKeyV(contextRef.get(), true);
                    fragmentRef.get().checkOnDutyIcon();
                } else {
                    AccountUtils.setFlagKeyV(contextRef.get(), false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d(TAG, "getUserPackages onError");
            AccountUtils.setFlagKeyV(contextRef.get(), false);
        }

    }


    private class IsOndutyIconShowCallBack extends JSONObjectCallback {
        private WeakReference<HomepageFragment> fragmentRef;

        @Override
        public void onResponse(Object response, int id) {
            handleOndutyResponse((JSONObject) response, id);
        }

        public IsOndutyIconShowCallBack(HomepageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
        }

        public void handleOndutyResponse(JSONObject response, int id) {
            try {
                // isShow 1 means a duty teacher is available. The state and the activity's dialog
                // flag are always updated, but the icon changes only while visible. Otherwise
                // refreshTeacherIcon applies the state later. A missing isShow key leaves
                // everything unchanged.
                int isShow = response.getInt("isShow");
                if (isShow == 1) {
                    fragmentRef.get().isTeacherOnDuty = true;
                    fragmentRef.get().activity2.setDialogShown(true);
                    if (fragmentRef.get().isVisibleToUser) {
                        fragmentRef.get().ivTeacher.setVisibility(View.INVISIBLE);
                        fragmentRef.get().ivTeacher.setOnClickListener(fragmentRef.get().teacherClickListener);
                    }
                } else {
                    fragmentRef.get().activity2.setDialogShown(false);
                    fragmentRef.get().isTeacherOnDuty = false;
                    if (fragmentRef.get().isVisibleToUser) {
                        fragmentRef.get().ivTeacher.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerStatusObserver() {
        // Watches STATUS_URI and its descendants. It is registered from onCreateView, so the
        // Handler is bound to the main thread and onChange runs there.
        StatusObserver observer = new StatusObserver(this);
        getContext().getContentResolver().
                registerContentObserver(RemindingTaskProvider.STATUS_URI, true, observer);
    }

    static class StatusObserver extends ContentObserver {
        private WeakReference<HomepageFragment> fragmentRef;

        public StatusObserver(HomepageFragment fragment) {
            super(new Handler());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "StatusObserver onChange called.");
            HomepageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (fragment.getContext() == null ||
                        fragment.getContext().getContentResolver() == null) {
                    Log.d(TAG, "getContext() is null");
                    return;
                } else if (fragment.getContext().getContentResolver() == null) {
                    Log.d(TAG, "getContext().getContentResolver() is null");
                    return;
                }
                Cursor cursor = fragment.getContext().getContentResolver().query(
                        RemindingTaskProvider.STATUS_URI, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    Log.d(TAG, "cursor count: " + cursor.getCount());
                    // Only the first column of the first row is read as the status. Empty results
                    // leave the header unchanged.
                    String status = cursor.getString(0);
                    fragment.showVipStatus(status);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * Reads the initial status off the main thread. Later changes arrive through StatusObserver.
     */
    private void queryRemindingTask() {
        new AsyncQueryHandler(getContext().getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    Log.d(TAG, "cursor count: " + cursor.getCount());
                    String status = cursor.getString(0);
                    showVipStatus(status);
                }
            }
        }.startQuery(0, null, RemindingTaskProvider.STATUS_URI, null, null, null, null);
    }

    @Override
    public void showImageGallery(ArrayList<String> imageUrls, int position) {
        if (imageUrls == null) {
            return;
        }
        Intent intent = ImageGalleryActivity.createUrlIntent(getContext(), imageUrls, position);
        if (intent != null) {
            startActivity(intent);
        }
        StatService.trackCustomEvent(getContext(), "homepage_post_togallery");
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        if (isAdded() && headerView != null) headerView.updateVipStatus(headerEnabled);
    }

    public void reloadPosts() {
        clearPosts();
        headerView.refreshTopics();
    }

    @Override
    public void onAttach(Context context) {
        // The context and the HomeActivity cast are set before super and before checkCoupons,
        // which uses both. A host other than HomeActivity fails the cast.
        this.context = context;
        activity2 = (HomeActivity) context;
        super.onAttach(context);
        checkCoupons();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountUtils.setPageKey(context, "homepage");
        if (getUserVisibleHint()) {
            refreshTeacherIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (couponReceiver != null) {
            try {
                // context and activity2 are the same object, set together in onAttach, so this
                // unregisters what showCoupons registered. Unregistering a receiver that is not
                // registered throws, hence the swallowed exception.
                context.unregisterReceiver(couponReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Views must be bound before anything below touches them. The presenter must exist before
        // initListView reads its refresh listener.
        ButterKnife.bind(this, view);
        initScreenMetrics();
        initHeaderAndFooter();
        presenter = new HomepagePresenter(this);
        initListView();
        initAdapter();
        registerStatusObserver();
        queryRemindingTask();
        return view;
    }

    private void initScreenMetrics() {
        scrollThreshold = Utils.dip2px(context, 64.0F);
    }

    /**
     * Posted to the UI thread so it works from any caller. The header may not exist yet, hence the
     * null check.
     */
    private void showVipStatus(final String status) {
        if (activity2 != null) {
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (headerView != null) headerView.setVipStatus(status);
                }
            });
        }

    }

    public void initHeaderAndFooter() {
        headerView = new HomepageHeaderView(getContext(), this);
        headerView.setHandleClick(this);
        if (activity2 instanceof HomepageHeaderView.ShortcutListener) {
            headerView.setShortcutListener(activity2);
        }
        ((ListView)listView.getRefreshableView()).addHeaderView(headerView);

        footerView = new PostListFooterView(getContext());
        ((ListView)listView.getRefreshableView()).addFooterView(footerView);

        tvTitle.setText(getString(R.string.title_section_detail));

        if (AccountUtils.isFlagKeyW(getContext())) {
            ivTeacher.setVisibility(View.INVISIBLE);
        } else {
            ivTeacher.setVisibility(View.GONE);
        }
    }

    private void initListView() {
        listView.setOnRefreshListener(presenter.refreshListener);
        setupListListeners();
        setupLoadMore();
        setupScrollStyling();
    }

    private void setupScrollStyling() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstItem,
                                  int visibleCount, int totalCount, int deltaY) {
                // Three bands of scroll offset. Above the 64dp threshold the toolbar is opaque
                // with dark text and icon. At or below 0 it is transparent with the mask and light
                // text. In between, alpha grows linearly, e.g. threshold 192px and deltaY 96 give
                // 0.5. The middle band never passes alpha above 1.
                if (deltaY > scrollThreshold) {
                    setToolBarAlpha(1);
                    viewMask.setVisibility(View.GONE);
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    ivTeacher.setImageResource(R.drawable.ic_services);
                } else if (deltaY <= 0) {
                    setToolBarAlpha(0);
                    viewMask.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    ivTeacher.setImageResource(R.drawable.ic_services_black);
                } else {
                    setToolBarAlpha((float) deltaY / scrollThreshold);
                    viewMask.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    ivTeacher.setImageResource(R.drawable.ic_services_black);
                }
            }
        });
    }

    /**
     * Maps alpha 0..1 to an #AARRGGBB colour over the fixed RGB F0F2F4. The "0" prefix keeps the
     * alpha at two hex digits: alpha 0.05 gives factor 12.75, int 12, hex "c", colour "#0cF0F2F4".
     * Alpha 0.5 gives 127 ("#7fF0F2F4") and 1 gives 255 ("#ffF0F2F4"). Callers must keep alpha
     * within 0..1, otherwise the string no longer has eight digits.
     */
    public void setToolBarAlpha(float alpha) {
        float factor = 255 * alpha;
        String prefix = factor < 16 ? "0" : "";
        String newColor = "#" + prefix + Integer.toHexString((int) factor) + "F0F2F4";
        toolBar.setBackgroundColor(Color.parseColor(newColor));
    }

    private int touchSlop;
    private boolean isScrollingDown;
    private int screenHeight;
    private int touchDownY = 0;
    private boolean isCouponButtonShown = true;
    private float couponButtonOffset = 0;
    private View.OnClickListener retryClickListener;

    public void updateTodayMotto(List<OptEntity> entities) {
        headerView.setTodayMottos(entities);
    }

    public void initAdapter() {
        KeyConstant.INVALID_VALUE = 3;
        adapter = new SectionInfoPostAdapter(activity2);
        adapter.setSectionMode();
        adapter.setPosts(postList);
        adapter.setClickListener((HandleClick) this);
        adapter.setImageClickListener((ImageHandleClick) this);
        listView.setAdapter(adapter);
    }

    /**
     * List changes and notifyDataSetChanged run together on the UI thread, so the presenter may
     * call this from any thread.
     */
    public void appendPosts(final List<PostDetailEntity> posts) {
        if (adapter != null) {
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postList.addAll(posts);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onAlbumTagClick(AlbumTag albumTag) {
    }

    @Override
    public void onFloorClick(int userId) {

    }

    @Override
    public void onPraiseClick(int index) {
        StatService.trackCustomEvent(getContext(), "homepage_post");
        Intent intent = SectionPostDetailFragment.buildIntent(getContext(), index);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onShareClick(int userId) {
        Intent intent = UserProfileActivity.createIntent(getContext(), userId);
        if (intent != null) {
            startActivity(intent);
        }
        StatService.trackCustomEvent(getContext(), "homepage_post_avatar");
    }

    @Override
    public void onImageClick(int card, int position) {
        Intent intent = SectionInfoFragment.createIntent(getContext(), card, position);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onUserLinkClick(String link, String title) {
        if (link == null || !isAdded()) {
            return;
        }
        final String url = Utils.buildWebUrl(getContext(), link);
        final Intent intent = ZenvetiaWebActivity.createIntentWithTitle(getContext(), url, true, title);
        startActivity(intent);
    }

    @Override
    public void onPostDetailClick(PostDetailEntity entity) {
        if (!AccountUtils.isLoggedIn(getContext())) {
            LoginDialogUtil.showLoginDialog(getContext());
        } else if (entity.getIsPraise() == 1) {
            presenter.praisePost(
                    entity.getPostMasterId(), -1, AccountUtils.getIntUserId(getContext()));
        } else if (entity.getIsPraise() == 0) {
            presenter.praisePost(
                    entity.getPostMasterId(), 1, AccountUtils.getIntUserId(getContext()));
        }
    }

    @Override
    public void onCommentClick(int postId, int sectionId) {
        Intent intent = CardDetailActivity.newIntent(
                activity2, 3, sectionId, postId);
        startActivity(intent);
    }

    public void finishRefresh() {
        if (listView != null) {
            activity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.completeRefresh();
                }
            });
        }
    }

    private void setupListListeners() {
        touchSlop = ViewConfiguration.get(activity2).getScaledTouchSlop();
        screenHeight = activity2.getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(activity2).getScaledTouchSlop();
        listView.addScrollStateListener(new PostListView.OnScrollStateChanged() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, a visible back-to-top button hides itself 3 s
                        // later.
                        if (backToTop.getVisibility() == View.VISIBLE) {
                            backToTop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backToTop.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                        break;
                }
            }
        });

        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstItem, int visibleCount, int totalCount, int deltaY) {
                // Back-to-top appears only after scrolling more than two screen heights and while
                // the last drag moved the finger down, i.e. toward the top of the list. Otherwise
                // it stays hidden.
                if (deltaY > screenHeight * 2) {
                    if (isScrollingDown) {
                        backToTop.setVisibility(View.VISIBLE);
                    } else {
                        backToTop.setVisibility(View.GONE);
                    }
                } else {
                    backToTop.setVisibility(View.GONE);
                }
                // The coupon button tracks the scroll only while coupons exist. It slides in at
                // the very top (deltaY <= 0) and slides out as soon as the list moves.
                if (hasCoupons) {
                    if (deltaY <= 0) {
                        Log.e("Coupon", "showCouponButton: " + deltaY);
                        showCouponButton();
                    } else {
                        Log.e("Coupon", "hideCouponButton: " + deltaY);
                        hideCouponButton();
                    }
                }
            }
        });

        ((ListView)listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Measured from the ACTION_DOWN point. The direction flips only once the
                        // drag reaches the system touch slop, so small jitter does not toggle the
                        // button.
                        int deltaY = (int) (event.getY() - touchDownY);
                        if (Math.abs(deltaY) >= touchSlop) {
                            isScrollingDown = deltaY > 0;
                        }
                        break;
                }
                // Returning false lets the ListView still receive and scroll with every event.
                return false;
            }
        });
    }

    private void hideCouponButton() {
        // The isCouponButtonShown guard keeps repeated scroll callbacks from restarting the
        // animation on every frame.
        if (hasCoupons && isCouponButtonShown) {
            // Computed once, on the first hide. It is the distance from the button's top to the
            // screen bottom, so translating by it moves the button fully off screen.
            // showCouponButton reuses the same value to slide it back to 0.
            if (couponButtonOffset == 0) {
                couponButtonOffset = Utils.getScreenHeight(context) - btnCoupon.getY();
            }
            // The view stays VISIBLE. Hiding is done only through alpha and translation, so the
            // reverse animation can bring it back.
            btnCoupon.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(btnCoupon, "alpha", 1, 0);
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(btnCoupon, "translationY", 0, couponButtonOffset);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(alphaAnimator, transAnimator);
            animatorSet.start();
            isCouponButtonShown = false;
        }
    }

    private void showCouponButton() {
        if (hasCoupons && !isCouponButtonShown) {
            btnCoupon.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(btnCoupon, "alpha", 0, 1);
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(btnCoupon, "translationY", couponButtonOffset, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(alphaAnimator, transAnimator);
            animatorSet.start();
            isCouponButtonShown = true;
        }
    }

    private boolean isLoadingMore = false;

    private void setupLoadMore() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstItem,
                                  int visibleItemCount, int totalItemCount, int deltaY) {
                ListView refreshable = (ListView) listView.getRefreshableView();
                // isLoadingMore is cleared only by onLoadMoreFinished and onLoadMoreFailed. Until
                // the presenter calls one of them, scrolling starts no further request.
                if (refreshable == null || isLoadingMore) return;

                int headerCount = refreshable.getHeaderViewsCount();
                // Loads more only when the list holds rows beyond the header and footer, so an
                // empty list never triggers it. The rows left below the screen are divided by rows
                // per post (integer division), so the trigger is "fewer than 5 posts left".
                if (totalItemCount > headerCount + refreshable.getFooterViewsCount()
                        && (totalItemCount - firstItem - visibleItemCount)
                        / SectionInfoPostAdapter.viewTypesPerPost < 5) {

                    presenter.loadSuggestedPosts();
                    // Set right after the request so that later scroll callbacks in the same fling
                    // do not start duplicate loads.
                    isLoadingMore = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the header's timer so it does not keep running after the fragment is destroyed.
        if (headerView != null) headerView.stopTimer();
    }

    public void clearPosts() {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (postList != null) postList.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both load-more outcomes re-arm the scroll trigger by clearing isLoadingMore.
     */
    public void onLoadMoreFinished() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showLoading();
        isLoadingMore = false;
    }

    public void onLoadMoreFailed() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showEnd();
        isLoadingMore = false;
    }

    public void showRetryFooter() {
        // Created once and reused for every retry footer.
        if (retryClickListener == null) {
            retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadSuggestedPosts();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(retryClickListener);
    }
}
