/*
 * Shows the settings screen for one chat session, either one-to-one or group, depending on the
 * session type in the launch intent. onCreate binds the views, attaches an ImChatSettingPresenter
 * and asks it for data. Results come back through the ImChatSettingContract.View methods
 * implemented here, which fill in the user card, the member strip and the pin and mute switches.
 * For a one-to-one chat the switch settings are requested only after the user info arrives. For a
 * group they are requested at once from the stored session, and the member list is fetched again
 * on every resume.
 */
package com.zenvetia.new_im.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.RequestBuilder;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.core.ui.gallery.NewImageGalleryActivity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.ui.group.ContactsBean;
import com.zenvetia.new_im.ui.group.GroupMemberDisplayActivity;
import com.zenvetia.new_im.ui.group.GroupMenberChooseActivity;
import com.zenvetia.imkitsdk.base.chat.group.SettingPageGroupMemberAdapter;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ImChatSettingActivity extends SwipeBackActivity implements ImChatSettingContract.View{
    @BindView(R2.id.iv_im_setting_avatar)
    ImageView imAvatar;
    @BindView(R2.id.tv_im_setting_name)
    TextView imUserName;
    @BindView(R2.id.tv_im_setting_org_all_name)
    TextView imUserOrgAllName;
    @BindView(R2.id.sb_im_setting_top)
    SwitchButton imChatSettingTop;
    @BindView(R2.id.sb_im_setting_no_disturb)
    SwitchButton imChatSettingNoDisturb;
    @BindView(R2.id.rl_im_setting_user_info)
    ViewGroup mRlSingleChatUserInfo;
    @BindView(R2.id.rl_im_setting_group_name)
    ViewGroup mRlImGroupChatName;
    @BindView(R2.id.tv_im_setting_group_name)
    TextView mGroupName;
    @BindView(R2.id.rl_im_setting_add_new)
    ViewGroup mRlImSingleSettingAddNew;
    @BindView(R2.id.rl_group_member)
    ViewGroup mRlGroupMember;
    @BindView(R2.id.tv_group_member_count)
    TextView mTvGroupMemberCount;
    @BindView(R2.id.rv_group_member)
    RecyclerView mRvGroupMember;
    @BindView(R2.id.ll_im_setting_group_chat)
    ViewGroup mLlGroupChatInfo;
    @BindView(R2.id.tv_quit_from_group)
    TextView mTvQuitFromGroup;
    /**
     * Created only for group sessions, so it stays null in one-to-one chats; onFetchGroupMember
     * relies on it being set.
     */
    private SettingPageGroupMemberAdapter mGroupMemberAdapter;

    /**
     * Intent extra keys written by newIntent and read back in onCreate.
     */
    private static final String IMID = "mSessionId";
    private long mSessionId;
    private ImChatSettingPresenter<ImChatSettingContract.View> mPresenter;
    private String userName;
    private String userImg;
    private static final String SESSION_TYPE = "session_type";
    private static final String SESSION_NAME = "session_name";
    /**
     * Holds the employee office status from the last user-info fetch; the value "offJob" hides the
     * single-chat actions and blocks the full avatar view.
     */
    private String employeeStatus;

    /**
     * Request code for the rename screen, matched in onActivityResult.
     */
    private static final int MODIFY_NAME_RESULT_CODE = 1;
    public int mSessionType;
    private String mSessionName;
    private int mUserId;
    /**
     * Full member list from the latest fetch, kept so the member-choosing page can be preselected
     * with every current member, not just the six shown.
     */
    private List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> mGroupMemList;
    public static final String FROM_SETTING_PAGE = "from_setting_page";

    /**
     * Builds the launch intent; onCreate falls back to session id 0 and session type 1 when these
     * extras are missing.
     */
    public static Intent newIntent(Context context, long mSessionId, int mSessionType,
            String sessionName) {
        Intent intent = new Intent(context, ImChatSettingActivity.class);
        intent.putExtra(IMID, mSessionId);
        intent.putExtra(SESSION_TYPE, mSessionType);
        intent.putExtra(SESSION_NAME, sessionName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat_setting);
        ButterKnife.bind(this);
        mSessionId = getIntent().getLongExtra(IMID, 0L);
        mSessionType = getIntent().getIntExtra(SESSION_TYPE, 1);
        mSessionName = getIntent().getStringExtra(SESSION_NAME);
        mPresenter = new ImChatSettingPresenter<>(this);
        mPresenter.onAttach(this);
        // In a one-to-one chat only user info is requested here; the switch settings follow in
        // onFetchSingleChatUserInfo via fetchSessionInfo, so they cannot load before the user is
        // known.
        if (mSessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            mRlSingleChatUserInfo.setVisibility(View.VISIBLE);
            mRlImSingleSettingAddNew.setVisibility(View.VISIBLE);
            showLoading();
            mPresenter.fetchUserInfo(mSessionId);
        } else {
            mLlGroupChatInfo.setVisibility(View.VISIBLE);
            mRlImGroupChatName.setVisibility(View.VISIBLE);
            mTvQuitFromGroup.setVisibility(View.VISIBLE);
            mGroupName.setText(mSessionName);
            // Horizontal scrolling is turned off so the member strip stays a fixed row of at most
            // six avatars plus the footer.
            mRvGroupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                    .HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            mGroupMemberAdapter = new SettingPageGroupMemberAdapter();
            mRvGroupMember.setAdapter(mGroupMemberAdapter);
            // The footer is the add-member tile, and tapping it opens the same chooser as the
            // single-chat add entry.
            mGroupMemberAdapter.addFooterView(LayoutInflater.from(this)
                    .inflate(R.layout.im_setting_group_member_list_footer, mLlGroupChatInfo, false));
            mGroupMemberAdapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToGroupMemberChosenPage();
                }
            });
            // Group settings load only when the session already exists locally; otherwise the
            // switches keep their layout state and get no listeners.
            Session session = mPresenter.getSessionById(mSessionId);
            if (session != null) {
                mPresenter.fetchSettingInfo(session);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so members added or removed on the pages opened from here
        // show up on return.
        if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
            mPresenter.fetchGroupMemberList(mSessionId, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
    }

    @OnClick({R2.id.iv_im_chat_setting_back, R2.id.iv_im_setting_avatar, R2.id.rl_im_setting_add_new,
            R2.id.rl_im_setting_group_name, R2.id.rl_im_setting_chat_content,
            R2.id.tv_im_setting_name, R2.id.tv_im_setting_org_all_name, R2.id.rl_group_member,
            R2.id.tv_quit_from_group})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_im_chat_setting_back) {
            finish();
        } else if (id == R.id.iv_im_setting_avatar) {
            // The full avatar opens unless the user is known to be "offJob"; before user info
            // arrives the status is null, so the tap still goes through.
            if (employeeStatus == null || !employeeStatus.equals("offJob")) {
                viewFullAvatar(view);
            }
        } else if (id == R.id.rl_im_setting_add_new) {
            goToGroupMemberChosenPage();
        } else if (id == R.id.rl_im_setting_group_name) {
            startActivityForResult(ImModifyGroupNameActivity.newIntent(this, mSessionId,
                    mSessionName), MODIFY_NAME_RESULT_CODE);
        } else if (id == R.id.rl_im_setting_chat_content) {
            // no action for the chat content entry
        } else if (id == R.id.tv_im_setting_name || id == R.id.tv_im_setting_org_all_name) {
            ModuleIntent.intentUser(mUserId);
        } else if (id == R.id.rl_group_member) {
            startActivity(GroupMemberDisplayActivity.newIntent(this, mSessionId));
        } else if (id == R.id.tv_quit_from_group) {
            // Non-cancelable confirm dialog; on confirm it asks the presenter to remove the
            // current account's IM id from this group, and the outcome arrives in
            // onQuitFromGroupSuccess or onQuitFromGroupFailed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.quit_note)).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.removeGroupMember(mSessionId, new long[]{AccountUtils
                                    .getEhrIMId(ImChatSettingActivity.this)});
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog loadFailDialog = builder.create();
            loadFailDialog.setCancelable(false);
            loadFailDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MODIFY_NAME_RESULT_CODE && resultCode == RESULT_OK) {
            // An empty returned name leaves both mSessionName and the label unchanged.
            String modifyName = data.getStringExtra("modify_name");
            if (!TextUtils.isEmpty(modifyName)) {
                mSessionName = modifyName;
                mGroupName.setText(mSessionName);
            }
        }
    }

    /**
     * Builds the preselected member set for the chooser, keyed by IM id in insertion order with
     * the current account put first.
     */
    private void goToGroupMemberChosenPage() {
        LinkedHashMap<Long, ContactsBean> selectedImIds = new LinkedHashMap<>();
        selectedImIds.put(AccountUtils.getEhrIMId(this), new ContactsBean(AccountUtils
                .getEhrIMId(this), AccountUtils.getUserName(this), AccountUtils
                .getAccountAvatarByUserId(AccountUtils.getUserId(this))));
        if (mSessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            if (TextUtils.isEmpty(userImg) || TextUtils.isEmpty(userImg)) {
                ToastUtil.showShort("服务器数据错误，请退出重试");
            } else {
                selectedImIds.put(mSessionId, new ContactsBean(mSessionId, userName, userImg));
            }
        } else {
            if (mGroupMemList != null && mGroupMemList.size() > 0) {
                // Re-putting an existing key keeps its first position in a LinkedHashMap. So if
                // the current account is also in the group list, its entry is replaced with the
                // member data but stays first; three members including self give three entries,
                // not four.
                for (ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean member : mGroupMemList) {
                    selectedImIds.put(member.getImid(), new ContactsBean(member.getImid(), member
                            .getUserName(), member.getImageUrl()));
                }
            } else {
                ToastUtil.showShort("服务器数据错误，请退出重试");
            }
        }
        // When mSessionType is 1 the chooser gets session id 0 instead of mSessionId; any other
        // type passes the real id.
        Intent intent = GroupMenberChooseActivity.createIntent(this, selectedImIds, mSessionType ==
                1 ? 0L : mSessionId, FROM_SETTING_PAGE);
        startActivity(intent);
    }

    private void viewFullAvatar(View view) {
        // Only the logged-in user can change the avatar from the gallery. With mUserId still 0 the
        // gallery gets an empty URL.
        AccountUtils.refreshRandom();
        boolean avatarChangeEnable = false;
        if (AccountUtils.getIntUserId(this) == mUserId) {
            avatarChangeEnable = true;
        }
        String url = "";
        if (mUserId != 0) {
            url = AccountUtils.getAccountAvatarByUserId(mUserId);
        }
        // With a view, the shared element is named "tansition_view", the same name the exit
        // callback below maps it under.
        ActivityOptionsCompat optionsCompat;
        if (view == null) {
            optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
        } else {
            optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view,
                    "tansition_view");
        }
        // mReenterState starts non-null, so the first mapping after this callback is installed
        // forces the shared element to be the tapped view and then clears the state; later
        // mappings are left to the default.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (mReenterState != null) {
                    sharedElements.clear();
                    sharedElements.put("tansition_view", view);
                    mReenterState = null;
                }
            }
        });
        Intent intent = NewImageGalleryActivity.newIntent(this, url, avatarChangeEnable);
        // The transition options bundle is passed only on Lollipop and later; older versions start
        // the gallery without animation options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivityForResult(this, intent, 0, optionsCompat.toBundle());
        } else {
            ActivityCompat.startActivityForResult(this, intent, 0, null);
        }
    }

    /**
     * Used only as a one-shot flag by the shared element callback in viewFullAvatar.
     */
    private Bundle mReenterState = new Bundle();

    @Override
    public void onFetchSingleChatUserInfo(UserHonorInfo.EmployeeInfo info) {
        hideLoading();
        // The social user id drives the avatar URL, the name and org taps, and the check in
        // viewFullAvatar for whether the viewer may change the avatar.
        mUserId = info.getSocialUserId();
        employeeStatus = info.getEmployeeOfficeStatus();
        // For an employee who has left, the avatar is loaded for uid 0, a red suffix is added to
        // the name, and the add, settings and content rows are hidden. userImg stays unset and
        // fetchSessionInfo is not called, so the switches never get listeners.
        if ("offJob".equals(employeeStatus)) {
            displayAvatar(0, true);
            userName = info.getEmployeeName();
            imUserName.setText(Html.fromHtml(userName +
                    ("<font color='#ff0000'>  (已离职)" +
                        "</font>")));
            imUserOrgAllName.setVisibility(View.GONE);
            mRlImSingleSettingAddNew.setVisibility(View.GONE);
            findViewById(R.id.ll_chat_setting_item).setVisibility(View.GONE);
            findViewById(R.id.rl_im_setting_chat_content).setVisibility(View.GONE);
            findViewById(R.id.ll_chat_setting_content).setVisibility(View.GONE);
        } else {
            displayAvatar(mUserId, true);
            userImg = info.getEmployeeImgUrl();
            userName = info.getEmployeeName();
            imUserName.setText(userName);
            imUserOrgAllName.setText(info.getEmployeeOrgAllName());
            // The fetched name and image are passed on so a local Session can be built when none
            // is stored for this id.
            fetchSessionInfo(userName, userImg);
        }
    }

    @Override
    public void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean>
                groupMemList) {
        hideLoading();
        mGroupMemList = groupMemList;
        List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> tmpList = new ArrayList<>(6);
        for (int i = 0; i < groupMemList.size() && i < 6; i++) {
            tmpList.add(groupMemList.get(i));
        }
        // The strip shows at most the first 6 members. It is replaced on every fetch, and the
        // count below always follows the full list.
        mGroupMemberAdapter.replaceData(tmpList);
        mTvGroupMemberCount.setText(String.valueOf(groupMemList.size()));
    }

    @Override
    public void fetchGroupMemberListFailed() {
        hideLoading();
        ToastUtil.showShort(R.string.fetch_group_member_failed);
    }

    @Override
    public void onQuitFromGroupSuccess() {
        // Leaving the group routes back to the home screen with CLEAR_TOP and SINGLE_TOP and a
        // FROM_IM flag, instead of only finishing this page.
        ARouter.getInstance().build("/main/HomeActivity").withFlags(Intent
                .FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).withBoolean
                ("FROM_IM", true).navigation(this);
    }

    @Override
    public void onQuitFromGroupFailed() {
        ToastUtil.showShort(R.string.quit_from_group_failed);
    }

    @Override
    public void pullSessionPropertyFailed() {
        hideLoading();
        ToastUtil.showShort(R.string.pull_session_property_failed);
    }

    /**
     * Reuses the stored session when one exists. Otherwise it builds an in-memory Session from the
     * fetched user data, with needShow true and status 1, so the presenter always receives a
     * session.
     */
    private void fetchSessionInfo(String sessionName, String sessionImg) {
        Session session = mPresenter.getSessionById(mSessionId);
        if (session == null) {
            session = new Session();
            session.setSessionId(mSessionId);
            session.setSessionType(mSessionType);
            session.setSessionName(sessionName);
            session.setImageUrl(sessionImg);
            session.setNeedShow(true);
            session.setStatus(1);
        }
        mPresenter.fetchSettingInfo(session);
    }

    @Override
    public void setSettingInfo(Session session) {
        hideLoading();
        // The stored pin and mute flags are applied before the listeners are attached, so
        // restoring the saved state does not go through the toggle calls below.
        if (imChatSettingTop != null) {
            imChatSettingTop.setVisibility(View.VISIBLE);
        }
        if (imChatSettingNoDisturb != null) {
            imChatSettingNoDisturb.setVisibility(View.VISIBLE);
        }

        boolean isTop = session.getIsTop();
        imChatSettingTop.setChecked(isTop);
        boolean noDisturb = session.getNoDisturb();
        imChatSettingNoDisturb.setChecked(noDisturb);
        imChatSettingTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle reaches the presenter only when the name label has text or the session
                // is a group. In one-to-one chats this means onFetchSingleChatUserInfo must have
                // filled the name first, while group sessions never set that label and rely on the
                // second branch.
                if (!TextUtils.isEmpty(imUserName.getText())) {
                    // The session captured here is the one passed to setSettingInfo, so later
                    // toggles act on that same object along with its current top time.
                    mPresenter.toggleTop(session, isChecked, session.getTopTime());
                } else if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
                    mPresenter.toggleTop(session, isChecked, session.getTopTime());
                }
            }
        });
        imChatSettingNoDisturb.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same guard as the pin switch: single chats need a filled name label, and group
                // chats pass through directly.
                if (!TextUtils.isEmpty(imUserName.getText())) {
                    mPresenter.toggleNoDisturb(session, b);
                } else if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
                    mPresenter.toggleNoDisturb(session, b);
                }

            }
        });
    }

    @Override
    public void fetchUserInfoFailed(String error) {
        hideLoading();
        ToastUtil.showShort(error);
    }

    /**
     * 显示头像
     *
     * @param uid uid
     * @param isPerson boolean
     */
    private void displayAvatar(int uid, boolean isPerson) {
        // Radius and border are 4 and 1 passed through Utils.px2dip; the border colour is a fixed
        // light grey-blue.
        float roundRadius = Utils.px2dip(this, 4);
        float borderWidth = Utils.px2dip(this, 1);
        int borderColor = Color.parseColor("#E8EDF3");
        String url = AccountUtils.getAccountAvatarByUserId(uid);
        RequestBuilder rb = ImageLoad.with(this).load(Uri.parse(url)).setCenterCrop(true);
        // The placeholder is used only for person avatars, while the error drawable is always set,
        // so a failed load still shows the default avatar.
        if (isPerson) {
            rb.setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar);
        }
        rb.setErrorId(R.drawable.fragment_home_account_drawable_avatar)
                .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
                .into(imAvatar);
    }
}
