/*
 * Opens a screen with a scanned group code taken from the extraStr intent extra and asks the
 * presenter to validate it. Depending on the presenter's result, the screen shows the group's
 * name, member count and avatar with a join button, or shows an error state. The info views and
 * the join button start hidden and become visible together only when group info arrives.
 * enableJoin then wires the button to the presenter's join call using the ids from validation. The
 * presenter is created with a facade bound to this activity; it is attached in onCreate and
 * detached in onDestroy.
 */
package com.zenvetia.new_im.ui.invite;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.mvp.ActionFacade;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;

/**
 * 类描述:扫描群二维码加入群
 */
@Route(path = "/message/invite_to_group")
public class InviteToGroupActivity extends SwipeBackActivity implements View {

    @BindView(R.id.ll_info)
    LinearLayout mLlInfos;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;

    @BindView(R.id.tv_member_count)
    TextView mTvMemberCount;

    @BindView(R.id.btn_join_the_group)
    Button mBtnJoinGroup;

    @BindView(R.id.status_view)
    ZenvetiaStatusView mStatusView;

    /**
     * Created in onCreate. The retry listener, join clicks and validation all run after that
     * point.
     */
    Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding right after super.onCreate fills the @BindView fields before any of them are
        // used below.
        ButterKnife.bind(this);

        setToolBarTitle(getString(R.string.join_group_chat));

        // Attaching here makes the presenter's view checks pass before validation starts in
        // onPostCreate.
        mPresenter = new InviteToGroupPresenter(new ActionFacade(this));
        mPresenter.onAttach(this);

        // The button stays hidden until updateGroupInfo shows it, so it cannot be tapped before
        // group info arrives.
        mBtnJoinGroup.setVisibility(android.view.View.GONE);

        mStatusView.setErrorListener(new ZenvetiaStatusView.ErrorEventListener() {
            @Override
            public void onRetryClick() {
                // Retry clears the empty view and runs validation again from the same intent
                // extra.
                mStatusView.dismissEmptyView();
                validateGroupImId();
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Validation starts here, after onCreate has bound the views and attached the presenter.
        super.onPostCreate(savedInstanceState);
        validateGroupImId();
    }

    private void validateGroupImId() {
        String qrCodeExtra = getIntent().getStringExtra("extraStr");
        // A missing or empty code closes the screen without a message.
        if (qrCodeExtra == null || qrCodeExtra.length() == 0) {
            finish();
            return;
        }

        mPresenter.validateGroupImId(qrCodeExtra);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once detached, the presenter's callbacks find no attached view and skip their UI work.
        mPresenter.onDetach();
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_invitate_to_group;
    }

    //////////////////////////////////////////////////////////////////////
    ///////////implements View////////////////
    //////////////////////////////////////////////////////////////////////

    @Override
    public void showLoading(int actionId, Bundle actionParams) {
        // The action id and params are ignored, so every action shows the same loading state.
        showLoading();
    }

    @Override
    public void hideLoading(int actionId) {
        hideLoading();
    }

    @Override
    public void showMessage(int actionId, Bundle actionParams, CharSequence message) {
        // Every message is shown as a long toast, whatever the action id.
        ToastUtil.showLong(message);
    }

    @Override
    public void updateGroupInfo(String groupName, int groupMemberCount, String avatarUrl) {

        showInfoViews(true);

        mTvGroupName.setText(StringUtils.avoidNull(groupName));
        // Fills the group_member_count_tips placeholder with the count; for example, 12 members
        // fills it with 12.
        mTvMemberCount.setText(getString(R.string.group_member_count_tips, groupMemberCount));
        // A null URL leaves the avatar as it is, and a failed load shows img_group_chat.
        if (avatarUrl != null) {
            ImageLoad.with(this).load(Uri.parse(avatarUrl))
                    .setErrorId(R.drawable.img_group_chat)
                    .into(mIvAvatar);
        }

        // Clears any earlier error view, for example after a retry succeeds.
        mStatusView.dismissErrorView();
    }

    @Override
    public void enableJoin(final long groupImId, final long inviterId, final int groupType) {
        // Each call replaces the button's listener, so a click uses the ids from the latest
        // validation and also records a statistic event.
        mBtnJoinGroup.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mPresenter.joinTheGroup(groupImId, inviterId, groupType);

                StaffPlatformStatistic.recordAction(BaseApplication.getContext(),"click_maxcard_scan_addgroup","group_maxcard_scan");
            }
        });
    }

    @Override
    public void showError(String message, boolean retryWhenError) {
        // Without retry, the empty drawable is used and the retry control becomes INVISIBLE. With
        // retry, the network_error drawable is used and the control is visible. After that, the
        // message is set.
        mStatusView.showErrorView();
        if (!retryWhenError) {
            mStatusView.setErrorResource(R.string.net_error, R.drawable.empty);
        } else {
            mStatusView.setErrorResource(R.string.net_error, R.drawable.network_error);
        }
        mStatusView.setErrorResource(message);
        mStatusView.setErrorRetryVisible(retryWhenError ? android.view.View.VISIBLE : android.view.View.INVISIBLE);

        showInfoViews(false);
    }


    private void showInfoViews(boolean show) {
        // The info block and the join button share one visibility; GONE removes both from the
        // layout.
        int visibility = show ? android.view.View.VISIBLE : android.view.View.GONE;

        mLlInfos.setVisibility(visibility);
        mBtnJoinGroup.setVisibility(visibility);
    }

    @NonNull
    @Override
    public Context takeContext() {
        return this;
    }
}
