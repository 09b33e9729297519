/*
 * Shows the mine page, whose layout depends on the account's small-number flag: with the flag set
 * it shows user info with a nickname, and without it only a title. The avatar is loaded from a
 * user-id URI when the network is available, or else from the stored avatar string. An EventBus
 * subscription registered in onCreateView and released in onDestroyView updates the unread-message
 * badge. Clicks lead to sign-out, the user's homepage or the message center.
 */
package com.zenvetia.staffapp.main.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoSubjectMineFragment extends BaseFragment {
    Unbinder unbinder;

    @BindView(R2.id.user_info_layout)
    RelativeLayout userInfoLayout;

    @BindView(R2.id.title_tv)
    TextView titleTv;

    @BindView(R2.id.tv_new_msg_count)
    TextView mTvNewMsgCount;

    @BindView(R2.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R2.id.tv_name)
    TextView tvName;

    public NoSubjectMineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_subject_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView, so each view lifetime
        // registers exactly once.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView(){
        //可入驻
        if (AccountUtils.getSmallNumberFlag(getContext())){
            userInfoLayout.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            tvName.setText(AccountUtils.getNickName(getContext()));
        }else{
            userInfoLayout.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAvatar();
    }

    /**
     * Returns early when the avatar view or context is missing. Otherwise it computes a 60 dp
     * square override size, a corner radius and a white border, then picks the URI: derived from
     * the user id when the network is up, or parsed from the stored avatar string offline. A
     * placeholder is shown while loading.
     */
    private void setAvatar(){
        Uri imageUri;
        if (iv_avatar == null || getContext() == null) {
            return;
        }
        int dimens = (int) Utils.dip2px(getContext(), 60);
        float radius = Utils.px2dip(getContext(), 4);
        float border = Utils.px2dip(getContext(), 1);
        int borderColor = Color.parseColor("#FFFFFF");
        boolean networkAvailable = Utils.isNetworkAvailable(getContext());
        if (networkAvailable) {
            String userId = AccountUtils.getUserId(getContext());
            imageUri = AccountUtils.getImageUriFromUserId(userId);
        } else {
            String accountHead = AccountUtils.getAvataUri(getContext());
            imageUri = Uri.parse(accountHead);
        }
        ImageLoad.with(getContext()).load(imageUri)
                .setOverride(dimens, dimens)
                .setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar)
                .setRoundCornerWithBorder(radius, border, borderColor)
                .into(iv_avatar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // Only type 9 events carry the unread count; all other types are ignored.
            if (event.type == 9) {
                //消息未读数
                int count = event.count;
                setMessageRemindCount(count);
            }
        }
    }

    private void setMessageRemindCount(int count) {
        // The badge shows presence rather than a number: a count of 3 makes it VISIBLE, while 0 or
        // a negative count hides it.
        if (count > 0) {
            mTvNewMsgCount.setVisibility(View.VISIBLE);
        }else{
            mTvNewMsgCount.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.fragment_mine_content_tv,
            R2.id.fragment_home_mine_next_page,
            R2.id.toolbar_homepage_iv_msg})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fragment_mine_content_tv) {
            // When the application context is a BaseApplication, sign-out goes through
            // AccountUtils.signOut; otherwise the local signOut clears the non-staff user and
            // routes to sign-in.
            if (getActivity().getApplicationContext() instanceof BaseApplication) {
                AccountUtils.signOut(getActivity().getApplicationContext());
            } else {
                this.signOut();
            }
        } else if (id == R.id.fragment_home_mine_next_page) {
            this.gotoUserHomepage();
        } else if (id == R.id.toolbar_homepage_iv_msg) {
            this.gotoMessageCenter();
        }
    }

    private void gotoUserHomepage() {
        // Parses the stored id before routing. An empty id shows a toast, a non-numeric one such
        // as "12a" fails Integer.parseInt and shows a different toast, and "42" leads to
        // intentUser(42).
        int userId = 0;
        String userIdStr = AccountUtils.getUserId(getContext());
        if (TextUtils.isEmpty(userIdStr)) {
            ToastUtil.showShort("获取用户Id为空");
            return;
        }
        try {
            userId = Integer.parseInt(userIdStr);
        } catch (Exception e) {
            ToastUtil.showShort("获取用户Id错误");
            return;
        }

        ModuleIntent.intentUser(userId);
    }

    private void gotoMessageCenter(){
        ARouter.getInstance().build("/usecenter/MyBBSMsgActivity").navigation();
    }

    private void signOut() {
        AccountUtils.deleteUnStaffUser(getActivity());
        // NEW_TASK together with CLEAR_TASK starts the sign-in screen in a fresh task and removes
        // the current activities, so back does not return here.
        ARouter.getInstance().build("/main/ZenvetiaSignInActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters when the view goes away, so events no longer reach views that have been
        // unbound.
        EventBus.getDefault().unregister(this);
    }
}
