/*
 * Shows a promotion image taken from the fragment arguments under KEY_AD_PROMOTION. Tapping the
 * image dismisses the dialog and opens a destination chosen from the entity's skip type, skip name
 * and skip id. Non-closeable promotions hide the close button, make the dialog non-cancelable and
 * intercept Back, so a full Back press finishes the host activity instead of closing the dialog.
 * The host activity is captured weakly in onAttach and used for image loading and account lookups.
 */
package com.zenvetia.ehr.attendance.clockin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.clockin.entity.AdPromotion;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;

/**
 * 签卡页面广告弹窗
 */
public class AdPromotionDialog extends DialogFragment {
    /**
     * Passed as "type_token" so the coin page opens on its level view for the "my_level" skip
     * name.
     */
    public static final int COIN_TOKEN_LEVEL = 1;
    public static final String KEY_AD_PROMOTION = "AdPromotion";

    @BindView(R.id.dialog_ad_promotion_image)
    ImageView ivImage;
    @BindView(R.id.dialog_btn_close)
    Button btnClose;

    private AdPromotion entity;
    /**
     * Weak reference to the host activity; get() returns null once the activity has been
     * collected, so each use checks it.
     */
    private WeakReference<Activity> act;
    /**
     * True from show() until onDismiss(); isShowing() reports it.
     */
    private boolean isShowing;
    /**
     * Becomes true on the first Back key-down. The matching key-up finishes the activity only when
     * this is set, so a key-up with no key-down seen by this dialog does nothing.
     */
    private boolean canFinish;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        act = new WeakReference<>((Activity) context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.advisorDialogTheme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must exist, or getArguments() returns null and this line throws. A missing
        // or closeable entity leaves the dialog cancelable, with its close button.
        entity = getArguments().getParcelable(KEY_AD_PROMOTION);

        if (entity == null || entity.isCloseable()) {
            return;
        }

        // btnClose is already bound here because onCreateView runs before onActivityCreated.
        setCancelable(false);
        btnClose.setVisibility(View.GONE);

        if (getDialog() != null) {
            initKeyListener(getDialog());
        }
    }

    //屏蔽返回键的监听
    private void initKeyListener(Dialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key-up is always consumed, so Back never dismisses the dialog; the activity
                // finishes only if a key-down came first.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (getActivity() != null && canFinish) {
                        getActivity().finish();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    canFinish = true;
                }
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_ad_promotion, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // entity stays null if onActivityCreated found no argument, and then nothing is loaded.
        if (entity == null) {
            return;
        }

        if (act.get() == null) {
            return;
        }

        // An empty image URL leaves the image view blank while the dialog still shows.
        if (!TextUtils.isEmpty(entity.getInfoImage())) {
            ImageLoad.with(act.get())
                    .load(Uri.parse(entity.getInfoImage()))
                    .into(ivImage);
        }
    }

    @OnClick({R.id.dialog_ad_promotion_image, R.id.dialog_btn_close})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_ad_promotion_image) {
            onImageClick();
        } else if (id == R.id.dialog_btn_close) {
            // The close button uses the state-loss-tolerant dismiss, so it does not throw after
            // the activity state has been saved.
            dismissAllowingStateLoss();
        }
    }

    private void onImageClick() {
        // Dismisses before any checks, so a tap always closes the dialog, even when one of the
        // early returns below is taken.
        dismiss();

        if (entity == null || act == null) {
            return;
        }

        Activity activity = act.get();
        if (activity == null) {
            return;
        }

        int skipType = entity.getSkipType();
        String skipName = entity.getSkipName();
        int skipId = entity.getSkipId();

        // With no skip name the tap only closes the dialog; no statistic is recorded.
        if (TextUtils.isEmpty(skipName)) {
            return;
        }

        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "signpage_view details", "signpage");
        MaterialConst.isFromThousandFace = !TextUtils.isEmpty(AccountUtils.getMaterialName(activity.getApplicationContext()));

        // Skip type 3 treats skipName as an H5 page key turned into a web URI. Other types match
        // skipName against the page keys below, and an unknown key opens nothing. Example:
        // skipName "bbs_section_childpage" with skipId 12 calls toSection(0, 12).
        if (skipType == 3) {
            toWebView(skipName, entity.getName());
        } else {
            if (skipName.equals("vipclasspage")) {//vip课程页
                ModuleIntent.intentVip();
            } else if (skipName.equals("replayspage") || skipName.equals("livepage")) {//回播页
                ARouter.getInstance()
                        .build("/course/GoToVideoActivity")
                        .withInt("goto_video_course_id", skipId)
                        .navigation();
            } else if (skipName.equals("tiku_homepage")) {//题库页
                ModuleIntent.intentCourseQuestions(1);
            } else if (skipName.equals("postpage")) {
                ModuleIntent.intentPostPage();
            } else if (skipName.equals("bbs_section_homepage")) {//论坛板块页
                toSection(skipId, 0);
            } else if (skipName.equals("bbs_section_childpage")) {//论坛子版块页
                toSection(0, skipId);
            } else if (skipName.equals("bbs_postdetail")) {//论坛帖子详情页
                toPostDetail(skipId);
            } else if (skipName.equals("topiclistpage")) {//论坛话题页
                ARouter.getInstance()
                        .build("/bbs/topiclist")
                        .navigation();
            } else if (skipName.equals("topicdetailpage")) {//论坛话题详情页
                ModuleIntent.intentTopicList(skipId, null);
            } else if (skipName.equals("personal_homepage")) {//个人主页
                ModuleIntent.intentUser(AccountUtils.getIntUserId(activity));
            } else if (skipName.equals("signinpage")) {//签到页
                ARouter.getInstance()
                        .build("/usercenter/todaysigncard")
                        .navigation();
            } else if (skipName.equals("mypage_amount")) {//阳光币页
                // Records the source page before opening the coin page; the "my_level" branch does
                // not record it.
                AccountUtils.saveFromPage(activity, "zenvetia_coin_page");
                ARouter.getInstance()
                        .build("/usercenter/sunlandcoin")
                        .navigation();
            } else if (skipName.equals("my_level")) {//等级页
                ARouter.getInstance()
                        .build("/usercenter/sunlandcoin")
                        .withInt("type_token", COIN_TOKEN_LEVEL)
                        .navigation();
            } else if (skipName.equals("Welfarepage")) {//福利页
                // Logged-out users go to sign-in with a flag marking the welfare pop-up as the
                // source; logged-in users go straight to their welfare page.
                if (!AccountUtils.getLoginStatus(activity)) {
                    ARouter.getInstance()
                            .build("/main/ZenvetiaSignInActivity")
                            .withBoolean("fromWelfareDialog", true)
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/usercenter/mywelfare")
                            .navigation();
                }
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        isShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }

    /**
     * The callers pass the skip id in only one of the two slots and 0 in the other, which tells
     * the forum screen whether a section or a child section is meant.
     */
    private void toSection(int albumId, int childAlbumId) {
        Bundle bundle = new Bundle();
        bundle.putInt("albumId", albumId);
        bundle.putInt("childAlbumId", childAlbumId);
        ARouter.getInstance()
                .build("/bbs/bbs")
                .withString("fragment", "SectionInfoFragment")
                .withBundle("bundle", bundle)
                .navigation();
    }

    private void toPostDetail(int ueId) {
        StatService.trackCustomEvent(AppInstance.INSTANCE, "homepage_post");
        Bundle bundle = new Bundle();
        bundle.putInt("postMasterId", ueId);
        ARouter.getInstance()
                .build("/bbs/bbs")
                .withString("fragment", "SectionPostDetailFragment")
                .withBundle("bundle", bundle)
                .navigation();
    }

    private void toWebView(String skipName, String title) {
        // Returns without navigating if the fragment is no longer added to an activity.
        if (skipName == null || !isAdded()) {
            return;
        }

        // The URI is built from the application context, so it does not depend on the weak
        // activity reference.
        Uri uri = Utils.getCommonH5Uri(AppInstance.INSTANCE, skipName);
        ModuleIntent.intentWeb(uri, true, title);
    }
}
